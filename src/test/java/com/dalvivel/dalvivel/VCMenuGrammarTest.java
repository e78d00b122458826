/*
 * Robolectric tests for VCMenuGrammar, the plain lesson list. The screen is reached through
 * MainMenu.tapItem("Grammar") and GrammarFixture.start. Rows are built straight from the adapter
 * and their icons identified by the drawable resource each background came from. Lesson taps go
 * through the fixture's tapRow and return the next started intent. A subclass forcing the th
 * language covers the layout and the plain-rule screen used in that app.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.GrammarFixture.*;
import static com.dalvivel.dalvivel.MainMenu.idle;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VCMenuGrammarTest {

    /** The lesson list of a th app: the same screen where app_language is th. */
    public static class ThaiMenu extends VCMenuGrammar {
        Resources th;

        @Override
        public Resources getResources() {
            // Resources are built on first use, once the base context is attached, and are cached
            // after that.
            if (th == null) th = appLanguage(super.getResources(), "th");
            return th;
        }
    }

    static VCMenuGrammar openMenu() {
        return start(VCMenuGrammar.class, MainMenu.tapItem("Grammar"));
    }

    static View row(VCMenuGrammar menu, int position) {
        // Passing no convertView binds a new row, so any position can be inspected without
        // scrolling.
        return menu.listView.getAdapter().getView(position, null, menu.listView);
    }

    static int iconOf(View row, int id) {
        // Compares the drawable resource id the background was inflated from, not the drawable
        // object.
        return shadowOf(((ImageView) row.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    static Intent tapLesson(VCMenuGrammar menu, int position) {
        tapRow(menu.listView, position);
        idle(100);
        return next(menu);
    }

    @Test
    public void grammarItemListsTheLessonsWithTheirScores() {
        // Seeds scores for the first three lessons only; opening pads the list to one entry per
        // lesson with zeros.
        prefs().edit().putString("sp_keygqx", "80,0,40").commit();
        VCMenuGrammar menu = openMenu();

        String[] titles = menu.getResources().getStringArray(R.array.g_titles_en);
        assertEquals(titles.length, menu.listView.getAdapter().getCount());
        assertEquals("Grammar", ((TextView) menu.findViewById(R.id.tTitle)).getText().toString());
        View first = row(menu, 0);
        assertEquals(titles[0], ((TextView) first.findViewById(R.id.tSetName)).getText().toString());
        assertEquals("80%", ((TextView) first.findViewById(R.id.tScore)).getText().toString());
        // A scored lesson shows the gem, an unscored free lesson the arrow, and row 12 the crown.
        assertEquals(R.drawable.a_prize_gemgreen, iconOf(first, R.id.iCup));
        assertEquals(R.drawable.a_icon_arrow, iconOf(row(menu, 1), R.id.iCup));
        assertEquals(R.drawable.a_crown, iconOf(row(menu, 12), R.id.iCup));
        // The scores are written back with one entry per lesson.
        String saved = prefs().getString("sp_keygqx", "");
        assertEquals(titles.length, saved.split(",").length);
        // Worked case: "80,0,40" is saved back as "80,0,40,0,…" with titles.length entries.
        assertTrue(saved, saved.startsWith("80,0,40,0"));
    }

    @Test
    public void freeLessonOpensTheSentenceQuizAndTheListReturnsToIt() {
        VCMenuGrammar menu = openMenu();
        Intent quiz = tapLesson(menu, 3);
        assertEquals(VCGrammarQuiz.class.getName(), quiz.getComponent().getClassName());
        assertEquals(3, quiz.getIntExtra(str(R.string.set_no), -1));
        // The tap stores the list's first visible position under menu_pos_gq1.
        assertEquals(menu.listView.getFirstVisiblePosition(), prefs().getInt("menu_pos_gq1", -1));
    }

    @Test
    public void settingsAndBack() {
        VCMenuGrammar menu = openMenu();
        menu.findViewById(R.id.iSettings).performClick();
        assertEquals(VCSettings.class.getName(), next(menu).getComponent().getClassName());
        menu.findViewById(R.id.iGoBack).performClick();
        assertTrue(menu.isFinishing());
    }

    // ---- the premium gate of a lesson ----

    @Test
    public void lockedLessonUnpaidOpensUpgrade() {
        installFromStore();
        // Rows from 12 on carry the crown; unpaid on a store install, tapping one opens the
        // upgrade screen and leaves the flag false.
        Intent next = tapLesson(openMenu(), 12);
        assertEquals(VCUpgrade.class.getName(), next.getComponent().getClassName());
        assertFalse(prefs().getBoolean("DALVIVEL", false));
    }

    @Test
    public void lockedLessonOfflineShowsTheConnectionToast() {
        installFromStore();
        VCMenuGrammar menu = openMenu();
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(tapLesson(menu, 13));
        assertEquals(menu.getString(R.string.is_con_int_en), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedLessonOpensWhenPaid() {
        installFromStore();
        prefs().edit().putBoolean("DALVIVEL", true).commit();
        VCMenuGrammar menu = openMenu();
        // Once paid, locked rows show the arrow instead of the crown.
        assertEquals(R.drawable.a_icon_arrow, iconOf(row(menu, 14), R.id.iCup));
        Intent quiz = tapLesson(menu, 14);
        assertEquals(VCGrammarQuiz.class.getName(), quiz.getComponent().getClassName());
        assertEquals(14, quiz.getIntExtra(str(R.string.set_no), -1));
    }

    @Test
    public void outsideTheStoreALockedLessonOpensARandomFreeOne() {
        Intent quiz = tapLesson(openMenu(), 15);
        assertEquals(VCGrammarQuiz.class.getName(), quiz.getComponent().getClassName());
        // Without a store install, a locked row opens a lesson below 12, the first crowned row;
        // the default of 99 fails a missing extra.
        assertTrue(quiz.getIntExtra(str(R.string.set_no), 99) < 12);
    }

    // ---- th and vi apps: plain rules ----

    @Test
    public void thaiAppListOpensPlainRulesAndLocksFromTheSeventh() {
        // The th list is built from grammar_titles with its own row layout, tTitle and iArrow.
        // Rows 0 to 5 are free and the crown starts at row 6.
        installFromStore();
        ThaiMenu menu = Robolectric.buildActivity(ThaiMenu.class).setup().get();
        idle(100);
        String[] titles = menu.getResources().getStringArray(R.array.grammar_titles);
        assertEquals(titles.length, menu.listView.getAdapter().getCount());
        View free = row(menu, 5);
        assertEquals(titles[5], ((TextView) free.findViewById(R.id.tTitle)).getText().toString());
        assertEquals(R.drawable.a_icon_arrow, iconOf(free, R.id.iArrow));
        assertEquals(R.drawable.a_crown, iconOf(row(menu, 6), R.id.iArrow));

        Intent plain = tapLesson(menu, 2);
        // A free th lesson opens XGrammarPlain with its position as set_no.
        assertEquals(XGrammarPlain.class.getName(), plain.getComponent().getClassName());
        assertEquals(2, plain.getIntExtra(str(R.string.set_no), -1));
        assertEquals(VCUpgrade.class.getName(), tapLesson(menu, 6).getComponent().getClassName());
    }
}
