package com.talverel.mycontacts.manager.rs.classes;

/**
 * One row of the snapshot of the device's contacts kept in SQLiteContacts.
 */
public class AllContactsData {
    public String contact_id;
    public String contact_name;
    public String contact_number;
}
