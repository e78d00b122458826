/*
 * Handles the two buttons of the word guess game's pending dialog. Both close the dialog; mode 0
 * then leaves the game with a slide transition, and any other mode starts a new round.
 */
package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCWordGuess;

public final class WordGuessClickListener3 implements View.OnClickListener {
    public final WordGuessRunnable owner;
    public final int mode;
    public WordGuessClickListener3(WordGuessRunnable owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode){
            case 0:
                // The game is reached through the WordGuessRunnable that built this listener, not
                // held directly.
                VCWordGuess wordGuess = owner.vcwordguess;
                wordGuess.pendingDialog.dismiss();
                // The screen is closed first and the slide transition applied after, so the
                // transition applies to this exit.
                VCWordGuess.closeScreen(wordGuess);
                VCWordGuess.applySlideTransition(wordGuess);
                break;
            default:
                owner.vcwordguess.pendingDialog.dismiss();
                owner.vcwordguess.startNewRound();
                break;
        }
    }
}
