package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's product details callback (Play Billing isn't served here and isn't
 * rebuilt).
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
