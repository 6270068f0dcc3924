// Stand-in for AutoStarter: no device here has a maker's auto-start settings page, so nothing is ever opened.
package com.judemanutd.autostarter;

import android.content.Context;

public class AutoStartPermissionHelper {
    private static final AutoStartPermissionHelper INSTANCE = new AutoStartPermissionHelper();

    private AutoStartPermissionHelper() {
    }

    public static AutoStartPermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean getAutoStartPermission(Context context) {
        return false;
    }
}
