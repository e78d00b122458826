// Stand-in for the billing service (the RevenueCat purchases SDK): only the members the app calls.
// Nothing is sold here and nobody is entitled; only a test's own call may add an entitlement.
package com.revenuecat.purchases;

import java.util.HashMap;
import java.util.Map;

public final class Offerings {
    private final Map<String, Offering> byIdentifier = new HashMap<>();

    /**
     * Nothing fills the map, so every identifier gives null; the SDK's Offerings holds what the
     * server has set up.
     */
    public Offering get(String identifier) {
        return byIdentifier.get(identifier);
    }
}
