/*
 * A bag of public fields for one quiz question. Nothing here fills or checks them, and unset
 * fields stay null, which normalize turns into an empty string.
 */
package app.quiz;

/**
 * One question of a multiple-choice or sentence quiz (VCMultiQuiz, XQuizGrammarVerbs) or of the
 * kanji quiz (VCAlphabetQuiz). Plain data: each screen fills only the fields it reads.
 */
public final class QuizItem {
    public String question;
    public String answer;
    public String sourceText;
    public String questionWithPhonetic;
    public String listenText;
    public String phonetic;
    public String hint;
    public String correctText;
    public String rawName;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public String plainA;
    public String plainB;
    public String plainC;
    public String plainD;
    // Despite the name these hold the "u" translations of the four choices.
    public String pinyinA;
    public String pinyinB;
    public String pinyinC;
    public String pinyinD;
    public String word;
    public String kanji;
    public String reading;
    public String translation;
    public String choiceA;
    public String choiceB;
    public String choiceC;
    public String choiceD;
    /** The correct choice, 1 to 4 for A to D. */
    public int answerIndex;

    /** The text without the markers " (♀/♂)", " (+)" and " (-)", trimmed; a missing text (null) gives "". */
    public static String normalize(String text) {
        // Marker removal is delegated to QuizQuestion.stripMarkers. The null check lets callers
        // pass an unset field straight in.
        return text == null ? "" : QuizQuestion.stripMarkers(text);
    }
}
