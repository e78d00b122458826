package app.quiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.dalvivel.dalvivel.VCMemoryGame;

/**
 * Click listener for the memory game dialog buttons.
 * Each instance is tagged with an action type to select its behavior;
 * any other action opens the app's store page.
 */
public final class MemoryGameClickListener implements View.OnClickListener {
    static final int PROMPT_RESTART = 0;
    static final int PROMPT_CLOSE = 1;
    static final int FINISH_MATCH = 2;
    static final int INFO_CLOSE = 3;
    static final int NOTICE_CONTINUE = 4;
    static final int RATE_LATER = 5;

    public final int action;
    public final VCMemoryGame game;

    public MemoryGameClickListener(VCMemoryGame game, int action) {
        this.action = action;
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
        case PROMPT_RESTART:
            game.backDialog.dismiss();
            game.dialogShowing = false;
            // prepareRestart runs before restartMatch. RATE_LATER uses the same restartMatch path,
            // with prepareReplay instead.
            VCMemoryGame.superBackPressed(game);
            VCMemoryGame.applyCloseTransition(game);
            break;

        case PROMPT_CLOSE:
            game.backDialog.dismiss();
            game.dialogShowing = false;
            break;

        case FINISH_MATCH:
            // Guarded so that a tap while the complete dialog is absent or hidden schedules
            // nothing. Action 4 matches none of MemoryGameRunnable's named cases, so it takes that
            // class's default branch, which builds the match end dialog.
            if (game.answerDialog != null && game.answerDialog.isShowing()) {
                game.answerDialog.dismiss();
                // Show the match end dialog after a short delay
                new Handler().postDelayed(new MemoryGameRunnable(game, 4), 600L);
            }
            break;

        case INFO_CLOSE:
            game.instDialog.dismiss();
            break;

        case NOTICE_CONTINUE:
            game.matchDialog.dismiss();
            game.onPairResult();
            break;

        case RATE_LATER:
            game.spareDialog.dismiss();
            VCMemoryGame.leaveGame(game);
            VCMemoryGame.applyCloseTransition(game);
            break;

        default:
            // Open the store app, falling back to the web store page
            try {
                // The market: scheme needs a store app to handle it. If none is installed, the
                // http page is opened instead.
                game.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("market://details?id=" + game.getPackageName())));
            } catch (ActivityNotFoundException e) {
                game.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("http://play.google.com/store/apps/details?id=" + game.getPackageName())));
            }
            // Reached only after one of the two launches succeeds.
            game.spareDialog.dismiss();
            break;
        }
    }
}
