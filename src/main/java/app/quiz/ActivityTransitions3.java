/*
 * Sets the slide animations an activity uses for its own later open or close transitions, through
 * Activity.overrideActivityTransition, which exists only from API 34 onward. Each method handles
 * one activity type and has one of two forms. Open-named methods set the close transition: enter
 * slidein_left, exit slideout_right. Close-named methods set the open transition with the mirrored
 * right-to-left pair. No state is kept here; each call only changes the override held by the
 * activity passed in.
 */
package app.quiz;

import android.app.Activity;

import com.dalvivel.dalvivel.VCMainActivity;
import com.dalvivel.dalvivel.VCMemoryGame;
import com.dalvivel.dalvivel.VCMenuAlphabet;
import com.dalvivel.dalvivel.VCMenuAlphabetZH;
import com.dalvivel.dalvivel.VCMenuGame;
import com.dalvivel.dalvivel.VCMenuGameV3;
import com.dalvivel.dalvivel.VCMenuGrammar;
import com.dalvivel.dalvivel.VCMenuGrammarExp;
import com.dalvivel.dalvivel.VCMenuPhrases;
import com.dalvivel.dalvivel.VCMultiQuiz;
import com.dalvivel.dalvivel.VCPhrasesView;
import com.dalvivel.dalvivel.VCPrivacy;
import com.dalvivel.dalvivel.VCSearchWord;
import com.dalvivel.dalvivel.VCSettings;
import com.dalvivel.dalvivel.VCSkyWords;
import com.dalvivel.dalvivel.VCSpeedQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Holds only static methods; being abstract, it cannot be instantiated directly, and callers pass
 * in the activity whose transition is changed.
 */
public abstract class ActivityTransitions3 {

    /**
     * The trailing 0 is the background-colour argument of overrideActivityTransition. closePrivacy
     * further down sets the open transition on the same activity. The two target different
     * transition types, so calling both keeps both overrides.
     */
    public static void openPrivacy(final VCPrivacy activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    /**
     * Unlike openSearchWord, this targets OVERRIDE_TRANSITION_OPEN, so it affects the activity's
     * open transition and leaves its close transition as it was.
     */
    public static void closeSearchWord(final VCSearchWord activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void closeSettings(final VCSettings activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void openSkyWords(final VCSkyWords activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    /**
     * The open/close pairs are not grouped by activity. VCMainActivity has only this open-form
     * method here, with no close-form counterpart.
     */
    public static void openMainActivity(final VCMainActivity activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void openMemoryGame(final VCMemoryGame activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void openMenuAlphabet(final VCMenuAlphabet activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void openMenuAlphabetZH(final VCMenuAlphabetZH activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    /**
     * Same shape as every close-named method. Changing an animation pair means editing each such
     * method, because they share no common helper.
     */
    public static void closeMenuGame(final VCMenuGame activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void closeMenuGameV3(final VCMenuGameV3 activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void closeMenuGrammar(final VCMenuGrammar activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    /**
     * VCMenuGrammarExp gets the close-transition slide here. Its open-transition counterpart,
     * closeMenuGrammarExp, comes later in the class.
     */
    public static void openMenuGrammarExp(final VCMenuGrammarExp activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void openMenuPhrases(final VCMenuPhrases activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void closeMultiQuiz(final VCMultiQuiz activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void closePhrasesView(final VCPhrasesView activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void closePrivacy(final VCPrivacy activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void openSearchWord(final VCSearchWord activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void openSettings(final VCSettings activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void closeSkyWords(final VCSkyWords activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    /**
     * VCSpeedQuiz has only this close-form method here. Its back navigation in QuizClickListener
     * goes through ActivityTransitions2 instead.
     */
    public static void closeSpeedQuiz(final VCSpeedQuiz activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void closeMemoryGame(final VCMemoryGame activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void closeMenuAlphabet(final VCMenuAlphabet activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void closeMenuAlphabetZH(final VCMenuAlphabetZH activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void openMenuGame(final VCMenuGame activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void openMenuGameV3(final VCMenuGameV3 activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void openMenuGrammar(final VCMenuGrammar activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void closeMenuGrammarExp(final VCMenuGrammarExp activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void closeMenuPhrases(final VCMenuPhrases activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    /**
     * Overrides apply per activity instance. This call must be made on every VCMultiQuiz instance
     * that should use the slide.
     */
    public static void openMultiQuiz(final VCMultiQuiz activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void openPhrasesView(final VCPhrasesView activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slidein_left, R.anim.slideout_right, 0);
    }
}
