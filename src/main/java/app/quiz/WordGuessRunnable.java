/*
 * Drives the end-of-round screens of the word-guess game on the VCWordGuess it holds, with the
 * step fixed at construction. Step 0 rebuilds the level data in dataCache and then posts step 2
 * after a 600 ms delay. The exception is when levelIndex is past levelCount and dalvivelFlag is
 * not set; then it turns to a customer-info request or a no-connection toast instead. Step 1
 * builds and shows the game-over dialog with the lose sound, step 2 shows the level-up dialog with
 * the win sound, and any other step closes the sound toast dialog. Steps 1 and 2 store their
 * dialogs in levelDialog and pendingDialog and give their buttons listeners built around this
 * runnable.
 */
package app.quiz;

import android.util.TypedValue;
import android.app.Dialog;
import android.media.SoundPool;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvivel.dalvivel.VCWordGuess;
import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;
import androidx.appcompat.app.AlertDialog;
import app.resources.AppUtilsKt;
import app.util.CompatUtils;
import app.billing.CustomerInfoListener;

public final class WordGuessRunnable implements Runnable {

    public final VCWordGuess vcwordguess;
    /**
     * Picks the branch in run; step 0 creates a new instance with step 2 rather than changing this
     * one.
     */
    public final int step;

    public WordGuessRunnable(VCWordGuess activity, int type) {
        this.step = type;
        this.vcwordguess = activity;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0: {
                // The stored level of the current game times 100. For example, a stored 3 gives
                // 300, passed as both of the first two LevelInfo arguments.
                int defaultXP = vcwordguess.prefs.getInt(vcwordguess.levelKey, 0) * 100;

                // Set before the level-up dialog exists; step 2 shows it as "+100" because it is
                // above 0.
                vcwordguess.pointsIncrease = 100;
                String[] achievementTitles = vcwordguess.getResources().getStringArray(R.array.achievement_wg);
                String[] achievementImages = vcwordguess.getResources().getStringArray(R.array.achievement_images_wg);
                int[] achievementPoints = vcwordguess.getResources().getIntArray(R.array.achievement_pt_req_wg);
                // Step 2 reads reached, title, subtitle, levelChanged and score from dataCache,
                // which this step replaces before scheduling it, so step 2 shows the values built
                // here.
                vcwordguess.dataCache = new LevelInfo(
                        defaultXP,
                        defaultXP,
                        100,
                        achievementTitles,
                        achievementImages,
                        achievementPoints,
                        false,
                        0
                );

                // Past levelCount, step 2 is scheduled only if dalvivelFlag is set. Otherwise
                // customer info is requested when online (listener built with 11), or a
                // no-connection message is shown.
                if (vcwordguess.levelIndex > vcwordguess.levelCount) {
                    // For example, levelIndex 5 with levelCount 4 reaches this point and schedules
                    // step 2 only when dalvivelFlag is set, while levelIndex 4 with levelCount 4
                    // takes the else branch and always schedules it.
                    if (vcwordguess.dalvivelFlag) {
                        // new Handler() binds to the calling thread's Looper, so this step has to
                        // run on a thread that has one, such as the main thread; the 600 ms delay
                        // holds the level-up dialog back briefly.
                        Handler h = new Handler();
                        h.postDelayed(new WordGuessRunnable(vcwordguess, 2), 600L);
                    } else {
                        if (AppUtilsKt.isNetworkConnected(vcwordguess)) {
                            Purchases.getSharedInstance().getCustomerInfo(new CustomerInfoListener(11, vcwordguess));
                        } else {
                            // The resource name joins "is_con_int_" and keyLanguage, so "en" gives
                            // "is_con_int_en"; step 2 is not scheduled on this path.
                            int resourceId = vcwordguess.getResources().getIdentifier("is_con_int_" + vcwordguess.keyLanguage, "string", vcwordguess.getPackageName());
                            Toast.makeText(vcwordguess.getApplicationContext(), vcwordguess.getString(resourceId), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Handler h = new Handler();
                    h.postDelayed(new WordGuessRunnable(vcwordguess, 2), 600L);
                }
                break;
            }

            case 1: {
                // Each call inflates a fresh game-over layout and creates a new dialog, replacing
                // whatever levelDialog held before.
                View dialogLayout = vcwordguess.getLayoutInflater().inflate(R.layout.d_gameover, null);
                RelativeLayout rLayoutGO = dialogLayout.findViewById(R.id.rLayoutGO);
                ImageView iDisplayGO = dialogLayout.findViewById(R.id.iDisplayGO);
                TextView tTextGO = dialogLayout.findViewById(R.id.tTextGO);
                ImageView bMenuGO = dialogLayout.findViewById(R.id.bMenuGO);
                ImageView bReplayGO = dialogLayout.findViewById(R.id.bReplayGO);

                // Only dark mode restyles this dialog; in light mode the layout keeps its own
                // backgrounds and colors.
                if (vcwordguess.darkMode) {
                    rLayoutGO.setBackgroundResource(R.drawable.a_rt_r16_g75);
                    tTextGO.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                    tTextGO.setTextColor(vcwordguess.getResources().getColor(R.color.grey_3));
                }

                bReplayGO.setImageResource(R.drawable.a_m_replay);

                // The menu and replay icons are resized to dialogIconSize by editing their
                // existing layout params in place.
                bMenuGO.requestLayout();
                bMenuGO.getLayoutParams().height = vcwordguess.dialogIconSize;
                bMenuGO.getLayoutParams().width = vcwordguess.dialogIconSize;
                bReplayGO.requestLayout();
                bReplayGO.getLayoutParams().height = vcwordguess.dialogIconSize;
                bReplayGO.getLayoutParams().width = vcwordguess.dialogIconSize;

                int index = vcwordguess.getResources().getIdentifier("is_go_" + vcwordguess.keyLanguage, "string", vcwordguess.getPackageName());
                String ansString = vcwordguess.getString(index);
                // The text is the answer word, a line break, the localized game-over string and
                // "!!!"; for example, answerWord "cat" with the string "Game over" shows "cat" and
                // then "Game over!!!" on the next line.
                String msg = "\n" + ansString + "!!!";

                tTextGO.setText(vcwordguess.answerWord + msg);

                iDisplayGO.setBackgroundResource(R.drawable.a_bunnysad);

                // The listeners receive this runnable, not the activity, together with an index: 0
                // for the menu button and 1 for replay.
                bMenuGO.setOnClickListener(new WordGuessClickListener2(this, 0));
                bReplayGO.setOnClickListener(new WordGuessClickListener2(this, 1));

                vcwordguess.levelDialog = new AlertDialog.Builder(vcwordguess).create();
                // Not cancelable, so neither Back nor a tap outside the dialog closes it.
                vcwordguess.levelDialog.setCancelable(false);
                vcwordguess.levelDialog.setView(dialogLayout);

                // The transparent window background lets only the inflated layout's own background
                // show, and the dialog_animation style animates the window.
                vcwordguess.levelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                vcwordguess.levelDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                vcwordguess.levelDialog.show();

                // Play the "lose" sound unless sounds are turned off
                if (!vcwordguess.soundsOff) {
                    SoundPool pool = vcwordguess.soundPool;
                    // SoundPool.load returns non-zero IDs, so a loseSound of 0 means nothing is
                    // loaded and play is skipped; play uses full volume on both channels, priority
                    // 0, no loop and normal rate.
                    if (pool != null && vcwordguess.loseSound != 0) {
                        pool.play(vcwordguess.loseSound, 1.0F, 1.0F, 0, 0, 1.0F);
                    }
                }
                break;
            }

            case 2: {
                View lLayoutLU = vcwordguess.getLayoutInflater().inflate(R.layout.d_levelup, null);

                RelativeLayout rLayoutLU = lLayoutLU.findViewById(R.id.rLayoutLU);
                TextView tAchievementText = lLayoutLU.findViewById(R.id.tAchievementText);
                ImageView iAchievement = lLayoutLU.findViewById(R.id.iAchievement);
                TextView tAchievementLabel = lLayoutLU.findViewById(R.id.tAchievementLabel);
                TextView tLevel = lLayoutLU.findViewById(R.id.tLevel);
                ImageView iLevelIcon = lLayoutLU.findViewById(R.id.iLevelIcon);
                ImageView iLevelInc = lLayoutLU.findViewById(R.id.iLevelInc);
                TextView tPoints = lLayoutLU.findViewById(R.id.tPoints);
                ImageView iPointsIcon = lLayoutLU.findViewById(R.id.iPointsIcon);
                TextView tPointsInc = lLayoutLU.findViewById(R.id.tPointsInc);
                ImageView bMenu = lLayoutLU.findViewById(R.id.bMenu);
                ImageView bAnswers = lLayoutLU.findViewById(R.id.bAnswers);

                // Unlike the game-over dialog, which changes only in dark mode, both branches here
                // set the background and all five text colors.
                if (vcwordguess.darkMode) {
                    rLayoutLU.setBackgroundResource(R.drawable.a_rt_r16_g75);
                    tAchievementText.setTextColor(vcwordguess.getResources().getColor(R.color.grey_3));
                    tAchievementLabel.setTextColor(vcwordguess.getResources().getColor(R.color.grey_3));

                    tLevel.setTextColor(vcwordguess.getResources().getColor(R.color.grey_3));
                    tPoints.setTextColor(vcwordguess.getResources().getColor(R.color.grey_3));
                    tPointsInc.setTextColor(vcwordguess.getResources().getColor(R.color.grey_3));
                } else {
                    rLayoutLU.setBackgroundResource(R.drawable.a_rt_r16_g8);
                    tAchievementText.setTextColor(vcwordguess.getResources().getColor(R.color.light_grey));
                    tAchievementLabel.setTextColor(vcwordguess.getResources().getColor(R.color.light_grey));

                    tLevel.setTextColor(vcwordguess.getResources().getColor(R.color.light_grey));
                    tPoints.setTextColor(vcwordguess.getResources().getColor(R.color.light_grey));
                    tPointsInc.setTextColor(vcwordguess.getResources().getColor(R.color.light_grey));
                }

                // Sizes come from fifthHeight, gapHeight, quarterWidth and dialogIconSize on the
                // activity; tAchievementLabel and tPointsInc get only a height, so their width
                // stays as inflated.
                iAchievement.requestLayout();
                iAchievement.getLayoutParams().height = vcwordguess.fifthHeight;
                iAchievement.getLayoutParams().width = vcwordguess.fifthHeight;

                tAchievementLabel.requestLayout();
                tAchievementLabel.getLayoutParams().height = vcwordguess.gapHeight;

                tLevel.requestLayout();
                tLevel.getLayoutParams().height = vcwordguess.gapHeight;
                tLevel.getLayoutParams().width = vcwordguess.quarterWidth;
                iLevelIcon.requestLayout();
                iLevelIcon.getLayoutParams().height = vcwordguess.gapHeight;
                iLevelIcon.getLayoutParams().width = vcwordguess.gapHeight;
                iLevelInc.requestLayout();
                iLevelInc.getLayoutParams().height = vcwordguess.gapHeight;
                iLevelInc.getLayoutParams().width = vcwordguess.gapHeight;

                tPoints.requestLayout();
                tPoints.getLayoutParams().height = vcwordguess.gapHeight;
                tPoints.getLayoutParams().width = vcwordguess.quarterWidth;
                iPointsIcon.requestLayout();
                iPointsIcon.getLayoutParams().height = vcwordguess.gapHeight;
                iPointsIcon.getLayoutParams().width = vcwordguess.gapHeight;
                tPointsInc.requestLayout();
                tPointsInc.getLayoutParams().height = vcwordguess.gapHeight;

                if (vcwordguess.dataCache.reached) {
                    tAchievementText.setText("Well Done!\nNew Achievement!");
                } else {
                    tAchievementText.requestLayout();
                    // Without a new achievement no text is set and the row shrinks to 16; layout
                    // params are in pixels, so this means 16 px, not 16 dp.
                    tAchievementText.getLayoutParams().height = 16;
                }

                // The achievement picture is a layer drawable built from dataCache.subtitle, while
                // title becomes the label text.
                iAchievement.setBackground(CompatUtils.buildLayerDrawable(vcwordguess, vcwordguess.dataCache.subtitle));
                tAchievementLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tAchievementLabel.setText(vcwordguess.dataCache.title);

                tLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                // The level shown is one-based, so levelIndex 4 displays "5".
                tLevel.setText("" + (vcwordguess.levelIndex + 1));
                if (vcwordguess.dataCache.levelChanged) {
                    // The increase arrow is looked up by name and shown only when levelChanged is
                    // true; otherwise iLevelInc keeps its inflated background.
                    int incIcon = vcwordguess.getResources().getIdentifier("a_increase", "drawable", vcwordguess.getPackageName());
                    iLevelInc.setBackgroundResource(incIcon);
                }

                tPoints.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tPoints.setText("" + vcwordguess.dataCache.score);
                tPointsInc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

                if (vcwordguess.pointsIncrease > 0) {
                    // With pointsIncrease at 100 from step 0 this reads "+100"; a value of 0 or
                    // less leaves the field as inflated.
                    tPointsInc.setText("+" + vcwordguess.pointsIncrease);
                }

                bMenu.requestLayout();
                bMenu.getLayoutParams().height = vcwordguess.dialogIconSize;
                bMenu.getLayoutParams().width = vcwordguess.dialogIconSize;
                bAnswers.requestLayout();
                bAnswers.getLayoutParams().height = vcwordguess.dialogIconSize;
                bAnswers.getLayoutParams().width = vcwordguess.dialogIconSize;

                // As in step 1, the listeners wrap this runnable with an index: 0 for the menu
                // button and 1 for the answers button.
                bMenu.setOnClickListener(new WordGuessClickListener3(this, 0));
                bAnswers.setOnClickListener(new WordGuessClickListener3(this, 1));

                // The level-up dialog goes in pendingDialog, separate from levelDialog, which
                // holds the game-over dialog.
                vcwordguess.pendingDialog = new AlertDialog.Builder(vcwordguess).create();
                vcwordguess.pendingDialog.setCancelable(false);
                vcwordguess.pendingDialog.setView(lLayoutLU);
                vcwordguess.pendingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                vcwordguess.pendingDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                vcwordguess.pendingDialog.show();

                // Same guards as for the lose sound: sounds turned on, a pool present and a
                // non-zero winSound ID.
                if (!vcwordguess.soundsOff) {
                    SoundPool pool = vcwordguess.soundPool;
                    if (pool != null && vcwordguess.winSound != 0) {
                        pool.play(vcwordguess.winSound, 1.0F, 1.0F, 0, 0, 1.0F);
                    }
                }
                break;
            }

            default: {
                // The null check covers a sound toast dialog that was never created, and only a
                // dialog that is showing gets dismissed.
                Dialog dialog = vcwordguess.soundToastDialog;
                if (dialog != null && dialog.isShowing()) {
                    vcwordguess.soundToastDialog.dismiss();
                }
                break;
            }
        }
    }
}
