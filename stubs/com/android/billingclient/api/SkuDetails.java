// Stand-in for Google Play Billing's SkuDetails: the store's details of one product.
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String type;

    public SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }
}
