/*
 * Click handler for the word puzzle screen, with the mode set at construction choosing the action.
 * It covers closing the answer dialog, and confirming or cancelling the leave-game menu. It also
 * closes the instructions, triggers back, toggles and saves the sound and answer settings, or
 * closes the hint dialog. The toggles write to the "prefs_string" SharedPreferences and update the
 * matching button icon and toast.
 */
package app.quiz;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCWordPuzzle;
import com.silvermoonapps.learnchineselanguageguide.R;
import app.resources.AppUtilsKt;

public final class WordPuzzleClickListener implements View.OnClickListener {
    public final VCWordPuzzle puzzle;
    public final int mode;
    public WordPuzzleClickListener(VCWordPuzzle puzzle, int mode) {
        this.mode = mode;
        this.puzzle = puzzle;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                // answerRevealed is reset only when the dialog was actually showing. Saving the
                // score and showing the hint follow only when the puzzle is solved.
                if (puzzle.answerDialog != null && puzzle.answerDialog.isShowing()) {
                    puzzle.answerDialog.dismiss();
                    puzzle.answerRevealed = false;
                    if (puzzle.solved) {
                        puzzle.saveScore();
                        puzzle.showHintDialog();
                    }
                }
                break;
            case 1:
                puzzle.backMenuDialog.dismiss();
                puzzle.dialogShown = false;
                // The timer is cancelled before leaving, and only when the timer is on and exists.
                if (!puzzle.timerOff && puzzle.timer != null) puzzle.timer.cancel();
                VCWordPuzzle.callSuperBackPressed(puzzle);
                // On API 34 and up the exit animation goes through ActivityTransitions2. Older
                // versions use overridePendingTransition after the back press.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions2.slideInLeft(puzzle);
                } else {
                    puzzle.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
                break;
            case 2:
                puzzle.backMenuDialog.dismiss();
                puzzle.dialogShown = false;
                break;
            case 3:
                puzzle.instructionDialog.dismiss();
                puzzle.getClass();
                break;
            case 4:
                puzzle.onBackPressed();
                break;
            case 5:
                // The setting is flipped first, so the saved value, the icon and the toast all
                // reflect the new state.
                puzzle.soundsOff = !puzzle.soundsOff;
                // Preferences are fetched again on each toggle and stored back in puzzle.prefs
                // before saving.
                puzzle.prefs = puzzle.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
                QuizUtils.savePreferenceBoolean(puzzle.prefs,puzzle.getString(R.string.sounds_off), puzzle.soundsOff);
                // getSquareIconName maps the new boolean to a drawable name, which is resolved at
                // runtime to the button background.
                puzzle.soundsButton.setBackgroundResource(puzzle.getResources().getIdentifier(AppUtilsKt.getSquareIconName(puzzle.soundsOff), "drawable", puzzle.getPackageName()));
                // The label string name is "is_gs_" plus keyLanguage. buildLabel combines it with
                // the new on/off state for the toast.
                puzzle.showToast(puzzle.buildLabel(puzzle.getString(puzzle.getResources().getIdentifier("is_gs_"+puzzle.keyLanguage, "string", puzzle.getPackageName())), puzzle.soundsOff));
                break;
            case 6:
                puzzle.answersOff = !puzzle.answersOff;
                puzzle.prefs = puzzle.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
                QuizUtils.savePreferenceBoolean(puzzle.prefs,puzzle.getString(R.string.answers_off), puzzle.answersOff);
                puzzle.answersButton.setBackgroundResource(puzzle.getResources().getIdentifier(AppUtilsKt.getSquareIconName(puzzle.answersOff), "drawable", puzzle.getPackageName()));
                // Same pattern as the sound toggle, using the "is_sa_" string for the answers
                // setting.
                puzzle.showToast(puzzle.buildLabel(puzzle.getString(puzzle.getResources().getIdentifier("is_sa_"+puzzle.keyLanguage, "string", puzzle.getPackageName())),puzzle.answersOff));
                break;
            // Mode 7 and any other value not listed above land here. The prize appears only if the
            // hint dialog was showing when the tap came.
            default:
                if (puzzle.hintDialog != null && puzzle.hintDialog.isShowing()) {
                    puzzle.hintDialog.dismiss();
                    puzzle.showPrizeDelayed();
                }
                break;
        }
    }
}
