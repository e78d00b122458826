/*
 * Robolectric tests for VCMenuPhrases, the phrase set list with its four section tabs. Each test
 * seeds "prefs_string", opens the screen from a main-menu item and clicks list rows. The intent
 * each click started is recorded, or null when none was. Locked sets, from row 7 on, go through
 * the same gate as the other menus: unpaid opens the upgrade screen, offline shows a toast, an
 * active entitlement stores the paid flag, and outside the store a late row is sent to an early
 * one.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VCMenuPhrasesTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Main-menu item → VCMenuPhrases. */
    static VCMenuPhrases openMenu(String ct) {
        VCMenuPhrases menu = MainMenu.openItem(ct, VCMenuPhrases.class).get();
        idle(100);
        return menu;
    }

    /** Taps a set row; returns what the tap started (null when nothing). */
    static Intent tapRow(VCMenuPhrases menu, int row) {
        // The view argument can be null; position and id are both the row, and the list's
        // item-click handling receives that position.
        menu.listView.performItemClick(null, row, row);
        idle(100);
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Main-menu item → set row → the intent of the screen that opens it. */
    static Intent openSet(String ct, int row) {
        return tapRow(openMenu(ct), row);
    }

    static void installFromStore() {
        Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    static View row(VCMenuPhrases menu, int i) {
        return menu.listView.getAdapter().getView(i, null, menu.listView);
    }

    static int backgroundRes(View v) {
        // Reads the drawable resource id the background was inflated from.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void setListTabsAndOpeningASet() {
        // gre2 is row 1, so only that set starts with a score.
        prefs().edit().putString("SCORES_PB", "gre2:50").commit();
        VCMenuPhrases menu = openMenu("PhraseBook");

        // Twelve sets with their translated names, scores and prizes; the stored scores are
        // normalised to one entry per set.
        assertEquals(12, menu.listView.getAdapter().getCount());
        assertEquals("Phrase Book", menu.titleView.getText().toString());
        assertEquals("Greetings 1", ((TextView) row(menu, 0).findViewById(R.id.tSetName)).getText().toString());
        assertEquals("0%", ((TextView) row(menu, 0).findViewById(R.id.tScore)).getText().toString());
        assertEquals("50%", ((TextView) row(menu, 1).findViewById(R.id.tScore)).getText().toString());
        // Row 1's 50 earns the gold cup, row 6 is the last free set with the arrow, and row 7 is
        // the first crowned set.
        assertEquals(R.drawable.a_prize_goldcup, backgroundRes(row(menu, 1).findViewById(R.id.iCup)));
        assertEquals(R.drawable.a_icon_arrow, backgroundRes(row(menu, 6).findViewById(R.id.iCup)));
        assertEquals(R.drawable.a_crown, backgroundRes(row(menu, 7).findViewById(R.id.iCup)));
        assertTrue(prefs().getString("SCORES_PB", "").startsWith("gre1:0,gre2:50,sho1:0"));

        // The four tabs switch the section and its saved keys.
        menu.findViewById(R.id.iFlashCards).performClick();
        assertEquals("FlashCards", prefs().getString("key_ct", ""));
        assertEquals("FC", prefs().getString("key_qt", ""));
        assertEquals("Flash Cards", menu.titleView.getText().toString());
        menu.findViewById(R.id.iListenQuiz).performClick();
        assertEquals("LQ", prefs().getString("key_qt", ""));
        menu.findViewById(R.id.iMultiQuiz).performClick();
        assertEquals("MQ", prefs().getString("key_qt", ""));
        menu.findViewById(R.id.iPhraseBook).performClick();
        assertEquals("PB", prefs().getString("key_qt", ""));

        // A free row opens the phrase book on that set and counts the open.
        Intent open = tapRow(menu, 1);
        assertEquals(VCPhrasesView.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("set_no", -1));
        assertEquals("gre2", open.getStringExtra("setname"));
        assertEquals(1, prefs().getInt("CHECK_COUNT_M", 0));

        menu.findViewById(R.id.iFavorites).performClick();
        assertEquals(VCFavorites.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.iSettings).performClick();
        assertEquals(VCSettings.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.iGoBack).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void lockedSetUnpaidOpensUpgrade() {
        installFromStore();
        Intent next = openSet("PhraseBook", 7);
        assertEquals(VCUpgrade.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs().getBoolean("DALVIVEL", false));
    }

    @Test
    public void lockedSetWithEntitlementStoresTheFlag() {
        installFromStore();
        // Marks the all_access_android entitlement active on the shared Purchases instance. The
        // finally block clears it because that instance is shared, so the entry would otherwise
        // stay for later tests.
        Purchases.getSharedInstance().customerInfo.getEntitlements().all.put("all_access_android", new EntitlementInfo(true));
        try {
            VCMenuPhrases menu = openMenu("PhraseBook");
            // The first locked tap starts nothing but stores DALVIVEL; the second tap then opens
            // set dir2.
            assertNull(tapRow(menu, 7));
            assertTrue(prefs().getBoolean("DALVIVEL", false));
            assertEquals("dir2", tapRow(menu, 7).getStringExtra("setname"));
        } finally {
            Purchases.getSharedInstance().customerInfo.getEntitlements().all.clear();
        }
    }

    @Test
    public void lockedSetOfflineShowsToast() {
        installFromStore();
        VCMenuPhrases menu = openMenu("PhraseBook");
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(tapRow(menu, 7));
        assertEquals(menu.getString(R.string.is_con_int_en), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installSourceDecidesWhichLateSetOpens() {
        // The paid flag alone does not open a late set outside the store: row 10 is sent to a set
        // below 8.
        prefs().edit().putBoolean("DALVIVEL", true).commit();
        // Not a store install: a tap past row 7 opens one of the first eight sets instead.
        Intent open = openSet("PhraseBook", 10);
        assertTrue(open.getIntExtra("set_no", -1) < 8);
        installFromStore();
        // With a store installer, the same row opens its own set, emg1.
        open = openSet("PhraseBook", 10);
        assertEquals(10, open.getIntExtra("set_no", -1));
        assertEquals("emg1", open.getStringExtra("setname"));
    }
}
