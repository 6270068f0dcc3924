/*
 * Plain mutable bean of id, name and number. Every field stays null until its setter is called,
 * and the id can be set but is not read back here.
 */
package com.talverel.mycontacts.manager.rs.classes;

/**
 * A device contact with its first phone number, as listed by MyContactsActivity.
 */
public class ContactsData {
    private String contact_id;
    private String contact_name;
    private String contact_number;

    public void setContactID(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getContactName() {
        return contact_name;
    }

    public void setContactName(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContactNumber() {
        return contact_number;
    }

    public void setContactNumber(String contact_number) {
        this.contact_number = contact_number;
    }
}
