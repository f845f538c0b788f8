package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's product details (Play Billing isn't served here and isn't rebuilt):
 * the product id. The stand-in finds no products.
 */
public final class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
