// Stand-in for the billing service (the RevenueCat purchases SDK): only the members the app calls.
// Nothing is sold here and nobody is entitled; only a test's own call may add an entitlement.
package com.revenuecat.purchases;

import android.app.Activity;

public final class PurchaseParams {
    public final Activity activity;
    public final Package packageToPurchase;

    private PurchaseParams(Activity activity, Package packageToPurchase) {
        this.activity = activity;
        this.packageToPurchase = packageToPurchase;
    }

    public static final class Builder {
        private final Activity activity;
        private final Package packageToPurchase;

        /**
         * This builder takes only an activity and a package; the SDK's builder also takes a store
         * product or subscription option and has options such as replacing an old product, none of
         * which exist here.
         */
        public Builder(Activity activity, Package packageToPurchase) {
            this.activity = activity;
            this.packageToPurchase = packageToPurchase;
        }

        public PurchaseParams build() {
            return new PurchaseParams(activity, packageToPurchase);
        }
    }
}
