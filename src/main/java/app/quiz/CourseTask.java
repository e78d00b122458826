/*
 * A Runnable whose kind field picks one action on a course screen: 0 dismisses a showing toast
 * dialog and clears dialogShowing, 1 packs the results into an Intent for VCAnswersV3 and closes
 * the course, 2 and 3 advance, 4 and 5 show the answer dialog, and any other value plays the
 * correct or wrong sound. The runnable keeps only the course reference and reads its fields when
 * run, so it acts on the state at that moment. All kinds except 1 first check isFinishing, so they
 * do nothing to a screen that is closing.
 */
package app.quiz;

import android.content.Intent;
import android.os.Build;

import com.dalvivel.dalvivel.VCAnswersV3;
import com.dalvivel.dalvivel.VCCourseV3;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Shared runnable for the course screen: dismiss toast, open answers,
 * advance, show answer dialog, play feedback sound.
 */
public final class CourseTask implements Runnable {
    public final int kind;
    public final VCCourseV3 course;

    public CourseTask(VCCourseV3 course, int kind) {
        this.kind = kind;
        this.course = course;
    }

    @Override
    public final void run() {
        VCCourseV3 c = course;
        switch (kind) {
            case 0:
                // Dismisses only when the dialog exists and is still showing, so a repeated run,
                // or one after the toast is gone, changes nothing.
                if (!c.isFinishing() && c.toastDialog != null && c.toastDialog.isShowing()) {
                    c.toastDialog.dismiss();
                    c.dialogShowing = false;
                }
                return;
            case 1:
                Intent intent = new Intent(c, VCAnswersV3.class);
                // Every extra is keyed by a string resource, so the answers screen must read them
                // with the same resource keys.
                intent.putExtra(c.getString(R.string.all_answers), c.answerOptions);
                intent.putExtra(c.getString(R.string.all_corrects), c.answerWords);
                intent.putExtra(c.getString(R.string.all_questions), c.answerPaths);
                intent.putExtra(c.getString(R.string.grand_total), c.grandTotal);
                intent.putExtra(c.getString(R.string.levelno), c.levelNo);
                intent.putExtra(c.getString(R.string.score), c.score);
                intent.putExtra(c.getString(R.string.setname), c.setName);
                intent.putExtra(c.getString(R.string.wordtype), c.wordType);
                intent.putExtra(c.getString(R.string.set_no), c.setNo);
                c.startActivity(intent);
                // Below API 34 the slide transition is set here with overridePendingTransition; on
                // newer versions no transition is set in this method.
                if (Build.VERSION.SDK_INT < 34) {
                    c.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // Finishing after startActivity takes the course screen off the back stack, so
                // going back from the answers screen does not return to it.
                c.finish();
                return;
            // Kinds 2 and 3 do the same thing, as do kinds 4 and 5.
            case 2:
                if (!c.isFinishing()) {
                    VCCourseV3.advance(c);
                }
                return;
            case 3:
                if (!c.isFinishing()) {
                    VCCourseV3.advance(c);
                }
                return;
            case 4:
                if (!c.isFinishing()) {
                    c.answerDialog.show();
                }
                return;
            case 5:
                if (!c.isFinishing()) {
                    c.answerDialog.show();
                }
                return;
            default:
                // Sound plays only while canListen is set and the pool exists; a sound id of 0 is
                // treated as not loaded and skipped.
                if (!c.isFinishing() && c.canListen && c.soundPool != null) {
                    if (c.isCorrect) {
                        if (c.correctSoundId != 0) {
                            // Full volume on both channels, priority 0, no loop, normal playback
                            // rate.
                            c.soundPool.play(c.correctSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    } else {
                        if (c.wrongSoundId != 0) {
                            c.soundPool.play(c.wrongSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    }
                }
        }
    }
}
