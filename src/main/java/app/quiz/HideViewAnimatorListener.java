/*
 * When an animation ends, sets one quiz view to GONE, picked by the fixed action: 0 the words
 * text, 1 choiceA, 2 choiceB, and any other value choiceC. GONE also frees the view's layout
 * space, so the surrounding views close up once the animation finishes.
 */
package app.quiz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dalvivel.dalvivel.XQuizGrammarVerbs;

public final class HideViewAnimatorListener extends AnimatorListenerAdapter {

    public final int action;
    public final XQuizGrammarVerbs quiz;

    public HideViewAnimatorListener(XQuizGrammarVerbs quiz, int action) {
        this.action = action;
        this.quiz = quiz;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (action) {
            case 0:
                quiz.wordsText.setVisibility(View.GONE);
                break;
            case 1:
                quiz.choiceA.setVisibility(View.GONE);
                break;
            case 2:
                quiz.choiceB.setVisibility(View.GONE);
                break;
            default:
                quiz.choiceC.setVisibility(View.GONE);
                break;
        }
    }
}
