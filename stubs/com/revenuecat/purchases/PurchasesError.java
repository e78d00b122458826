// Stand-in for the billing service (the RevenueCat purchases SDK): only the members the app calls.
// Nothing is sold here and nobody is entitled; only a test's own call may add an entitlement.
package com.revenuecat.purchases;

public final class PurchasesError {
    public final String message;

    /**
     * Unlike the SDK's error, no error code is held.
     */
    public PurchasesError(String message) {
        this.message = message;
    }
}
