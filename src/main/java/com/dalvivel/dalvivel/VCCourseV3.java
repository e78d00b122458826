/*
 * Reuses the whole VCChooseImage screen and swaps only the helper objects it creates. Each
 * overridden factory maps the parent's code to a different number for CourseTask or
 * CourseClickListener2. The mappings are not one-to-one copies: the parent's answer step 0 becomes
 * CourseTask 1. A change to either numbering must therefore be made in both places.
 */
package com.dalvivel.dalvivel;

import android.view.View;

import app.quiz.CourseClickListener2;
import app.quiz.CourseTask;

/**
 * The CourseV3 lesson screen, opened from VCMenuGameV3 and VCDemo and replayed from VCAnswersV3.
 * It shares VCChooseImage's layout (vc_course_v3), stage machine, dialogs and sounds; its posted
 * steps run through CourseTask and its dialog and bubble buttons through CourseClickListener2.
 */
public class VCCourseV3 extends VCChooseImage {

    /** ChooseImageRunnable's codes 0 answers, 1 advance, 2 answer dialog, 3 sound, other toast. */
    @Override
    public Runnable stepTask(int step) {
        // Steps 0 to 3 become CourseTask 1, 2, 4 and 6, and any other step becomes CourseTask 0.
        switch (step) {
            case 0:
                return new CourseTask(this, 1);
            case 1:
                return new CourseTask(this, 2);
            case 2:
                return new CourseTask(this, 4);
            case 3:
                return new CourseTask(this, 6);
            default:
                return new CourseTask(this, 0);
        }
    }

    /** ChooseImageClickListener's modes 0 hide bubble, 1 quit, 2 stay, 3 next, 4 instructions, other bubble. */
    @Override
    public View.OnClickListener clickHandler(int mode) {
        // Modes 0 to 3 become listener codes 2 to 5, instructions (4) become 0, and any other mode
        // becomes 1.
        switch (mode) {
            case 0:
                return new CourseClickListener2(this, 2);
            case 1:
                return new CourseClickListener2(this, 3);
            case 2:
                return new CourseClickListener2(this, 4);
            case 3:
                return new CourseClickListener2(this, 5);
            case 4:
                return new CourseClickListener2(this, 0);
            default:
                return new CourseClickListener2(this, 1);
        }
    }
}
