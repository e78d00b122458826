/*
 * Opens CourseV3 at level 1 through the V3 menu helper and checks that the Intent targets
 * VCCourseV3 with a grand total of 20. It then builds the activity on that Intent and has
 * VCChooseImageTest.play run it to the end. The lesson must close at stage 3 and start VCAnswersV3
 * with a score of 20.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.quiz.CourseTask;

@RunWith(RobolectricTestRunner.class)
public class VCCourseV3Test {

    @Test
    public void courseStagesRunThroughCourseTaskAndEndInAnswers() {
        Intent level = VCMenuGameV3Test.openLevel("CourseV3", 1);
        assertEquals(VCCourseV3.class.getName(), level.getComponent().getClassName());
        assertEquals(20, level.getIntExtra(RuntimeEnvironment.getApplication().getString(R.string.grand_total), 0));
        VCCourseV3 course = Robolectric.buildActivity(VCCourseV3.class, level).setup().get();
        // The course's step 1 is expected to be handled by a CourseTask.
        assertTrue(course.stepTask(1) instanceof CourseTask);

        // play returns the Intent started when the course ends, which the assertions below read.
        Intent answers = VCChooseImageTest.play(course, 0);

        assertEquals(3, course.stage);
        assertEquals(VCAnswersV3.class.getName(), answers.getComponent().getClassName());
        assertEquals(20, answers.getIntExtra(course.getString(R.string.score), 0));
    }
}
