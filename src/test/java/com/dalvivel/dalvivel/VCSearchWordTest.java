/*
 * Robolectric tests drive the word search screen opened from the main menu. Typing filters the
 * results, and tapping a row shows the word with its Chinese and pinyin. The sound pool then plays
 * the word, the favourite button writes it to FavoritesDb, and clear resets the screen. A second
 * test shows that the list size depends on the install check: without a store installer only 300
 * of 400 entries show, and only the installer package, not the DALVIVEL preference, unlocks them
 * all.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.HashMap;

import app.data.FavoritesDb;
import app.quiz.FavoriteRecord;

@RunWith(RobolectricTestRunner.class)
public class VCSearchWordTest {
    /**
     * Finds a row by its "i" id so the test does not depend on list order; a missing id fails the
     * test with an AssertionError.
     */
    private static int positionOf(VCSearchWord search, String id) {
        for (int i = 0; i < search.results.size(); i++) {
            if (id.equals(search.results.get(i).get("i"))) {
                return i;
            }
        }
        throw new AssertionError(id + " is not listed");
    }

    @Test
    public void filterShowAWordListenSaveItAsFavoriteAndClear() {
        VCSearchWord search = MainMenu.open(VCSearchWord.class, R.id.iSearch).get();
        ListView list = search.findViewById(R.id.lWordList);
        TextView word = search.findViewById(R.id.tWord);

        search.searchInput.setText("cat");
        // Fewer than 300 rows shows the filter narrowed the capped list, and every row's "u" text
        // must contain the query, ignoring case.
        assertTrue(search.results.size() > 0 && search.results.size() < 300);
        for (HashMap<String, String> row : search.results) {
            assertTrue(row.get("u").toLowerCase().contains("cat"));
        }
        int cat = positionOf(search, "w2");
        View row = list.getAdapter().getView(cat, null, list);
        assertEquals("cat", ((TextView) row.findViewById(R.id.tTextSA)).getText().toString());

        // The position is passed as the item id as well.
        list.performItemClick(row, cat, cat);
        assertEquals(View.VISIBLE, word.getVisibility());
        String shown = word.getText().toString();
        assertEquals("cat\n猫\n猫\nmāo", shown.trim());

        // Listen stays disabled until the sound pool reports the word's sound loaded.
        assertFalse(search.listenButton.isEnabled());
        Shadows.shadowOf(search.soundPool).notifyResourceLoaded(R.raw.a_word, true);
        search.listenButton.performClick();
        assertTrue(Shadows.shadowOf(search.soundPool).wasResourcePlayed(R.raw.a_word));

        search.favoriteButton.performClick();
        // The favourite button disables itself once the word is saved.
        assertFalse(search.favoriteButton.isEnabled());
        FavoritesDb db = new FavoritesDb(search);
        db.open();
        ArrayList<FavoriteRecord> saved = db.getFavorites();
        db.close();
        assertEquals(1, saved.size());
        assertEquals("w2", saved.get(0).langId);
        assertEquals("cat", saved.get(0).text);
        assertEquals("a_word", saved.get(0).fileName);

        search.deleteButton.performClick();
        assertEquals("", search.searchInput.getText().toString());
        assertEquals(View.GONE, word.getVisibility());
        // Clearing restores the full unfiltered list, which is 300 rows without a store install.
        assertEquals(300, search.results.size());

        SeekBar volume = search.findViewById(R.id.seekBar);
        // The seek bar sets the music stream volume directly.
        volume.setProgress(3);
        assertEquals(3, ((AudioManager) search.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void unpaidUsersSearch400WordsAndSee300_paidPlayStoreUsersSeeAll() {
        VCSearchWord unpaid = MainMenu.open(VCSearchWord.class, R.id.iSearch).get();
        assertEquals(400, unpaid.entries.size());
        assertEquals(300, unpaid.results.size());

        Context c = MainMenu.context();
        c.getSharedPreferences("prefs_string", 0).edit().putBoolean("DALVIVEL", true).commit();
        VCSearchWord debugBuild = MainMenu.open(VCSearchWord.class, R.id.iSearch).get();
        // These are separate opens within one test, so the preference written above is still in
        // place here.
        assertEquals(300, debugBuild.results.size()); // DALVIVEL alone does not pass the install check

        // Setting the installer to the Play Store package is what passes the check, after which
        // the results list every entry.
        c.getPackageManager().setInstallerPackageName(c.getPackageName(), "com.android.vending");
        VCSearchWord paid = MainMenu.open(VCSearchWord.class, R.id.iSearch).get();
        assertTrue(paid.entries.size() > 400);
        assertEquals(paid.entries.size(), paid.results.size());
    }
}
