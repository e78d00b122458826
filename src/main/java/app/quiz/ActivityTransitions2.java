/*
 * Static helpers that register slide animations on a single screen through
 * Activity.overrideActivityTransition, with one pair of overloads for each listed activity type.
 * Every slideInRight overload registers the open transition with enter animation slidein_right and
 * exit animation slideout_left. Every slideInLeft overload registers the close transition with
 * slidein_left and slideout_right, and the bodies differ only in the parameter type.
 * overrideActivityTransition exists only from API level 34 (UPSIDE_DOWN_CAKE), so callers have to
 * check Build.VERSION.SDK_INT first and fall back to overridePendingTransition below it.
 * VCSpeedQuiz gets a close transition only.
 */
package app.quiz;

import android.app.Activity;

import com.dalvivel.dalvivel.VCSpeedQuiz;
import com.dalvivel.dalvivel.VCTargetGame;
import com.dalvivel.dalvivel.VCUpgrade;
import com.dalvivel.dalvivel.VCWordGuess;
import com.dalvivel.dalvivel.VCWordPuzzle;
import com.dalvivel.dalvivel.VCWriteQuiz;
import com.dalvivel.dalvivel.XGrammarPlain;
import com.dalvivel.dalvivel.XMenuGrammarNouns;
import com.dalvivel.dalvivel.XMenuGrammarOther;
import com.dalvivel.dalvivel.XQuizGrammarAdj;
import com.dalvivel.dalvivel.XQuizGrammarJA;
import com.dalvivel.dalvivel.XQuizGrammarPVerbs;
import com.dalvivel.dalvivel.XQuizGrammarVerbs;
import com.dalvivel.dalvivel.XQuizPhrase;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Holds nothing but static methods. Java picks an overload from the argument's compile-time type,
 * so a screen class that is neither listed nor a subclass of a listed one needs its own pair added
 * before it can call these helpers.
 */
public abstract class ActivityTransitions2 {

    /**
     * Registers the open transition for this activity: the screen coming in plays slidein_right
     * while the one going out plays slideout_left. Unlike overridePendingTransition, which affects
     * only the next transition, this override stays registered on the activity until
     * clearOverrideActivityTransition is called.
     */
    public static void slideInRight(VCUpgrade activity) {
        // The arguments are the transition type, the enter animation, the exit animation and a
        // background color; 0 equals Color.TRANSPARENT, which keeps the default background during
        // the animation.
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    /**
     * Registers the close transition, the mirror of slideInRight: when this activity closes, the
     * screen returning into view plays slidein_left and this one plays slideout_right.
     */
    public static void slideInLeft(VCUpgrade activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }


    /**
     * Same open registration as the VCUpgrade overload; only the activity type differs, and the
     * same holds for every pair below.
     */
    public static void slideInRight(XGrammarPlain activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(XGrammarPlain activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }


    public static void slideInRight(XMenuGrammarNouns activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(XMenuGrammarNouns activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    public static void slideInRight(XMenuGrammarOther activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(XMenuGrammarOther activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    public static void slideInRight(VCTargetGame activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(VCTargetGame activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    public static void slideInRight(XQuizPhrase activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(XQuizPhrase activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    public static void slideInRight(XQuizGrammarVerbs activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(XQuizGrammarVerbs activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    public static void slideInRight(XQuizGrammarPVerbs activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(XQuizGrammarPVerbs activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    public static void slideInRight(XQuizGrammarAdj activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(XQuizGrammarAdj activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    public static void slideInRight(XQuizGrammarJA activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(XQuizGrammarJA activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    public static void slideInRight(VCWriteQuiz activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(VCWriteQuiz activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    /**
     * Declared close-first, unlike the other pairs; declaration order has no effect on which
     * overload a call resolves to.
     */
    public static void slideInLeft(VCWordPuzzle activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    public static void slideInRight(VCWordPuzzle activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInRight(VCWordGuess activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN,
                R.anim.slidein_right,
                R.anim.slideout_left
                , 0);
    }

    public static void slideInLeft(VCWordGuess activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }

    /**
     * VCSpeedQuiz has this close overload only, so slideInRight(VCSpeedQuiz) does not compile
     * unless VCSpeedQuiz extends one of the other listed types, in which case that type's overload
     * is chosen.
     */
    public static void slideInLeft(VCSpeedQuiz activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE,
                R.anim.slidein_left,
                R.anim.slideout_right
                , 0);
    }
}
