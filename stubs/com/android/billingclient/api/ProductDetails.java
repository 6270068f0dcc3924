// Stand-in for Play Billing's ProductDetails: no product is available here, so none is ever created.
package com.android.billingclient.api;

public class ProductDetails {
    private ProductDetails() {
    }

    public String getProductId() {
        return "";
    }
}
