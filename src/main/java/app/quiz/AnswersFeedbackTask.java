/*
 * Runs one of two steps for the VCAnswersV3 screen: mode 0 shows its dialog, and any other mode
 * plays a win or defeat sound chosen from the score.
 */
package app.quiz;

import com.dalvivel.dalvivel.VCAnswersV3;

public final class AnswersFeedbackTask implements Runnable {
    public final int mode;
    public final VCAnswersV3 answersActivity;

    public AnswersFeedbackTask(VCAnswersV3 activity, int seed) {
        mode = seed;
        answersActivity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                VCAnswersV3 a = answersActivity;
                // Skipping the show while the activity is finishing avoids attaching a dialog to a
                // window that is going away.
                if (!a.isFinishing()) a.dialog.show();
            }
            default -> {
                VCAnswersV3 a = answersActivity;
                if (!a.soundsOff && a.soundPool != null) {
                    // The threshold is 50: a score of 49 plays the defeat sound and 50 plays the
                    // win sound. A sound id of 0 plays nothing.
                    if (a.score < 50) {
                        if (a.defeatSoundId != 0) {
                            a.soundPool.play(a.defeatSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        }
                    } else if (a.winSoundId != 0) {
                        a.soundPool.play(a.winSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
            }
        }
    }
}
