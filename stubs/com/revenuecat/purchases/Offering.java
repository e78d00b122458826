// Stand-in for the billing service (the RevenueCat purchases SDK): only the members the app calls.
// Nothing is sold here and nobody is entitled; only a test's own call may add an entitlement.
package com.revenuecat.purchases;

import java.util.ArrayList;
import java.util.List;

public final class Offering {
    private final Package monthly;
    private final Package annual;
    private final Package lifetime;

    /**
     * Only three package slots exist; the SDK's Offering also has an identifier and weekly, two-,
     * three- and six-month packages.
     */
    public Offering(Package monthly, Package annual, Package lifetime) {
        this.monthly = monthly;
        this.annual = annual;
        this.lifetime = lifetime;
    }

    /** The packages on offer, monthly, annual, lifetime, each where there is one. */
    public List<Package> getAvailablePackages() {
        List<Package> packages = new ArrayList<>();
        // The list is rebuilt from those slots on each call, so a package of another period never
        // appears, whereas the SDK's list is the server's.
        for (Package p : new Package[] {monthly, annual, lifetime}) {
            if (p != null) {
                packages.add(p);
            }
        }
        return packages;
    }

    public Package getMonthly() {
        return monthly;
    }

    public Package getAnnual() {
        return annual;
    }

    public Package getLifetime() {
        return lifetime;
    }
}
