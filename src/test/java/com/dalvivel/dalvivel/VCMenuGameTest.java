/*
 * Tests VCMenuGame, the set grid reached from the main menu, and provides the navigation helpers
 * that other game tests use. prefs() writes the state of an English user past the splash, next()
 * builds whatever activity was started last, and openMenu() and openSet() chain these from a
 * main-menu item down to the VCDemo card preview. The tests cover set labels and scores, the
 * premium gate (upgrade, offline toast, entitlement, random free set), and the memory game's mode
 * buttons.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;

import app.quiz.GrammarResult;

@RunWith(RobolectricTestRunner.class)
public class VCMenuGameTest {

    /** Prefs of a user past the first-run splash, English, unpaid. */
    static SharedPreferences prefs() {
        Context c = RuntimeEnvironment.getApplication();
        // Each call rewrites the splash flag and English language, so callers can use it both as
        // the prefs accessor and to reset that state.
        SharedPreferences p = c.getSharedPreferences("prefs_string", 0);
        p.edit().putBoolean(c.getString(R.string.key_splash_loaded), true)
                .putString(c.getString(R.string.sp_keylang), "en").commit();
        return p;
    }

    static void idle() {
        // Runs every task queued on the main looper, including delayed ones.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that `from` started last, through its lifecycle up to resume. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so calling this twice without a new start
        // fails the assertNotNull.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the very intent it was started with, so extras reach it as
        // they would on a device.
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** Main menu → taps the item of course type ct → the VCMenuGame it opens. */
    static VCMenuGame openMenu(String ct) {
        // Called only for its side effect: the splash flag and language must be in place before
        // the main menu is built.
        prefs();
        VCMenuGame menu = MainMenu.openItem(ct, VCMenuGame.class).get();
        idle();
        return menu;
    }

    /** Opens set `pos` of the course menu and returns the VCDemo it starts. */
    static VCDemo openSet(VCMenuGame menu, int pos) {
        menu.gridView.performItemClick(null, pos, 0);
        return next(menu, VCDemo.class);
    }

    @Test
    public void courseMenuListsSetsWithLabelScoreAndPrize() {
        SharedPreferences p = prefs();
        // Per-set scores are comma-separated in set order, so set 0 shows 80% and set 1 shows 0.
        p.edit().putString("scores_course", "80,0").commit();
        VCMenuGame menu = openMenu("CourseV1");
        assertEquals(40, menu.gridView.getAdapter().getCount());
        GrammarResult first = (GrammarResult) menu.gameItems.get(0);
        assertEquals("ani1", first.label);
        assertEquals("Animals 1", first.detail);
        assertEquals("80%", first.percentText);
        View cell = menu.gridView.getAdapter().getView(0, null, menu.gridView);
        assertEquals("80%", ((TextView) cell.findViewById(R.id.tScore)).getText().toString());
        // The easy button exists only for the memory game, so a course hides it.
        assertEquals(View.GONE, menu.easyButton.getVisibility());
    }

    private static void installedFromStore() {
        Context c = RuntimeEnvironment.getApplication();
        // Naming the Play Store as installer turns on the premium gate for sets 20 and above.
        c.getPackageManager().setInstallerPackageName(c.getPackageName(), "com.android.vending");
    }

    @Test
    public void premiumSetUnpaidOpensUpgradeAndOfflineShowsToast() {
        installedFromStore();
        VCMenuGame menu = openMenu("CourseV1");
        // Set 20 is premium; online and unpaid, the tap starts the upgrade screen instead of the
        // set.
        menu.gridView.performItemClick(null, 20, 0);
        Intent upgrade = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(VCUpgrade.class.getName(), upgrade.getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, a premium tap starts nothing and shows the connection toast.
        menu.gridView.performItemClick(null, 21, 0);
        assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
        assertEquals(menu.getString(R.string.is_con_int_en), ShadowToast.getTextOfLatestToast());

        // An active entitlement unlocks: the check stores DALVIVEL instead of opening the upgrade.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With an active all_access_android entitlement in the shared Purchases instance, the
        // tap's online check stores DALVIVEL and starts nothing.
        Purchases.getSharedInstance().customerInfo.getEntitlements().all.put("all_access_android", new EntitlementInfo(true));
        menu.gridView.performItemClick(null, 22, 0);
        assertNull(Shadows.shadowOf(menu).getNextStartedActivity());
        assertTrue(prefs().getBoolean("DALVIVEL", false));

        // Free sets open the card preview with the set's number and name.
        VCDemo demo = openSet(menu, 19);
        assertEquals(19, demo.setNo);
        assertEquals("dri1", demo.setName);
    }

    @Test
    public void premiumSetIsOpenWhenPaidOrRandomisedWhenNotFromTheStore() {
        VCMenuGame menu = openMenu("CourseV1");
        // Not installed from the store: a tap past set 19 becomes one of the first 20 sets.
        VCDemo demo = openSet(menu, 30);
        assertTrue(demo.setNo < 20);

        installedFromStore();
        // Store install plus the paid flag is what opens set 30 itself.
        prefs().edit().putBoolean("DALVIVEL", true).commit();
        menu = openMenu("CourseV1");
        demo = openSet(menu, 30);
        assertEquals(30, demo.setNo);
        assertEquals("job2", demo.setName);
    }

    @Test
    public void memoryGameModeButtonsSettingsAndBack() {
        VCMenuGame menu = openMenu("MemoryGame");
        assertEquals(View.VISIBLE, menu.easyButton.getVisibility());
        assertEquals(menu.getString(R.string.is_easy_en), menu.easyButton.getText().toString());
        SharedPreferences p = prefs();
        // The score is saved before the click because the mode button reloads the set items and
        // their scores for its own key_qt.
        p.edit().putString("scores_mge", "50").commit();
        menu.easyButton.performClick();
        assertEquals("mge", p.getString(menu.getString(R.string.key_qt), ""));
        assertEquals("50%", ((GrammarResult) menu.gameItems.get(0)).percentText);
        // The hard button switches key_qt back to mg.
        menu.hardButton.performClick();
        assertEquals("mg", p.getString(menu.getString(R.string.key_qt), ""));

        menu.settingsButton.performClick();
        assertEquals(VCSettings.class.getName(), Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.goBackButton.performClick();
        assertTrue(menu.isFinishing());
    }
}
