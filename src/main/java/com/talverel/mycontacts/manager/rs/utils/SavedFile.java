package com.talverel.mycontacts.manager.rs.utils;

/**
 * A saved backup file, by name with its extension, that the file name suggestion avoids.
 */
public class SavedFile {
    private String file_name;

    public String getFileName() {
        return file_name;
    }
}
