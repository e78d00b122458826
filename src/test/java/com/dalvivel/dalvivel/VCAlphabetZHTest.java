/*
 * Tests VCAlphabetZH in its two forms, both opened from VCMenuAlphabetZH through
 * VCMenuAlphabetZHTest's helper. A list row is tapped, the started intent is read, and the screen
 * is built through resume with that intent. Row 1 gives a pinyin card filled from the intent's
 * extras. Row 0 gives the tone chart, whose buttons each play one recording.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pinyin card and the tone chart, reached from the list rows as VCMenuAlphabetZH opens them. */
@RunWith(RobolectricTestRunner.class)
public class VCAlphabetZHTest {

    static VCAlphabetZH openRow(int row) {
        VCMenuAlphabetZH menu = VCMenuAlphabetZHTest.openFromMainMenu();
        // The row is clicked with a null view, and the intent it starts carries what the screen
        // shows.
        menu.listView.performItemClick(null, row, row);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(VCAlphabetZH.class, intent).setup().get();
    }

    @Test
    public void pinyinCardFromItsExtrasListenVolumeBack() {
        VCAlphabetZH card = openRow(1);
        // The pinyin letter is shown padded with two spaces on each side.
        assertEquals("  b  ", card.pinyinView.getText().toString());
        assertEquals("八", card.nativeView.getText().toString());
        assertEquals("bā", card.phoneticView.getText().toString());
        assertEquals("eight", card.englishView.getText().toString());
        // The picture is compared by the drawable resource it was created from.
        assertEquals(R.drawable.p_w89, shadowOf(card.pictureView.getBackground()).getCreatedFromResId());

        card.speakerButton.performClick();
        assertTrue(shadowOf(card.soundPool).wasResourcePlayed(R.raw.a_word));

        // Moving the volume bar to 2 sets the music stream volume to 2, read back through
        // AudioManager.
        card.volumeBar.setProgress(2);
        AudioManager audio = (AudioManager) card.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        card.backButton.performClick();
        assertTrue(card.isFinishing());
    }

    @Test
    public void toneChartRowShowsFiveTonesEachWithItsSound() {
        VCAlphabetZH chart = openRow(0);
        // The tone chart is the same activity with its scroll view shown.
        assertEquals(View.VISIBLE, chart.findViewById(R.id.scrollView).getVisibility());
        assertTrue(chart.titleView.getText().toString().startsWith("5 tones"));
        assertEquals(R.drawable.z_tone3, shadowOf(chart.toneImage3.getBackground()).getCreatedFromResId());

        chart.speakerButton.performClick();
        assertTrue(shadowOf(chart.soundPool).wasResourcePlayed(R.raw.tonesall));
        // Each tone button plays only its own recording: after tone 1, tones5 has not played.
        chart.toneButton1.performClick();
        assertTrue(shadowOf(chart.soundPool).wasResourcePlayed(R.raw.tones1));
        assertFalse(shadowOf(chart.soundPool).wasResourcePlayed(R.raw.tones5));
        chart.toneButton5.performClick();
        assertTrue(shadowOf(chart.soundPool).wasResourcePlayed(R.raw.tones5));
    }
}
