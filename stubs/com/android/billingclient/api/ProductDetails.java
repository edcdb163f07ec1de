/*
 * Stand-in for Google Play Billing, which cannot run here: only what License calls. It takes no
 * payment and answers unpaid; see BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

/** A product as the store offers it: one subscription offer, whose token is made from the id. */
public final class ProductDetails {
    private final List<SubscriptionOfferDetails> offers;

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }

    ProductDetails(String productId) {
        this.offers = List.of(new SubscriptionOfferDetails("offer-" + productId));
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return offers;
    }
}
