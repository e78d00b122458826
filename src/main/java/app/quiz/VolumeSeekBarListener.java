/*
 * Sets the volume of stream 3 from a seek bar's progress through the audioManager of whichever
 * screen owns the bar. The type picks the screen class: 0 VCAlphabetZH, 1 VCDemo, 2 VCFavorites, 3
 * VCMenuAlphabet, 4 VCPhrasesView, 5 VCSearchWord, any other VCSettings. The activity passed in
 * must match the type or the cast fails.
 */
package app.quiz;

import android.app.Activity;
import android.widget.SeekBar;

import com.dalvivel.dalvivel.VCAlphabetZH;
import com.dalvivel.dalvivel.VCDemo;
import com.dalvivel.dalvivel.VCFavorites;
import com.dalvivel.dalvivel.VCMenuAlphabet;
import com.dalvivel.dalvivel.VCPhrasesView;
import com.dalvivel.dalvivel.VCSearchWord;
import com.dalvivel.dalvivel.VCSettings;

public final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final int type;
    public final Activity activity;

    /**
     * Start and stop need no action because the volume follows each progress change.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public VolumeSeekBarListener(Activity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    /**
     * Progress is passed as the volume index unscaled, with flags 0 so no volume UI or sound is
     * shown. The from-user argument is ignored, so changes set in code also change the volume.
     */
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        switch (this.type) {
            case 0:
                ((VCAlphabetZH) this.activity).audioManager.setStreamVolume(3, progress, 0);
                return;
            case 1:
                ((VCDemo) this.activity).audioManager.setStreamVolume(3, progress, 0);
                return;
            case 2:
                ((VCFavorites) this.activity).audioManager.setStreamVolume(3, progress, 0);
                return;
            case 3:
                ((VCMenuAlphabet) this.activity).audioManager.setStreamVolume(3, progress, 0);
                return;
            case 4:
                ((VCPhrasesView) this.activity).audioManager.setStreamVolume(3, progress, 0);
                return;
            case 5:
                ((VCSearchWord) this.activity).audioManager.setStreamVolume(3, progress, 0);
                return;
            default:
                ((VCSettings) this.activity).audioManager.setStreamVolume(3, progress, 0);
                return;
        }
    }
}
