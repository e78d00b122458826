package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCWordGuess;

/**
 * Click listener for the word-guess screen; mode picks the action, and any mode above 3 closes the
 * help dialog.
 */
public final class WordGuessClickListener implements View.OnClickListener {

    public final int mode;

    public final VCWordGuess guess;

    public WordGuessClickListener(VCWordGuess guess, int mode) {
        this.mode = mode;
        this.guess = guess;
    }

    @Override
    public void onClick(View v) {
        VCWordGuess activity = guess;
        switch (mode) {
            case 0:
                // The timer is stopped before the game ends, and the score is saved only after
                // endGame.
                activity.stopTimer();
                activity.dialog.dismiss();
                VCWordGuess.endGame(activity);
                VCWordGuess.saveScore(activity);
                break;
            case 1:
                activity.dialog.dismiss();
                break;
            case 2:
                // Modes 2 and 3 differ only in the suffix passed to selectEntry, "" or "2".
                VCWordGuess.selectEntry(activity, "");
                break;
            case 3:
                VCWordGuess.selectEntry(activity, "2");
                break;
            default:
                activity.helpDialog.dismiss();
                break;
        }
    }
}
