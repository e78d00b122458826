/*
 * Deferred and UI tasks for VCEasyCourse, chosen by the action code passed at construction. Action
 * 1 plays the score sound and builds and shows the end-of-course dialog. Action 5 fades out the
 * first-stage views, and action 6 reshuffles the items, sets mode to 2, fades in the second-stage
 * views and then calls showInstructions. The other actions show the feedback or loading dialog,
 * play the item or answer sound, or close the toast dialog. The end dialog's menu and replay
 * buttons get ResetQuizClickListener built with this runnable, so those listeners reach the course
 * through it.
 */
package app.quiz;

import android.util.TypedValue;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCEasyCourse;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.Collections;

import app.util.CompatUtils;
import androidx.appcompat.app.AlertDialog;

public final class EasyCourseRunnable implements Runnable {
    /**
     * Action code: 0 feedback dialog, 1 end dialog, 2 item sound, 3 answer sound, 4 close toast, 5
     * fade out, 6 second stage, and any other value the loading dialog.
     */
    public final int action;
    public final VCEasyCourse course;

    public EasyCourseRunnable(VCEasyCourse vCEasyCourse, int i) {
        this.action = i;
        this.course = vCEasyCourse;
    }

    @Override
    public final void run() {
        VCEasyCourse vCEasyCourse = this.course;
        switch (this.action) {
            case 0:
                // A dialog cannot be shown once the activity is finishing without risking a window
                // token error, so the show is skipped then.
                if (!vCEasyCourse.isFinishing()) {
                    vCEasyCourse.feedbackDialog.show();
                    return;
                }
                return;
            case 1:
                if (!vCEasyCourse.isFinishing()) {
                    if (!vCEasyCourse.soundsOff && vCEasyCourse.soundPool != null) {
                        // Below 50 percent the defeat sound plays, otherwise the win sound, and an
                        // id of 0 plays nothing. Either way the end dialog is still built below.
                        if (vCEasyCourse.percentScore < 50) {
                            if (vCEasyCourse.defeatSoundId != 0) {
                                vCEasyCourse.soundPool.play(vCEasyCourse.defeatSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                            }
                        } else {
                            if (vCEasyCourse.winSoundId != 0) {
                                vCEasyCourse.soundPool.play(vCEasyCourse.winSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                            }
                        }
                    }
                    View inflate = vCEasyCourse.getLayoutInflater().inflate(R.layout.d_easy_end, null);
                    RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.rLayoutE);
                    TextView textView = (TextView) inflate.findViewById(R.id.tAchievementText);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.iAchievement);
                    TextView textView2 = (TextView) inflate.findViewById(R.id.tAchievementLabel);
                    ImageView imageView2 = (ImageView) inflate.findViewById(R.id.iScoreIcon);
                    ImageView imageView3 = (ImageView) inflate.findViewById(R.id.iScorePrize);
                    ImageView imageView4 = (ImageView) inflate.findViewById(R.id.bMenu);
                    ImageView imageView5 = (ImageView) inflate.findViewById(R.id.bReplay);
                    Button button = (Button) inflate.findViewById(R.id.bNextSet);
                    imageView5.setImageResource(R.drawable.a_m_replay);
                    if (vCEasyCourse.darkMode) {
                        relativeLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                        textView.setTextColor(vCEasyCourse.getResources().getColor(R.color.grey_3));
                        textView2.setTextColor(vCEasyCourse.getResources().getColor(R.color.grey_3));
                    }
                    // Sizes come from the course's computed dimensions: the achievement image uses
                    // imageSize twice, the score icon uses spacing twice, and the prize image uses
                    // spacing and three times spacing, e.g. 40 and 120.
                    VCEasyCourse.setImageSize(imageView, vCEasyCourse.imageSize, vCEasyCourse.imageSize);
                    // The height is changed on the live LayoutParams object, and it only takes
                    // effect on the layout pass that requestLayout schedules.
                    textView2.requestLayout();
                    textView2.getLayoutParams().height = vCEasyCourse.spacing;
                    VCEasyCourse.setImageSize(imageView2, vCEasyCourse.spacing, vCEasyCourse.spacing);
                    VCEasyCourse.setImageSize(imageView3, vCEasyCourse.spacing, vCEasyCourse.spacing * 3);
                    VCEasyCourse.setImageSize(imageView4, vCEasyCourse.buttonSize, vCEasyCourse.buttonSize);
                    VCEasyCourse.setImageSize(imageView5, vCEasyCourse.buttonSize, vCEasyCourse.buttonSize);
                    button.requestLayout();
                    button.getLayoutParams().height = vCEasyCourse.buttonSize;
                    // When an achievement was reached, two localized strings are joined on a new
                    // line. Their resource names are built from is_cg_ and is_na_ plus
                    // userLanguage, so each user language needs both. Otherwise the text view is
                    // shrunk to a height of 16 pixels.
                    if (vCEasyCourse.achievements.reached) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(vCEasyCourse.getString(vCEasyCourse.getResources().getIdentifier("is_cg_" + vCEasyCourse.userLanguage, "string", vCEasyCourse.getPackageName())));
                        sb.append("\n");
                        sb.append(vCEasyCourse.getString(vCEasyCourse.getResources().getIdentifier("is_na_" + vCEasyCourse.userLanguage, "string", vCEasyCourse.getPackageName())));
                        textView.setText(sb.toString());
                    } else {
                        textView.requestLayout();
                        textView.getLayoutParams().height = 16;
                    }
                    // The achievement image, the prize stars and the label are filled in whether
                    // or not an achievement was reached.
                    imageView.setBackground(CompatUtils.buildLayerDrawable(vCEasyCourse, vCEasyCourse.achievements.subtitle));
                    imageView3.setBackgroundResource(vCEasyCourse.getResources().getIdentifier(vCEasyCourse.starsImage, "drawable", vCEasyCourse.getPackageName()));
                    textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                    textView2.setText(vCEasyCourse.achievements.title);
                    // The next-set button is emptied and hidden, so the dialog offers only the
                    // menu and replay buttons.
                    button.setText(null);
                    imageView4.setOnClickListener(new ResetQuizClickListener(this, 0));
                    imageView5.setOnClickListener(new ResetQuizClickListener(this, 1));
                    button.setVisibility(View.GONE);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(vCEasyCourse);
                    vCEasyCourse.instructionDialog = dialogBuilder.create();
                    // Not cancelable, so back presses and outside touches do not close the end
                    // dialog.
                    vCEasyCourse.instructionDialog.setCancelable(false);
                    vCEasyCourse.instructionDialog.setView(inflate);
                    vCEasyCourse.instructionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    vCEasyCourse.instructionDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    vCEasyCourse.instructionDialog.show();
                    return;
                }
                return;
            case 2:
                int zero = VCEasyCourse.ZERO;
                vCEasyCourse.playItemSound();
                return;
            case 3:
                // listenEnabled works as the sound switch here, and answeredCorrectly chooses
                // between the correct and wrong sounds; an id of 0 plays nothing.
                if (vCEasyCourse.listenEnabled && vCEasyCourse.soundPool != null) {
                    if (vCEasyCourse.answeredCorrectly) {
                        if (vCEasyCourse.correctSoundId != 0) {
                            vCEasyCourse.soundPool.play(vCEasyCourse.correctSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                            return;
                        }
                        return;
                    }
                    if (vCEasyCourse.wrongSoundId != 0) {
                        vCEasyCourse.soundPool.play(vCEasyCourse.wrongSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                Dialog dialog = vCEasyCourse.toastDialog;
                // dialogShowing is reset together with the dismissal; if the toast is not showing,
                // neither is changed.
                if (dialog != null && dialog.isShowing()) {
                    vCEasyCourse.toastDialog.dismiss();
                    vCEasyCourse.dialogShowing = false;
                    return;
                }
                return;
            case 5:
                // Each of the six first-stage views fades over revealDelay. Its
                // EasyCourseHideListener sets it to GONE when the fade ends, so the view keeps its
                // layout space until then.
                vCEasyCourse.targetImage.animate().alpha(0.0f).setDuration(vCEasyCourse.revealDelay).setListener(new EasyCourseHideListener(vCEasyCourse, 0));
                vCEasyCourse.answerImage.animate().alpha(0.0f).setDuration(vCEasyCourse.revealDelay).setListener(new EasyCourseHideListener(vCEasyCourse, 1));
                vCEasyCourse.option1Image.animate().alpha(0.0f).setDuration(vCEasyCourse.revealDelay).setListener(new EasyCourseHideListener(vCEasyCourse, 2));
                vCEasyCourse.option2Image.animate().alpha(0.0f).setDuration(vCEasyCourse.revealDelay).setListener(new EasyCourseHideListener(vCEasyCourse, 3));
                vCEasyCourse.listenButton1.animate().alpha(0.0f).setDuration(vCEasyCourse.revealDelay).setListener(new EasyCourseHideListener(vCEasyCourse, 4));
                vCEasyCourse.text1.animate().alpha(0.0f).setDuration(vCEasyCourse.revealDelay).setListener(new EasyCourseHideListener(vCEasyCourse, 5));
                return;
            case 6:
                // The items are reshuffled for the second stage. mode is set to 2 before
                // showInstructions runs at the end, so that call sees the new mode.
                Collections.shuffle(vCEasyCourse.courseItems);
                vCEasyCourse.mode = 2;
                long delay = vCEasyCourse.holdDelay;
                if (vCEasyCourse.darkMode) {
                    vCEasyCourse.text2.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
                    vCEasyCourse.text2.setTextColor(vCEasyCourse.getResources().getColor(R.color.grey_3));
                } else {
                    vCEasyCourse.text2.setBackgroundResource(R.drawable.a_text_wbx);
                    vCEasyCourse.text2.setTextColor(vCEasyCourse.getResources().getColor(R.color.grey_60));
                }
                // Alpha is set to 0 before each view becomes visible, so no view flashes at full
                // opacity before its fade-in starts.
                vCEasyCourse.answersButton.setAlpha(0.0f);
                vCEasyCourse.soundsButton.setAlpha(0.0f);
                vCEasyCourse.picA.setAlpha(0.0f);
                vCEasyCourse.picB.setAlpha(0.0f);
                vCEasyCourse.listenButton2.setAlpha(0.0f);
                vCEasyCourse.text2.setAlpha(0.0f);
                vCEasyCourse.answersButton.setVisibility(View.VISIBLE);
                vCEasyCourse.soundsButton.setVisibility(View.VISIBLE);
                vCEasyCourse.picA.setVisibility(View.VISIBLE);
                vCEasyCourse.picB.setVisibility(View.VISIBLE);
                vCEasyCourse.listenButton2.setVisibility(View.VISIBLE);
                vCEasyCourse.text2.setVisibility(View.VISIBLE);
                // A ViewPropertyAnimator keeps its listener between animations. Passing null
                // clears any EasyCourseHideListener left on these views, which would otherwise
                // hide a view when its fade-in ends.
                vCEasyCourse.answersButton.animate().alpha(1.0f).setDuration(delay).setListener(null);
                vCEasyCourse.soundsButton.animate().alpha(1.0f).setDuration(delay).setListener(null);
                vCEasyCourse.picA.animate().alpha(1.0f).setDuration(delay).setListener(null);
                vCEasyCourse.picB.animate().alpha(1.0f).setDuration(delay).setListener(null);
                vCEasyCourse.listenButton2.animate().alpha(1.0f).setDuration(delay).setListener(null);
                // text2 fades in with the others.
                vCEasyCourse.text2.animate().alpha(1.0f).setDuration(delay).setListener(null);
                // The text format button is only faded in for courses that use phonetics.
                if (vCEasyCourse.usesPhonetics) {
                    vCEasyCourse.textFormatButton.setAlpha(0.0f);
                    vCEasyCourse.textFormatButton.setVisibility(View.VISIBLE);
                    vCEasyCourse.textFormatButton.animate().alpha(1.0f).setDuration(delay).setListener(null);
                }
                vCEasyCourse.showInstructions();
                return;
            default:
                // Any action code other than 0 to 6 shows the loading dialog.
                vCEasyCourse.loadingDialog.show();
                return;
        }
    }
}
