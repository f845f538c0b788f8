package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's purchase history callback (Play Billing isn't served here and isn't
 * rebuilt).
 */
public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> records);
}
