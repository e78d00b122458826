/*
 * Turns vocabulary entries, each a map keyed by single letters, into multiple-choice questions.
 * For each of the first two or four entries, it copies the list, drops that entry, shuffles,
 * removes one more, adds the entry back and shuffles again. The first three of the result become
 * the choices, and matching "u" values mark which one is correct. The finished list is shuffled
 * once more.
 */
package app.quiz;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** Represents a single quiz question with a prompt and multiple choices. */
public final class QuizQuestion {
    public String prompt;
    public String example;
    public String correctKey;
    public String image;
    public String correctChoice;
    public String pronunciation;
    public String choice0;
    public String choice1;
    public String choice2;
    public String choiceExample0;
    public String choiceExample1;
    public String choiceExample2;
    public String choiceKey0;
    public String choiceKey1;
    public String choiceKey2;

    public QuizQuestion() {}

    /**
     * Removes the " (♀/♂)", " (+)" and " (-)" markers and trims the text.
     */
    public static String stripMarkers(final String text) {
        // text must not be null. A marker is removed only together with its leading space, so "Cat
        // (+)" becomes "Cat" but "Cat(+)" stays.
        return text.replace(" (\u2640/\u2642)", "").replace(" (+)", "")
                .replace(" (-)", "").trim();
    }

    /**
     * Builds a list of quiz questions from vocabulary entries.
     *
     * @param shuffledWords — vocabulary entries
     * @param type          — quiz type; types 3 and 4 build two questions, all others four
     * @return shuffled list of questions
     */
    public static ArrayList<QuizQuestion> buildQuestions(
            final ArrayList<HashMap<String, String>> shuffledWords, final int type) {
        int questionsAmount = 4;
        // shuffledWords needs at least four entries, because remove(2) runs on a list already one
        // shorter. With exactly four, the three choices are the correct entry plus two others.
        if (type == 3 || type == 4) {
            questionsAmount = 2;
        }
        final ArrayList<QuizQuestion> questions = new ArrayList<>();
        for (int j = 0; j < questionsAmount; j++) {
            final ArrayList<HashMap<String, String>> total = new ArrayList<>();
            for (int z = 0; z < shuffledWords.size(); z++) {
                total.add(shuffledWords.get(z));
            }
            // remove(Object) compares maps by contents, so it drops the first entry equal to this
            // one.
            total.remove(shuffledWords.get(j));
            Collections.shuffle(total);
            total.remove(2);
            total.add(shuffledWords.get(j));
            Collections.shuffle(total);
            final String correctKey = stripMarkers(shuffledWords.get(j).get("u"));
            final String correctChoice;
            // Choices are numbered from 1: index 1 gives "2", index 2 gives "3", and any other
            // case falls back to "1".
            if (stripMarkers(total.get(1).get("u")).equals(correctKey)) {
                correctChoice = "2";
            } else if (stripMarkers(total.get(2).get("u")).equals(correctKey)) {
                correctChoice = "3";
            } else {
                correctChoice = "1";
            }
            final QuizQuestion q = new QuizQuestion();
            q.prompt = stripMarkers(shuffledWords.get(j).get("b"));
            stripMarkers(shuffledWords.get(j).get("d")); // result unused
            // Only types 2, 4 and 6 fill the examples, and only types 1 and 2 fill pronunciation;
            // otherwise those fields stay null.
            if (type == 2 || type == 4 || type == 6) {
                q.example = stripMarkers(shuffledWords.get(j).get("r"));
            }
            q.correctKey = correctKey;
            final String audio = shuffledWords.get(j).get("a"); // unused
            q.image = shuffledWords.get(j).get("i");
            q.correctChoice = correctChoice;
            if (type == 1 || type == 2) {
                q.pronunciation = shuffledWords.get(j).get("p");
            }
            q.choice0 = stripMarkers(total.get(0).get("b"));
            q.choice1 = stripMarkers(total.get(1).get("b"));
            q.choice2 = stripMarkers(total.get(2).get("b"));
            if (type == 2 || type == 4 || type == 6) {
                q.choiceExample0 = stripMarkers(total.get(0).get("r"));
                q.choiceExample1 = stripMarkers(total.get(1).get("r"));
                q.choiceExample2 = stripMarkers(total.get(2).get("r"));
            }
            q.choiceKey0 = stripMarkers(total.get(0).get("u"));
            q.choiceKey1 = stripMarkers(total.get(1).get("u"));
            q.choiceKey2 = stripMarkers(total.get(2).get("u"));
            questions.add(q);
        }
        // Shuffling here mixes up the question order, so the output does not follow the input
        // order.
        Collections.shuffle(questions);
        return questions;
    }
}
