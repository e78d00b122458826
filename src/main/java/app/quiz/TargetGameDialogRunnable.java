/*
 * Shows VCTargetGame's already-built answer dialog after a delay. Every kind takes the default
 * branch. The finishing check keeps a late post from opening the dialog over a screen that is
 * closing.
 */
package app.quiz;

import com.dalvivel.dalvivel.VCTargetGame;

/**
 * The app's merged runnable posted by the target game, told apart by {@code kind}.
 */
public final class TargetGameDialogRunnable implements Runnable {
    private final int kind;
    private final Object target;

    public TargetGameDialogRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            default: { // 18, VCTargetGame: shows the answer dialog after the feedback delay
                VCTargetGame game = (VCTargetGame) target;
                if (!game.isFinishing()) {
                    game.answerDialog.show();
                }
                break;
            }
        }
    }
}
