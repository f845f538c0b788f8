package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's result of a request (Play Billing isn't served here and isn't
 * rebuilt): its response code, 0 for OK.
 */
public final class BillingResult {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
