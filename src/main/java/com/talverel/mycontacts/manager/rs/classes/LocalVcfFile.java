/*
 * Bean for one row of the backup file list. The date and the contact count are kept as ready-made
 * strings, so no parsing or formatting happens here.
 */
package com.talverel.mycontacts.manager.rs.classes;

/**
 * A vCard backup file as RestoreContactsActivity lists it.
 */
public class LocalVcfFile {
    private String file_name;
    private String file_date;
    /**
     * Held as a String, so it is shown exactly as it was given.
     */
    private String number_of_contacts;

    public String getFileName() {
        return file_name;
    }

    public void setFileName(String file_name) {
        this.file_name = file_name;
    }

    public String getFileDate() {
        return file_date;
    }

    public void setFileDate(String file_date) {
        this.file_date = file_date;
    }

    public String get_Number_of_contacts() {
        return number_of_contacts;
    }

    public void set_Number_of_contacts(String number_of_contacts) {
        this.number_of_contacts = number_of_contacts;
    }
}
