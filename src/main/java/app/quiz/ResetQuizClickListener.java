/*
 * Handles a click in the easy course's instruction dialog, working on the screen held in
 * host.course. Mode 0 closes the dialog and leaves through onBackPressed. Any other mode closes it
 * and restarts the course: counters and flags are reset, courseItems is reshuffled, and four
 * answer-area views fade out through EasyCourseHideListener. The other controls are then set
 * transparent, made visible and faded back in, and the instructions are shown again.
 */
package app.quiz;

import android.content.res.Resources;
import android.view.View;

import com.dalvivel.dalvivel.VCEasyCourse;
import com.silvermoonapps.learnchineselanguageguide.R;

import app.resources.AppUtilsKt;

import java.util.Collections;

public final class ResetQuizClickListener implements View.OnClickListener {

    public final int mode;
    public final EasyCourseRunnable host;

    public ResetQuizClickListener(final EasyCourseRunnable host, final int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            // Returning right after onBackPressed keeps the reset below from running on a screen
            // that is closing.
            host.course.instructionDialog.dismiss();
            host.course.onBackPressed();
            return;
        }

        final VCEasyCourse course = host.course;

        course.instructionDialog.dismiss();

        // All progress counters and flags go back to their start values, so play resumes at phrase
        // 0 of a new order. mode restarts at 1, not 0.
        course.correctCount = 0;
        course.mode = 1;
        course.round = 0;
        course.questionNumber = 0;
        course.phase = 0;
        course.dragActive = false;
        course.finished = false;

        // Shuffles in place, so anything holding the same courseItems sees the new order.
        Collections.shuffle(course.courseItems);

        // Each of the four views fades out over revealDelay and ends in its own
        // EasyCourseHideListener mode, 6 to 9.
        course.picA.animate().alpha(0).setDuration(course.revealDelay).setListener( new EasyCourseHideListener(course, 6));
        course.picB.animate().alpha(0).setDuration(course.revealDelay).setListener(new EasyCourseHideListener(course, 7));
        course.listenButton2.animate().alpha(0).setDuration(course.revealDelay).setListener( new EasyCourseHideListener(course, 8));
        course.text2.animate().alpha(0).setDuration(course.revealDelay).setListener(new EasyCourseHideListener(course, 9));

        // The two answer views are hidden at once rather than faded.
        course.answerA.setVisibility(View.INVISIBLE);
        course.answerB.setVisibility(View.INVISIBLE);

        // The fade-outs above take revealDelay, while every fade-in below takes holdDelay.
        long delay = course.holdDelay;

        // Night mode gives text1 a dark background with light text. The check runs on every
        // reset.
        if (course.darkMode) {
            course.text1.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
            course.text1.setTextColor(course.getResources().getColor(R.color.grey_3));
        } else {
            course.text1.setBackgroundResource(R.drawable.a_text_wbx);
            course.text1.setTextColor(course.getResources().getColor(R.color.grey_60));
        }


        // Alpha goes to 0 before the views are made visible, so none of them shows at full opacity
        // before its fade-in starts.
        course.answersButton.setAlpha(0);
        course.listenButton1.setAlpha(0);
        course.targetImage.setAlpha(0);
        course.answerImage.setAlpha(0);
        course.option1Image.setAlpha(0);
        course.option2Image.setAlpha(0);
        course.soundsButton.setAlpha(0);
        course.text1.setAlpha(0);

        course.answersButton.setVisibility(View.VISIBLE);
        course.listenButton1.setVisibility(View.VISIBLE);
        course.targetImage.setVisibility(View.VISIBLE);
        course.answerImage.setVisibility(View.VISIBLE);
        course.option1Image.setVisibility(View.VISIBLE);
        course.option2Image.setVisibility(View.VISIBLE);
        course.soundsButton.setVisibility(View.VISIBLE);
        course.text1.setVisibility(View.VISIBLE);

        // fade everything back in
        course.answersButton.animate().alpha(1.0f).setDuration(delay).setListener(null);
        // A view's animator keeps its listener between animations, so each fade-in passes
        // setListener(null) to stop a listener set earlier, such as an EasyCourseHideListener,
        // from running again when the fade-in ends.
        course.listenButton1.animate().alpha(1.0f).setDuration(delay).setListener(null);
        course.targetImage.animate().alpha(1.0f).setDuration(delay).setListener(null);
        course.answerImage.animate().alpha(1.0f).setDuration(delay).setListener(null);
        course.option1Image.animate().alpha(1.0f).setDuration(delay).setListener(null);
        course.option2Image.animate().alpha(1.0f).setDuration(delay).setListener(null);
        course.soundsButton.animate().alpha(1.0f).setDuration(delay).setListener(null);

        // text1 fades in after the buttons and images are queued.
        course.text1.animate().alpha(1.0f).setDuration(delay).setListener(null);

        if (course.usesPhonetics) {

            // The square icon name depends on romanHidden; if no drawable has that name,
            // getIdentifier returns 0 and the button is left without a background.
            String path = AppUtilsKt.getSquareIconName(course.romanHidden);
            Resources res = course.getResources();

            int sqRes = res.getIdentifier(path, "drawable", course.getPackageName());
            course.textFormatButton.setBackgroundResource(sqRes);
            course.textFormatButton.setAlpha(0);
            course.textFormatButton.setVisibility(View.VISIBLE);
            course.textFormatButton.animate().alpha(1.0f).setDuration(delay).setListener(null);
        }

        // Runs last, after every view has been reset and its animation started.
        course.showInstructions();
    }
}
