package com.talverel.mycontacts.manager.rs.utils;

import java.util.ArrayList;

/**
 * The contacts gathered for a backup. A second number of the same name joins that contact; max is
 * the longest name's length, which the text backup pads to.
 */
public class TempContactHandler {
    public static ArrayList<TempContacts> tempContacts = new ArrayList<>();
    public static int max = 0;

    public static void addContact(String name, String number) {
        for (TempContacts contact : tempContacts) {
            if (contact.name.equals(name)) {
                contact.phno.add(number);
                return;
            }
        }
        TempContacts contact = new TempContacts(name);
        contact.phno.add(number);
        tempContacts.add(contact);
        max = Math.max(max, name.length());
    }

    public static int getTotalContacts() {
        return tempContacts.size();
    }

    public static void clear() {
        tempContacts.clear();
        max = 0;
    }
}
