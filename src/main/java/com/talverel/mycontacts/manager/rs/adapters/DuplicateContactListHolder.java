package com.talverel.mycontacts.manager.rs.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.R;
import com.talverel.mycontacts.manager.rs.utils.SmoothCheckBox;

/**
 * Row of the duplicates list: name, number and the check box that marks the copy for deletion.
 */
public class DuplicateContactListHolder extends RecyclerView.ViewHolder {
    TextView txt_name, txt_number;
    SmoothCheckBox check_item_select;

    public DuplicateContactListHolder(View itemView) {
        super(itemView);
        txt_name = itemView.findViewById(R.id.txt_name);
        txt_number = itemView.findViewById(R.id.txt_number);
        check_item_select = itemView.findViewById(R.id.check_item_select);
    }
}
