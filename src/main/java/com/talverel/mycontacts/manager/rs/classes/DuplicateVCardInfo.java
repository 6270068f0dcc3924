/*
 * Mutable holder pairing a restored vCard with the device contact it clashes with. Every field
 * starts at null or zero until its setter is called, and nothing here checks that the fields agree
 * with each other.
 */
package com.talverel.mycontacts.manager.rs.classes;

import ezvcard.VCard;

/**
 * A restored card whose name matches a device contact while its number does not.
 */
public class DuplicateVCardInfo {
    private int duplication_type;
    private VCard vcard;
    private int id;
    private String existing_name;
    /**
     * The number is kept apart from the card, so it can hold a value other than the card's own
     * numbers.
     */
    private String contact_number;

    public void setDuplicationType(int duplication_type) {
        this.duplication_type = duplication_type;
    }

    public VCard getVcard() {
        return vcard;
    }

    public void setVcard(VCard vcard) {
        this.vcard = vcard;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExistingName() {
        return existing_name;
    }

    public void setExistingName(String existing_name) {
        this.existing_name = existing_name;
    }

    public String getContactNumber() {
        return contact_number;
    }

    public void setContactNumber(String contact_number) {
        this.contact_number = contact_number;
    }
}
