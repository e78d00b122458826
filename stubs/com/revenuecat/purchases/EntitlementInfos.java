// Stand-in for the billing service (the RevenueCat purchases SDK): only the members the app calls.
// Nothing is sold here and nobody is entitled; only a test's own call may add an entitlement.
package com.revenuecat.purchases;

import java.util.HashMap;
import java.util.Map;

/**
 * The map is a public mutable field here; in the SDK, entitlements arrive from the server and are
 * read through getAll and getActive.
 */
public final class EntitlementInfos {
    /** Entitlements by identifier: empty unless a test puts one in. */
    public final Map<String, EntitlementInfo> all = new HashMap<>();

    public EntitlementInfo get(String identifier) {
        return all.get(identifier);
    }
}
