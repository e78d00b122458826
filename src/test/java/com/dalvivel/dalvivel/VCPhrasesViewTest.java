/*
 * Robolectric tests cover the phrase screen in its phrase-book and flash-card modes, both reached
 * through VCMenuPhrasesTest.openSet. The phrase book is an expandable list whose group and child
 * views are built straight from the adapter. Flash cards step through one card at a time. Both
 * modes track which phrases were met, store a percent per set on leaving, and write favourites to
 * FavoritesDb, which favoriteIds reads back. The last test checks that the open counter blocks the
 * buttons until a store install is simulated.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.data.FavoritesDb;
import app.quiz.FavoriteRecord;

@RunWith(RobolectricTestRunner.class)
public class VCPhrasesViewTest {

    /** Main-menu item → phrase menu → set row → the phrase screen, built and resumed. */
    static ActivityController<VCPhrasesView> open(String ct, int row) {
        Intent intent = VCMenuPhrasesTest.openSet(ct, row);
        assertEquals(VCPhrasesView.class.getName(), intent.getComponent().getClassName());
        ActivityController<VCPhrasesView> controller = Robolectric.buildActivity(VCPhrasesView.class, intent).setup();
        VCMenuPhrasesTest.idle(100);
        return controller;
    }

    /** Lets the sound pool report every phrase sound loaded. */
    static void loadSounds(VCPhrasesView view) {
        // Only the phrase sound is reported loaded, and that is all the speaker and listen checks
        // need.
        shadowOf(view.soundPool).notifyResourceLoaded(R.raw.a_word, true);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static ArrayList<String> favoriteIds(VCPhrasesView view) {
        // A separate database handle is opened and closed here, so the check reads what was stored
        // rather than the screen's own state.
        FavoritesDb db = new FavoritesDb(view);
        db.open();
        ArrayList<String> ids = new ArrayList<>();
        for (FavoriteRecord r : db.getFavorites()) {
            ids.add(r.langId);
        }
        db.close();
        return ids;
    }

    @Test
    public void phraseBookGroupsListenRomanisationAndScore() {
        VCPhrasesView view = open("PhraseBook", 0).get();
        loadSounds(view);

        // Each group is a translation, its child the Chinese with pinyin.
        assertEquals(10, view.cardAdapter.getGroupCount());
        // Views are built by calling the adapter directly with no recycled view, so no list layout
        // pass is needed.
        View group = view.cardAdapter.getGroupView(0, false, null, view.phraseList);
        assertEquals("Hello", text(group, R.id.tSetName));
        View child = view.cardAdapter.getChildView(0, 0, true, null, view.phraseList);
        String shown = text(child, R.id.tSetName);
        // The child must start with the Chinese line and end with the pinyin line; the assertion
        // message prints the full text if it fails.
        assertTrue(shown, shown.startsWith("你好\n") && shown.endsWith("\nnǐ hǎo"));

        // The speaker plays the phrase; expanding another group plays and counts it too.
        group.findViewById(R.id.iSpeaker).performClick();
        assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.a_word));
        view.phraseList.expandGroup(1);
        // scoreCounts holds a string flag per group, and expanding group 1 sets it to "1".
        assertEquals("1", view.scoreCounts.get(1));

        // The pinyin toggle hides the pinyin and shows the info dialog, which closes after 1 s.
        view.textFormatIcon.performClick();
        assertTrue(view.romanOff);
        assertTrue(view.infoDialog.isShowing());
        assertEquals("Pinyin: Off", text(view.infoDialog.getWindow().getDecorView(), R.id.toast_text));
        child = view.cardAdapter.getChildView(0, 0, true, null, view.phraseList);
        // With pinyin off, the rebuilt child shows only the Chinese line.
        assertEquals("你好", text(child, R.id.tSetName));
        VCMenuPhrasesTest.idle(1000);
        assertFalse(view.infoDialog.isShowing());

        // Two of ten phrases heard: 20% on back.
        view.goBackIcon.performClick();
        assertTrue(view.isFinishing());
        // The speaker on group 0 and the expansion of group 1 count two of ten phrases: 2 * 100 /
        // 10 = 20, saved as gre1:20.
        assertTrue(VCMenuPhrasesTest.prefs().getString("SCORES_PB", "").contains("gre1:20"));
    }

    @Test
    public void phraseBookStarTogglesAFavourite() {
        VCPhrasesView view = open("PhraseBook", 0).get();
        // Group 2 is zero-based, so its child carries the star for the phrase whose id is ph3.
        View child = view.cardAdapter.getChildView(2, 0, true, null, view.phraseList);
        child.findViewById(R.id.iFavorite).performClick();
        assertTrue(favoriteIds(view).contains("ph3"));
        // A freshly built child view is used for the second tap, so the star reads the stored
        // state before it is toggled off.
        view.cardAdapter.getChildView(2, 0, true, null, view.phraseList).findViewById(R.id.iFavorite).performClick();
        assertFalse(favoriteIds(view).contains("ph3"));
    }

    @Test
    public void flashCardsFlipStepListenAndScore() {
        VCPhrasesView view = open("FlashCards", 0).get();
        loadSounds(view);
        // The card starts on the Chinese side: the Chinese, a blank line, then the pinyin.
        // Flipping shows the translation.
        assertEquals("你好\n\nnǐ hǎo", view.cardText.getText().toString());
        view.flipIcon.performClick();
        assertEquals("Hello", view.cardText.getText().toString());
        view.flipIcon.performClick();
        view.listenIcon.performClick();
        assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.a_word));

        view.nextIcon.performClick();
        view.nextIcon.performClick();
        view.nextIcon.performClick();
        // Three nexts and one back leave the card at index 2, but cards 0 to 3 were all seen: 4 of
        // 10 gives 40.
        view.backIcon.performClick();
        assertEquals(2, view.currentIndex);
        assertTrue(view.cardText.getText().toString().startsWith("早上好\n"));
        view.goBackIcon.performClick();
        assertTrue(VCMenuPhrasesTest.prefs().getString("SCORES_FC", "").contains("gre1:40"));

        // A shorter visit later never lowers the stored score.
        view = open("FlashCards", 0).get();
        // This visit sees only cards 0 and 1, which is 20 percent, and that must not replace the
        // stored 40.
        view.nextIcon.performClick();
        view.onBackPressed();
        assertTrue(VCMenuPhrasesTest.prefs().getString("SCORES_FC", "").contains("gre1:40"));
    }

    @Test
    public void flashCardFavouriteRoundTrip() {
        VCPhrasesView view = open("FlashCards", 0).get();
        view.nextIcon.performClick();
        // The card saved here is at currentIndex 1, which is ph2.
        view.saveIcon.performClick();
        assertTrue(view.isFavorite);
        assertTrue(favoriteIds(view).contains("ph2"));

        // Seen again on a later visit, in both modes.
        VCPhrasesView again = open("FlashCards", 0).get();
        // The new screen starts at card 0, which is not a favourite; isFavorite is read again for
        // each card as the index changes.
        assertFalse(again.isFavorite);
        again.nextIcon.performClick();
        assertTrue(again.isFavorite);
        // a_circle_p is the background that marks a saved card.
        assertEquals(R.drawable.a_circle_p, VCMenuPhrasesTest.backgroundRes(again.saveIcon));
        VCPhrasesView book = open("PhraseBook", 0).get();
        // The phrase book reads the same database and holds "1" in favoriteFlags for position 1.
        assertEquals("1", book.favoriteFlags.get(1));

        // Unsaving removes it.
        again.saveIcon.performClick();
        assertFalse(again.isFavorite);
        assertFalse(favoriteIds(again).contains("ph2"));
    }

    @Test
    public void manyOpensOfANonStoreInstallLeaveTheButtonsDead() {
        VCMenuPhrasesTest.prefs().edit().putInt("CHECK_COUNT_M", 5).commit();
        VCPhrasesView view = open("FlashCards", 0).get();
        // Opening raises the counter to 6, and at that count next does nothing.
        assertEquals(6, VCMenuPhrasesTest.prefs().getInt("CHECK_COUNT_M", 0));
        view.nextIcon.performClick();
        assertEquals(0, view.currentIndex);

        VCMenuPhrasesTest.installFromStore();
        view = open("FlashCards", 0).get();
        view.nextIcon.performClick();
        assertEquals(1, view.currentIndex);
    }
}
