/*
 * Runs delayed steps of the memory game, each picked by the action number given to the
 * constructor. Action 0 shows the answer dialog, 1 closes the toast dialog and clears
 * dialogShowing, 2 shows the match dialog with a sound on a match, and 3 refreshes counters and
 * either resets the pair or ends the game when no chances remain. Any other action plays a win or
 * defeat sound by score, then builds, sizes, fills and shows the non-cancelable match end dialog.
 */
package app.quiz;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.util.CompatUtils;
import app.util.XmlDataHelper;
import com.dalvivel.dalvivel.VCMemoryGame;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Runnable for memory game post-delay callbacks.
 * Each instance is tagged with an action type to select its behavior;
 * any other action shows the match end dialog.
 */
public final class MemoryGameRunnable implements Runnable {
    /**
     * Action codes read by run; MemoryGameClickListener posts action 4, which matches none of
     * these, to reach the match end dialog in the default branch.
     */
    static final int SHOW_DIALOG = 0;
    static final int QUEUED_DISMISS = 1;
    static final int SHOW_NOTICE_DIALOG = 2;
    static final int RESET_ALLOWANCES = 3;

    public final int action;
    public final VCMemoryGame game;

    public MemoryGameRunnable(VCMemoryGame game, int action) {
        this.action = action;
        this.game = game;
    }

    @Override
    public final void run() {
        switch (action) {
        case SHOW_DIALOG:
            // Skipped while the activity is finishing, so no dialog is shown over a window that is
            // closing.
            if (!game.isFinishing()) {
                game.answerDialog.show();
            }
            break;

        case QUEUED_DISMISS:
            // Runs only when the toast dialog exists and is visible; otherwise dialogShowing keeps
            // its current value.
            if (game.toastDialog != null && game.toastDialog.isShowing()) {
                game.toastDialog.dismiss();
                game.dialogShowing = false;
            }
            break;

        case SHOW_NOTICE_DIALOG:
            game.matchDialog.show();
            // The correct sound plays only for a match with sounds on and all sounds loaded, and
            // only with a pool and a nonzero sound id; play uses full left and right volume,
            // priority 0, no loop and normal rate.
            if (game.matched && !game.soundsOff && game.allSoundsLoaded) {
                if (game.soundPool != null && game.correctSound != 0) {
                    game.soundPool.play(game.correctSound, 1, 1, 0, 0, 1);
                }
            }
            break;

        case RESET_ALLOWANCES:
            // The chances icon goes back to its default image before the counters are refreshed.
            game.chancesIcon.setImageResource(R.drawable.a_bcard4_sml);
            game.updateCounters();
            // With chances left, the open pair is reset, flipCount returns to 0 and the adapter
            // redraws the cards; at 0 or below the game ends instead.
            if (game.chances > 0) {
                game.resetPair(false);
                game.flipCount = 0;
                game.cardAdapter.notifyDataSetChanged();
            } else {
                game.finishGame();
            }
            break;

        default:
            if (!game.isFinishing()) {
                if (!game.soundsOff) {
                    if (game.soundPool != null) {
                        // The threshold is 50: for example a score of 49 plays the defeat sound
                        // and 50 plays the win sound, each only when its id is nonzero.
                        if (game.gameScore < 50) {
                            if (game.defeatSound != 0) {
                                game.soundPool.play(game.defeatSound, 1, 1, 0, 0, 1);
                            }
                        } else {
                            if (game.winSound != 0) {
                                game.soundPool.play(game.winSound, 1, 1, 0, 0, 1);
                            }
                        }
                    }
                }

                // Create the match end dialog view
                LayoutInflater inflater = game.getLayoutInflater();
                // Inflated with no parent because the view becomes the dialog's content through
                // setView further down.
                View vMatchEnd = inflater.inflate(R.layout.d_match_end, null);
                RelativeLayout rLayoutME = (RelativeLayout) vMatchEnd.findViewById(R.id.rLayoutME);
                TextView tAchievementText = (TextView) vMatchEnd.findViewById(R.id.tAchievementText);
                ImageView iAchievement = (ImageView) vMatchEnd.findViewById(R.id.iAchievement);
                TextView tAchievementLabel = (TextView) vMatchEnd.findViewById(R.id.tAchievementLabel);
                TextView tLevel = (TextView) vMatchEnd.findViewById(R.id.tLevel);
                ImageView iLevelIcon = (ImageView) vMatchEnd.findViewById(R.id.iLevelIcon);
                ImageView iLevelInc = (ImageView) vMatchEnd.findViewById(R.id.iLevelInc);
                TextView tPoints = (TextView) vMatchEnd.findViewById(R.id.tPoints);
                ImageView iPointsIcon = (ImageView) vMatchEnd.findViewById(R.id.iPointsIcon);
                TextView tPointsInc = (TextView) vMatchEnd.findViewById(R.id.tPointsInc);
                TextView tScore = (TextView) vMatchEnd.findViewById(R.id.tScore);
                ImageView iScoreIcon = (ImageView) vMatchEnd.findViewById(R.id.iScoreIcon);
                ImageView iScorePrize = (ImageView) vMatchEnd.findViewById(R.id.iScorePrize);
                ImageView bMenu = (ImageView) vMatchEnd.findViewById(R.id.bMenu);
                ImageView bReplay = (ImageView) vMatchEnd.findViewById(R.id.bReplay);
                android.widget.Button bNextSet = (android.widget.Button) vMatchEnd.findViewById(R.id.bNextSet);

                // Apply theme
                if (game.darkMode) {
                    // Dark mode changes only the background and the text colors; otherwise the
                    // layout's own styling stays.
                    rLayoutME.setBackgroundResource(R.drawable.a_rt_r16_g75);
                    tAchievementText.setTextColor(game.getResources().getColor(R.color.grey_3));
                    tAchievementLabel.setTextColor(game.getResources().getColor(R.color.grey_3));
                    tLevel.setTextColor(game.getResources().getColor(R.color.grey_3));
                    tPoints.setTextColor(game.getResources().getColor(R.color.grey_3));
                    tPointsInc.setTextColor(game.getResources().getColor(R.color.grey_3));
                    tScore.setTextColor(game.getResources().getColor(R.color.grey_3));
                }

                // Apply layout params
                bReplay.setImageResource(R.drawable.a_m_replay);
                // Sizes come from game fields. Row views use heightMargin and chosenCardSize, icons
                // are square at heightMargin, and buttons are square at buttonSize.
                VCMemoryGame.setImageSize(iAchievement, game.fifthHeight, game.fifthHeight);
                // requestLayout is called, then the height is written straight into the existing
                // layout params rather than into new ones.
                tAchievementLabel.requestLayout();
                tAchievementLabel.getLayoutParams().height = game.heightMargin;
                VCMemoryGame.setTextViewSize(tLevel, game.heightMargin, game.chosenCardSize);
                VCMemoryGame.setImageSize(iLevelIcon, game.heightMargin, game.heightMargin);
                VCMemoryGame.setImageSize(iLevelInc, game.heightMargin, game.heightMargin);
                VCMemoryGame.setTextViewSize(tPoints, game.heightMargin, game.chosenCardSize);
                VCMemoryGame.setImageSize(iPointsIcon, game.heightMargin, game.heightMargin);
                tPointsInc.requestLayout();
                tPointsInc.getLayoutParams().height = game.heightMargin;
                VCMemoryGame.setTextViewSize(tScore, game.heightMargin, game.chosenCardSize);
                VCMemoryGame.setImageSize(iScoreIcon, game.heightMargin, game.heightMargin);
                VCMemoryGame.setImageSize(iScorePrize, game.heightMargin, game.heightMargin);
                VCMemoryGame.setImageSize(bMenu, game.buttonSize, game.buttonSize);
                VCMemoryGame.setImageSize(bReplay, game.buttonSize, game.buttonSize);
                bNextSet.requestLayout();
                bNextSet.getLayoutParams().height = game.buttonSize;

                // Populate data
                if (game.levelInfo.reached) {
                    // Strings are looked up by name. For example, a keyLanguage of "x" reads
                    // is_cg_x and is_na_x and shows them on two lines. Both must exist, because
                    // getIdentifier returns 0 for a missing name and getString(0) then throws
                    // Resources.NotFoundException.
                    Resources res = game.getResources();
                    String keyVerb = "is_cg_" + game.keyLanguage;
                    String keyNoun = "is_na_" + game.keyLanguage;
                    int verbId = res.getIdentifier(keyVerb, "string", game.getPackageName());
                    int nounId = res.getIdentifier(keyNoun, "string", game.getPackageName());
                    tAchievementText.setText(game.getString(verbId) + "\n" + game.getString(nounId));
                } else {
                    tAchievementText.requestLayout();
                    // With no level reached, the achievement text gets a height of 16 pixels
                    // instead of the two looked-up strings.
                    tAchievementText.getLayoutParams().height = 16;
                }
                // The achievement image is a layered drawable built from the level's subtitle.
                iAchievement.setBackground(CompatUtils.buildLayerDrawable(game, game.levelInfo.subtitle));
                // Each text size here is 24 density-independent pixels, replacing whatever the
                // layout set.
                tAchievementLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tAchievementLabel.setText(game.levelInfo.title);
                tLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tLevel.setText(String.valueOf(game.levelInfo.level));
                // The increase arrow is set only when the level changed; otherwise iLevelInc keeps
                // the layout's background.
                if (game.levelInfo.levelChanged) {
                    String imgName = "a_increase";
                    iLevelInc.setBackgroundResource(game.getResources().getIdentifier(imgName, "drawable", game.getPackageName()));
                }
                tPoints.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tPoints.setText(String.valueOf(game.levelInfo.score));
                tPointsInc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                // Only a positive bonus is written, for example a bonus of 12 shows as +12; a
                // bonus of 0 leaves the layout's text.
                if (game.bonus > 0) {
                    tPointsInc.setText("+" + game.bonus);
                }
                tScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                // The score is shown as a percentage, so 75 appears as 75%.
                tScore.setText(game.gameScore + "%");
                // The prize drawable name is chosen from the score and then resolved by name; a
                // name with no matching drawable yields id 0, and setBackgroundResource(0) clears
                // the background.
                String prize = XmlDataHelper.getPrizeResourceName(game.gameScore);
                iScorePrize.setBackgroundResource(game.getResources().getIdentifier(prize, "drawable", game.getPackageName()));
                // The next set button is hidden in this dialog.
                bNextSet.setVisibility(View.GONE);

                // Set click listeners
                bMenu.setOnClickListener(new GameDialogClickListener(this, 0));
                // The menu button uses GameDialogClickListener action 0 and the replay button uses
                // action 1.
                bReplay.setOnClickListener(new GameDialogClickListener(this, 1));

                // Create and show the match end dialog
                game.extraDialog = new AlertDialog.Builder(game).create();
                // Not cancelable, so the back key and taps outside do not close this dialog.
                game.extraDialog.setCancelable(false);
                game.extraDialog.setView(vMatchEnd);
                Window window = game.extraDialog.getWindow();
                // A transparent window background leaves the inflated layout's own background as
                // the only visible frame.
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.windowAnimations = R.style.dialog_animation;
                // The new dialog is stored in extraDialog, replacing any earlier reference held
                // there.
                game.extraDialog.show();
            }
            break;
        }
    }


}
