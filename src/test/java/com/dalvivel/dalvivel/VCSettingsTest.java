/*
 * Robolectric tests cover the settings screen opened from the main menu. The first test picks a
 * language and checks that its code is stored under sp_keylang, that the reset buttons are
 * relabelled from that language's strings, and that the pressed background moves to the chosen
 * button; it also checks the volume bar and the back icon. The second test seeds progress and
 * score keys and presses both word-game resets and reset all. It then reads back what each one
 * wrote and checks that every button ends up disabled.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VCSettingsTest {
    /**
     * Reads which drawable resource a view's background was created from, which is how these tests
     * tell pressed buttons from unpressed ones.
     */
    private static int backgroundRes(View v) {
        return Shadows.shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void choosingAUserLanguageSavesItsCodeAndRedrawsTheLabels_volumeAndBackWork() {
        VCSettings settings = MainMenu.open(VCSettings.class, R.id.iSettings).get();
        Context c = MainMenu.context();
        Button french = settings.findViewById(R.id.b3);
        assertEquals("Français", french.getText().toString());
        // b1 starts with the pressed background, marking the current language before any choice.
        assertEquals(R.drawable.a_square_p, backgroundRes(settings.findViewById(R.id.b1)));

        french.performClick();

        SharedPreferences prefs = c.getSharedPreferences("prefs_string", 0);
        assertEquals("fr", prefs.getString(c.getString(R.string.sp_keylang), null));
        // Labels are compared with the _fr string resources, so the test follows any change to
        // that text.
        assertEquals(c.getString(R.string.is_rall_fr), ((Button) settings.findViewById(R.id.bResetAll)).getText().toString());
        assertEquals(c.getString(R.string.is_rwg_fr), ((Button) settings.findViewById(R.id.bReset)).getText().toString());
        assertEquals(R.drawable.a_square_p, backgroundRes(french));
        // The previous choice goes back to a_square_bx once French is chosen.
        assertEquals(R.drawable.a_square_bx, backgroundRes(settings.findViewById(R.id.b1)));

        SeekBar volume = settings.findViewById(R.id.seekBar);
        AudioManager audio = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        // The bar's maximum equals the music stream's maximum, so each step of progress is one
        // volume step.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());
        volume.setProgress(2);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        settings.findViewById(R.id.iGoBack).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void bothWordGameResetsAndResetAllWriteTheirKeysOnce() {
        Context c = MainMenu.context();
        SharedPreferences prefs = c.getSharedPreferences("prefs_string", 0);
        // Nonzero starting values show that each reset really rewrote its key.
        prefs.edit().putInt(c.getString(R.string.sp_keypgw), 12).putInt(c.getString(R.string.sp_keypgw2), 7)
                .putString("scores_course", "80,90").putString("scores_mg", "100").putString("scores_wq2", "40").commit();
        VCSettings settings = MainMenu.open(VCSettings.class, R.id.iSettings).get();
        Button reset = settings.findViewById(R.id.bReset);
        Button reset2 = settings.findViewById(R.id.bReset2);
        Button resetAll = settings.findViewById(R.id.bResetAll);
        assertEquals(View.VISIBLE, reset2.getVisibility()); // app language chs has the second word game

        reset.performClick();
        reset2.performClick();
        resetAll.performClick();

        // Each word-game reset sets its main key to 0 and its two companion keys to 3, and the
        // second word game has its own three keys.
        assertEquals(0, prefs.getInt(c.getString(R.string.sp_keypgw), -1));
        assertEquals(3, prefs.getInt(c.getString(R.string.sp_keypg), -1));
        assertEquals(3, prefs.getInt(c.getString(R.string.sp_keypgh), -1));
        assertEquals(0, prefs.getInt(c.getString(R.string.sp_keypgw2), -1));
        assertEquals(3, prefs.getInt(c.getString(R.string.sp_keypg2), -1));
        assertEquals(3, prefs.getInt(c.getString(R.string.sp_keypgh2), -1));
        // Reset all sets each score string to "0".
        assertEquals("0", prefs.getString("scores_course", null));
        assertEquals("0", prefs.getString("scores_mg", null));
        assertEquals("0", prefs.getString("scores_wq2", null));
        // Every reset button disables itself after one use, and reset all also takes the
        // a_square_g background.
        assertFalse(reset.isEnabled());
        assertFalse(reset2.isEnabled());
        assertFalse(resetAll.isEnabled());
        assertEquals(R.drawable.a_square_g, backgroundRes(resetAll));
    }
}
