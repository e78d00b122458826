/*
 * Robolectric tests for VCUpgrade and its purchase callback. The first test reaches the screen
 * from the main menu as a Play-store install with no purchase record, where no prices load. Every
 * plan button keeps the price error text, and plan taps and restore leave the DALVIVEL flag in
 * prefs_string unset. The privacy button opens VCPrivacy, and the back icon and system back both
 * open the same dialog. The second test calls PurchaseCompletionCallback.onCompleted directly,
 * with customer info first lacking and then holding the all_access_android entitlement.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.quiz.PurchaseCompletionCallback;
import app.quiz.PurchaseOfferingsCallback;

@RunWith(RobolectricTestRunner.class)
public class VCUpgradeTest {
    private static final String PRICE_ERROR = "Check price here on Google Play";

    /** A Play-store install, unpaid: the main screen's upgrade button shows and opens VCUpgrade. */
    private static VCUpgrade openFromMain() {
        Context c = MainMenu.context();
        // The installer is set before the main screen is built, so that the screen sees a
        // Play-store install when it decides whether to show the upgrade button.
        c.getPackageManager().setInstallerPackageName(c.getPackageName(), "com.android.vending");
        return MainMenu.open(VCUpgrade.class, R.id.iPremium).get();
    }

    @Test
    public void unpaidUserSeesThePriceErrorBuysNothingRestoresNothingAndLeavesThroughTheBackMenu() {
        VCUpgrade upgrade = openFromMain();
        SharedPreferences prefs = upgrade.getSharedPreferences("prefs_string", 0);
        // With no offerings in the test environment, the screen reports a connection problem when
        // it opens and puts the price error text on its buttons.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Check your internet connection"));
        Button monthly = upgrade.findViewById(R.id.bMonthly);
        assertEquals(PRICE_ERROR, monthly.getText().toString());
        assertEquals(PRICE_ERROR, ((Button) upgrade.findViewById(R.id.bLifetime)).getText().toString());
        assertNotNull(upgrade.iconImage.getBackground());

        monthly.performClick();
        upgrade.findViewById(R.id.bAnnual).performClick();
        upgrade.findViewById(R.id.bLifetime).performClick();
        // None of the three plan buttons may unlock the app or start another screen while no price
        // is known.
        assertFalse(prefs.getBoolean("DALVIVEL", false));
        assertNull(Shadows.shadowOf(upgrade).getNextStartedActivity());

        upgrade.findViewById(R.id.bRestorePurchase).performClick();
        assertEquals("No purchases made", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("DALVIVEL", false));

        upgrade.findViewById(R.id.bPrivacy).performClick();
        Intent privacy = Shadows.shadowOf(upgrade).getNextStartedActivity();
        assertEquals(VCPrivacy.class.getName(), privacy.getComponent().getClassName());

        // The back icon opens the dialog; bDismissB closes it and the activity stays alive.
        upgrade.findViewById(R.id.iGoBack).performClick();
        assertTrue(upgrade.dialog.isShowing());
        upgrade.dialog.findViewById(R.id.bDismissB).performClick();
        assertFalse(upgrade.dialog.isShowing());
        assertFalse(upgrade.isFinishing());

        // System back opens the same dialog, and only its bMenu button finishes the activity.
        upgrade.onBackPressed();
        upgrade.dialog.findViewById(R.id.bMenu).performClick();
        assertFalse(upgrade.dialog.isShowing());
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void aFinishedPurchaseUnlocksOnlyWithTheActiveEntitlement() {
        VCUpgrade upgrade = Robolectric.buildActivity(VCUpgrade.class).setup().get();
        SharedPreferences prefs = upgrade.getSharedPreferences("prefs_string", 0);
        // The completion callback is built around an offerings callback for this activity, so any
        // unlock it makes lands in the prefs read here.
        PurchaseCompletionCallback done = new PurchaseCompletionCallback(new PurchaseOfferingsCallback(upgrade, 0));

        done.onCompleted(null, new CustomerInfo()); // never bought: no entitlement at all
        assertFalse(prefs.getBoolean("DALVIVEL", false));

        // Reuses the shared Purchases customer info and adds an active all_access_android
        // entitlement, which the callback must find before it sets DALVIVEL.
        CustomerInfo paid = Purchases.getSharedInstance().customerInfo;
        paid.getEntitlements().all.put("all_access_android", new EntitlementInfo(true));
        done.onCompleted(null, paid);
        assertTrue(prefs.getBoolean("DALVIVEL", false));
        assertEquals("Purchase completed", ShadowToast.getTextOfLatestToast());
    }
}
