package app.dialog;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.drarofen.paintart.PurchaseItem;

import java.util.List;

public final class PurchaseUpdateListener {
    public final PurchaseItem purchaseItem;

    public PurchaseUpdateListener(PurchaseItem purchaseItem) {
        this.purchaseItem = purchaseItem;
    }

    /**
     * Acts only when the response code is 0 and at least one entry is present.
     */
    public final void onPurchasesUpdated(BillingResult result, List purchases) {
        if (result.getResponseCode() == 0 && purchases.size() > 0) {
            for (SkuDetails details : (List<SkuDetails>) purchases) {
                // the first item whose SKU matches is taken
                if (details.getSku().contains("sku_advertising_off")) {
                    // If nothing matches, productDetails keeps its previous value.
                    purchaseItem.productDetails = details;
                    return;
                }
            }
        }
    }
}
