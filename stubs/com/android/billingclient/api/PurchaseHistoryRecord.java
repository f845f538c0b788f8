package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's purchase history entry (Play Billing isn't served here and isn't
 * rebuilt): the product ids bought. The stand-in's history is always empty.
 */
public final class PurchaseHistoryRecord {
    private final List<String> skus;

    public PurchaseHistoryRecord(List<String> skus) {
        this.skus = skus;
    }

    public List<String> getSkus() {
        return skus;
    }
}
