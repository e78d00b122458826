/*
 * Tests the VCDemo card preview in both of its layouts: the single card and the list of rows.
 * favoriteIds reads the stored favourite ids through FavoritesDb, and tapLater lets 300 ms of
 * posted work run before a click. The first test walks set 0's eight cards, with the hint,
 * favourite, listen, toggle and volume controls, until the lesson opens. The second stores
 * DEMO_OFF first so the list view shows, then checks its speaker and favourite buttons, the view
 * switch and the Next button's extras.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;

import app.data.FavoritesDb;
import app.quiz.FavoriteRecord;

@RunWith(RobolectricTestRunner.class)
public class VCDemoTest {

    static ArrayList<String> favoriteIds(Context c) {
        // The store is opened for each read and closed after it, so every check sees what is saved
        // at that moment.
        FavoritesDb db = new FavoritesDb(c);
        db.open();
        ArrayList<String> ids = new ArrayList<>();
        for (FavoriteRecord r : db.getFavorites()) ids.add(r.langId);
        db.close();
        return ids;
    }

    static void tapLater(View v) {
        // The main looper advances 300 ms before the click, so any step scheduled within that span
        // runs first.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        v.performClick();
    }

    @Test
    public void singleCardViewWalksCardsWithHintFavouritesListenTogglesAndVolume() {
        VCDemo demo = VCMenuGameTest.openSet(VCMenuGameTest.openMenu("CourseV1"), 0);
        SharedPreferences prefs = VCMenuGameTest.prefs();
        assertEquals(8, demo.cards.size());
        assertEquals(View.VISIBLE, demo.textLayout.getVisibility());
        assertEquals(View.GONE, demo.cardRows[0].getVisibility());
        // The top text holds the character, a newline and the pinyin. The bottom text starts with
        // a newline before the English word.
        assertEquals("狗\ngǒu", demo.topText.getText().toString());
        assertEquals("\ndog", demo.bottomText.getText().toString());

        // Next card: the romanisation hint bubble shows once.
        tapLater(demo.nextIcon);
        assertEquals(1, demo.currentIndex);
        assertEquals(View.VISIBLE, demo.instructionLayout.getVisibility());
        // ROM_CT records how often the romanisation hint has shown, and it is 1 after the first
        // Next.
        assertEquals(1, prefs.getInt("ROM_CT", 0));

        // Favourite on and off through the favorites store.
        demo.favoritesIcon.performClick();
        // The second card's id is "w2", so the favourite toggles that record in the store.
        assertTrue(favoriteIds(demo).contains("w2"));
        demo.favoritesIcon.performClick();
        assertFalse(favoriteIds(demo).contains("w2"));

        // Listen plays the card's sound once the pool has loaded it.
        int raw = demo.getResources().getIdentifier("a_word", "raw", demo.getPackageName());
        Shadows.shadowOf(demo.soundPool).notifyResourceLoaded(raw, true);
        demo.listenIcon.performClick();
        assertTrue(Shadows.shadowOf(demo.soundPool).wasResourcePlayed(raw));

        // Romanisation and user-language toggles.
        demo.textFormatIcon.performClick();
        assertTrue(prefs.getBoolean(demo.getString(R.string.roman_off), false));
        // With romanisation off, the top text keeps only the character of the second card.
        assertEquals("猫", demo.topText.getText().toString());
        demo.flipCardIcon.performClick();
        assertTrue(prefs.getBoolean(demo.getString(R.string.userlang_off), false));
        assertEquals(View.INVISIBLE, demo.bottomText.getVisibility());

        // Volume follows the seek bar.
        demo.volumeSeekBar.setProgress(3);
        // The seek bar's progress is written directly as the music stream volume.
        assertEquals(3, ((AudioManager) demo.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

        // Next past the last card opens the lesson with the set's extras.
        for (int i = 0; i < 7; i++) tapLater(demo.nextIcon);
        VCCourseV1 course = VCMenuGameTest.next(demo, VCCourseV1.class);
        assertEquals("ani1", course.instructionText);
        assertEquals(0, course.setIndex);
        assertTrue(demo.isFinishing());
    }

    @Test
    public void listViewRowsSpeakersFavouriteSwitchAndNextButton() {
        SharedPreferences prefs = VCMenuGameTest.prefs();
        // commit writes the preference at once, before the activity reads it on opening.
        prefs.edit().putBoolean("DEMO_OFF", true).commit();
        VCDemo demo = VCMenuGameTest.openSet(VCMenuGameTest.openMenu("CourseV1"), 1);
        // Row 7 is visible, which shows the list view built a row for each of the eight cards.
        assertEquals(View.VISIBLE, demo.cardRows[7].getVisibility());
        assertEquals(View.GONE, demo.textLayout.getVisibility());
        assertTrue(demo.cardWords[0].getText().toString().startsWith(((app.quiz.ListItem) demo.cards.get(0)).subtitle));
        // A speaker is enabled once its sound has loaded, and plays it.
        assertFalse(demo.speakerButtons[0].isEnabled());
        int raw = demo.getResources().getIdentifier("a_word", "raw", demo.getPackageName());
        Shadows.shadowOf(demo.soundPool).notifyResourceLoaded(raw, true);
        assertTrue(demo.speakerButtons[0].isEnabled());
        demo.speakerButtons[0].performClick();
        assertTrue(Shadows.shadowOf(demo.soundPool).wasResourcePlayed(raw));
        demo.favoriteButtons[2].performClick();
        assertTrue(favoriteIds(demo).contains(((app.quiz.ListItem) demo.cards.get(2)).id));

        // The view switch goes to the single card and back, saving DEMO_OFF.
        demo.switchViewIcon.performClick();
        assertFalse(prefs.getBoolean("DEMO_OFF", true));
        assertEquals(View.VISIBLE, demo.textLayout.getVisibility());
        assertEquals(View.GONE, demo.cardRows[0].getVisibility());
        demo.switchViewIcon.performClick();
        assertEquals(View.VISIBLE, demo.cardRows[0].getVisibility());

        // In the list view, the Next button starts the lesson directly, passing set 1's name and
        // number.
        demo.nextButton.performClick();
        Intent next = Shadows.shadowOf(demo).getNextStartedActivity();
        assertEquals(VCCourseV1.class.getName(), next.getComponent().getClassName());
        assertEquals("foo1", next.getStringExtra(demo.getString(R.string.setname)));
        assertEquals(1, next.getIntExtra(demo.getString(R.string.set_no), -1));
    }
}
