package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCWordGuess;

/**
 * Handles the game-over dialog buttons. Action 0 leaves the screen (menu). Any other value starts a
 * new round (replay).
 */
public final class WordGuessClickListener2 implements View.OnClickListener {


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                VCWordGuess game = owner.vcwordguess;
                game.levelDialog.dismiss();
                // The screen is left first, then the slide transition is applied.
                VCWordGuess.leaveScreen(game);
                VCWordGuess.applySlideTransition(game);
                break;
            }
            default: {
                WordGuessRunnable runnable = owner;
                VCWordGuess game = runnable.vcwordguess;
                game.levelDialog.dismiss();
                runnable.vcwordguess.startNewRound();
                break;
            }
        }
    }

    public final int action;
    public final WordGuessRunnable owner;

    public WordGuessClickListener2(WordGuessRunnable runnable, int action) {
        this.action = action;
        owner = runnable;
    }
}
