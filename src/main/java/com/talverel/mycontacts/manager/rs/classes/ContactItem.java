/*
 * Value holder that collects one contact's phone numbers as its rows are read. The set drops a
 * repeated number, so a contact listing the same number twice keeps it once, and insertion order
 * keeps the numbers in first-seen order.
 */
package com.talverel.mycontacts.manager.rs.classes;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A device contact and its distinct phone numbers, in the order they were first seen.
 */
public class ContactItem {
    private final String contact_id;
    private final String contact_name;
    private final Set<String> numbers = new LinkedHashSet<>();

    public ContactItem(String contact_id, String contact_name, int numtype, String label, String number, String lookupKey) {
        this.contact_id = contact_id;
        this.contact_name = contact_name;
        setContactData(numtype, label, number);
    }

    public void setContactData(int numtype, String label, String number) {
        numbers.add(number);
    }

    /**
     * Returns the field itself, so changes the caller makes go straight into this contact's
     * numbers.
     */
    public Set<String> getKeySet() {
        return numbers;
    }

    public String getContactId() {
        return contact_id;
    }

    public String getContactName() {
        return contact_name;
    }
}
