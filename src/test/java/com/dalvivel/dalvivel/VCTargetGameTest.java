/*
 * Robolectric tests for VCTargetGame. A level is opened through the VCMenuGameV3Test helpers, the
 * instruction dialog is dismissed, and each question is answered by dispatching drag events onto
 * targetImage. dragEvent builds those events by reflection, and drop sends an enter and then a
 * drop, both labelled with the chosen option's tag. After the last answer dialog, the test reads
 * the intent sent to VCAnswersV3 and checks its score and the first entry of each answer list. A
 * second test covers the menu toggles and the back menu.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.view.DragEvent;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class VCTargetGameTest {

    /** A drag event as the framework delivers it, labelled with the dragged option's tag. */
    static DragEvent dragEvent(int action, String label) throws Exception {
        // Takes the declared obtain overload with the most parameters, so that it has slots for
        // both a ClipDescription and a ClipData. If DragEvent declared no obtain, obtain stays
        // null and the setAccessible call below throws.
        Method obtain = null;
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) {
                obtain = m;
            }
        }
        obtain.setAccessible(true);
        ClipDescription description = new ClipDescription(label, new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN});
        Class<?>[] types = obtain.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean actionSet = false;
        // Fills the arguments by type. Only the first int gets the action and any later int gets
        // 0, floats and booleans get zero values, and parameters of any other type stay null.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = actionSet ? 0 : action;
                actionSet = true;
            } else if (types[i] == float.class) {
                args[i] = 0f;
            } else if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == ClipDescription.class) {
                args[i] = description;
            } else if (types[i] == ClipData.class) {
                // The clip item carries the label too, so the event holds the tag in both its
                // description and its data.
                args[i] = new ClipData(description, new ClipData.Item(label));
            }
        }
        return (DragEvent) obtain.invoke(null, args);
    }

    /** Drags option 1 or 2 onto the target: enter, then drop. */
    static void drop(VCTargetGame game, int option) throws Exception {
        String tag = (option == 1 ? game.option1Image : game.option2Image).getTag().toString();
        game.targetImage.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_ENTERED, tag));
        game.targetImage.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, tag));
    }

    @Test
    public void dragThePictureOntoTheTargetThenResults() throws Exception {
        Intent level = VCMenuGameV3Test.openLevel("TargetGame", 1);
        VCTargetGame game = Robolectric.buildActivity(VCTargetGame.class, level).setup().get();
        assertEquals(game.getString(R.string.is_tg_en), ((TextView) game.instructionDialog.findViewById(R.id.tInst)).getText().toString());
        game.instructionDialog.findViewById(R.id.bDismissI).performClick();
        VCMenuGameV3Test.idle(600);

        // These are captured before the loop because the fields are replaced as each question
        // loads.
        String firstWord = game.phoneticText;
        String firstPicture = game.correctImage;
        String firstWrong = game.distractorImage;
        for (int q = 0; q < game.questionsTotal; q++) {
            int right = game.correctOption;
            // 3 - right swaps the options (1 becomes 2, 2 becomes 1), so only the first question
            // is answered wrongly and every later one correctly.
            drop(game, q == 0 ? 3 - right : right);
            VCMenuGameV3Test.idle(1300);
            assertTrue("answer dialog (TargetGameDialogRunnable) shows", game.answerDialog.isShowing());
            game.answerDialog.findViewById(R.id.bDismissD).performClick();
            VCMenuGameV3Test.idle(600);
        }
        // The extra wait lets the game move on from the last answer dialog and start the answers
        // screen.
        VCMenuGameV3Test.idle(1300);

        Intent answers = shadowOf(game).getNextStartedActivity();
        assertEquals(VCAnswersV3.class.getName(), answers.getComponent().getClassName());
        // This is the score expected after exactly one miss.
        assertEquals(15, answers.getIntExtra(game.getString(R.string.score), 0));
        // Each list extra joins its entries with "xz", and its first entry must match the first
        // question captured before the loop.
        assertEquals(firstWord, answers.getStringExtra(game.getString(R.string.all_questions)).split("xz")[0]);
        assertEquals(firstPicture, answers.getStringExtra(game.getString(R.string.all_corrects)).split("xz")[0]);
        assertEquals(firstWrong, answers.getStringExtra(game.getString(R.string.all_answers)).split("xz")[0]);
        assertTrue(game.isFinishing());
    }

    @Test
    public void togglesAndBackMenu() {
        VCTargetGame game = Robolectric.buildActivity(VCTargetGame.class, VCMenuGameV3Test.openLevel("TargetGame", 1)).setup().get();
        game.instructionDialog.findViewById(R.id.bDismissI).performClick();
        VCMenuGameV3Test.toggle(game, R.id.iSounds, R.string.sounds_off, true);
        VCMenuGameV3Test.toggle(game, R.id.iAnswers, R.string.answers_off, false);
        VCMenuGameV3Test.toggle(game, R.id.iTextFormat, R.string.roman_off, false);
        VCMenuGameV3Test.backMenu(game);
    }
}
