/*
 * Start screen of the app: on creation it loads the layout, opens the contacts database for
 * writing, builds a billing client and wires the screen's buttons. The main start button needs the
 * modify-system-settings permission. When it is granted, the button starts ContactService and
 * opens HomeActivity; otherwise it shows an explanation dialog that leads to the system settings
 * page, and onActivityResult checks the permission again when the user comes back. Purchases of
 * the ad-removal product arrive through the startup query or through onPurchasesUpdated, which
 * save a REMOVE_ADS flag and hide the ad views. onResume reloads the banner and decides whether
 * the ad-free icon shows, and the back key chooses between an exit dialog and an exit screen.
 */
package com.talverel.mycontacts.manager.rs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.judemanutd.autostarter.AutoStartPermissionHelper;
import com.talverel.mycontacts.manager.rs.appads.AdNetworkClass;
import com.talverel.mycontacts.manager.rs.services.ContactService;
import com.talverel.mycontacts.manager.rs.sqlite.SQLiteContacts;

import java.util.List;

import rb.exit.nativelibrary.MyExitView;

/**
 * Implements PurchasesUpdatedListener because InAppBillingSetup registers this activity with the
 * billing client, so every purchase-flow result lands in onPurchasesUpdated below.
 */
public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener
{
    /**
     * Static reference to the most recent instance, set in SetView and handed to
     * EUGeneralClass.ExitDialog when the back key is pressed.
     */
    public static Activity start_activity;
    /**
     * Copied from EUGeneralHelper; openAndroidPermissionsMenu sends it with the settings intent
     * and onActivityResult matches on it to recognise that result.
     */
    int REQUEST_CODE_WRITE_SYSTEM=EUGeneralHelper.REQUEST_CODE_WRITE_SYSTEM;
    SQLiteContacts SQLite_contacts;
    RelativeLayout rel_start,rel_contacts,rel_my_files,rel_auto_start;
    Animation push_animation;
    ImageView img_info_auto_mode,img_info,img_ad_free;
    /**
     * Set once in SetView from the manufacturer check and used there to show or hide the
     * auto-start row.
     */
    boolean is_auto_start_require=false;
    /**
     * Built in InAppBillingSetup and then used by every product query, purchase launch and
     * acknowledgement, so it must be set before any purchase click reaches InAppPurchase.
     */
    private BillingClient mBillingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate must run first; any exception from SetView is only printed, so a failure
        // leaves the activity open with just the steps done before it.
        super.onCreate(savedInstanceState);
        try {
            SetView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SetView() {
        try {
            setContentView(R.layout.activity_start);
            // Stored early so the static reference exists even if a later step throws.
            start_activity = StartActivity.this;
            MyExitView.init(this);
            EUGeneralHelper.is_show_open_ad=true;
            // Replaces the VM policy with one built with no detections or penalties.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            SQLite_contacts = new SQLiteContacts(StartActivity.this);
            // A SQLException here jumps to the catch at the end, which skips billing setup and
            // every click listener below.
            SQLite_contacts.openToWrite();
            push_animation= AnimationUtils.loadAnimation(this, R.anim.view_push);
            //region IN-APP BILLING
            InAppBillingSetup();
            //endregion

            //region VIEWS
            rel_start= findViewById(R.id.start_rel_next);
            rel_contacts= findViewById(R.id.start_rel_contacts);
            rel_my_files= findViewById(R.id.start_rel_my_files);
            rel_auto_start= findViewById(R.id.start_rel_auto_start);

            img_info_auto_mode=findViewById(R.id.start_img_info_auto_mode);

            // Shows the auto-start row only on the manufacturers that IsAutoStartRequire lists,
            // and removes it from the layout on all others.
            is_auto_start_require=IsAutoStartRequire();
            if(is_auto_start_require){
                rel_auto_start.setVisibility(View.VISIBLE);
            }else{
                rel_auto_start.setVisibility(View.GONE);
            }
            //endregion

            //region CLICK EVENTS
            rel_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The permission check also starts the service and navigation when permission
                    // is already granted.
                    CheckSystemWritePermission();
                }
            });
            rel_contacts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactsScreen();
                }
            });
            rel_my_files.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyWorkScreen();
                }
            });

            img_info_auto_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowAutoStartDialog();
                }
            });
            //endregion
            img_info=findViewById(R.id.img_info);
            // Its visibility is decided in onResume by ShowHideAdFreeIcon and later by HideViews,
            // not here.
            img_ad_free=findViewById(R.id.img_ad_free);
            img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(StartActivity.this,InfoActivity.class);
                    startActivity(intent);
                }
            });
            img_ad_free.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConformPurchaseDialog();
                }
            });
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when Build.MANUFACTURER equals one of four names, ignoring case; a value
     * that differs only in letter case still matches, while any other maker, including an empty
     * string, gives false.
     */
    private boolean IsAutoStartRequire() {
        boolean result=false;
        String brand = Build.MANUFACTURER;
        if ("xiaomi".equalsIgnoreCase(brand)) {
            result=true;
        } else if ("oppo".equalsIgnoreCase(brand)) {
            result=true;
        } else if ("vivo".equalsIgnoreCase(brand)) {
            result=true;
        }else if ("Honor".equalsIgnoreCase(brand)) {
            result=true;
        }
        return result;
    }
    /**
     * Recomputes the manufacturer check instead of reading the field. When the check is true, the
     * main button opens the helper library's auto-start page and a Cancel button is shown;
     * otherwise the main button reads OK and only closes the dialog.
     */
    private void ShowAutoStartDialog() {
        final Dialog conform_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_auto_start_info);
        Button btn_auto_start = conform_dialog.findViewById(R.id.dialog_auto_start_btn_auto_start);
        Button btn_cancel = conform_dialog.findViewById(R.id.dialog_auto_start_btn_cancel);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_auto_start_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_auto_start_txt_message);

        txt_header.setText("Auto Start");
        String message="Some device stop \"Detect Delete Contact\" service when user clear app from recent task.\n" +
                "\n" +
                "Some device stop \"Detect Delete Contact\" service after some time automatically.\n" +
                "\n" +
                "For this type of issue you need to allow \"Auto Start Permission\" for this app.\n" +
                "\n" +
                "Click on \"Auto Start\" button it will redirect you to Auto Start Permission page.";
        txt_message.setText(message);
        btn_cancel.setVisibility(View.GONE);
        boolean isAutoStartAvail = IsAutoStartRequire();
        if (isAutoStartAvail) {
            btn_auto_start.setText("Auto Start");
            btn_cancel.setText("Cancel");
            btn_cancel.setVisibility(View.VISIBLE);
        } else {
            btn_auto_start.setText("OK");
            btn_cancel.setText("Cancel");
            btn_cancel.setVisibility(View.GONE);
        }

        btn_auto_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isAutoStartAvail is captured by this anonymous listener, which is allowed
                // because the local is never reassigned.
                if(isAutoStartAvail){
                    AutoStartPermissionHelper.getInstance().getAutoStartPermission(StartActivity.this);
                    conform_dialog.dismiss();
                }else{
                    conform_dialog.dismiss();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * On a grant it starts the service before opening HomeActivity. On a refusal,
     * checkSystemWritePermission has already shown the explanation dialog, so the toast appears
     * while that dialog is open. Exceptions are only printed.
     */
    private void CheckSystemWritePermission() {
        try {
            if(checkSystemWritePermission()){
                StartService();
                HomeScreen();
            }else{
                EUGeneralClass.ShowErrorToast(StartActivity.this,"Allow modify system settings ==> ON ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below API 23 it returns false without showing any dialog, so on those versions the start
     * button only shows the toast.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean checkSystemWritePermission() {
        boolean retVal = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            retVal = Settings.System.canWrite(StartActivity.this);
            if(retVal){

            }else{
                // Side effect of the check: the explanation dialog is shown whenever permission is
                // missing, and the method still returns false.
                ConformSystemDialog();
            }
        }
        return retVal;
    }
    /**
     * Reuses the dialog_rate layout and replaces its header, message and button texts at run time.
     */
    private void ConformSystemDialog() {
        final Dialog conform_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Modify System Settings");
        String message="This app have feature to display deleted contact in 'Contact Recovery' module & User can restore selected contact from this module. To identify which Contact is deleted we need to allow Modify System Settings permission.";
        message=message+"\nAre you sure you want to allow?";
        txt_message.setText(message);

        btn_yes.setText("Allow");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Any exception from launching settings is printed, and the dialog is
                    // dismissed either way.
                    openAndroidPermissionsMenu();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
    private void openAndroidPermissionsMenu() {
        // Cleared before leaving for the system settings screen; in this class, SetView is the
        // only place that sets it back to true.
        EUGeneralHelper.is_show_open_ad=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent i = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            i.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            // Started for a result so that returning from settings calls onActivityResult with
            // REQUEST_CODE_WRITE_SYSTEM.
            startActivityForResult(i, REQUEST_CODE_WRITE_SYSTEM);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen's resultCode is not used; the permission is read again with
        // canWrite. If it is still denied, nothing happens and the user stays on this screen.
        if(requestCode==REQUEST_CODE_WRITE_SYSTEM){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean retVal = Settings.System.canWrite(StartActivity.this);
                if(retVal){
                    StartService();
                    HomeScreen();
                }
            }
        }
    }

    private void StartService() {
        // Starts ContactService only as a started service; nothing here binds to it or stops it.
        startService(new Intent(StartActivity.this, ContactService.class));
    }

    private void HomeScreen() {
        // Each navigation method sets is_show_interstitial_ad to true before starting its target
        // activity.
        EUGeneralHelper.is_show_interstitial_ad=true;
        Intent intent=new Intent(StartActivity.this,HomeActivity.class);
        startActivity(intent);
    }
    private void ContactsScreen() {
        EUGeneralHelper.is_show_interstitial_ad=true;
        Intent intent=new Intent(StartActivity.this,MyContactsActivity.class);
        startActivity(intent);
    }
    private void MyWorkScreen() {
        EUGeneralHelper.is_show_interstitial_ad=true;
        Intent intent=new Intent(StartActivity.this,MyFilesActivity.class);
        startActivity(intent);
    }

    //region InAppPurchase Method
    private void InAppBillingSetup() {
        // Allows one-time purchases to arrive in the pending state; handlePurchase acts only on
        // PURCHASED, so a pending purchase is ignored until an update reports it as purchased.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams
                .newBuilder()
                .enableOneTimeProducts()
                .build();
        // setListener(this) sends purchase-flow results to onPurchasesUpdated in this activity.
        mBillingClient = BillingClient
                .newBuilder(StartActivity.this)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener(this)
                .build();
        // startConnection is asynchronous, and both callbacks are empty, so neither the setup
        // result nor a later disconnection is acted on here.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        queryPurchases();
    }
    /**
     * Confirmation dialog built from the same dialog_rate layout; Purchase calls InAppPurchase,
     * any exception is printed, and the dialog is dismissed on both buttons.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);
        Button btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("In-App Purchase");
        String message="";
        message="With purchasing this item all ads from application will be removed.";
        txt_message.setText(message);

        btn_yes.setText("Purchase");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }
    /**
     * Asks the billing client for details of the single ad-removal product of type INAPP. In the
     * asynchronous response, each returned detail whose id matches gets a one-item flow-params
     * list and a billing flow launched on this activity. An empty detail list launches nothing,
     * and the purchase result arrives later in onPurchasesUpdated.
     */
    private void InAppPurchase() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // The billingResult is not checked; only the returned list decides what
                        // happens.
                        for (ProductDetails productDetails : productDetailsList) {
                            String productId = productDetails.getProductId();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(productId)) {
                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                        ImmutableList.of( BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .build());
                                BillingFlowParams billingFlowParams
                                        = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                                        .build();
                                // launchBillingFlow only opens the purchase screen; the returned
                                // code is stored in a local that is not read, and the real outcome
                                // arrives through onPurchasesUpdated.
                                int responseCode = mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams).getResponseCode();


                            }
                        }
                    }
                });
    }
    /**
     * Asks for INAPP purchases the account already owns and saves REMOVE_ADS as true for any
     * purchase whose product list contains the ad-removal id. It never writes false, does not look
     * at purchase state and does not call HideViews.
     */
    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // A null list ends the callback; an empty list skips the loop below.
                if (list == null) { return; }
                if (!list.isEmpty()) {
                    for (Purchase purchase : list){
                        if(purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)){
                            FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                        }
                    }
                }
            }
        });
    }
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // With OK and a non-null list, each purchase goes to handlePurchase. USER_CANCELED does
        // nothing. ITEM_ALREADY_OWNED saves the flag and hides the ad views without reading the
        // list. Any other response code is ignored.
        if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && list!=null){
            for (Purchase purchase : list){
                handlePurchase(purchase);
            }
        }else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.USER_CANCELED){

        }
        else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){
            FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
            HideViews();
        }
    }
    /**
     * Acts only on PURCHASED purchases. An unacknowledged one is acknowledged first, and the flag
     * and hiding happen only when that acknowledgement returns OK, without checking the product
     * id. An already-acknowledged one sets the flag only if its products contain the ad-removal
     * id.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener listener= new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    // Logs the acknowledgement response code and debug message at error level
                    // under the tag "result".
                    Log.e("result",billingResult.getResponseCode()+"::"+billingResult.getDebugMessage());
                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                        FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                        HideViews();
                    }
                }
            };
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,listener);
            }else{
                if(purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)){
                    FastSave.getInstance().saveBoolean("REMOVE_ADS",true);
                    HideViews();
                }
            }
        }
    }
    //endregion

    //region AD-MOB Methods
    @Override
    public void onResume() {
        // Runs every time the activity comes to the foreground, including after returning from
        // settings, the billing screen or other screens, so the banner load and ad-free icon check
        // repeat each time.
        super.onResume();
        AdMobConsent();
    }
    private void AdMobConsent() {
        // is_ad_closed is set to true before the banner request is made.
        EUGeneralHelper.is_ad_closed=true;
        LoadBannerRectangleAd();
        ShowHideAdFreeIcon();
    }
    /**
     * Shows the ad-free icon only when the device is online, FireBaseInitializeApp reports a
     * Google Play user and it does not report the ad purchase as made; every other combination
     * hides it. The REMOVE_ADS flag saved by the billing code is not read here.
     */
    private void ShowHideAdFreeIcon() {
        boolean is_internet = EUGeneralClass.isOnline(StartActivity.this);
        if(is_internet){
            boolean is_play_user=FireBaseInitializeApp.IsGooglePlayUser();
            if(is_play_user){
                boolean is_ad_purchased=FireBaseInitializeApp.IsAdPurchased();
                if(!is_ad_purchased){
                    img_ad_free.setVisibility(View.VISIBLE);
                }else{
                    img_ad_free.setVisibility(View.GONE);
                }
            }else{
                img_ad_free.setVisibility(View.GONE);
            }
        }else{
            img_ad_free.setVisibility(View.GONE);
        }
    }
    private void LoadBannerRectangleAd() {
        // Passes the ad_layout container to AdNetworkClass, which places the rectangle banner in
        // it.
        AdNetworkClass.ShowBannerRectangleAd(StartActivity.this,findViewById(R.id.ad_layout));
    }
    /**
     * Called from billing callbacks as well as directly; it hides the ad container through
     * AdNetworkClass and looks up img_ad_free again before hiding it.
     */
    private void HideViews() {
        AdNetworkClass.HideAdLayout(findViewById(R.id.ad_layout));
        img_ad_free =findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }
    //endregion

    @Override
    public void onBackPressed() {
        // If the ad purchase is reported, the exit dialog is shown. Otherwise the exit screen
        // opens only when the device is online and is a Google Play user, and falls back to the
        // exit dialog in every other case. super.onBackPressed is not called, so closing the
        // screen is left to that dialog or screen.
        boolean is_ad_purchased=FireBaseInitializeApp.IsAdPurchased();
        if(is_ad_purchased){
            EUGeneralClass.ExitDialog(StartActivity.this,start_activity);
        }else{
            boolean is_internet=EUGeneralClass.isOnline(StartActivity.this);
            if(is_internet){
                boolean is_google_play = FireBaseInitializeApp.IsGooglePlayUser();
                if(is_google_play){
                    // Passes the purchase state, the Play-user state and the rectangle banner ad
                    // id to the exit screen; at this point is_ad_purchased is always false.
                    MyExitView.OpenExitScreen(is_ad_purchased,is_google_play,EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                }else{
                    EUGeneralClass.ExitDialog(StartActivity.this,start_activity);
                }
            }else{
                EUGeneralClass.ExitDialog(StartActivity.this,start_activity);
            }
        }
    }
}
