/*
 * Click handler for the VCCourseV3 screen, with the mode set at construction choosing what a tap
 * does. It closes the instruction dialog and shows a button hint, swaps one instruction bubble for
 * a second bubble, or closes that second bubble. It can also confirm or cancel leaving the course,
 * or close the answer dialog and advance. Mode 1 creates a new instance in mode 2 for the bubble's
 * exit button, so the two modes work as a pair.
 */
package app.quiz;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCCourseV3;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class CourseClickListener2 implements View.OnClickListener {
    public final VCCourseV3 course;
    public final int mode;
    public CourseClickListener2(VCCourseV3 course, int mode) {
        this.mode = mode;
        this.course = course;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode)
        {
            case 0:
                // The showButtonHint call is tied to the dismiss. If the dialog is absent or
                // already hidden, no hint is shown.
                if (course.instDialog != null && course.instDialog.isShowing())
                {
                    course.instDialog.dismiss();
                    course.showButtonHint();
                }
                break;
            case 1:
                // The first instruction bubble is hidden before the second one fades in, so the
                // two never overlap.
                course.instLayout1.setVisibility(View.GONE);
                // Strings are looked up by prefix plus keyLang, e.g. "fr" reads is_sa_fr,
                // is_on_fr and is_off_fr. A missing name gives id 0, and getString then throws.
                String text = course.getString(course.getResources().getIdentifier("is_sa_"+course.keyLang, "string", course.getPackageName()))
                + "\n" + course.getString(course.getResources().getIdentifier("is_on_"+course.keyLang, "string", course.getPackageName()))
                + "/"+course.getString(course.getResources().getIdentifier("is_off_"+course.keyLang, "string", course.getPackageName()));
                // Alpha is set to 0 before making the view visible, so the bubble starts invisible
                // and only appears through the fade below.
                course.instLayout3.setAlpha(0.0f);
                course.instLayout3.setVisibility(View.VISIBLE);
                course.instLayout3.setBackgroundResource(R.drawable.a_bkgd_bubble_r);
                ((TextView)course.instLayout3.findViewById(R.id.tInst)).setText(text);
                ImageView instBubble = course.instLayout3.findViewById(R.id.bExit);
                // bringToFront keeps the bubble above sibling views that may have been added after
                // it.
                course.instLayout3.bringToFront();
                // view.animate() returns the same animator object for a view each time. Setting
                // the listener to null clears any end listener left over from an earlier animation
                // on this layout.
                course.instLayout3.animate().alpha(1.0f).setDuration(course.bubbleDurationMs).setListener(null);
                // The bubble's exit button gets a mode-2 listener, which hides instLayout3 again.
                instBubble.setOnClickListener(new CourseClickListener2(this.course, 2));
                break;
            case 2:
                course.instLayout3.setVisibility(View.GONE);
                course.getClass();
                break;
            case 3:
                // Leaving happens only while the back dialog is showing. A tap after it has closed
                // does nothing.
                if (course.backDialog != null && course.backDialog.isShowing()){
                    course.backDialog.dismiss();
                    course.dialogShowing = false;
                    // The back press comes first, then the transition is chosen. Below API 34,
                    // overridePendingTransition must follow the call that finishes the screen to
                    // affect that exit.
                    VCCourseV3.callSuperBackPressed(course);
                    if (Build.VERSION.SDK_INT >= 34) {
                        ActivityTransitions.backTransitionCourseV3(this.course);
                    } else {
                        course.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                    }
                }
                break;
            case 4:
                // The user stays on the screen. dialogShowing is cleared so the back dialog can be
                // offered again.
                if (course.backDialog != null && course.backDialog.isShowing()){
                    course.backDialog.dismiss();
                    course.dialogShowing = false;
                }
                break;
            case 5:
                if (course.answerDialog != null && course.answerDialog.isShowing())
                {
                    course.answerDialog.dismiss();
                    VCCourseV3.advance(course);
                }
                break;
            // Mode 5 and any other value not listed above advance the course in the same way, and
            // only when the answer dialog is showing.
            default:
                if (course.answerDialog != null && course.answerDialog.isShowing())
                {
                    course.answerDialog.dismiss();
                    VCCourseV3.advance(course);
                }
                break;
        }
    }
}
