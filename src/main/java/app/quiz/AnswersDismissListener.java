/*
 * Dismisses the given dialog on click and, when the activity has flagged a pending dialog, shows
 * the answer dialog with the current streak and the activity's dialog type.
 */
package app.quiz;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.dalvivel.dalvivel.VCAnswersGrammar;

/**
 * OnClickListener that dismisses the given dialog, then shows the
 * answers dialog if one is pending.
 */
public final class AnswersDismissListener implements View.OnClickListener {
    public final VCAnswersGrammar activity;
    public final AlertDialog dialog;

    public AnswersDismissListener(VCAnswersGrammar activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        if (activity.streakDialogPending) {
            activity.showAnswerDialog(activity.studyStreak.currentStreak(), activity.dialogType);
            // The flag is cleared after showing, so a later click on this listener only dismisses.
            activity.streakDialogPending = false;
        }
    }
}
