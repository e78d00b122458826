/*
 * Holds one-line helpers that set an activity's enter and exit slide animations through
 * Activity.overrideActivityTransition. Forward helpers pass the opening type: the new screen
 * slides in from the right and the old one slides out to the left. Back helpers pass the closing
 * type with the mirror pair. Each helper typed to a specific screen class does exactly what
 * forwardTransition or backTransition does for any Activity. None of them keeps state, and every
 * one needs API level 34 or later, where overrideActivityTransition was added.
 */
package app.quiz;

import android.app.Activity;

import com.dalvivel.dalvivel.VCAchievements;
import com.dalvivel.dalvivel.VCAlphabetQuiz;
import com.dalvivel.dalvivel.VCAlphabetQuizMenu;
import com.dalvivel.dalvivel.VCAlphabetZH;
import com.dalvivel.dalvivel.VCAnswers;
import com.dalvivel.dalvivel.VCAnswersGrammar;
import com.dalvivel.dalvivel.VCAnswersV3;
import com.dalvivel.dalvivel.VCBatWordsIntro;
import com.dalvivel.dalvivel.VCChooseImage;
import com.dalvivel.dalvivel.VCCourseV1;
import com.dalvivel.dalvivel.VCCourseV3;
import com.dalvivel.dalvivel.VCDemo;
import com.dalvivel.dalvivel.VCEasyCourse;
import com.dalvivel.dalvivel.VCFavorites;
import com.dalvivel.dalvivel.VCGrammarQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

// Transition type 0 is the opening transition, 1 the closing one
public abstract class ActivityTransitions {
    public static void forwardTransitionDemo(VCDemo a) {
        // The arguments are the override type, the animation for the entering screen, the
        // animation for the leaving screen, and a background color; 0 is the transparent value and
        // keeps the default background.
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void forwardTransitionEasyCourse(VCEasyCourse a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void backTransitionFavorites(VCFavorites a) {
        // In the closing pair, the screen beneath slides in from the left while this one slides
        // out to the right. This reverses the forward pair, so going forward and then back looks
        // symmetrical.
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void forwardTransitionGrammarQuiz(VCGrammarQuiz a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void backTransitionAchievements(VCAchievements a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void forwardTransitionAlphabetQuiz(VCAlphabetQuiz a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void forwardTransitionAlphabetQuizMenu(VCAlphabetQuizMenu a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void backTransitionAlphabetZH(VCAlphabetZH a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void backTransitionAnswers(VCAnswers a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void backTransitionAnswersGrammar(VCAnswersGrammar a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void backTransitionAnswersV3(VCAnswersV3 a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void backTransitionBatWordsIntro(VCBatWordsIntro a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void forwardTransitionChooseImage(VCChooseImage a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void forwardTransitionCourseV1(VCCourseV1 a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void backTransitionCourseV3(VCCourseV3 a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    /**
     * Pairs with forwardTransitionDemo, which uses the opening type and mirrored slides on the
     * same class.
     */
    public static void backTransitionDemo(VCDemo a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void backTransitionEasyCourse(VCEasyCourse a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void forwardTransitionFavorites(VCFavorites a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void backTransitionGrammarQuiz(VCGrammarQuiz a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void forwardTransitionAchievements(VCAchievements a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void backTransitionAlphabetQuiz(VCAlphabetQuiz a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void backTransitionAlphabetQuizMenu(VCAlphabetQuizMenu a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void forwardTransitionAlphabetZH(VCAlphabetZH a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void forwardTransitionAnswers(VCAnswers a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void forwardTransitionAnswersGrammar(VCAnswersGrammar a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void forwardTransitionAnswersV3(VCAnswersV3 a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void forwardTransitionBatWordsIntro(VCBatWordsIntro a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    public static void backTransitionChooseImage(VCChooseImage a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void backTransitionCourseV1(VCCourseV1 a) {
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }

    public static void forwardTransitionCourseV3(VCCourseV3 a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    /**
     * Gives the same result as every forward helper above, so any Activity can use it without a
     * typed helper.
     */
    public static void forwardTransition(Activity a) {
        a.overrideActivityTransition(0, R.anim.slidein_right, R.anim.slideout_left, 0);
    }

    /**
     * Pass the activity that is being closed, because the override is set on the instance it is
     * called on.
     */
    public static void backTransition(Activity a) {
        // The closing type only takes effect when this activity closes, so it may be registered at
        // any point while the activity is alive.
        a.overrideActivityTransition(1, R.anim.slidein_left, R.anim.slideout_right, 0);
    }
}
