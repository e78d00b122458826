/*
 * Tests the choose-image game. The play helper answers every question by tapping the right choice
 * or, for the first few, the next one along; it checks the tick and cross marks on the first
 * question, dismisses each answer dialog and returns the results intent once the game marks itself
 * finishing. The tests cover a level of twenty questions that moves from four picture options
 * (stage 1) to three word buttons (stage 3) and hands 19 of 20 to VCAnswersV3. They also cover the
 * sound, answer and text-format toggles with the back menu, and the demo set, which goes through
 * VCDemo and asks ten questions.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VCChooseImageTest {

    /**
     * Plays every question of an opened choose-image or course level, the first `wrong` ones
     * wrongly, closing each answer dialog; returns the intent of the results screen.
     */
    static Intent play(VCChooseImage game, int wrong) {
        // A wrong pick is the next choice along, wrapping at the end; with three choices a right
        // index of 2 becomes (2 + 1) % 3 = 0.
        for (int q = 0; !game.finishing; q++) {
            int pick = game.currentQuiz.choiceIndex;
            if (q < wrong) {
                pick = (pick + 1) % game.currentQuiz.choices.size();
            }
            // Stage 3 answers with three buttons and the other stages with four image options; the
            // pick indexes this array, so the choice count must match the stage's targets.
            View[] targets = game.stage == 3
                    ? new View[] {game.buttonA, game.buttonB, game.buttonC}
                    : new View[] {game.option1, game.option2, game.option3, game.option4};
            targets[pick].performClick();
            if (q == 0) {
                // feedback: the tick on the right picture, the cross on the tapped one
                View[] marks = {game.ans1, game.ans2, game.ans3, game.ans4};
                assertEquals(View.VISIBLE, marks[game.currentQuiz.choiceIndex].getVisibility());
                assertEquals(View.VISIBLE, marks[pick].getVisibility());
            }
            // 1300 ms lets the answer dialog appear after the tap, and 100 ms after dismissing it
            // lets the next question load.
            VCMenuGameV3Test.idle(1300);
            assertTrue("answer dialog shows", game.answerDialog.isShowing());
            game.answerDialog.findViewById(R.id.bDismissD).performClick();
            VCMenuGameV3Test.idle(100);
        }
        // One more wait so that the delayed start of the results screen is recorded before it is
        // read.
        VCMenuGameV3Test.idle(1300);
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void wordToPictureThenPictureToWordEndsInAnswers() {
        Intent level = VCMenuGameV3Test.openLevel("ChooseImage", 1);
        VCChooseImage game = Robolectric.buildActivity(VCChooseImage.class, level).setup().get();
        assertEquals(1, game.stage);
        assertEquals(View.VISIBLE, game.wordText.getVisibility());

        Intent answers = play(game, 1);

        assertEquals(3, game.stage);
        assertTrue(game.isFinishing());
        assertEquals(VCAnswersV3.class.getName(), answers.getComponent().getClassName());
        // One wrong answer of twenty leaves a score of 19; each of the logs holds twenty entries
        // separated by "xz".
        assertEquals(19, answers.getIntExtra(game.getString(R.string.score), 0));
        assertEquals(20, answers.getIntExtra(game.getString(R.string.grand_total), 0));
        assertEquals(20, answers.getStringExtra(game.getString(R.string.all_answers)).split("xz").length);
        assertEquals(20, answers.getStringExtra(game.getString(R.string.all_questions)).split("xz").length);
    }

    @Test
    public void togglesAndBackMenu() {
        VCChooseImage game = Robolectric.buildActivity(VCChooseImage.class, VCMenuGameV3Test.openLevel("ChooseImage", 1)).setup().get();
        VCMenuGameV3Test.toggle(game, R.id.iSounds, R.string.sounds_off, true);
        VCMenuGameV3Test.toggle(game, R.id.iAnswers, R.string.answers_off, false);
        VCMenuGameV3Test.toggle(game, R.id.iTextFormat, R.string.roman_off, false);
        // With the roman-text toggle changed, the word line shows the item's subtitle.
        assertEquals(game.currentQuiz.item.subtitle, game.wordText.getText().toString());
        VCMenuGameV3Test.backMenu(game);
    }

    @Test
    public void demoSetGoesThroughVCDemoThenTenQuestions() {
        Intent demoIntent = VCMenuGameV3Test.openLevel("ChooseImage", 0);
        VCDemo demo = Robolectric.buildActivity(VCDemo.class, demoIntent).setup().get();
        demo.nextButton.performClick();
        Intent level = shadowOf(demo).getNextStartedActivity();
        assertEquals(VCChooseImage.class.getName(), level.getComponent().getClassName());
        VCChooseImage game = Robolectric.buildActivity(VCChooseImage.class, level).setup().get();
        // The demo level runs with word type 4. Its instruction dialog must be dismissed before
        // play, and it produces ten answer entries.
        assertEquals(4, game.wordType);
        game.instDialog.findViewById(R.id.bDismissI).performClick();
        Intent answers = play(game, 0);
        assertEquals(10, answers.getStringExtra(game.getString(R.string.all_answers)).split("xz").length);
    }
}
