/*
 * Robolectric tests for VCMenuGrammarExp, the expandable grammar menu. Two subclasses force its
 * resources to English or Japanese through GrammarFixture.appLanguage, and the language decides
 * which groups and quizzes it lists. open seeds the section keys the menu reads, builds the screen
 * and runs the looper. tapChild and tapGroup click flattened list positions and return the started
 * intent through GrammarFixture.next. The last tests cover the two gates a lesson passes: the
 * premium lock and the open count kept outside the store.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.GrammarFixture.*;
import static com.dalvivel.dalvivel.MainMenu.idle;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The expandable grammar menu that VCMainActivity opens in en and ja apps. */
@RunWith(RobolectricTestRunner.class)
public class VCMenuGrammarExpTest {

    public static class EnglishApp extends VCMenuGrammarExp {
        Resources res;

        @Override
        public Resources getResources() {
            // Built on the first call rather than in a field initializer, because the base context
            // is attached only after construction. Caching keeps one localized Resources for every
            // later call.
            if (res == null) res = appLanguage(super.getResources(), "en");
            return res;
        }
    }

    public static class JapaneseApp extends VCMenuGrammarExp {
        Resources res;

        @Override
        public Resources getResources() {
            // Same as EnglishApp, but with the language forced to ja.
            if (res == null) res = appLanguage(super.getResources(), "ja");
            return res;
        }
    }

    /** As VCMainActivity leaves the prefs when its Grammar item is tapped. */
    static <T extends VCMenuGrammarExp> T open(Class<T> type) {
        // key_ct and key_qt are committed before the build because setup runs onCreate, which
        // reads them.
        prefs().edit().putString(str(R.string.key_ct), "Grammar").putString(str(R.string.key_qt), "gq1").commit();
        T menu = Robolectric.buildActivity(type).setup().get();
        idle(100);
        return menu;
    }

    static Intent tapChild(VCMenuGrammarExp menu, int group, int child) {
        ExpandableListView list = menu.listView;
        // Child rows have flat positions only while their group is expanded. getFlatListPosition
        // then turns (group, child) into a row index; for example, with group 0 expanded, (0, 1)
        // is flat 2.
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // A bare View stands in for the row; the click still reaches the list's item-click
        // handling at that flat position.
        list.performItemClick(new View(menu), flat, child);
        idle(100);
        return next(menu);
    }

    static Intent tapGroup(VCMenuGrammarExp menu, int group) {
        ExpandableListView list = menu.listView;
        // Collapsing every group makes group g sit at flat position g. If group 0 stayed open with
        // its 9 children, flat 7 would land on a child of group 0 instead of group 7.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) list.collapseGroup(g);
        list.performItemClick(new View(menu), group, group);
        idle(100);
        return next(menu);
    }

    static View childRow(VCMenuGrammarExp menu, int group, int child) {
        // Passing no convertView makes the adapter bind a fresh row, so its values can be read
        // without the row being on screen.
        return menu.listView.getExpandableListAdapter().getChildView(group, child, false, null, menu.listView);
    }

    @Test
    public void englishAppMenuOpensEachQuizAndReferenceList() {
        installFromStore();
        EnglishApp menu = open(EnglishApp.class);
        ExpandableListAdapter adapter = menu.listView.getExpandableListAdapter();
        // The en app lists 11 groups; group 0, "Sentence Building", holds 9 lessons.
        assertEquals(11, adapter.getGroupCount());
        assertEquals("Sentence Building", adapter.getGroup(0));
        assertEquals(9, adapter.getChildrenCount(0));
        View lesson = childRow(menu, 0, 0);
        assertEquals(menu.getResources().getStringArray(R.array.g_titles_en)[0],
                ((TextView) lesson.findViewById(R.id.tSetName)).getText().toString());
        assertEquals("0%", ((TextView) lesson.findViewById(R.id.tScore)).getText().toString());
        // Opening also writes sp_keyadj as 30 comma-separated entries.
        assertEquals(30, prefs().getString(str(R.string.sp_keyadj), "").split(",").length);

        // Each row gives the group, the expected activity and the GRAMMAR_TYPE extra, which is
        // null for the sentence quiz. Child 1 is always tapped, so set_no is always 1.
        String[][] quizzes = {{"0", VCGrammarQuiz.class.getName(), null},
                {"1", XQuizGrammarAdj.class.getName(), "adjectives"},
                {"2", XQuizGrammarVerbs.class.getName(), "simp_pres"},
                {"3", XQuizGrammarVerbs.class.getName(), "simp_past"},
                {"4", XQuizGrammarVerbs.class.getName(), "pres_cont"},
                {"5", XQuizGrammarPVerbs.class.getName(), "phrasal_verbs"},
                {"6", XQuizPhrase.class.getName(), "phrase_quiz"}};
        for (String[] q : quizzes) {
            Intent quiz = tapChild(menu, Integer.parseInt(q[0]), 1);
            assertEquals(q[1], quiz.getComponent().getClassName());
            assertEquals(1, quiz.getIntExtra(str(R.string.set_no), -1));
            assertEquals(q[2], quiz.getStringExtra("GRAMMAR_TYPE"));
        }
        // Each of the seven quiz opens adds one to CHECK_COUNT_G, and key_ct is left as the class
        // name of the last quiz opened.
        assertEquals(7, prefs().getInt("CHECK_COUNT_G", 0));
        assertEquals("XQuizPhrase", prefs().getString(str(R.string.key_ct), ""));

        // Groups 7 to 10 are opened by tapping the group header, which starts a list screen with a
        // type and a title.
        String[][] lists = {{"7", XMenuGrammarOther.class.getName(), "comparatives", "Comparatives"},
                {"8", XMenuGrammarOther.class.getName(), "superlatives", "Superlatives"},
                {"9", XMenuGrammarNouns.class.getName(), "verbs", "Verbs"},
                {"10", XMenuGrammarNouns.class.getName(), "nouns", "Nouns"}};
        for (String[] l : lists) {
            Intent list = tapGroup(menu, Integer.parseInt(l[0]));
            assertEquals(l[1], list.getComponent().getClassName());
            assertEquals(l[2], list.getStringExtra("GRAMMAR_TYPE"));
            assertEquals(l[3], list.getStringExtra("GRAMMAR_TITLE"));
        }

        menu.settingsImage.performClick();
        assertEquals(VCSettings.class.getName(), next(menu).getComponent().getClassName());
        menu.goBackImage.performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void japaneseAppMenuOpensSentenceAndJapaneseQuizzes() {
        JapaneseApp menu = open(JapaneseApp.class);
        ExpandableListAdapter adapter = menu.listView.getExpandableListAdapter();
        // The ja app has two groups: the sentence lessons, sized by g_titles_en, and the Japanese
        // quizzes titled from grammar_titles_en.
        assertEquals(2, adapter.getGroupCount());
        assertEquals(menu.getResources().getStringArray(R.array.g_titles_en).length, adapter.getChildrenCount(0));
        assertEquals(menu.getResources().getStringArray(R.array.grammar_titles_en)[2], adapter.getChild(1, 2));

        Intent sentence = tapChild(menu, 0, 2);
        assertEquals(VCGrammarQuiz.class.getName(), sentence.getComponent().getClassName());
        assertEquals(2, sentence.getIntExtra(str(R.string.set_no), -1));
        Intent japanese = tapChild(menu, 1, 3);
        assertEquals(XQuizGrammarJA.class.getName(), japanese.getComponent().getClassName());
        assertEquals(3, japanese.getIntExtra(str(R.string.set_no), -1));
        assertEquals("ja_grammar", japanese.getStringExtra("GRAMMAR_TYPE"));
    }

    // ---- the gates of a lesson: premium, then the check count ----

    @Test
    public void lessonFromTheNinthOnIsPremium() {
        EnglishApp menu = open(EnglishApp.class);
        // Child 8 is the ninth lesson and shows the crown. This menu sends a locked tap to the
        // upgrade screen even without a store install.
        assertEquals(R.drawable.a_crown,
                shadowOf(((ImageView) childRow(menu, 0, 8).findViewById(R.id.iCup)).getBackground()).getCreatedFromResId());
        assertEquals(VCUpgrade.class.getName(), tapChild(menu, 0, 8).getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline, the locked tap starts nothing and shows the connection toast; neither locked
        // tap adds to CHECK_COUNT_G.
        assertNull(tapChild(menu, 0, 8));
        assertEquals(menu.getString(R.string.is_con_int_en), ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getInt("CHECK_COUNT_G", 0));

        prefs().edit().putBoolean("DALVIVEL", true).commit();
        JapaneseApp paid = open(JapaneseApp.class);
        // Once paid, the ninth Japanese quiz opens directly.
        assertEquals(XQuizGrammarJA.class.getName(), tapChild(paid, 1, 8).getComponent().getClassName());
    }

    @Test
    public void outsideTheStoreOnlySixLessonsOpen() {
        // Outside the store the count caps opens. Starting from 5, the first tap opens and raises
        // it to 6; the second is refused, starts nothing and leaves it at 6.
        prefs().edit().putInt("CHECK_COUNT_G", 5).commit();
        EnglishApp menu = open(EnglishApp.class);
        assertEquals(VCGrammarQuiz.class.getName(), tapChild(menu, 0, 0).getComponent().getClassName());
        assertNull(tapChild(menu, 0, 0));
        assertEquals(6, prefs().getInt("CHECK_COUNT_G", 0));

        installFromStore();
        // With a store installer the cap no longer applies: the same tap opens and the count still
        // rises, to 7.
        assertEquals(VCGrammarQuiz.class.getName(), tapChild(menu, 0, 0).getComponent().getClassName());
        assertEquals(7, prefs().getInt("CHECK_COUNT_G", 0));
    }
}
