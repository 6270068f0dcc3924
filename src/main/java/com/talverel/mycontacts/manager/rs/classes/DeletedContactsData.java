package com.talverel.mycontacts.manager.rs.classes;

/**
 * One contact that disappeared from the device, as recorded by ContactService.
 */
public class DeletedContactsData {
    public int row_ID;
    public String contact_id;
    public String contact_name;
    public String contact_number;
}
