/*
 * Plays a Japanese grammar lesson to the end and checks the answers screen intent and the score
 * saved in the lesson's slot. It then checks that another language loads its own lesson file and
 * that a later lesson stops before the quiz starts. Buttons are chosen from the quiz's own state:
 * optionCounter for the right choice and currentSentence for the words to tap.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.GrammarFixture.*;
import static com.dalvivel.dalvivel.MainMenu.idle;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Japanese grammar quiz of a ja app's grammar menu (group 1). */
@RunWith(RobolectricTestRunner.class)
public class XQuizGrammarJATest {

    static XQuizGrammarJA open(int lesson) {
        Intent intent = new Intent(app(), XQuizGrammarJA.class)
                .putExtra(str(R.string.set_no), lesson).putExtra("GRAMMAR_TYPE", "ja_grammar");
        return start(XQuizGrammarJA.class, intent);
    }

    static void tap(XQuizGrammarJA quiz, String word) {
        for (Button b : quiz.wordButtons) {
            if (b.getVisibility() == View.VISIBLE && b.isEnabled() && b.getText().toString().equals(word)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button reads " + word);
    }

    @Test
    public void choicesThenSentencesThenTheAnswersScreenWithThePercent() {
        prefs().edit().putBoolean(str(R.string.answers_off), true).putString(str(R.string.sp_keygq), "0,0,0").commit();
        XQuizGrammarJA quiz = open(2);
        assertEquals("か (ka): questions", quiz.titleView.getText().toString());
        quiz.nextButton.performClick();
        // Four rounds of three choices: romaji, English, kana.
        for (int i = 0; i < 12; i++) {
            Button[] buttons = {quiz.answerButtonA, quiz.answerButtonB, quiz.answerButtonC};
            // optionCounter is the right button, 1 to 3; on round 4 the next button round the ring
            // is tapped instead, for example 3 % 3 + 1 = 1, so one of the twelve choices is wrong.
            int pick = i == 4 ? quiz.optionCounter % 3 + 1 : quiz.optionCounter;
            buttons[pick - 1].performClick();
            idle(1300);
        }
        // Two rounds of three sentences: romaji words, then kana words.
        for (int i = 0; i < 6; i++) {
            for (String word : quiz.currentSentence.split(" ")) tap(quiz, word);
            quiz.okButton.performClick();
            // Sentence rounds get twice the wait of choice rounds before the next sentence is
            // read.
            idle(2600);
        }
        idle(1300);

        Intent answers = next(quiz);
        assertEquals(VCAnswersGrammar.class.getName(), answers.getComponent().getClassName());
        // Seventeen of eighteen right: 1700 / 18 is 94.4, kept as 94.
        assertEquals(94, answers.getIntExtra(str(R.string.score), -1));
        assertEquals("ja_grammar", answers.getStringExtra("GRAMMAR_TYPE"));
        assertEquals(2, answers.getIntExtra(str(R.string.set_no), -1));
        assertEquals(18, answers.getStringExtra(str(R.string.all_answers)).split(",,").length);
        // Lesson 2 writes the third of the three slots.
        assertEquals("0,0,94", prefs().getString(str(R.string.sp_keygq), ""));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void otherLanguagesReadTheirLessonFilesAndLaterLessonsArePremium() {
        prefs().edit().putString(str(R.string.sp_keylang), "de").commit();
        XQuizGrammarJA quiz = open(8);
        // With sp_keylang set to de, the quiz reads gquiz_de, which gives three sentences for
        // lesson 8.
        assertEquals("gquiz_de", quiz.quizXmlName);
        assertEquals(3, quiz.quizSentences.size());
        assertEquals("で (de): where it happens", quiz.titleView.getText().toString());
        quiz.nextButton.performClick();
        // Lesson 8 is premium and the DALVIVEL flag is not set here, so Next leaves screenState at
        // 1 and puts the back dialog up.
        assertEquals(1, quiz.screenState);
        assertTrue(quiz.backDialog.isShowing());
    }
}
