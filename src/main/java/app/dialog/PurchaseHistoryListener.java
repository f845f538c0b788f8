/*
 * Scans the purchase history reply for the item sku_advertising_off and, if any record lists it,
 * sets PaintArt's adFree flag. The flag is only ever set to true here, never cleared, so a failed
 * or empty reply leaves it unchanged.
 */
package app.dialog;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.drarofen.paintart.PaintArt;

import java.util.List;

public final class PurchaseHistoryListener implements PurchaseHistoryResponseListener {
    public final PaintArt paintArt;

    public PurchaseHistoryListener(PaintArt paintArt) {
        this.paintArt = paintArt;
    }

    @Override
    public void onPurchaseHistoryResponse(BillingResult result, List purchasesList) {
        // 広告非表示の購入履歴があるか
        boolean isPurchased = false;
        // Nothing changes unless the response code is 0 and a list arrives.
        if (result.getResponseCode() == 0 && null != purchasesList) {
            if (purchasesList.size() > 0) {
                // The raw list is cast to purchase history records, and the loop stops at the
                // first match.
                for (PurchaseHistoryRecord p : (List<PurchaseHistoryRecord>) purchasesList) {
                    if (p.getSkus().contains("sku_advertising_off")) {
                        isPurchased = true;
                        break;
                    }
                }
                if (isPurchased) {
                    if (!paintArt.adFree) {
                        paintArt.adFree = true;
                    }
                }
            }
        }
    }
}
