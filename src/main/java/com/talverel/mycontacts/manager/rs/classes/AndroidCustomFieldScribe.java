package com.talverel.mycontacts.manager.rs.classes;

import ezvcard.io.scribe.RawPropertyScribe;

/**
 * Reads the X-ANDROID-CUSTOM property that vCards exported by Android phones carry.
 */
public class AndroidCustomFieldScribe extends RawPropertyScribe {
    public AndroidCustomFieldScribe() {
        super("X-ANDROID-CUSTOM");
    }
}
