/*
 * Robolectric tests play the timed picture quiz reached through VCMenuGameV3Test.openLevel. start
 * dismisses the instructions. answer maps correctIndex onto the four picture buttons and picks the
 * next button along for a wrong tap. The tests check the +1 and -1 feedback, the rule that a miss
 * costs a point only when the score is above ten, the save and end dialog at time-up, and the
 * shared toggle and back-menu helpers.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VCSpeedQuizTest {

    static VCSpeedQuiz start() {
        Intent level = VCMenuGameV3Test.openLevel("SpeedQuiz", 1);
        assertEquals(VCSpeedQuiz.class.getName(), level.getComponent().getClassName());
        VCSpeedQuiz quiz = Robolectric.buildActivity(VCSpeedQuiz.class, level).setup().get();
        quiz.instructionsDialog.findViewById(R.id.bDismissI).performClick();
        return quiz;
    }

    static void answer(VCSpeedQuiz quiz, boolean right) {
        int[] ids = {R.id.bPic1, R.id.bPic2, R.id.bPic3, R.id.bPic4};
        // correctIndex runs from 1 to 4, so the button is ids[pick - 1], and correctIndex % 4 + 1
        // turns 4 into 1 so a wrong pick stays in range.
        int pick = right ? quiz.correctIndex : quiz.correctIndex % 4 + 1;
        quiz.findViewById(ids[pick - 1]).performClick();
    }

    @Test
    public void fortyFiveSecondQuizSavesTheScoreWhenTimeIsUp() {
        VCSpeedQuiz quiz = start();
        answer(quiz, true);
        assertEquals(View.VISIBLE, quiz.plusMinusText.getVisibility());
        assertEquals("+1", quiz.plusMinusText.getText().toString());
        for (int i = 0; i < 10; i++) {
            answer(quiz, true);
        }
        // After 44 s the quiz has not finished, and after 46 s it has, so the time limit falls
        // between the two.
        VCMenuGameV3Test.idle(44000);
        assertFalse(quiz.finished);
        VCMenuGameV3Test.idle(2000);

        assertTrue(quiz.finished);
        // Eleven right answers are saved for set ani1 as ani1:11.
        assertTrue(VCMenuGameV3Test.prefs().getString("SCORES_SQ_V3", "").contains("ani1:11"));
        assertTrue(quiz.extraDialog.isShowing());
        assertEquals("11", ((TextView) quiz.extraDialog.findViewById(R.id.tScore)).getText().toString());
        // Points and level come from the saved per-set bests.
        assertEquals("110", ((TextView) quiz.extraDialog.findViewById(R.id.tPoints)).getText().toString());
        // With one saved best of 11, the dialog shows 110 points and level 1.
        assertEquals("1", ((TextView) quiz.extraDialog.findViewById(R.id.tLevel)).getText().toString());
        quiz.extraDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void wrongAnswersCostAPointOnlyAboveTen() {
        VCSpeedQuiz quiz = start();
        // A miss at score 0 leaves the score at 0.
        answer(quiz, false);
        assertEquals(0, quiz.scoreValue);
        for (int i = 0; i < 11; i++) {
            answer(quiz, true);
        }
        VCMenuGameV3Test.idle(1100);
        // Eleven hits take the score to 11, so this miss is above ten and costs a point: 11
        // becomes 10, shown as -1.
        answer(quiz, false);
        assertEquals(10, quiz.scoreValue);
        assertEquals("-1", quiz.plusMinusText.getText().toString());
    }

    @Test
    public void togglesAndBackMenu() {
        VCSpeedQuiz quiz = start();
        VCMenuGameV3Test.toggle(quiz, R.id.iSounds, R.string.sounds_off, true);
        VCMenuGameV3Test.backMenu(quiz);
    }
}
