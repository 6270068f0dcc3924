/*
 * Shows the device's contacts as rows with a name, a number, a selection checkbox and a call
 * button. The selection is kept in a SparseBooleanArray keyed by adapter position, and
 * getCheckedItems reads it back into a list of contacts. Each checkbox change also tells the
 * hosting MyContactsActivity to update its select button. A tap on the call button opens a confirm
 * dialog, and confirming hands the number to the dialer.
 */
package com.talverel.mycontacts.manager.rs.adapters;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.MyContactsActivity;
import com.talverel.mycontacts.manager.rs.R;
import com.talverel.mycontacts.manager.rs.classes.ContactsData;
import com.talverel.mycontacts.manager.rs.utils.SmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class AllContactsAdapter extends RecyclerView.Adapter<AllContactsAdapter.ContactViewHolder> {

    /**
     * Loaded once in the constructor and shared by every row's call button, so each press replays
     * the same Animation instance.
     */
    Animation push_animation;
    private List<ContactsData> contactVOList;
    /**
     * Checked flags keyed by adapter position, not by contact. A position never set reads as
     * false, so the flags line up with contacts only while contactVOList keeps its order.
     */
    private SparseBooleanArray mSparseBooleanArray;
    private Context mContext;


    public AllContactsAdapter(List<ContactsData> contactVOList, Context context) {
        this.contactVOList = contactVOList;
        this.mContext = context;

        mSparseBooleanArray = new SparseBooleanArray();
        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater myInflater = LayoutInflater.from(mContext);
        View customView = myInflater.inflate(R.layout.raw_single_contact, null);

        return new ContactViewHolder(customView);
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, final int position) {
        final ContactsData contactVO = contactVOList.get(position);

        holder.tvContactName.setText(contactVO.getContactName());
        holder.tvPhoneNumber.setText(contactVO.getContactNumber());

        // The tag carries the bound position into the listener, which reads it back from the view
        // instead of capturing the position.
        holder.checkBox.setTag(position);
        // Restores the saved flag when a holder is recycled for this position.
        holder.checkBox.setChecked(mSparseBooleanArray.get(position));

        holder.checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Records the change and then asks the activity to refresh its select button. The
                // cast requires the adapter's context to be a MyContactsActivity.
                mSparseBooleanArray.put((Integer) checkBox.getTag(), isChecked);

                ((MyContactsActivity) mContext).showSelectButton();
            }
        });

        holder.img_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);

                // A contact without a number gets no dialog. Otherwise all whitespace is stripped
                // before the tel: URI is built, e.g. "12 34 56" becomes "tel:123456".
                if (contactVO != null && contactVO.getContactNumber() != null) {
                    String contactnumber = "tel:" + contactVO.getContactNumber().replaceAll("\\s+", ""); //remove whitespace
                    ConformCallDialog(contactnumber);
                }

            }
        });
    }

    /**
     * Walks every index of contactVOList and collects the contacts whose flag is true, in list
     * order. With nothing checked it returns an empty list.
     */
    public ArrayList<Object> getCheckedItems() {
        ArrayList<Object> mTempArry = new ArrayList<>();

        for (int i = 0; i < contactVOList.size(); i++) {
            if (mSparseBooleanArray.get(i)) {
                mTempArry.add(contactVOList.get(i));
            }
        }

        return mTempArry;
    }

    @Override
    public int getItemCount() {
        return contactVOList.size();
    }

    /**
     * Defers to the default, so all rows share one view type and any holder can be recycled for
     * any position.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Reuses the dialog_rate layout with its header, message and button texts overwritten. Call
     * sends ACTION_DIAL, which opens a dialer with the number filled in rather than placing the
     * call. If no dialer is found the error is only logged, and the dialog closes either way.
     */
    public void ConformCallDialog(final String contactnumber) {
        final Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Phone Call");
        txt_message.setText("Do you want to call on this contact?");
        btn_yes.setText("Call");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent callintent = new Intent(Intent.ACTION_DIAL, Uri.parse(contactnumber));

                    mContext.startActivity(callintent);
                } catch (ActivityNotFoundException activityException) {
                    activityException.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }


    public static class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView tvContactName, tvPhoneNumber;
        SmoothCheckBox checkBox;
        ImageView img_call;

        public ContactViewHolder(View itemView) {
            super(itemView);
            tvContactName = itemView.findViewById(R.id.contact_raw_txt_name);
            tvPhoneNumber = itemView.findViewById(R.id.contact_raw_txt_number);
            img_call = itemView.findViewById(R.id.contact_raw_img_call);
            checkBox = itemView.findViewById(R.id.contact_raw_chk_select);
        }
    }
}
