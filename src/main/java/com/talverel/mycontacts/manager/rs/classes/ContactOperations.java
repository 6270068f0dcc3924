/*
 * Turns one parsed vCard into a new device contact through a single ContentProviderOperation
 * batch. The first operation inserts the raw contact, and every data row after it points back to
 * that insert by its index, so the order of the list is what ties the rows together. If the batch
 * fails, the exception goes to the caller.
 */
package com.talverel.mycontacts.manager.rs.classes;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;
import java.util.List;

import ezvcard.VCard;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.Telephone;

/**
 * Writes a restored vCard to the device as a new contact.
 */
public class ContactOperations {
    private final Context context;

    public ContactOperations(Context context) {
        this.context = context;
    }

    /**
     * One batch: the raw contact, its name, each phone number with its type and each email.
     */
    public void insertContact(VCard vcard) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // Null account type and name create a local contact that belongs to no synced account.
        // This insert must stay at index 0 because NewDataRow refers back to it.
        operations.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());

        ContentProviderOperation.Builder name = NewDataRow(StructuredName.CONTENT_ITEM_TYPE);
        // Each name part is written only when the card has it; a card with neither still gets a
        // name row, with no name values.
        if (vcard.getFormattedName() != null) {
            name.withValue(StructuredName.DISPLAY_NAME, vcard.getFormattedName().getValue());
        }
        if (vcard.getStructuredName() != null) {
            name.withValue(StructuredName.GIVEN_NAME, vcard.getStructuredName().getGiven());
            name.withValue(StructuredName.FAMILY_NAME, vcard.getStructuredName().getFamily());
        }
        operations.add(name.build());

        // One phone row is added per telephone property, in card order; a card without any gets no
        // phone rows.
        for (Telephone telephone : vcard.getTelephoneNumbers()) {
            operations.add(NewDataRow(Phone.CONTENT_ITEM_TYPE)
                    .withValue(Phone.NUMBER, telephone.getText())
                    .withValue(Phone.TYPE, PhoneType(telephone.getTypes()))
                    .build());
        }
        // Every email is stored as TYPE_OTHER; the card's own email types are not read.
        for (ezvcard.property.Email email : vcard.getEmails()) {
            operations.add(NewDataRow(Email.CONTENT_ITEM_TYPE)
                    .withValue(Email.ADDRESS, email.getValue())
                    .withValue(Email.TYPE, Email.TYPE_OTHER)
                    .build());
        }
        // All rows go to the contacts provider in one call. A failure surfaces as RemoteException
        // or OperationApplicationException.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
    }

    /**
     * withValueBackReference fills RAW_CONTACT_ID with the id produced by operation 0, the raw
     * contact insert.
     */
    private static ContentProviderOperation.Builder NewDataRow(String mimetype) {
        return ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID, 0)
                .withValue(Data.MIMETYPE, mimetype);
    }

    /**
     * The types are checked in this order, so a number typed both CELL and WORK becomes
     * TYPE_MOBILE. An empty list, or one with none of the three types, falls back to TYPE_OTHER.
     */
    private static int PhoneType(List<TelephoneType> types) {
        if (types.contains(TelephoneType.CELL)) {
            return Phone.TYPE_MOBILE;
        } else if (types.contains(TelephoneType.HOME)) {
            return Phone.TYPE_HOME;
        } else if (types.contains(TelephoneType.WORK)) {
            return Phone.TYPE_WORK;
        }
        return Phone.TYPE_OTHER;
    }
}
