/*
 * Deferred work for VCAnswers, posted through a Handler: action 0 shows the prepared diag dialog,
 * and any other action plays the win or defeat sound for the score.
 */
package app.quiz;

import com.dalvivel.dalvivel.VCAnswers;

public final class AnswersRunnable implements Runnable {
    public final int action;
    public final VCAnswers activity;

    public AnswersRunnable(VCAnswers activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        VCAnswers activity = this.activity;
        switch (this.action) {
            case 0:
                // Showing a dialog on an activity that is already finishing can fail with a window
                // token error, so the delayed show is skipped then.
                if (!activity.isFinishing()) {
                    activity.diag.show();
                    return;
                }
                return;
            default:
                if (!activity.soundsOff && activity.soundPool != null) {
                    // Scores below 50 play the defeat sound and 50 or more the win sound, e.g. 49
                    // gives defeat and 50 gives win; a sound id of 0 plays nothing.
                    if (activity.scorePercent < 50) {
                        int i = activity.defeatSoundId;
                        if (i != 0) {
                            activity.soundPool.play(i, 1.0f, 1.0f, 0, 0, 1.0f);
                            return;
                        }
                        return;
                    }
                    int i2 = activity.winSoundId;
                    if (i2 != 0) {
                        activity.soundPool.play(i2, 1.0f, 1.0f, 0, 0, 1.0f);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
