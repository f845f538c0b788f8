/*
 * Tests the ad removal purchase screen. Its purchase button shows an unavailable message while no
 * product details have been received. The update listener accepts details only from an OK billing
 * result, and only for the ad removal SKU, picked out of a longer list.
 */
package com.drarofen.paintart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.dialog.PurchaseUpdateListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseItemTest {

    @Test
    public void theUnpaidStandInOffersNothingToBuy() {
        PurchaseItem item = Robolectric.buildActivity(PurchaseItem.class).setup().get();

        // With productDetails still null, a purchase click only shows the unavailable toast.
        item.findViewById(R.id.btn_purchase).performClick();

        assertNull(item.productDetails);
        assertEquals(item.getString(R.string.msg_purchase_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyAnOkAnswerWithTheAdRemovalSkuIsTaken() {
        PurchaseItem item = Robolectric.buildActivity(PurchaseItem.class).setup().get();
        PurchaseUpdateListener listener = new PurchaseUpdateListener(item);
        SkuDetails other = new SkuDetails("sku_other");
        SkuDetails adOff = new SkuDetails("sku_advertising_off");

        // The right SKU in a failed result is ignored, so details stay null.
        listener.onPurchasesUpdated(new BillingResult(BillingResult.BILLING_UNAVAILABLE), Arrays.asList(adOff));
        assertNull(item.productDetails);
        // The ad removal SKU is second here, so the listener must search the list rather than take
        // its first entry.
        listener.onPurchasesUpdated(new BillingResult(BillingResult.OK), Arrays.asList(other, adOff));
        assertSame(adOff, item.productDetails);
    }
}
