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
                // The back menu's menu button: the screen is left first, then the slide
                // transition is applied.
                activity.backMenuDialog.dismiss();
                VCWordGuess.exitScreen(activity);
                VCWordGuess.applySlideTransition(activity);
                break;
            case 1:
                activity.backMenuDialog.dismiss();
                break;
            case 2:
                // Modes 2 and 3 differ only in the suffix passed to switchGame, "" or "2".
                VCWordGuess.switchGame(activity, "");
                break;
            case 3:
                VCWordGuess.switchGame(activity, "2");
                break;
            default:
                activity.instructionDialog.dismiss();
                break;
        }
    }
}
