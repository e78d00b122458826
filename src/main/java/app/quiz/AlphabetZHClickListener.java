package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCAlphabetZH;

/**
 * One listener class serves all the alphabet screen's buttons, and action picks the behaviour: 0
 * goes back, 1 to 6 play the matching sound slot, and any other value plays the seventh.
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
                // A sound id of 0 is skipped, so a tap on a slot whose id is still 0 does nothing.
                if (this.activity.firstSoundId != 0) {
                    // This plays at full volume on both channels, with priority 0, no loop and
                    // normal rate.
                    this.activity.soundPool.play(this.activity.firstSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            case 2:
                if (this.activity.secondSoundId != 0) {
                    this.activity.soundPool.play(this.activity.secondSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            case 3:
                if (this.activity.thirdSoundId != 0) {
                    this.activity.soundPool.play(this.activity.thirdSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            case 4:
                if (this.activity.fourthSoundId != 0) {
                    this.activity.soundPool.play(this.activity.fourthSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            case 5:
                if (this.activity.fifthSoundId != 0) {
                    this.activity.soundPool.play(this.activity.fifthSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            case 6:
                if (this.activity.sixthSoundId != 0) {
                    this.activity.soundPool.play(this.activity.sixthSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
            default:
                if (this.activity.seventhSoundId != 0) {
                    this.activity.soundPool.play(this.activity.seventhSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    return;
                }
                return;
        }
    }
}
