/*
 * Shows duplicate contacts as rows of trimmed name and number with a checkbox, and keeps the
 * selection in two lists held statically by DuplicateActivity. Binding reads
 * DuplicateActivity.type to choose which of those lists decides the checkbox state. Pressing a
 * checkbox adds or removes the row's name and number in both lists. DuplicateActivity must set
 * type and both lists before the first bind.
 */
package com.talverel.mycontacts.manager.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.DuplicateActivity;
import com.talverel.mycontacts.manager.rs.R;
import com.talverel.mycontacts.manager.rs.classes.DuplicateContactItem;
import com.talverel.mycontacts.manager.rs.utils.SmoothCheckBox;

import java.util.List;

public class DuplicateContactListAdapter extends RecyclerView.Adapter<DuplicateContactListHolder> {
    private List<DuplicateContactItem> itemList;
    private Context mContext;
    /**
     * Display size in pixels, read once when the adapter is created.
     */
    int screenWidth;
    int screenHeight;

    public DuplicateContactListAdapter(Context context, List<DuplicateContactItem> itemList) {
        this.itemList = itemList;
        this.mContext = context;

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public DuplicateContactListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_contacts, null);
        return new DuplicateContactListHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final DuplicateContactListHolder holder, final int position) {
        try {
            String name, number;

            name = itemList.get(position).getName().trim();
            number = itemList.get(position).getNumber().trim();

            holder.txt_name.setText(name);
            holder.txt_number.setText(number);

            // For "number" the box follows deleteNameList, and for "name" it follows
            // deleteNumberList. The type comparison ignores case, and any other type leaves the
            // box as it was.
            if (DuplicateActivity.type.equalsIgnoreCase("number")) {
                // The lookup uses the untrimmed name and number, which is what the listener below
                // stores.
                if (DuplicateActivity.deleteNameList.contains(itemList.get(position).getName())) {
                    holder.check_item_select.setChecked(true);
                } else {
                    holder.check_item_select.setChecked(false);
                }
            } else if (DuplicateActivity.type.equalsIgnoreCase("name")) {
                if (DuplicateActivity.deleteNumberList.contains(itemList.get(position).getNumber())) {
                    holder.check_item_select.setChecked(true);
                } else {
                    holder.check_item_select.setChecked(false);
                }
            }

            holder.check_item_select.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox smoothCheckBox, boolean isChecked) {
                    // isPressed filters out the setChecked calls made while binding, so only a
                    // user's touch changes the shared lists.
                    if (smoothCheckBox.isPressed()) {
                        if (isChecked) {
                            DuplicateActivity.deleteNameList.add(itemList.get(position).getName());
                            DuplicateActivity.deleteNumberList.add(itemList.get(position).getNumber());
                        } else {
                            DuplicateActivity.deleteNameList.remove(itemList.get(position).getName());
                            DuplicateActivity.deleteNumberList.remove(itemList.get(position).getNumber());
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.toString();
        }
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only reused for the position it was
        // first bound to.
        return position;
    }

}
