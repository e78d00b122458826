/*
 * Covers both branches of CustomerInfoListener under Robolectric. With no entitlement the upgrade
 * activity starts and the flag stays unset. Once an active all_access_android entitlement is
 * added, the flag is set and no activity starts. The assertions made straight after each
 * getCustomerInfo call rely on the callback having run before that call returns.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalvivel.dalvivel.VCUpgrade;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class CustomerInfoListenerTest {
    @Test
    public void aLockedItemOpensTheUpgradeScreenUnlessTheEntitlementIsActive() {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPreferences prefs = menu.getSharedPreferences("prefs_string", 0);

        Purchases.getSharedInstance().getCustomerInfo(new CustomerInfoListener(10, menu));
        // getNextStartedActivity removes the intent it returns, so the later assertNull sees only
        // what the second call started.
        Intent upgrade = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(VCUpgrade.class.getName(), upgrade.getComponent().getClassName());
        assertFalse(prefs.getBoolean("DALVIVEL", false));

        // The entitlement is added to the shared instance's customer info, so the second call
        // observes it.
        Purchases.getSharedInstance().customerInfo.getEntitlements().all
                .put("all_access_android", new EntitlementInfo(true));
        Purchases.getSharedInstance().getCustomerInfo(new CustomerInfoListener(10, menu));
        assertTrue(prefs.getBoolean("DALVIVEL", false));
        assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
    }
}
