/*
 * Handles button clicks on the grammar answers screen, choosing the behavior by the action number
 * fixed at construction. Action 0 runs the activity's back handling. Action 1 restarts a quiz: it
 * maps the activity's grammarType string to one of six quiz activities, passes the question count
 * and grammar type along, and closes the answers screen. Any other value dismisses the activity's
 * dialog if it is showing.
 */
package app.quiz;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCAnswersGrammar;
import com.dalvivel.dalvivel.VCGrammarQuiz;
import com.dalvivel.dalvivel.XQuizGrammarAdj;
import com.dalvivel.dalvivel.XQuizGrammarJA;
import com.dalvivel.dalvivel.XQuizGrammarPVerbs;
import com.dalvivel.dalvivel.XQuizGrammarVerbs;
import com.dalvivel.dalvivel.XQuizPhrase;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Click listener for the grammar answers screen.
 * Each instance is tagged with an action type to select its behavior;
 * any other action dismisses the dialog.
 */
public final class GrammarAnswersClickListener implements View.OnClickListener {
    static final int BACK_TO_MENU = 0;
    static final int REDO_TEST = 1;

    public final int action;
    public final VCAnswersGrammar activity;

    public GrammarAnswersClickListener(VCAnswersGrammar activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case BACK_TO_MENU:
                activity.onBackPressed();
                break;

            case REDO_TEST: {
                VCAnswersGrammar act = activity;
                Intent intent;

                // grammarType must be non-null, because equals is called on it; any value not
                // matched below, such as an empty string, falls through to XQuizGrammarJA.
                if (act.grammarType.equals("course_phrases")) {
                    intent = new Intent(act, VCGrammarQuiz.class);
                } else if (act.grammarType.equals("phrase_quiz")) {
                    intent = new Intent(act, XQuizPhrase.class);
                } else if (act.grammarType.equals("simp_pres") ||
                           act.grammarType.equals("simp_past") ||
                           act.grammarType.equals("pres_cont")) {
                    intent = new Intent(act, XQuizGrammarVerbs.class);
                } else if (act.grammarType.equals("phrasal_verbs")) {
                    intent = new Intent(act, XQuizGrammarPVerbs.class);
                } else if (act.grammarType.equals("adjectives")) {
                    intent = new Intent(act, XQuizGrammarAdj.class);
                } else {
                    intent = new Intent(act, XQuizGrammarJA.class);
                }

                // The question count goes under the key held in setNoKey, so the started quiz must
                // read that same key.
                intent.putExtra(act.setNoKey, act.questionCount);
                intent.putExtra("GRAMMAR_TYPE", act.grammarType);
                act.startActivity(intent);

                // Below API 34 the older overridePendingTransition call sets the slide-right
                // animation; on 34 and newer no transition is set here.
                if (Build.VERSION.SDK_INT < 34) {
                    act.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // Finishing after startActivity takes the answers screen off the stack, so the new
                // quiz replaces it instead of stacking on it.
                act.finish();
                break;
            }

            default: {
                VCAnswersGrammar act = activity;
                // Dismiss runs only when the dialog exists and is visible, so a click before it
                // was created or after it closed does nothing.
                if (act.dialog != null && act.dialog.isShowing()) {
                    act.dialog.dismiss();
                }
                break;
            }
        }
    }
}
