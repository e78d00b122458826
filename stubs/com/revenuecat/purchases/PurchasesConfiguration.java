// Stand-in for the billing service (the RevenueCat purchases SDK): only the members the app calls.
// Nothing is sold here and nobody is entitled; only a test's own call may add an entitlement.
package com.revenuecat.purchases;

import android.content.Context;

/**
 * Unlike the SDK's builder, which also accepts an app user id, this one keeps only the context and
 * key.
 */
public final class PurchasesConfiguration {
    public final Context context;
    public final String apiKey;

    private PurchasesConfiguration(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    public static final class Builder {
        private final Context context;
        private final String apiKey;

        public Builder(Context context, String apiKey) {
            this.context = context;
            this.apiKey = apiKey;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(context, apiKey);
        }
    }
}
