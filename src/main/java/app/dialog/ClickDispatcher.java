/*
 * Serves as one back-button click listener for several screens, with id choosing how target is
 * cast and which screen goes back. The target must match its id, or the cast throws
 * ClassCastException.
 */
package app.dialog;

import android.view.View;

import com.dalvivel.dalvivel.VCMenuAlphabetZH;
import com.dalvivel.dalvivel.VCWordPuzzle;
import com.dalvivel.dalvivel.XGrammarPlain;
import com.dalvivel.dalvivel.XMenuGrammarNouns;
import com.dalvivel.dalvivel.XMenuGrammarOther;

import app.actions.TaskRunnable;

public final class ClickDispatcher implements View.OnClickListener {
    public final int id;
    public final Object target;
    public ClickDispatcher(int type, Object category) {
        id = type;
        target = category;
    }
    @Override
    public final void onClick(View view) {
        switch (id) {
            case 4:
                ((VCMenuAlphabetZH) target).onBackPressed();
                return;
            // Id 5 expects a TaskRunnable wrapping a VCWordPuzzle; the puzzle's extra dialog is
            // dismissed before the puzzle goes back.
            case 5:
                TaskRunnable refer = (TaskRunnable) target;
                ((VCWordPuzzle) refer.target).extraDialog.dismiss();
                ((VCWordPuzzle) refer.target).onBackPressed();
                return;
            case 6:
                ((XGrammarPlain) target).onBackPressed();
                return;
            case 7:
                ((XMenuGrammarNouns) target).onBackPressed();
                return;
            // Any id not listed above, such as the 8 passed by XMenuGrammarOther, lands here.
            default:
                ((XMenuGrammarOther) target).onBackPressed();
                return;
        }
    }
}
