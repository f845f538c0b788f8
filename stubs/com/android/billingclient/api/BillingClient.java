package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's client (Play Billing isn't served here and isn't rebuilt). Every
 * answer is the unpaid one: the purchase history comes back OK and empty, no product is found,
 * and no purchase can be made. Answers come at once, on the caller's thread.
 */
public final class BillingClient {

    public void queryPurchaseHistory(PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(new BillingResult(BillingResult.OK), Collections.emptyList());
    }

    public void querySkuDetails(List<String> skus, SkuDetailsResponseListener listener) {
        listener.onSkuDetailsResponse(new BillingResult(BillingResult.OK), Collections.emptyList());
    }

    public BillingResult launchBillingFlow(SkuDetails details) {
        return new BillingResult(BillingResult.BILLING_UNAVAILABLE);
    }
}
