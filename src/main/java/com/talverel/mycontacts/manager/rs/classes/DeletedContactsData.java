package com.talverel.mycontacts.manager.rs.classes;

/**
 * One contact that disappeared from the device, as recorded by ContactService, with its row id.
 */
public class DeletedContactsData extends AllContactsData {
    public int row_ID;
}
