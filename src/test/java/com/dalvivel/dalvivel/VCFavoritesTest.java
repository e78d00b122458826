/*
 * Checks the favourites screen against FavoritesDb. With nothing stored, the empty text shows and
 * the list is hidden. With two words stored, the list shows them, a tapped row opens its character
 * and pinyin, listen plays its sound, and delete removes it from both the list and the store.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;

import app.data.FavoritesDb;
import app.quiz.FavoriteRecord;

@RunWith(RobolectricTestRunner.class)
public class VCFavoritesTest {
    /**
     * Opens the store, reads all favourites and closes it again, so the result reflects what is
     * saved.
     */
    private static ArrayList<FavoriteRecord> stored(Context c) {
        FavoritesDb db = new FavoritesDb(c);
        db.open();
        ArrayList<FavoriteRecord> favorites = db.getFavorites();
        db.close();
        return favorites;
    }

    @Test
    public void withoutFavoritesTheEmptyTextShows() {
        VCFavorites favorites = MainMenu.open(VCFavorites.class, R.id.iFavorites).get();
        TextView empty = favorites.findViewById(R.id.tNoFavs);
        assertEquals(favorites.getString(R.string.is_no_fav_en), empty.getText().toString());
        // With no favourites, the list is hidden but keeps its space.
        assertEquals(View.INVISIBLE, favorites.findViewById(R.id.listView1).getVisibility());
    }

    @Test
    public void savedWordsAreListedSelectedPlayedAndDeletedFromTheStore() {
        Context c = MainMenu.context();
        FavoritesDb db = new FavoritesDb(c);
        db.open();
        // the arguments in the order the search screen passes them: id, b, d, r, u, a
        db.addFavorite("w2", "猫", "cat", "māo", "cat", "a_word");
        db.addFavorite("w1", "狗", "dog", "gǒu", "dog", "a_word");
        db.close();

        VCFavorites favorites = MainMenu.open(VCFavorites.class, R.id.iFavorites).get();
        ListView list = favorites.findViewById(R.id.listView1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // The row added first, "w2", is listed first and shows its user-language word.
        assertEquals("cat", ((TextView) first.findViewById(R.id.nLang)).getText().toString());

        // Tapping the row expands it, and the rebuilt row 0 then also holds the character and its
        // pinyin.
        list.performItemClick(first, 0, 0);
        String opened = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.nLang)).getText().toString();
        assertTrue(opened, opened.contains("猫") && opened.contains("māo"));
        // The sound must be marked loaded before listen can play it.
        Shadows.shadowOf(favorites.soundPool).notifyResourceLoaded(R.raw.a_word, true);
        favorites.listenButton.performClick();
        assertTrue(Shadows.shadowOf(favorites.soundPool).wasResourcePlayed(R.raw.a_word));

        favorites.deleteButton.performClick();
        // After a delete, the button stays disabled until another row is chosen, and only "w1"
        // remains stored.
        assertFalse(favorites.deleteButton.isEnabled());
        assertEquals(1, list.getAdapter().getCount());
        ArrayList<FavoriteRecord> left = stored(c);
        assertEquals(1, left.size());
        assertEquals("w1", left.get(0).langId);
    }
}
