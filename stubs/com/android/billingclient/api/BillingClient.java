// Stand-in for Play Billing's BillingClient: Play Billing is not available here, so nothing is ever bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;

public class BillingClient {
    private static final String UNAVAILABLE = "Play Billing is not available here";

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Reports BILLING_UNAVAILABLE on the main looper instead of binding to Play's billing
        // service.
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.BILLING_UNAVAILABLE, UNAVAILABLE)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        post(() -> listener.onProductDetailsResponse(
                result(BillingResponseCode.ITEM_UNAVAILABLE, UNAVAILABLE), new ArrayList<>()));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Returns at once without showing any purchase screen, unlike Play Billing.
        return result(BillingResponseCode.ITEM_UNAVAILABLE, UNAVAILABLE);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_UNAVAILABLE, UNAVAILABLE)));
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static class Builder {
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Drops the listener, so onPurchasesUpdated never fires; Play Billing keeps it.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }
}
