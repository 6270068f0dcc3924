package com.talverel.mycontacts.manager.rs;

/**
 * State of the restore's partly matching contacts: "oneByOne" asks for each one, "all" applies
 * restore_result_options ("replace", "merge" or "ignore") to every one left.
 */
public class GeneralHelper {
    public static int CHECK_FOR_GOOGLE_DRIVE = 1;
    public static String restore_result = "oneByOne";
    public static String restore_result_options = "";
}
