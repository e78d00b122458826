/*
 * Listener that hides one view of the alphabet quiz screen when an animation ends, with the index
 * fixed at construction choosing the view. The view is set to GONE, so it also stops taking space
 * in the layout.
 */
package app.quiz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dalvivel.dalvivel.VCAlphabetQuiz;

public final class AnimationEndHider extends AnimatorListenerAdapter {
    public final VCAlphabetQuiz quiz;
    /**
     * Which view to hide; read only in onAnimationEnd.
     */
    public final int index;

    public AnimationEndHider(VCAlphabetQuiz q, int ordinal) {
        this.index = ordinal;
        this.quiz = q;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Indices 0 to 11 each pick one view. Index 12 hides previousButton, as 4 does. Any index
        // above 12 or below 0 falls to default and hides nextButton, as 5 does.
        switch (index) {
            case 0:
                quiz.alphabetText1.setVisibility(View.GONE);
                break;
            case 1:
                quiz.alphabetText2.setVisibility(View.GONE);
                break;
            case 2:
                quiz.picDemo.setVisibility(View.GONE);
                break;
            case 3:
                quiz.listenDemoButton.setVisibility(View.GONE);
                break;

            case 4:
                quiz.previousButton.setVisibility(View.GONE);
                break;
            case 5:
                quiz.nextButton.setVisibility(View.GONE);
                break;
            case 6:
                quiz.exampleImage.setVisibility(View.GONE);
                break;
            case 7:
                quiz.exampleText.setVisibility(View.GONE);
                break;
            case 8:
                quiz.kanjiText1.setVisibility(View.GONE);
                break;

            case 9:
                quiz.kanjiText2.setVisibility(View.GONE);
                break;
            case 10:
                quiz.kanjiText3.setVisibility(View.GONE);
                break;
            case 11:
                quiz.kanjiText4.setVisibility(View.GONE);
                break;
            case 12:
                quiz.previousButton.setVisibility(View.GONE);
                break;
            default:
                quiz.nextButton.setVisibility(View.GONE);
                break;
        }
    }
}
