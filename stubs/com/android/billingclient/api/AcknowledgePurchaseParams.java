/*
 * Stand-in for Google Play Billing, which cannot run here: only what License calls. It takes no
 * payment and answers unpaid; see BillingClient.
 */
package com.android.billingclient.api;

/** The stand-in makes no purchases to acknowledge, so the token is not kept. */
public final class AcknowledgePurchaseParams {
    private AcknowledgePurchaseParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
