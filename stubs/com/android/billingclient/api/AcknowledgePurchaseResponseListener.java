/*
 * Stand-in for Google Play Billing, which cannot run here: only what License calls. It takes no
 * payment and answers unpaid; see BillingClient.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
