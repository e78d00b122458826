/*
 * Tests the pinyin list that the main-menu item "alphabet" starts in this chs build. A row tap
 * starts VCAlphabetZH with the row's fields as extras and saves GAME_TYPE and a menu position; row
 * 0 is the tone chart, whose "g" field becomes GAME_TYPE.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The pinyin list of this (chs) app, opened from the main-menu item "alphabet". */
@RunWith(RobolectricTestRunner.class)
public class VCMenuAlphabetZHTest {

    /** Main menu past its splash: taps "alphabet" and builds the screen it starts. */
    static VCMenuAlphabetZH openFromMainMenu() {
        // MainMenu.openItem taps the item and builds the activity from the intent the tap started.
        return MainMenu.openItem("alphabet", VCMenuAlphabetZH.class).get();
    }

    static String rowText(VCMenuAlphabetZH menu, int i) {
        // Builds a row view through the adapter and reads its text, without depending on
        // scrolling.
        View row = menu.listView.getAdapter().getView(i, null, menu.listView);
        return ((TextView) row.findViewById(R.id.textView1)).getText().toString();
    }

    /** Tone text, the syllable rows, a row tap opening the card or the tone chart, back. */
    @Test
    public void listAndRowTapsOpenTheCardOrTheToneChart() {
        VCMenuAlphabetZH menu = openFromMainMenu();
        assertEquals(menu.getString(R.string.tones_exp), menu.explanationText.getText().toString());
        assertTrue(menu.listView.getAdapter().getCount() >= 30);
        assertEquals("b", rowText(menu, 1));

        // Row 1 passes every field of the syllable as an extra: letter, character, pinyin,
        // English, sound and image names.
        menu.listView.performItemClick(null, 1, 1);
        Intent card = shadowOf(menu).getNextStartedActivity();
        assertEquals(VCAlphabetZH.class.getName(), card.getComponent().getClassName());
        assertEquals("b", card.getStringExtra("ALPHABET"));
        assertEquals("八", card.getStringExtra("CHINESE"));
        assertEquals("bā", card.getStringExtra("PHONETIC"));
        assertEquals("eight", card.getStringExtra("ENGLISH"));
        assertEquals("a_word", card.getStringExtra("SOUND"));
        assertEquals("p_w89", card.getStringExtra("IMAGE"));
        assertEquals("ZH_PINYIN", prefs().getString("GAME_TYPE", ""));
        // The stored position is 0 even though row 1 was tapped.
        assertEquals(0, prefs().getInt("MENU_POS_ALP_ZH", -1));

        // Row 0 is the tone chart: its "g" becomes GAME_TYPE.
        menu.listView.performItemClick(null, 0, 0);
        assertEquals(VCAlphabetZH.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ZH_TONES", prefs().getString("GAME_TYPE", ""));

        menu.goBackButton.performClick();
        // Running the posted main-looper work lets the back handling finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }
}
