/*
 * Carries out one of five actions of the image-choice quiz on the VCChooseImage it holds, picked
 * by the step number fixed at construction, so a single Runnable class covers several moments of a
 * round. It keeps no state of its own: every step reads or changes fields of the activity, such as
 * the answer arrays, score, sound settings and dialogs, or calls its static advance method.
 */
package app.quiz;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Build;

import com.dalvivel.dalvivel.VCAnswersV3;
import com.dalvivel.dalvivel.VCChooseImage;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class ChooseImageRunnable implements Runnable {

    public final VCChooseImage instance;
    /**
     * Selects the branch in run and is fixed once built, so a different action needs a new
     * instance.
     */
    public final int step;

    public ChooseImageRunnable(VCChooseImage instance, int step) {
        this.step = step;
        this.instance = instance;
    }

    @Override
    public final void run() {

        // 0 opens the answers screen with the results. 1 finishes the quiz. 2 shows the answer
        // dialog. 3 plays the result sound. Other values close the toast dialog.
        switch (step) {

            case 0: {
                VCChooseImage chooseImage = instance;
                // Each extra is keyed by a string resource rather than a literal, so renaming a
                // key means changing the resource, not this code.
                Intent intent = new Intent(chooseImage, VCAnswersV3.class);
                intent.putExtra(chooseImage.getString(R.string.all_answers), chooseImage.answerOptions);
                intent.putExtra(chooseImage.getString(R.string.all_corrects), chooseImage.answerWords);
                intent.putExtra(chooseImage.getString(R.string.all_questions), chooseImage.answerPaths);
                intent.putExtra(chooseImage.getString(R.string.grand_total), chooseImage.grandTotal);
                intent.putExtra(chooseImage.getString(R.string.levelno), chooseImage.levelNo);
                intent.putExtra(chooseImage.getString(R.string.score), chooseImage.score);
                intent.putExtra(chooseImage.getString(R.string.setname), chooseImage.setName);
                intent.putExtra(chooseImage.getString(R.string.wordtype), chooseImage.wordType);
                intent.putExtra(chooseImage.getString(R.string.set_no), chooseImage.setNo);
                chooseImage.startActivity(intent);
                // On API 34 and above no custom slide is applied here, and the default transition
                // is used.
                if (Build.VERSION.SDK_INT < 34) {
                    chooseImage.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // Finishing after startActivity removes the quiz from the back stack, so Back on
                // the answers screen does not return to the finished round.
                chooseImage.finish();
                break;
            }

            case 1: {
                VCChooseImage.advance(instance);
                break;
            }

            case 2: {
                instance.answerDialog.show();
                break;
            }

            case 3: {
                VCChooseImage chooseImage = instance;
                if (!chooseImage.soundsOff) {
                    SoundPool soundPool = chooseImage.soundPool;
                    if (soundPool != null) {
                        if (chooseImage.isCorrect) {
                            int correctSoundId = chooseImage.correctSoundId;
                            // A sound ID of 0 is skipped because SoundPool.load returns non-zero
                            // IDs, so 0 means no sound was loaded. The play arguments give full
                            // volume on both channels, priority 0, no loop and normal rate.
                            if (correctSoundId != 0) {
                                soundPool.play(correctSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
                            }
                        } else {
                            int wrongSoundId = chooseImage.wrongSoundId;
                            if (wrongSoundId != 0) {
                                soundPool.play(wrongSoundId, 1.0F, 1.0F, 0, 0, 1.0F);
                            }
                        }
                    }
                }
                break;
            }

            default: {
                VCChooseImage chooseImage = instance;
                Dialog toastDialog;
                toastDialog = chooseImage.toastDialog;
                // The toast dialog may never have been created.
                if (toastDialog != null) {
                    if (toastDialog.isShowing()) {
                        chooseImage.toastDialog.dismiss();
                        // dialogShowing is cleared only when the dialog was actually showing.
                        chooseImage.dialogShowing = false;
                    }
                }
                break;
            }
        }
    }
}
