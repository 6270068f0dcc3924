package com.talverel.mycontacts.manager.rs.utils;

import java.util.ArrayList;

/**
 * A contact's name and all its numbers, as the backups write them.
 */
public class TempContacts {
    public String name;
    public ArrayList<String> phno = new ArrayList<>();

    public TempContacts(String name) {
        this.name = name;
    }
}
