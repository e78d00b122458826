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

/**
 * Deferred step for the word guess game. 0 builds level data and shows level up, possibly after a
 * purchase check. 1 shows game over. 2 shows level up. Other values close the sound toast dialog.
 */
public final class WordGuessRunnable implements Runnable {

    public final VCWordGuess vcwordguess;
    public final int step;

    public WordGuessRunnable(VCWordGuess activity, int type) {
        this.step = type;
        this.vcwordguess = activity;
    }

    @Override
    public final void run() {
        switch (step) {
            case 0: {
                VCWordGuess vcwg = vcwordguess;
                // The stored level of the current game times 100. For example, a stored 3 gives
                // 300, passed as both of the first two LevelInfo arguments.
                int defaultXP = vcwg.prefs.getInt(vcwg.levelKey, 0) * 100;

                // Step 2 shows this value beside the points, so 100 reads "+100".
                vcwg.pointsIncrease = 100;
                String[] achievementTitles = vcwg.getResources().getStringArray(R.array.achievement_wg);
                String[] achievementImages = vcwg.getResources().getStringArray(R.array.achievement_images_wg);
                int[] achievementPoints = vcwg.getResources().getIntArray(R.array.achievement_pt_req_wg);
                // Rebuilt on every run with the achievement arrays from resources. Step 2 reads
                // its reached, subtitle, title, levelChanged and score.
                vcwg.dataCache = new LevelInfo(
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
                if (vcwg.levelIndex > vcwg.levelCount) {
                    if (vcwg.dalvivelFlag) {
                        Handler h = new Handler();
                        // new Handler() binds to the calling thread's Looper, so this step must
                        // run on a thread that has one. Step 2 follows 600 ms later.
                        h.postDelayed(new WordGuessRunnable(vcwg, 2), 600L);
                    } else {
                        if (AppUtilsKt.isNetworkConnected(vcwg)) {
                            Purchases.getSharedInstance().getCustomerInfo(new CustomerInfoListener(11, vcwg));
                        } else {
                            int resourceId = vcwg.getResources().getIdentifier("is_con_int_" + vcwg.keyLanguage, "string", vcwg.getPackageName());
                            Toast.makeText(vcwg.getApplicationContext(), vcwg.getString(resourceId), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Handler h = new Handler();
                    // Within the level range, the level-up dialog always follows 600 ms later.
                    h.postDelayed(new WordGuessRunnable(vcwg, 2), 600L);
                }
                break;
            }

            case 1: {
                VCWordGuess vcwordguess1 = vcwordguess;
                View dialogLayout = vcwordguess1.getLayoutInflater().inflate(R.layout.d_gameover, null);
                RelativeLayout rLayoutGO = dialogLayout.findViewById(R.id.rLayoutGO);
                ImageView iDisplayGO = dialogLayout.findViewById(R.id.iDisplayGO);
                TextView tTextGO = dialogLayout.findViewById(R.id.tTextGO);
                ImageView bMenuGO = dialogLayout.findViewById(R.id.bMenuGO);
                ImageView bReplayGO = dialogLayout.findViewById(R.id.bReplayGO);

                if (vcwordguess1.darkMode) {
                    rLayoutGO.setBackgroundResource(R.drawable.a_rt_r16_g75);
                    tTextGO.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                    tTextGO.setTextColor(vcwordguess1.getResources().getColor(R.color.grey_3));
                }

                bReplayGO.setImageResource(R.drawable.a_m_replay);

                // Changing LayoutParams fields in place does not trigger a layout by itself. The
                // preceding requestLayout schedules the pass that applies the new size.
                bMenuGO.requestLayout();
                bMenuGO.getLayoutParams().height = vcwordguess1.dialogIconSize;
                bMenuGO.getLayoutParams().width = vcwordguess1.dialogIconSize;
                bReplayGO.requestLayout();
                bReplayGO.getLayoutParams().height = vcwordguess1.dialogIconSize;
                bReplayGO.getLayoutParams().width = vcwordguess1.dialogIconSize;

                // Text comes from the string named "is_go_" plus keyLanguage, joined with a
                // newline and "!!!". The answer word is placed in front.
                int index = vcwordguess1.getResources().getIdentifier("is_go_" + vcwordguess1.keyLanguage, "string", vcwordguess1.getPackageName());
                String ansString = vcwordguess1.getString(index);
                String msg = "\n" + ansString + "!!!";

                tTextGO.setText(vcwordguess1.answerWord + msg);

                iDisplayGO.setBackgroundResource(R.drawable.a_bunnysad);

                // Listeners get this runnable, not the activity. 0 is the menu button, 1 is
                // replay.
                bMenuGO.setOnClickListener(new WordGuessClickListener2(this, 0));
                bReplayGO.setOnClickListener(new WordGuessClickListener2(this, 1));

                vcwordguess1.levelDialog = new AlertDialog.Builder(vcwordguess1).create();
                // Not cancelable, so Back and outside touches leave it open. Only the buttons can
                // close it.
                vcwordguess1.levelDialog.setCancelable(false);
                vcwordguess1.levelDialog.setView(dialogLayout);

                // A transparent window background leaves only the layout's own drawable visible.
                vcwordguess1.levelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                vcwordguess1.levelDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                vcwordguess1.levelDialog.show();

                // Play the "lose" sound unless sounds are turned off
                if (!vcwordguess1.soundsOff) {
                    SoundPool pool = vcwordguess1.soundPool;
                    // A missing pool or a zero sound id skips the sound.
                    if (pool != null && vcwordguess1.loseSound != 0) {
                        pool.play(vcwordguess1.loseSound, 1.0F, 1.0F, 0, 0, 1.0F);
                    }
                }
                break;
            }

            case 2: {
                VCWordGuess vcwordguess2 = vcwordguess;
                View lLayoutLU = vcwordguess2.getLayoutInflater().inflate(R.layout.d_levelup, null);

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

                if (vcwordguess2.darkMode) {
                    rLayoutLU.setBackgroundResource(R.drawable.a_rt_r16_g75);
                    tAchievementText.setTextColor(vcwordguess2.getResources().getColor(R.color.grey_3));
                    tAchievementLabel.setTextColor(vcwordguess2.getResources().getColor(R.color.grey_3));

                    tLevel.setTextColor(vcwordguess2.getResources().getColor(R.color.grey_3));
                    tPoints.setTextColor(vcwordguess2.getResources().getColor(R.color.grey_3));
                    tPointsInc.setTextColor(vcwordguess2.getResources().getColor(R.color.grey_3));
                } else {
                    rLayoutLU.setBackgroundResource(R.drawable.a_rt_r16_g8);
                    tAchievementText.setTextColor(vcwordguess2.getResources().getColor(R.color.light_grey));
                    tAchievementLabel.setTextColor(vcwordguess2.getResources().getColor(R.color.light_grey));

                    tLevel.setTextColor(vcwordguess2.getResources().getColor(R.color.light_grey));
                    tPoints.setTextColor(vcwordguess2.getResources().getColor(R.color.light_grey));
                    tPointsInc.setTextColor(vcwordguess2.getResources().getColor(R.color.light_grey));
                }

                iAchievement.requestLayout();
                iAchievement.getLayoutParams().height = vcwordguess2.fifthHeight;
                iAchievement.getLayoutParams().width = vcwordguess2.fifthHeight;

                tAchievementLabel.requestLayout();
                tAchievementLabel.getLayoutParams().height = vcwordguess2.gapHeight;

                tLevel.requestLayout();
                tLevel.getLayoutParams().height = vcwordguess2.gapHeight;
                tLevel.getLayoutParams().width = vcwordguess2.quarterWidth;
                iLevelIcon.requestLayout();
                iLevelIcon.getLayoutParams().height = vcwordguess2.gapHeight;
                iLevelIcon.getLayoutParams().width = vcwordguess2.gapHeight;
                iLevelInc.requestLayout();
                iLevelInc.getLayoutParams().height = vcwordguess2.gapHeight;
                iLevelInc.getLayoutParams().width = vcwordguess2.gapHeight;

                tPoints.requestLayout();
                tPoints.getLayoutParams().height = vcwordguess2.gapHeight;
                tPoints.getLayoutParams().width = vcwordguess2.quarterWidth;
                iPointsIcon.requestLayout();
                iPointsIcon.getLayoutParams().height = vcwordguess2.gapHeight;
                iPointsIcon.getLayoutParams().width = vcwordguess2.gapHeight;
                tPointsInc.requestLayout();
                tPointsInc.getLayoutParams().height = vcwordguess2.gapHeight;

                // Without a new achievement, the message view is cut to 16 px, leaving only a
                // small gap.
                if (vcwordguess2.dataCache.reached) {
                    tAchievementText.setText("Well Done!\nNew Achievement!");
                } else {
                    tAchievementText.requestLayout();
                    tAchievementText.getLayoutParams().height = 16;
                }

                iAchievement.setBackground(CompatUtils.buildLayerDrawable(vcwordguess2, vcwordguess2.dataCache.subtitle));
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 24 is in dp and does not follow the
                // font scale.
                tAchievementLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tAchievementLabel.setText(vcwordguess2.dataCache.title);

                tLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                // levelIndex is zero-based. It is shown one-based, so index 0 shows "1".
                tLevel.setText("" + (vcwordguess2.levelIndex + 1));
                if (vcwordguess2.dataCache.levelChanged) {
                    int incIcon = vcwordguess2.getResources().getIdentifier("a_increase", "drawable", vcwordguess2.getPackageName());
                    iLevelInc.setBackgroundResource(incIcon);
                }

                tPoints.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tPoints.setText("" + vcwordguess2.dataCache.score);
                tPointsInc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

                // Shown only when positive. After step 0 it is 100.
                if (vcwordguess2.pointsIncrease > 0) {
                    tPointsInc.setText("+" + vcwordguess2.pointsIncrease);
                }

                bMenu.requestLayout();
                bMenu.getLayoutParams().height = vcwordguess2.dialogIconSize;
                bMenu.getLayoutParams().width = vcwordguess2.dialogIconSize;
                bAnswers.requestLayout();
                bAnswers.getLayoutParams().height = vcwordguess2.dialogIconSize;
                bAnswers.getLayoutParams().width = vcwordguess2.dialogIconSize;

                bMenu.setOnClickListener(new WordGuessClickListener3(this, 0));
                bAnswers.setOnClickListener(new WordGuessClickListener3(this, 1));

                // Kept in pendingDialog, separate from the game-over levelDialog.
                vcwordguess2.pendingDialog = new AlertDialog.Builder(vcwordguess2).create();
                vcwordguess2.pendingDialog.setCancelable(false);
                vcwordguess2.pendingDialog.setView(lLayoutLU);
                vcwordguess2.pendingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                vcwordguess2.pendingDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                vcwordguess2.pendingDialog.show();

                if (!vcwordguess2.soundsOff) {
                    SoundPool pool = vcwordguess2.soundPool;
                    if (pool != null && vcwordguess2.winSound != 0) {
                        pool.play(vcwordguess2.winSound, 1.0F, 1.0F, 0, 0, 1.0F);
                    }
                }
                break;
            }

            default: {
                VCWordGuess wg = vcwordguess;
                // Null-checked because the dialog may never have been created.
                Dialog dialog = wg.soundToastDialog;
                if (dialog != null && dialog.isShowing()) {
                    wg.soundToastDialog.dismiss();
                }
                break;
            }
        }
    }
}
