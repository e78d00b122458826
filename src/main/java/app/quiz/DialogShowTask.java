package app.quiz;

import com.dalvivel.dalvivel.VCMainActivity;

/**
 * Mode 0 reloads the menu state; every other mode shows the activity's dialog
 * with a transparent window background unless the activity is finishing.
 */
public final class DialogShowTask implements Runnable {
    public final int mode;
    public final VCMainActivity activity;

    public DialogShowTask(final VCMainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                activity.loadMenuState();
                break;
            }
            default: {
                // Showing a dialog on a finishing activity can fail with a bad window token, so
                // that case is skipped.
                if (!activity.isFinishing()) {
                    activity.dialog.show();
                    // The background is changed after show(); a null window keeps the default
                    // background.
                    if (activity.dialog.getWindow() != null) {
                        activity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                }
                break;
            }
        }
    }
}
