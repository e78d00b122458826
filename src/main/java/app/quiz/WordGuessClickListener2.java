package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCWordGuess;

/**
 * Handles level-dialog buttons. Action 0 resets the game and starts a round. Any other value only
 * calls startGameRun, with no reset.
 */
public final class WordGuessClickListener2 implements View.OnClickListener {


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                VCWordGuess game = owner.activity;
                game.levelDialog.dismiss();
                // The reset has to run before startRound so the new round begins from cleared
                // state.
                VCWordGuess.resetGame(game);
                VCWordGuess.startRound(game);
                break;
            }
            default: {
                WordGuessRunnable runnable = owner;
                VCWordGuess game = runnable.activity;
                game.levelDialog.dismiss();
                runnable.activity.startGameRun();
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
