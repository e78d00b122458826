// Stand-in for the billing service (the RevenueCat purchases SDK): only the members the app calls.
// Nothing is sold here and nobody is entitled; only a test's own call may add an entitlement.
package com.revenuecat.purchases;

import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

public final class Purchases {
    private static Purchases sharedInstance;

    public final PurchasesConfiguration configuration;
    /**
     * One CustomerInfo serves every call on this instance, so an entitlement a test adds stays
     * until configure runs again; the SDK instead refreshes customer info from the server.
     */
    public final CustomerInfo customerInfo = new CustomerInfo();

    private Purchases(PurchasesConfiguration configuration) {
        this.configuration = configuration;
    }

    public static Purchases configure(PurchasesConfiguration configuration) {
        sharedInstance = new Purchases(configuration);
        return sharedInstance;
    }

    public static Purchases getSharedInstance() {
        if (sharedInstance == null) {
            throw new IllegalStateException("Purchases.configure has not been called");
        }
        return sharedInstance;
    }

    public void getCustomerInfo(ReceiveCustomerInfoCallback callback) {
        // The callback runs at once, before this method returns, while the SDK answers later on
        // the main thread.
        callback.onReceived(customerInfo);
    }

    public void restorePurchases(ReceiveCustomerInfoCallback callback) {
        // Nothing is restored: the callback gets the same customer info this instance already
        // holds.
        callback.onReceived(customerInfo);
    }

    /** The store has no offering to sell. */
    public void getOfferings(ReceiveOfferingsCallback callback) {
        callback.onReceived(new Offerings());
    }

    /** No purchase can go through: the store answers as if the user cancelled. */
    public void purchase(PurchaseParams params, PurchaseCallback callback) {
        callback.onError(new PurchasesError("No store to buy from"), true);
    }
}
