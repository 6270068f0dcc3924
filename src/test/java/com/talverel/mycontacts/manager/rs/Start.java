package com.talverel.mycontacts.manager.rs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README), not a test of its own: starts the app in Robolectric, its host
 * here, from the manifest's launcher activity, with the contacts stand-in holding a few contacts
 * and the contacts permission granted, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        DeviceContacts.install();
        DeviceContacts.add("Ravi Kumar", "+91 98765 43210");
        DeviceContacts.add("Anita Shah", "91234 56780", "99887 76655");
        DeviceContacts.add("Office");

        Intent launch = DeviceContacts.app().getPackageManager().getLaunchIntentForPackage(DeviceContacts.app().getPackageName());
        Activity splash = open(launch);
        DeviceContacts.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        open(shadowOf(splash).getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        assertNotNull(intent);
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Reached " + activity.getClass().getSimpleName());
        return activity;
    }
}
