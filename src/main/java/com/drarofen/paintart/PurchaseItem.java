/*
 * Queries one product through the billing client when the screen is created, then on each button
 * press launches the billing flow for it, showing a toast instead when no details are held or the
 * flow does not start.
 */
package com.drarofen.paintart;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.PurchaseUpdateListener;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.Collections;

/**
 * The ad-removal purchase screen: it looks up the product, and buys it through the billing client.
 * PurchaseUpdateListener fills productDetails when the product is found.
 */
public class PurchaseItem extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Stays null until set from outside this class; purchase() treats null as not yet available.
     */
    public SkuDetails productDetails;

    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_item_form);

        billingClient = new BillingClient();
        billingClient.querySkuDetails(Collections.singletonList("sku_advertising_off"),
                new PurchaseUpdateListener(this)::onPurchasesUpdated);

        findViewById(R.id.btn_purchase).setOnClickListener(v -> purchase());
    }

    private void purchase() {
        // Because of the short-circuit, launchBillingFlow runs only with non-null details, and any
        // non-OK response ends in the same toast as missing details.
        if (productDetails == null
                || billingClient.launchBillingFlow(productDetails).getResponseCode() != BillingResult.OK) {
            Toast.makeText(this, R.string.msg_purchase_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
