// Stand-in for the billing service (the RevenueCat purchases SDK): only the members the app calls.
// Nothing is sold here and nobody is entitled; only a test's own call may add an entitlement.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public final class Package {
    private final StoreProduct product;

    /**
     * Only the product is kept; the SDK's Package also has an identifier and a package type.
     */
    public Package(StoreProduct product) {
        this.product = product;
    }

    public StoreProduct getProduct() {
        return product;
    }
}
