package com.talverel.mycontacts.manager.rs.classes;

/**
 * One member of a group of duplicate contacts, as DuplicateActivity lists it.
 */
public class DuplicateContactItem {
    private final String contact_id;
    private final String name;
    private final String number;

    public DuplicateContactItem(String contact_id, String name, String number) {
        this.contact_id = contact_id;
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
