package com.talverel.mycontacts.manager.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        DeviceContacts.install();
        DeviceContacts.add("Ravi Kumar", "98765 43210");
        DeviceContacts.add("Anita Shah", "91234 56780", "99887 76655");
        DeviceContacts.add("No Number");
    }

    @Test
    public void launchStoresContactsWithNumbersAndReachesStartScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DeviceContacts.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        SQLiteContacts store = new SQLiteContacts(splash).openToWrite();
        assertEquals(2, store.getAllContactsList().size());
        assertEquals("Anita Shah", store.getAllContactsList().get(0).contact_name);
        assertEquals("91234 56780", store.getAllContactsList().get(0).contact_number);
    }
}
