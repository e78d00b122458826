/*
 * Scores one answer and shows its result by reading and changing VCEasyCourse's fields directly.
 * The Handlers are created without a looper, so they bind to the thread running this task, which
 * must have one. What the user sees: the marks appear at once, the sound follows after tickDelay,
 * and the feedback dialog or the next question follows after delayMs.
 */
package app.quiz;

import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvivel.dalvivel.VCEasyCourse;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Reveals the result of one easy-course answer, posted by VCEasyCourse.onAnswerChosen 500 ms
 * after the choice. A right answer adds 10 to correctCount (12 questions, so 120 at most). The
 * answer is marked on the screen, the answer sound follows after tickDelay when sounds are on,
 * and then either the feedback dialog (loadingDialog, shown by EasyCourseRunnable's default step
 * and closed through CourseDialogClickListener 0) or, with answers hidden, the next question
 * follows after delayMs.
 */
public final class EasyAnswerRunnable implements Runnable {
    public final VCEasyCourse course;
    /** The side that was chosen: 1 or 2. */
    public final int chosen;

    public EasyAnswerRunnable(VCEasyCourse course, int chosen) {
        this.course = course;
        this.chosen = chosen;
    }

    @Override
    public final void run() {
        final VCEasyCourse course = this.course;
        // The activity may have been closed during the 500 ms since the choice. Returning here
        // avoids changing its views and building a dialog on a closing screen.
        if (course.isFinishing()) {
            return;
        }
        if (course.answeredCorrectly) {
            // Each right answer is worth 10; for example, 9 right of 12 gives correctCount 90.
            course.correctCount += 10;
        }
        // Mode 1 shows one combined result image; every other mode marks the two answer sides
        // separately.
        if (course.mode == 1) {
            course.answerImage.setBackgroundResource(course.answeredCorrectly ? R.drawable.a_quiz_correct : R.drawable.a_quiz_wrong);
            course.answerImage.setVisibility(View.VISIBLE);
        } else {
            // The correct side is marked right; a wrong choice is marked wrong on its own side.
            ImageView correctMark = course.correctSide == 1 ? course.answerA : course.answerB;
            correctMark.setBackgroundResource(R.drawable.a_quiz_correct);
            correctMark.setVisibility(View.VISIBLE);
            if (!course.answeredCorrectly) {
                // chosen 1 means answerA; any other value is treated as side B.
                ImageView wrongMark = chosen == 1 ? course.answerA : course.answerB;
                wrongMark.setBackgroundResource(R.drawable.a_quiz_wrong);
                wrongMark.setVisibility(View.VISIBLE);
            }
            // A word shown as "?" in the second pass is revealed once answered.
            if (course.hideAnswer) {
                course.hideAnswer = false;
                course.showAnswerText();
            }
        }
        if (!course.soundsOff) {
            // Posts EasyCourseRunnable step 3 for the answer sound. When soundsOff is true nothing
            // is posted, but the rest of the flow is unchanged.
            new Handler().postDelayed(new EasyCourseRunnable(course, 3), course.tickDelay);
        }
        if (!course.answersHidden) {
            // Inflated with a null parent because the view is handed to the AlertDialog, which
            // supplies its own container.
            View dialogLayout = course.getLayoutInflater().inflate(R.layout.d_answer_image_text, null);
            RelativeLayout rLayoutD = (RelativeLayout) dialogLayout.findViewById(R.id.rLayoutD);
            ImageView iDisplayD = (ImageView) dialogLayout.findViewById(R.id.iDisplayD);
            ImageView iImageD = (ImageView) dialogLayout.findViewById(R.id.iImageD);
            TextView tTextD = (TextView) dialogLayout.findViewById(R.id.tTextD);
            ImageView bDismissD = (ImageView) dialogLayout.findViewById(R.id.bDismissD);
            // Dark mode only swaps the backgrounds and the text colour; the light look comes from
            // the layout itself.
            if (course.darkMode) {
                rLayoutD.setBackgroundResource(R.drawable.a_rt_r16_g75);
                iDisplayD.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
                tTextD.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                tTextD.setTextColor(course.getResources().getColor(R.color.grey_3));
            }
            if (course.largeLayout) {
                tTextD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            }
            iDisplayD.setImageResource(course.answeredCorrectly ? R.drawable.a_bunnysml : R.drawable.a_bunnysad);
            VCEasyCourse.setImageSize(iImageD, course.imageSize, course.imageSize);
            // getIdentifier returns 0 when correctImage names no drawable, and
            // setBackgroundResource(0) clears the background. A missing picture therefore leaves
            // the frame empty instead of throwing.
            iImageD.setBackgroundResource(course.getResources().getIdentifier(course.correctImage, "drawable", course.getPackageName()));
            tTextD.setText(course.displayText);
            // The dialog is only built here and stored on the course. Showing it is left to the
            // EasyCourseRunnable posted below after delayMs.
            course.loadingDialog = new AlertDialog.Builder(course).create();
            // Not cancelable: the dialog closes only through its dismiss button, which advances.
            course.loadingDialog.setCancelable(false);
            course.loadingDialog.setView(dialogLayout);
            // The transparent window background lets the layout's rounded drawables show without
            // the default dialog frame.
            course.loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            course.loadingDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            new Handler().postDelayed(new EasyCourseRunnable(course, 7), course.delayMs);
            bDismissD.setOnClickListener(new CourseDialogClickListener(course, 0));
        } else {
            // With answers hidden no dialog is built, and the course advances by itself after the
            // same delayMs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VCEasyCourse.advance(course);
                }
            }, course.delayMs);
        }
    }
}
