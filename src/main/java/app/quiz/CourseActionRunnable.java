/*
 * Runnable that performs one step of the course screen, picked by the action code given at
 * construction, so a caller can post a step to run later. The steps are: play the answer sound,
 * advance, fade out one of two sets of question views, fade in the stage 4 views and show the next
 * question, open the answers screen with the logs, replay the current sound, or close the toast
 * dialog. Every step reads and writes fields of the course activity directly, and it touches
 * views, so run has to happen on the UI thread.
 */
package app.quiz;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCAnswers;
import com.dalvivel.dalvivel.VCCourseV1;
import com.silvermoonapps.learnchineselanguageguide.R;


public final class CourseActionRunnable implements Runnable {
    /**
     * Action code: 0 to 8 each pick a step, and any other value dismisses the toast dialog.
     */
    public final int action;
    public final VCCourseV1 course;

    public CourseActionRunnable(VCCourseV1 c, int a) {
        action = a;
        course = c;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                playAnswerSound();
                break;
            case 1:
                VCCourseV1.advance(course);
                break;
            case 2:
                performBatchFadeOut();
                break;
            case 3:
                // stage has to be set before showInstructions so that stage 3 is the one loaded.
                course.stage = 3;
                course.showInstructions();
                break;
            case 4:
                performBatchFadeOutVariant();
                break;
            case 5:
                performBatchFadeInAndTransition();
                break;
            case 6:
                course.feedbackDialog.show();
                break;
            case 7:
                // Case 7 hands the question, correct and answer logs, the score and the set
                // details to VCAnswers, then closes this screen.
                Class<VCAnswers> cls = VCAnswers.class;
                Intent intent = new Intent(course, cls);
                intent.putExtra(course.getString(R.string.all_questions), course.textLog);
                intent.putExtra(course.getString(R.string.all_corrects), course.correctLog);
                intent.putExtra(course.getString(R.string.all_answers), course.answerLog);
                intent.putExtra(course.getString(R.string.key_qt), "course");
                intent.putExtra(course.getString(R.string.score), course.scorePoints);
                // These three extra keys come from fields of the course rather than from string
                // resources.
                intent.putExtra(course.setNameKey, course.instructionText);
                intent.putExtra(course.setNoKey, course.setIndex);
                intent.putExtra(course.filenameKey, course.courseFileName);
                course.startActivity(intent);
                // Below API 34 a slide transition is set after startActivity; on API 34 and above
                // none is set here.
                if (Build.VERSION.SDK_INT < 34) {
                    course.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // Finishing removes the course from the back stack, so going back from the answers
                // screen does not return to it.
                course.finish();
                break;
            case 8:
                course.playCurrentSound();
                break;
            default:
                // The null check covers a dialog that was never built. Dismissal and the flag
                // reset happen only while the dialog is showing.
                if (course.toastDialog != null && (course.toastDialog.isShowing())) {
                    course.toastDialog.dismiss();
                    course.dialogShowing = false;
                }
                break;
        }
        return;
    }

    /**
     * Plays the correct or wrong sound for the last answer, only when listening is enabled and a
     * sound pool exists. A sound id of 0 is treated as not loaded and skipped; playback uses full
     * volume on both channels, priority 0, no loop and normal rate.
     */
    private void playAnswerSound() {
        if (course.listenEnabled) {
            if (course.soundPool != null) {
                if (course.lastAnswerCorrect) {
                    if (course.correctSoundId != 0) {
                        course.soundPool.play(course.correctSoundId, 1f, 1f, 0, 0, 1f);
                    }
                } else if (course.wrongSoundId != 0) {
                    course.soundPool.play(course.wrongSoundId, 1f, 1f, 0, 0, 1f);
                }
            }
        }
    }

    /**
     * Hides the top bar views at once, then fades out ten question views over dismissDuration,
     * giving each its own CourseAnimatorEndListener.
     */
    private void performBatchFadeOut() {
        long dismissDur = course.dismissDuration;
        course.goBackIcon.setVisibility(View.INVISIBLE);
        course.scoreBarLayout.setVisibility(View.INVISIBLE);
        course.scoreText.setVisibility(View.INVISIBLE);
        course.totalText.setVisibility(View.INVISIBLE);
        course.barBackgroundText.setVisibility(View.INVISIBLE);
        course.soundsIcon.setVisibility(View.INVISIBLE);
        course.answersIcon.setVisibility(View.INVISIBLE);
        if (course.usesPhonetics) {
            course.textFormatIcon.setVisibility(View.INVISIBLE);
        }

        // All listeners share the same course, so the index is what tells the views apart: this
        // set uses 0 to 9 and the variant uses 10 to 14.
        course.ans2A.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 0));
        course.ans2B.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 1));
        course.ans2C.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 2));
        course.ans2D.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 3));
        course.pic2A.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 4));
        course.pic2B.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 5));
        course.pic2C.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 6));
        course.pic2D.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 7));
        course.listen2Icon.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 8));
        course.questionText.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 9));
    }

    /**
     * Same as performBatchFadeOut, but fades the five views of the other layout, with listener
     * indices 10 to 14.
     */
    private void performBatchFadeOutVariant() {
        long dismissDur = course.dismissDuration;
        course.goBackIcon.setVisibility(View.INVISIBLE);
        course.scoreBarLayout.setVisibility(View.INVISIBLE);
        course.scoreText.setVisibility(View.INVISIBLE);
        course.totalText.setVisibility(View.INVISIBLE);
        course.barBackgroundText.setVisibility(View.INVISIBLE);
        course.soundsIcon.setVisibility(View.INVISIBLE);
        course.answersIcon.setVisibility(View.INVISIBLE);
        if (course.usesPhonetics) {
            course.textFormatIcon.setVisibility(View.INVISIBLE);
        }

        course.pic3.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 10));
        course.listen3Icon.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 11));
        course.button3A.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 12));
        course.button3B.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 13));
        course.button3C.animate().alpha(0.0f).setDuration(dismissDur).setListener(new CourseAnimatorEndListener(course, 14));
    }

    /**
     * Sets stage 4, makes the top bar and the five stage 4 views visible at alpha 0, and fades
     * them to full alpha. It then asks for the next question without waiting for the fade.
     */
    private void performBatchFadeInAndTransition() {
        course.stage = 4;

        long fadeDur = course.fadeDuration;

        // Alpha is set to 0 before the views become visible, so they do not flash at full opacity
        // before the fade starts.
        course.goBackIcon.setAlpha(0.0f);
        course.scoreBarLayout.setAlpha(0.0f);
        course.scoreText.setAlpha(0.0f);
        course.totalText.setAlpha(0.0f);
        course.barBackgroundText.setAlpha(0.0f);
        course.soundsIcon.setAlpha(0.0f);
        course.answersIcon.setAlpha(0.0f);
        if (course.usesPhonetics) {
            course.textFormatIcon.setAlpha(0.0f);
        }
        course.questionText4.setAlpha(0.0f);
        course.listen4Icon.setAlpha(0.0f);
        course.button4A.setAlpha(0.0f);
        course.button4B.setAlpha(0.0f);
        course.button4C.setAlpha(0.0f);

        course.goBackIcon.setVisibility(View.VISIBLE);
        course.scoreBarLayout.setVisibility(View.VISIBLE);
        course.scoreText.setVisibility(View.VISIBLE);
        course.totalText.setVisibility(View.VISIBLE);
        course.barBackgroundText.setVisibility(View.VISIBLE);
        course.soundsIcon.setVisibility(View.VISIBLE);
        course.answersIcon.setVisibility(View.VISIBLE);
        if (course.usesPhonetics) {
            course.textFormatIcon.setVisibility(View.VISIBLE);
        }
        course.questionText4.setVisibility(View.VISIBLE);
        course.listen4Icon.setVisibility(View.VISIBLE);
        course.button4A.setVisibility(View.VISIBLE);
        course.button4B.setVisibility(View.VISIBLE);
        course.button4C.setVisibility(View.VISIBLE);

        // setListener(null) drops any listener left on these views' animators by an earlier
        // animate() call, since a ViewPropertyAnimator keeps its listener between animations.
        course.goBackIcon.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        course.scoreBarLayout.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        course.scoreText.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        course.totalText.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        course.barBackgroundText.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        course.soundsIcon.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        course.answersIcon.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        if (course.usesPhonetics) {
            course.textFormatIcon.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        }
        course.questionText4.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        course.listen4Icon.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        course.button4A.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        course.button4B.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);
        course.button4C.animate().alpha(1.0f).setDuration(fadeDur).setListener(null);

        // Called right after the fades start, so the next question is filled in while the views
        // are still fading in.
        course.showNextQuestion();
    }
}
