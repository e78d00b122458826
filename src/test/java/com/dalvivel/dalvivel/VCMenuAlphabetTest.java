/*
 * Opens VCMenuAlphabet the way the main menu's route does and walks through it: the per-quiz-type
 * instructions, a letter cell's dialog with its picture and sound, the quiz menu reached through
 * MenuAlphabetClickListener, and back. The prefs are written before the activity is built, because
 * it reads language, ct, qt and title while it is created.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.quiz.MenuAlphabetClickListener;

/**
 * The letter grid that the main menu opens for other app languages, started as that route starts
 * it, with the prefs the main menu writes. This build's app_language (chs) picks the plain grid.
 */
@RunWith(RobolectricTestRunner.class)
public class VCMenuAlphabetTest {

    static SharedPreferences prefs() {
        // The same "prefs_string" file that the main menu writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    }

    static VCMenuAlphabet open() {
        prefs().edit().putString("KEY_LANG", "en").putString("key_ct", "alphabet")
                .putString("key_qt", "alpq").putString("section_title", "Alphabet").commit();
        return Robolectric.buildActivity(VCMenuAlphabet.class).setup().get();
    }

    @Test
    public void gridCellDialogWithSoundQuizButtonAndBack() {
        VCMenuAlphabet menu = open();

        // First visits show the instructions for this quiz type, counted per type.
        assertTrue(menu.instructionDialog.isShowing());
        assertEquals(menu.getString(R.string.is_alp_en),
                ((TextView) menu.instructionDialog.findViewById(R.id.tInst)).getText().toString());
        // The instruction count is kept per quiz type, in a key built from key_qt (INST_CT_alpq).
        assertEquals(1, prefs().getInt("INST_CT_alpq", 0));
        menu.instructionDialog.findViewById(R.id.bDismissI).performClick();
        assertFalse(menu.instructionDialog.isShowing());

        // The grid holds the rows of res/xml alphabet; a cell opens the letter with its sound.
        assertEquals(menu.alphabetItems.size(), menu.gridView.getAdapter().getCount());
        // Position 1 of the grid holds the letter "b".
        menu.gridView.performItemClick(null, 1, 1);
        Dialog letter = ShadowDialog.getLatestDialog();
        assertTrue(letter.isShowing());
        assertEquals("b", ((TextView) letter.findViewById(R.id.tAlphabet)).getText().toString());
        assertEquals("八", ((TextView) letter.findViewById(R.id.tExample)).getText().toString());
        assertEquals(R.drawable.p_w89,
                shadowOf(letter.findViewById(R.id.iPic).getBackground()).getCreatedFromResId());
        // Marks the raw sound as loaded, as a real pool would report, before the play button is
        // tapped.
        shadowOf(menu.soundPool).notifyResourceLoaded(R.raw.a_word, true);
        letter.findViewById(R.id.iAudio1).performClick();
        assertTrue(shadowOf(menu.soundPool).wasResourcePlayed(R.raw.a_word));
        letter.findViewById(R.id.iExit).performClick();
        assertFalse(letter.isShowing());

        // The QUIZ button of the ja/ko layouts (this layout has none) opens the quiz menu.
        new MenuAlphabetClickListener(menu, 13).onClick(null);
        assertEquals(VCAlphabetQuizMenu.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs().getBoolean("QUIZ_ENTERED", false));

        menu.findViewById(R.id.iGoBack).performClick();
        // Running the posted main-looper work lets the back handling finish before finishing is
        // checked; leaving also clears QUIZ_ENTERED.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
        assertFalse(prefs().getBoolean("QUIZ_ENTERED", true));
    }
}
