/*
 * Builds three-choice quiz items from a list of word maps. Each entry yields a question from its
 * target field, its display field as the answer, and two other entries' display values as
 * distractors, with the three choices shuffled into option1 to option3.
 */
package app.quiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public final class QuizItem3 {

    public String question;
    public String answer;
    public String option1;
    public String option2;
    public String option3;

    public static ArrayList buildQuizItems(ArrayList dictionary, String target, String display) {

        // Shuffles the caller's list in place, so its order changes and the items come out in that
        // new order.
        Collections.shuffle(dictionary);
        String[] answersBank = new String[dictionary.size()];

        for (int j = 0; j < dictionary.size(); j++) {
            answersBank[j] = (String) ((HashMap) dictionary.get(j)).get(display);
        }

        ArrayList quizItems = new ArrayList();

        for (int i = 0; i < dictionary.size(); i++) {

            String correct = (String) ((HashMap) dictionary.get(i)).get(display);
            String[] wrong = new String[2];
            int counter = 0;

            // answersBank includes all the dictionary not just the distractors
            ArrayList<String> all = new ArrayList<String>(Arrays.asList(answersBank));

            // make sure distractors r not the same as the correct answer
            all.remove(correct);
            // remove drops only the first equal string, so a display text that occurs twice in the
            // dictionary can still be drawn as a distractor.
            Collections.shuffle(all);

            // The break after the second pick ends the loop before k reaches 2, so all needs two
            // elements; a dictionary of fewer than three entries throws IndexOutOfBoundsException.
            for (int k = 0; k < 3; k++) {

                wrong[counter] = all.get(k);
                counter++;
                if (counter == 2) {
                    break;
                }
            }

            ArrayList answerChoices = new ArrayList();
            answerChoices.add(correct);
            answerChoices.add(wrong[0]);
            answerChoices.add(wrong[1]);

            // always shuffle the 3 choices (including the distractors)
            Collections.shuffle(answerChoices);

            QuizItem3 qi = new QuizItem3();
            qi.question = (String) ((HashMap) dictionary.get(i)).get(target);
            qi.option1 = (String) answerChoices.get(0);
            qi.option2 = (String) answerChoices.get(1);
            qi.option3 = (String) answerChoices.get(2);

            qi.answer = correct;
            quizItems.add(qi);
        }

        return quizItems;
    }
}
