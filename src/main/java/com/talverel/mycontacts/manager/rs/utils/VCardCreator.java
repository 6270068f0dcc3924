/*
 * Builds one vCard per contact in list order, with the name as the formatted name and each number,
 * in order, as a cell telephone entry. It then writes them all as vCard 3.0 to the file given to
 * the constructor, and a failed write comes out as the IOException.
 */
package com.talverel.mycontacts.manager.rs.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.TelephoneType;

/**
 * Writes the given contacts to a .vcf file, one vCard each with its name and every number.
 */
public class VCardCreator {
    private final File file;
    private final List<TempContacts> contacts;

    public VCardCreator(File file, List<TempContacts> contacts) {
        this.file = file;
        this.contacts = contacts;
    }

    public void createVCFFile() throws IOException {
        List<VCard> vcards = new ArrayList<>();
        for (TempContacts contact : contacts) {
            VCard vcard = new VCard();
            vcard.setFormattedName(contact.name);
            for (String number : contact.phno) {
                vcard.addTelephoneNumber(number, TelephoneType.CELL);
            }
            vcards.add(vcard);
        }
        Ezvcard.write(vcards).version(VCardVersion.V3_0).go(file);
    }
}
