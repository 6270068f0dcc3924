/*
 * Robolectric tests that drive the app's launch path (splash, start screen, home) and its billing
 * callback. Each test builds a real activity, clicks views or calls its callbacks directly, and
 * then reads what the shadow recorded: the started activity, the started service or the latest
 * dialog. Before every test, setUp installs DeviceContacts and seeds three device contacts, one of
 * which has no number. Tests whose outcome comes from background work poll with
 * DeviceContacts.waitFor before asserting. assertOpened consumes the next started activity, so its
 * calls must follow the clicks in the same order.
 */
package com.talverel.mycontacts.manager.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.appizona.yehiahd.fastsave.FastSave;
import com.talverel.mycontacts.manager.rs.services.ContactService;
import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        DeviceContacts.install();
        // Seeds one contact with one number, one with two numbers and one with none. The launch
        // test expects only the two that have numbers to be stored.
        DeviceContacts.add("Ravi Kumar", "98765 43210");
        DeviceContacts.add("Anita Shah", "91234 56780", "99887 76655");
        DeviceContacts.add("No Number");
    }

    @Test
    public void launchStoresContactsWithNumbersAndReachesStartScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash work finishes asynchronously. peekNextStartedActivity only looks and does not
        // consume, so the getNextStartedActivity call below still sees the same intent.
        DeviceContacts.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);

        assertEquals(StartActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        SQLiteContacts store = new SQLiteContacts(splash).openToWrite();
        // Only two of the three seeded contacts reach the store, because "No Number" is left out.
        // Anita Shah is expected at index 0 even though she was added after Ravi Kumar, and her
        // stored number is her first one, 91234 56780.
        assertEquals(2, store.getAllContactsList().size());
        assertEquals("Anita Shah", store.getAllContactsList().get(0).contact_name);
        assertEquals("91234 56780", store.getAllContactsList().get(0).contact_number);
    }

    @Test
    public void contactsPermissionRefusedForGoodOffersTheSettingsPage() {
        // With both contacts permissions denied, the splash screen has to request them. The wait
        // below ends once a request is recorded.
        shadowOf(DeviceContacts.app()).denyPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        DeviceContacts.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);

        // Calls the result callback directly with request code 1 and both permissions denied, as
        // if the user refused. Pressing yes on the dialog that follows should open the app-details
        // settings page for this package.
        splash.onRequestPermissionsResult(1, PermissionClass.permissions(),
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();

        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
    }

    @Test
    public void startScreenEntriesOpenTheirScreensAndStartTheService() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        // Next both starts ContactService and opens HomeActivity. The assertions run in the same
        // order that the starts are recorded.
        start.findViewById(R.id.start_rel_next).performClick();
        assertEquals(ContactService.class.getName(), shadowOf(start).getNextStartedService().getComponent().getClassName());
        assertOpened(start, HomeActivity.class);
        start.findViewById(R.id.start_rel_contacts).performClick();
        assertOpened(start, MyContactsActivity.class);
        start.findViewById(R.id.start_rel_my_files).performClick();
        assertOpened(start, MyFilesActivity.class);
        start.findViewById(R.id.img_info).performClick();
        assertOpened(start, InfoActivity.class);
        // The auto-start entry is expected to be GONE in this test environment.
        assertEquals(View.GONE, start.findViewById(R.id.start_rel_auto_start).getVisibility());

        // Back shows a confirm dialog, and only the yes button finishes the activity.
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void startWithoutWriteSettingsExplainsThenStartsOnceAllowed() {
        AppOpsManager appOps = DeviceContacts.app().getSystemService(AppOpsManager.class);
        String pkg = DeviceContacts.app().getPackageName();
        // Withholds the write-settings app op before launch. Next then starts no service; instead
        // it shows an explanation dialog whose yes button opens ACTION_MANAGE_WRITE_SETTINGS.
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), pkg, AppOpsManager.MODE_ERRORED);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        start.findViewById(R.id.start_rel_next).performClick();
        assertNull(shadowOf(start).getNextStartedService());
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("Modify System Settings", ((TextView) explain.findViewById(R.id.dialog_conform_txt_header)).getText().toString());
        explain.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, page.getAction());

        // Grants the op and then delivers RESULT_OK for the same intent, which simulates coming
        // back from the settings page. The activity must then carry on as after a normal Next
        // click: start the service and open home.
        appOps.setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), pkg, AppOpsManager.MODE_ALLOWED);
        shadowOf(start).receiveResult(page, Activity.RESULT_OK, null);
        assertEquals(ContactService.class.getName(), shadowOf(start).getNextStartedService().getComponent().getClassName());
        assertOpened(start, HomeActivity.class);
    }

    @Test
    public void homeEntriesOpenTheFourTools() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_rel_backup).performClick();
        assertOpened(home, BackupToolsActivity.class);
        home.findViewById(R.id.home_rel_restore).performClick();
        assertOpened(home, RestoreContactsActivity.class);
        home.findViewById(R.id.home_rel_duplicate).performClick();
        assertOpened(home, DuplicateToolsActivity.class);
        home.findViewById(R.id.home_rel_deleted).performClick();
        assertOpened(home, DeletedContactsActivity.class);
    }

    @Test
    public void purchaseAlreadyOwnedRemovesAds() {
        // Sets the installer package name to com.android.vending before launch. With that set, the
        // ad-free image is expected to be visible.
        DeviceContacts.app().getPackageManager().setInstallerPackageName(DeviceContacts.app().getPackageName(), "com.android.vending");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(View.VISIBLE, start.findViewById(R.id.img_ad_free).getVisibility());

        // ITEM_ALREADY_OWNED arrives with a null purchase list and must still be handled. The
        // activity stores REMOVE_ADS as true in FastSave and hides the ad-free image.
        start.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED).build(), null);

        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.GONE, start.findViewById(R.id.img_ad_free).getVisibility());
    }

    /**
     * Consumes the next started activity, so each call checks the activity started by the click
     * just before it.
     */
    private static void assertOpened(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
