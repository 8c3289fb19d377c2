package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play billing (not served here, not rebuilt). It answers unpaid: no product
 * is ever owned, and a purchase flow ends without a purchase.
 */
public class InAppBilling {

    /** Products owned by this user: none, as no store stands behind this class. */
    private static final Set<String> owned = new HashSet<>();

    public interface PurchaseListener {
        void onPurchaseFinished(String productId, boolean purchased);
    }

    public InAppBilling(Context context) {
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public void purchase(Activity activity, String productId, PurchaseListener listener) {
        listener.onPurchaseFinished(productId, false);
    }
}
