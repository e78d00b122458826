/*
 * Tests the alphabet quiz-set list, opened the way the alphabet grid opens it; its helpers are
 * reused by VCAlphabetQuizTest. open goes from the main screen to the grid, dismisses the grid's
 * instruction dialog, calls the grid's click listener for position 13, and builds the list from
 * the intent that listener started. Rows are tapped by position and the started intent is read
 * back, or a row is inflated alone to read its texts and backgrounds. The gate on the later sets
 * depends on the installer name, the network state and the Purchases entitlements, which the tests
 * set directly.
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
import android.view.View;
import android.widget.TextView;

import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The quiz-set list, started as the alphabet grid's QUIZ button starts it. */
@RunWith(RobolectricTestRunner.class)
public class VCAlphabetQuizMenuTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    }

    static VCAlphabetQuizMenu open() {
        VCMenuAlphabet grid = VCMenuAlphabetTest.open();
        grid.instructionDialog.dismiss();
        // The listener built for position 13 is called directly with a null view, and it starts
        // the quiz-set list.
        new app.quiz.MenuAlphabetClickListener(grid, 13).onClick(null);
        Intent intent = shadowOf(grid).getNextStartedActivity();
        return Robolectric.buildActivity(VCAlphabetQuizMenu.class, intent).setup().get();
    }

    static Intent tap(VCAlphabetQuizMenu menu, int row) {
        // Clicks with a null view and the position as id; the returned intent is null when the tap
        // opens nothing.
        menu.menuList.performItemClick(null, row, row);
        return shadowOf(menu).getNextStartedActivity();
    }

    static View row(VCAlphabetQuizMenu menu, int i) {
        // Inflates a fresh row from the adapter, so its views can be read without laying out the
        // list.
        return menu.menuList.getAdapter().getView(i, null, menu.menuList);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int background(View v) {
        // Returns the drawable resource the background was created from, so rows are compared by
        // resource id.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static void installFromStore() {
        Application app = RuntimeEnvironment.getApplication();
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    @Test
    public void setsWithScoresOpeningASetAndTheTopButtons() {
        // An old score list under the legacy key moves to the key the quiz writes.
        prefs().edit().putString("KEY_ALPHABET_QUIZ", "40,0,100").commit();
        VCAlphabetQuizMenu menu = open();
        assertEquals("Alphabet", menu.titleView.getText().toString());
        assertEquals(12, menu.menuList.getAdapter().getCount());
        assertEquals("b p m f d: letter → sound", text(row(menu, 0), R.id.tSetName));
        assertEquals("40%", text(row(menu, 0), R.id.tScore));
        assertEquals("100%", text(row(menu, 2), R.id.tScore));
        assertEquals(R.drawable.a_prize_gemturq, background(row(menu, 2).findViewById(R.id.iCup)));
        assertEquals(R.drawable.a_crown, background(row(menu, 8).findViewById(R.id.iCup)));
        // startsWith is used because the stored list covers more sets than the three old values.
        assertTrue(prefs().getString("scores_alpq", "").startsWith("40,0,100"));
        // After the move, the legacy key holds 0 instead of the old list.
        assertEquals("0", prefs().getString("KEY_ALPHABET_QUIZ", ""));

        // Row 1 opens a letter set, with set_no equal to the row and LAYOUT_TYPE 0.
        Intent letters = tap(menu, 1);
        assertEquals(VCAlphabetQuiz.class.getName(), letters.getComponent().getClassName());
        assertEquals(1, letters.getIntExtra("set_no", -1));
        assertEquals(0, letters.getIntExtra("LAYOUT_TYPE", -1));
        // Row 7 opens a word set, named by the setname extra and marked with LAYOUT_TYPE 1.
        Intent words = tap(menu, 7);
        assertEquals("SET2", words.getStringExtra("setname"));
        assertEquals(1, words.getIntExtra("LAYOUT_TYPE", -1));

        // Each intent is consumed when read, so each check sees only the screen started by the
        // click just before it.
        menu.findViewById(R.id.iAchievements).performClick();
        assertEquals(VCAchievements.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.iFavorites).performClick();
        assertEquals(VCFavorites.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.iSettings).performClick();
        assertEquals(VCSettings.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.iGoBack).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void lockedSetGate() {
        // Not a store install: a late row opens one of the first eight sets instead.
        VCAlphabetQuizMenu menu = open();
        // The check accepts any set_no from 0 to 7 for this locked row.
        assertTrue(tap(menu, 9).getIntExtra("set_no", -1) < 8);

        // A store install, unpaid: the customer info answers unpaid and the upgrade screen opens.
        installFromStore();
        // The installer name is changed on the menu already built, and the next tap sees it, so
        // the gate reads it at tap time.
        assertEquals(VCUpgrade.class.getName(), tap(menu, 9).getComponent().getClassName());
        assertFalse(prefs().getBoolean("DALVIVEL", false));

        // Offline: a toast in the user's language, nothing opens.
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the shadow ConnectivityManager reports no connection on the next
        // tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(tap(menu, 9));
        assertEquals(menu.getString(R.string.is_con_int_en), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidLockedSetOpens() {
        installFromStore();
        // Adds an active all_access_android entitlement to the shared customer info; the finally
        // block clears it so later tests in the same run see an unpaid user.
        Purchases.getSharedInstance().customerInfo.getEntitlements().all.put("all_access_android", new EntitlementInfo(true));
        try {
            VCAlphabetQuizMenu menu = open();
            // With the entitlement, the first locked tap only stores DALVIVEL as true and starts
            // nothing; the next locked tap opens the set itself.
            assertNull(tap(menu, 9));
            assertTrue(prefs().getBoolean("DALVIVEL", false));
            Intent set = tap(menu, 11);
            assertEquals(11, set.getIntExtra("set_no", -1));
            assertEquals("SET3", set.getStringExtra("setname"));
        } finally {
            Purchases.getSharedInstance().customerInfo.getEntitlements().all.clear();
        }
    }
}
