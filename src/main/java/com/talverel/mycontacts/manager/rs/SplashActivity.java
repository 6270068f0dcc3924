/*
 * Runs the launch sequence that ends in StartActivity. The system splash stays up while
 * keepSplashOn is true. One second after onCreate, the code checks the contacts permission and
 * copies every contact that has a phone number into a local SQLite table. It then decides whether
 * to show an interstitial ad before opening StartActivity. Control passes from mRunnable to
 * SetContentView, then SetView, then data_handler, then FurtherProcess, then consent handling, and
 * finally to ContinueAdsProcess or ContinueWithoutAdsProcess. Ad_Show is the field that lets the
 * ad timers and the ad callbacks agree on whether navigation has already happened. A second path,
 * through the write-settings dialog and onActivityResult, starts ContactService before the same
 * contact copy.
 */
package com.talverel.mycontacts.manager.rs;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.talverel.mycontacts.manager.rs.classes.AllContactsData;
import com.talverel.mycontacts.manager.rs.classes.ContactsData;
import com.talverel.mycontacts.manager.rs.services.ContactService;
import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;
import com.talverel.mycontacts.manager.rs.utils.BackgroundTask;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends AppCompatActivity {

    String TAG = "SplashActivity :";
    ConsentInformation mConsentInformation;
    ConsentForm mConsentForm;
    SQLiteContacts SQLite_contacts;
    /**
     * Delay in seconds before ContinueWithoutAdsProcess opens StartActivity; it is multiplied by
     * 1000, so 3 gives 3000 ms.
     */
    int waiting_second = 3;
    /**
     * Set true in LoadAdMobInterstitialAd and cleared by both navigation methods, so the 15-second
     * fallback, the load-failure timer and onAdLoaded open StartActivity at most once between
     * them.
     */
    boolean Ad_Show = false;
    /**
     * Holds the result of FireBaseInitializeApp.IsAdPurchased(), which FurtherProcess reads after
     * its 5-second delay.
     */
    boolean in_app_check = false;
    /**
     * Milliseconds onCreate waits before mRunnable starts the permission and contact work.
     */
    private final int SPLASH_API_DELAY = 1000;
    PermissionClass permissionClass = new PermissionClass(this);
    /**
     * Read by the splash keep-on-screen condition. It is set false only in LoadConsentForm, right
     * before the consent form is shown, so the system splash doesn't cover it.
     */
    private boolean keepSplashOn = true;
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installSplashScreen has to run before super.onCreate for the splash screen library to
        // take over the launch window.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        // The system splash stays drawn for as long as this condition returns true.
        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                return keepSplashOn;
            }
        });
        // The no-argument Handler posts to the looper of the current thread, which is the main
        // thread in onCreate.
        new Handler().postDelayed(mRunnable, SPLASH_API_DELAY);
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The open-ad flag is cleared before any work starts. In this class only
            // DisplayInterstitialAd's callbacks set it back to true.
            EUGeneralHelper.is_show_open_ad = false;
            SetContentView();
        }
    };

    private void SetContentView() {
        // The database opened here is used by both halves of SetView's task, so it must exist
        // before SetView runs.
        SQLite_contacts = new SQLiteContacts(SplashActivity.this);
        SQLite_contacts.openToWrite();

        // With the permission already granted, the contact copy starts at once; otherwise the
        // answer arrives in onRequestPermissionsResult.
        if (PermissionClass.HasPermission()) {
            SetView();
        } else {
            PermissionClass.RequestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The permission is re-checked directly instead of reading grantResults or requestCode.
        // When it is denied and checkRequestPermissionRationale returns false, the settings dialog
        // is offered; when it returns true, nothing happens here.
        if (PermissionClass.HasPermission()) {
            SetView();
        } else if (!PermissionClass.checkRequestPermissionRationale()) {
            PermissionClass.openSettingDialog();
        }
    }

    /**
     * Returns false below API 23; from API 23 on, it returns Settings.System.canWrite.
     */
    private boolean IsCheckSystemWritePermission() {
        boolean retVal = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(this);
        }
        return retVal;
    }

    /**
     * Builds a two-button dialog about the write-settings permission. Continue runs
     * CheckSystemWritePermission and Exit ends the process through ExitApp.
     */
    private void ConformServiceDialog() {
        Button dialog_yes, dialog_no;
        TextView dialog_header_txt, dialog_message_txt;
        final Dialog conform_dialog = new Dialog(SplashActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        dialog_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        dialog_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        dialog_header_txt = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        dialog_message_txt = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        dialog_header_txt.setText(getResources().getString(R.string.allow_permission_write_settings));
        dialog_message_txt.setText(getResources().getString(R.string.service_enable_reason));
        dialog_yes.setText("Continue");
        dialog_no.setText("Exit");

        dialog_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckSystemWritePermission();
                conform_dialog.dismiss();
            }
        });

        dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitApp();
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * If writing is already allowed, ContactService starts before the contact copy. Otherwise
     * checkSystemWritePermission has already opened the settings screen, and the result comes back
     * through onActivityResult.
     */
    private void CheckSystemWritePermission() {
        if (checkSystemWritePermission()) {
            StartService();
            SetView();
        } else {
            EUGeneralClass.ShowErrorToast(this, "Allow modify system settings ==> ON ");
        }
    }

    /**
     * Has a side effect: on API 23 and above without the permission, it opens the settings screen
     * before returning false.
     */
    private boolean checkSystemWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                return true;
            } else {
                openAndroidPermissionsMenu();
                return false;
            }
        }
        return false;
    }

    private void openAndroidPermissionsMenu() {
        EUGeneralHelper.is_show_open_ad = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            // The package: URI limits the settings screen to this app's own entry.
            intent.setData(Uri.parse("package:" + this.getApplicationContext().getPackageName()));
            startActivityForResult(intent, EUGeneralHelper.REQUEST_CODE_WRITE_SYSTEM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when writing is now allowed. If the user comes back without granting it,
        // nothing further happens here.
        if (requestCode == EUGeneralHelper.REQUEST_CODE_WRITE_SYSTEM) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(this)) {
                    StartService();
                    SetView();
                }
            }
        }
    }

    private void StartService() {
        this.startService(new Intent(this, ContactService.class));
    }

    private void SetView() {
        // DeleteAllContactsData empties the table so that the inserts below rebuild it instead of
        // adding to older rows.
        new BackgroundTask(this) {

            @Override
            public void onPreExecute() {
                SQLite_contacts.DeleteAllContactsData();
            }

            @Override
            public void doInBackground() {
                ContentResolver cr = getContentResolver();
                // A null projection returns every column, and rows come back sorted by display
                // name, A to Z.
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

                if (cur.getCount() > 0) {
                    while (cur.moveToNext()) {
                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        // HAS_PHONE_NUMBER is read as a string and parsed, so "0" skips the
                        // contact and "1" keeps it.
                        if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                            ContactsData contactsData = new ContactsData();
                            contactsData.setContactID(id);
                            contactsData.setContactName(name);
                            // moveToNext is called once, so only the first phone row of each
                            // contact is taken and any further numbers are ignored.
                            Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                            // Starting from an empty string means a contact with no phone row
                            // fails the length check below and is not stored.
                            String number = "";
                            if (pCur.moveToNext()) {
                                number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                contactsData.setContactNumber(number);
                            }
                            pCur.close();

                            // A row is inserted only when the id, name and number are all
                            // non-empty; each value is trimmed first, so a name of " Ann " is
                            // stored as "Ann".
                            if (id != null && number != null && name != null && id.length() > 0 && name.length() > 0 && number.length() > 0) {
                                AllContactsData allContactsData = new AllContactsData();
                                allContactsData.contact_id = id.trim();
                                allContactsData.contact_name = name.trim();
                                allContactsData.contact_number = number.trim();
                                SQLite_contacts.InsertAllContactsData(allContactsData);
                            }
                        }
                    }
                }
                cur.close();
                // Message 0 is sent only after the cursor closes, so every insert is done before
                // FurtherProcess runs.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            }

            @Override
            public void onPostExecute() {

            }

        }.execute();
    }

    /**
     * Bound to the main looper, so FurtherProcess and all navigation after it run on the main
     * thread, whatever thread sends the message.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                FurtherProcess();
            }
        }
    };

    /**
     * The purchase state is read at once, but the ad decision waits 5000 ms.
     */
    private void FurtherProcess() {
        in_app_check = FireBaseInitializeApp.IsAdPurchased();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A purchase saves REMOVE_ADS as true, and from then on ads are skipped on every
                // launch even if in_app_check later reads false. Consent and ads are tried only
                // when REMOVE_ADS is false, the device is online and IsGooglePlayUser is true;
                // every other case goes straight to the no-ads path.
                if (in_app_check) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                } else {
                    if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                        if (EUGeneralClass.isOnline(SplashActivity.this)) {
                            if (FireBaseInitializeApp.IsGooglePlayUser()) {
                                DoConsentProcess();
                            } else {
                                ContinueWithoutAdsProcess();
                            }
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }
        }, 5000);
    }

    private void DoConsentProcess() {
        // The request marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // EEA_USER becomes true for every status other than NOT_REQUIRED,
                        // including OBTAINED and UNKNOWN.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            FastSave.getInstance().saveBoolean("EEA_USER", false);
                            Log.e(TAG, "User Consent not required!");
                        } else {
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            Log.e(TAG, "User Consent required!");
                        }

                        // A consent choice already recorded in ADS_CONSENT_SET skips the form on
                        // later launches.
                        if (mConsentInformation.isConsentFormAvailable()) {
                            Log.e(TAG, "Consent Form needed!");

                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            // The form is loaded only while consent is required, since LoadConsentForm
                            // shows it and goes on only in that case.
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                Log.e(TAG, "Consent already set!");
                                ContinueAdsProcess();
                            } else if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                                LoadConsentForm();
                            } else {
                                ContinueAdsProcess();
                            }
                        } else {
                            Log.e(TAG, "Consent From not needed!");
                            ContinueAdsProcess();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // A failed consent update doesn't stop the launch; ErrorProcess picks the
                        // next step from the saved REMOVE_ADS value.
                        ErrorProcess();
                    }
                });
    }

    /**
     * Loads the consent form and shows it only while the status is REQUIRED. If the status is
     * anything else when the form loads, this method does nothing more.
     */
    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            keepSplashOn = false;
                            consentForm.show(
                                    SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // On dismissal a new form is loaded, and it appears
                                            // again only if the status is still REQUIRED.
                                            // ADS_CONSENT_SET is then saved so later launches skip
                                            // the form, and the ad path continues.
                                            LoadConsentForm();
                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                            ContinueAdsProcess();
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        ErrorProcess();
                    }
                }
        );
    }

    /**
     * Without consent information, a saved REMOVE_ADS of true means no ads; otherwise the ad path
     * is tried.
     */
    private void ErrorProcess() {
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ContinueWithoutAdsProcess();
        } else {
            ContinueAdsProcess();
        }
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. Each
     * byte is masked with 0xFF so negatives are not sign-extended, which turns -1 into 255 and
     * then "ff". The value 0x0A becomes "a" and is padded to "0a". The 16 bytes give 32
     * characters, and the result is "" if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void ContinueAdsProcess() {
        // Ads are shown only when GOOGLE_PLAY_STORE_USER_ONLY is saved as true. The 15-second
        // fallback opens StartActivity only if Ad_Show is still true, meaning no ad or failure
        // path has navigated yet.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false)) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Ad_Show) {
                        HomeScreen();
                    }
                }
            }, 15000);
            LoadAdMobInterstitialAd();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    private void ContinueWithoutAdsProcess() {
        // Sets is_ad_closed and opens StartActivity after waiting_second times 1000 ms, which is
        // 3000 ms by default.
        EUGeneralHelper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    private void LoadAdMobInterstitialAd() {
        interstitial_adRequest = new AdRequest.Builder().build();
        // Ad_Show is set before the load begins, so the fallback timer and the callbacks see that
        // navigation is still pending.
        Ad_Show = true;
        InterstitialAd.load(
                this,
                EUGeneralHelper.ad_mob_interstitial_ad_id,
                interstitial_adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        ad_mob_interstitial = interstitialAd;
                        if (Ad_Show) {
                            // The ad is shown only while the app's process is at least STARTED. If
                            // it is in the background, the ad stays in the field, Ad_Show stays
                            // true, and the 15-second fallback opens StartActivity instead.
                            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                // StartActivity opens first without finishing the splash, so it
                                // sits under the interstitial; the splash finishes from the ad
                                // callbacks.
                                HomeScreenWithoutFinish();
                                Ad_Show = false;
                                DisplayInterstitialAd();
                                // Passing 0, 0 turns off the transition animation into
                                // StartActivity.
                                overridePendingTransition(0, 0);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // After a load failure, StartActivity opens 3000 ms later unless the
                        // 15-second fallback has already cleared Ad_Show.
                        ad_mob_interstitial = null;
                        EUGeneralHelper.is_ad_closed = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }
                            }
                        }, 3000);
                    }
                });
    }

    private void DisplayInterstitialAd() {
        // The callbacks are attached before show so that dismiss and show-failure events reach
        // them.
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    EUGeneralHelper.is_ad_closed = true;
                    SplashActivity.this.finish();
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("TAG", "The ad failed to show.");
                    // StartActivity is already open underneath, so the splash closes as on dismiss.
                    SplashActivity.this.finish();
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The reference is dropped once the ad appears, so the same ad object isn't
                    // shown twice.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        ad_mob_interstitial.show(SplashActivity.this);
        // The open-ad flag stays false while the interstitial is on screen. It is set back to true
        // in the dismiss and failed-to-show callbacks.
        EUGeneralHelper.is_show_open_ad = false;
    }

    /**
     * Opens StartActivity but leaves the splash on the back stack under the interstitial.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        Intent intent = new Intent(SplashActivity.this, StartActivity.class);
        startActivity(intent);
    }

    /**
     * Ad_Show is cleared before navigating, so pending ad timers don't open StartActivity a second
     * time.
     */
    private void HomeScreen() {
        Ad_Show = false;
        Intent intent = new Intent(this, StartActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * After the default back handling, ExitApp ends the whole process instead of just closing the
     * splash.
     */
    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Moves the task to the background and finishes the activity, then kills the process and calls
     * System.exit.
     */
    private void ExitApp() {
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
