/*
 * Lists contacts kept in a local SQLite table of deleted contacts and restores one into the device
 * address book on request. Binding shows each trimmed name and wires two listeners that copy the
 * row's data into the adapter's shared selected_* fields. The restore button then opens a confirm
 * dialog, and its Yes path reads those fields through InsertContact and AddContact. After a
 * successful insert the local row is deleted by its row_ID and DeletedContactsActivity is started
 * again so the screen is rebuilt. A failed insert leaves both the table and the list as they were.
 */
package com.talverel.mycontacts.manager.rs.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.mycontacts.manager.rs.DeletedContactsActivity;
import com.talverel.mycontacts.manager.rs.R;
import com.talverel.mycontacts.manager.rs.classes.DeletedContactsData;
import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;

import java.util.ArrayList;

public class DeletedContactsAdapter extends RecyclerView.Adapter<DeletedContactsAdapter.MyViewHolder> {

    /**
     * Opened for writing once in the constructor and kept open for the adapter's lifetime, because
     * InsertContact deletes the restored row through it.
     */
    SQLiteContacts SQLite_contacts;
    Context mContext;
    Animation push_animation;
    private ArrayList<DeletedContactsData> array_deleted_contacts;
    /**
     * Overwritten on every bind, so they hold only the values of the last row bound.
     */
    String contact_id, contact_name;
    /**
     * Selection shared by the click listeners and the dialog: the last click decides which contact
     * a restore inserts and which row it deletes.
     */
    int selected_row_id;
    String selected_contact_id, selected_contact_name, selected_contact_number;

    public DeletedContactsAdapter(Context context,
                                  ArrayList<DeletedContactsData> deleted_contacts) {
        mContext = context;
        array_deleted_contacts = deleted_contacts;

        SQLite_contacts = new SQLiteContacts(mContext);
        SQLite_contacts.openToWrite();

        push_animation=AnimationUtils.loadAnimation(mContext, R.anim.view_push);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_deleted_contacts, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final DeletedContactsData contactData = array_deleted_contacts.get(position);
        // trim needs a non-null id and name; a null value throws here and stops the bind.
        contact_id = contactData.contact_id;
        contact_id = contact_id.trim();

        contact_name = contactData.contact_name;
        contact_name = contact_name.trim();

        holder.txt_contact_name.setText(contact_name);


        holder.rel_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap records the row id, the contact id and the name, but not the number;
                // only the restore button sets selected_contact_number.
                selected_row_id = contactData.row_ID;
                selected_contact_id = contactData.contact_id;
                selected_contact_id = selected_contact_id.trim();

                selected_contact_name = contactData.contact_name;
                selected_contact_name = selected_contact_name.trim();
            }
        });

        holder.img_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(push_animation);

                // Every field is copied before the dialog opens, because the dialog's Yes handler
                // reads these fields rather than contactData.
                selected_row_id = contactData.row_ID;
                selected_contact_id = contactData.contact_id;
                selected_contact_id = selected_contact_id.trim();

                selected_contact_name = contactData.contact_name;
                selected_contact_name = selected_contact_name.trim();

                selected_contact_number = contactData.contact_number;
                selected_contact_number = selected_contact_number.trim();

                ConformRestoreDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_deleted_contacts.size();
    }


    /******************** Conform Restore Dialog ********************/
    private void ConformRestoreDialog() {
        final Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_conform);

        RelativeLayout rel_yes = conform_dialog.findViewById(R.id.dialog_conform_rel_yes);
        RelativeLayout rel_no = conform_dialog.findViewById(R.id.dialog_conform_rel_no);

        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Restore");
        txt_message.setText("Do you want to restore contact?");

        rel_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // InsertContact is passed the id, but the name and number it writes come from
                    // the selected_* fields.
                    InsertContact(selected_contact_id);
                } catch (ActivityNotFoundException activityException) {
                    activityException.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        rel_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * The whole stored name goes in as the family name, with an empty given name; the home number
     * and email are blank. The local row is deleted and the activity reloaded only when the batch
     * succeeded, so a failed restore keeps the contact listed.
     */
    private void InsertContact(String ID) {

        try {
            String givenName = "";
            String familyName = selected_contact_name;
            String mobileNumber = selected_contact_number;
            String homeNumber = "";
            String email = "";

            if (AddContact(givenName, familyName, mobileNumber, homeNumber, email)) {
                SQLite_contacts.deleteContactByID(selected_row_id);
                RefreshActivity();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds five inserts for one applyBatch call: the raw contact at index 0, then a name row, a
     * mobile phone row, a home phone row and a work email row. Each data row uses
     * withValueBackReference(RAW_CONTACT_ID, 0) to take the id produced by operation 0, so the raw
     * contact insert must stay first in the list.
     */
    private boolean AddContact(String givenName, String familyName,
                               String mobileNumber, String homeNumber, String email) {
        ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();

        // A null account type and name create a raw contact that belongs to no sync account.
        cpo.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());

        cpo.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        StructuredName.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        givenName)
                .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        familyName).build());

        // The mobile number comes from the stored contact, trimmed when the restore button was
        // pressed.
        cpo.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        mobileNumber)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        // The blank home number and email from InsertContact still produce rows, with empty
        // values.
        cpo.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        homeNumber)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
                .build());


        cpo.add(ContentProviderOperation
                .newInsert(Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        0)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(
                        ContactsContract.CommonDataKinds.Email.DATA,
                        email)
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .build());


        // A failure of the batch is logged and reported to the caller as false.
        try {
            mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, cpo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The cast requires mContext to be an Activity. Finishing the instance held in the static
     * field first avoids a second copy of the screen, and overridePendingTransition(0, 0) makes
     * the restart appear without animation.
     */
    private void RefreshActivity() {
        Toast.makeText(mContext, "Preset deleted successfully!", Toast.LENGTH_SHORT).show();

        if (DeletedContactsActivity.deleted_contacts_activity != null) {
            DeletedContactsActivity.deleted_contacts_activity.finish();
        }

        Intent intent = new Intent(mContext, DeletedContactsActivity.class);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(0, 0);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_contact_name;
        public RelativeLayout rel_main;
        public ImageView img_restore;

        public MyViewHolder(View view) {
            super(view);

            rel_main = view.findViewById(R.id.recovery_row_rel_main);
            txt_contact_name = view.findViewById(R.id.recovery_raw_txt_name);
            img_restore = view.findViewById(R.id.recovery_raw_img_restore);
        }
    }
}
