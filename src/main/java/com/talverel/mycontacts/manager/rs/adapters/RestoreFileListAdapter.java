/*
 * Shows each local VCF file as a list row with its name, date and contact count. A row layout is
 * inflated only when no recycled view is passed in. Its three text views are looked up once and
 * cached in a holder that is stored as the view's tag, so a recycled row skips the lookups.
 */
package com.talverel.mycontacts.manager.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talverel.mycontacts.manager.rs.R;
import com.talverel.mycontacts.manager.rs.classes.LocalVcfFile;

import java.util.ArrayList;

public class RestoreFileListAdapter extends ArrayAdapter<LocalVcfFile> {
    /**
     * Shared across getView calls, but every call reassigns it before use, so it only ever refers
     * to the holder of the row currently being filled.
     */
    private ViewHolder viewHolder;

    public RestoreFileListAdapter(Context context, int resource, ArrayList<LocalVcfFile> contactsList) {
        super(context, resource, contactsList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available. Otherwise the holder saved in the
        // tag by an earlier call already points at the row's text views.
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.raw_restore_list, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtFileName = convertView.findViewById(R.id.restore_raw_txt_file_name);
            viewHolder.txtFileDate = convertView.findViewById(R.id.restore_raw_txt_file_date);
            viewHolder.txtNumberOfContacts = convertView.findViewById(R.id.restore_raw_txt_contacts_no);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LocalVcfFile contactItem = getItem(position);

        // getItem can return null, for example when the list holds a null entry. The row then
        // keeps whatever text it last showed.
        if (contactItem != null) {
            viewHolder.txtFileName.setText(contactItem.getFileName());
            viewHolder.txtFileDate.setText(contactItem.getFileDate());
            viewHolder.txtNumberOfContacts.setText(contactItem.get_Number_of_contacts());
        }
        // Return the completed view to render on screen
        return convertView;
    }

    private static class ViewHolder {
        public TextView txtFileName;
        public TextView txtFileDate;
        public TextView txtNumberOfContacts;
    }

}
