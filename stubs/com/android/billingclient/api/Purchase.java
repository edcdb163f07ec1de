/*
 * Stand-in for Google Play Billing, which cannot run here: only what License calls. It takes no
 * payment and answers unpaid; see BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

/** A purchase made in the store. The stand-in takes no payment, so it never makes one. */
public abstract class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public abstract String getOrderId();

    public abstract String getPurchaseToken();

    public abstract long getPurchaseTime();

    public abstract int getPurchaseState();

    public abstract boolean isAcknowledged();

    public abstract List<String> getProducts();
}
