/*
 * Routes a tap on an alphabet screen button to the VCAlphabetZH activity, either going back or
 * playing one sound that the activity holds in its SoundPool. Each sound branch reads the id from
 * the activity at tap time, so ids stored after the listener is made are still used.
 */
package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCAlphabetZH;

/**
 * One listener class serves all the alphabet screen's buttons, and action picks the behaviour: 0
 * goes back, 1 plays the pinyin sound, 2 all tones, 3 to 6 tones 1 to 4, and any other value tone 5.
 */
public final class AlphabetZHClickListener implements View.OnClickListener {

    public final VCAlphabetZH activity;
    public final int action;

    public AlphabetZHClickListener(VCAlphabetZH alphabetActivity, int i) {
        this.action = i;
        this.activity = alphabetActivity;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.onBackPressed();
                return;
            case 1:
                // An id of 0 means no sound is stored, so the tap does nothing instead of calling
                // play.
                if (this.activity.soundId != 0) {
                    // Arguments are left and right volume 1.0, priority 0, no loop and normal rate
                    // 1.0; the same call is repeated for every tone below.
                    this.activity.soundPool.play(this.activity.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            case 2:
                if (this.activity.allTonesSoundId != 0) {
                    this.activity.soundPool.play(this.activity.allTonesSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            case 3:
                if (this.activity.tone1SoundId != 0) {
                    this.activity.soundPool.play(this.activity.tone1SoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            case 4:
                if (this.activity.tone2SoundId != 0) {
                    this.activity.soundPool.play(this.activity.tone2SoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            case 5:
                if (this.activity.tone3SoundId != 0) {
                    this.activity.soundPool.play(this.activity.tone3SoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            case 6:
                if (this.activity.tone4SoundId != 0) {
                    this.activity.soundPool.play(this.activity.tone4SoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            // Action 7 and any other unlisted value reach this branch and play tone 5.
            default:
                if (this.activity.tone5SoundId != 0) {
                    this.activity.soundPool.play(this.activity.tone5SoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
        }
    }
}
