package app.dialog;

import com.drarofen.paintart.PurchaseItem;

import java.util.List;

public final class PurchaseUpdateListener {
    public final PurchaseItem purchaseItem;

    public PurchaseUpdateListener(PurchaseItem purchaseItem) {
        this.purchaseItem = purchaseItem;
    }

    /**
     * Acts only when result.a is 0 and at least one entry is present.
     */
    public final void onPurchasesUpdated(com.android.billingclient.api.c_2 result, List purchases) {
        int defaultValue = PurchaseItem.DEFAULT_VALUE;
        if (result.a == 0 && purchases.size() > 0) {
            for (com.android.billingclient.api.d_2 details : (List<com.android.billingclient.api.d_2>) purchases) {
                // the first item whose SKU matches is taken
                if (details.c.contains("sku_advertising_off")) {
                    // If nothing matches, productDetails keeps its previous value.
                    purchaseItem.productDetails = details;
                    return;
                }
            }
        }
    }
}
