/*
 * One click handler serves several buttons on the VCAnswers results screen, and the action code
 * fixed at construction picks what a click does: go back, open the next set, build the streak
 * dialog, close it, close the rate dialog or open the store listing. Actions 0 and 1 both turn
 * into the rate prompt while appRated is false and aux_setNo is 2. Action 2 builds activity.diag,
 * posts AnswersRunnable action 0 to show it 300 ms later and gives its dismiss button a new
 * listener with action 3. Action 3 therefore expects diag to have been built by an earlier action
 * 2.
 */
package app.quiz;

import android.util.TypedValue;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCAnswers;
import com.dalvivel.dalvivel.VCCourseV1;
import com.dalvivel.dalvivel.VCMultiQuiz;
import com.dalvivel.dalvivel.VCWriteQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

public final class AnswersClickListener2 implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0 back, 1 next screen, 2 streak dialog, 3 close streak dialog,
     * 4 close rate dialog, and any other value opens the store listing.
     */
    public final int action;
    public final VCAnswers activity;

    public AnswersClickListener2(VCAnswers activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        VCAnswers activity = this.activity;
        switch (this.action) {
            case 0:
                // While appRated is false and aux_setNo is 2, this click never leaves the screen
                // and only shows the rate dialog.
                if (!activity.appRated && activity.aux_setNo == 2) {
                    activity.showRateAppDialog();
                    return;
                } else {
                    activity.onBackPressed();
                    return;
                }
            case 1:
                if (!activity.appRated && activity.aux_setNo == 2) {
                    activity.showRateAppDialog();
                    return;
                }
                Intent intent;
                // Course sets open VCCourseV1 whatever aux_cType holds. Other types check
                // aux_cType, where "WriteQuiz" picks VCWriteQuiz and any other value picks
                // VCMultiQuiz; aux_qType must be non-null or equals throws.
                if (activity.aux_qType.equals("course")) {
                    intent = new Intent(activity, VCCourseV1.class);
                } else if (activity.aux_cType.equals("WriteQuiz")) {
                    intent = new Intent(activity, VCWriteQuiz.class);
                } else {
                    intent = new Intent(activity, VCMultiQuiz.class);
                }
                // The set number and name go as extras under keys held by the activity, so the
                // next screen must read them with the same keys.
                intent.putExtra(activity.aux_setNoKey, activity.aux_setNo);
                intent.putExtra(activity.aux_setNameKey, activity.aux_setName);
                activity.startActivity(intent);
                // The slide animation is only set below API 34, where overridePendingTransition is
                // not deprecated; from 34 up the default transition is used.
                if (Build.VERSION.SDK_INT < 34) {
                    activity.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // Finishing removes this results screen from the back stack, so back from the new
                // screen does not return here.
                activity.finish();
                return;
            case 2:
                // The achievement dialog always closes first. The streak dialog is only built
                // while streakDialogPending is true, and the flag is cleared at the end, so a
                // second click does not build it again.
                activity.dAchievement.dismiss();
                if (activity.streakDialogPending) {
                    int computeLevel = activity.studyStreak.currentStreak();
                    int i = activity.mode;
                    View inflate = activity.getLayoutInflater().inflate(R.layout.d_answer_text, null);
                    RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.rLayoutD);
                    ImageView imageView = (ImageView) inflate.findViewById(R.id.iDisplayD);
                    TextView textView = (TextView) inflate.findViewById(R.id.tTextD);
                    ImageView imageView2 = (ImageView) inflate.findViewById(R.id.bDismissD);
                    imageView.setBackgroundResource(R.drawable.a_rt_r16p8_wstreak);
                    if (activity.darkMode) {
                        relativeLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                        textView.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                        textView.setTextColor(activity.getResources().getColor(R.color.grey_3));
                    }
                    if (activity.largeLayout) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
                    }
                    // The drawable is looked up by a name derived from the streak level with
                    // StudyStreak.imageName; getIdentifier returns 0 when no drawable has that
                    // name.
                    imageView.setImageResource(activity.getResources().getIdentifier(StudyStreak.imageName(computeLevel, 2), "drawable", activity.getPackageName()));
                    textView.setText(activity.studyStreak.dialogText(computeLevel, activity.aux_lang, i));
                    int i2 = activity.iconSize;
                    VCAnswers.setViewSize(imageView2, i2, i2);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                    activity.diag = dialogBuilder.create();
                    activity.diag.setCancelable(true);
                    activity.diag.setView(inflate);
                    if (activity.diag.getWindow() != null) {
                        activity.diag.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    // AnswersRunnable action 0 shows the dialog 300 ms later and skips it if the
                    // activity is finishing by then.
                    new Handler().postDelayed(new AnswersRunnable(activity, 0), 300);
                    // Action 3 on the dismiss button closes diag only if it is still showing.
                    imageView2.setOnClickListener(new AnswersClickListener2(activity, 3));
                    activity.streakDialogPending = false;
                    return;
                }
                return;
            case 3:
                Dialog dialog = activity.diag;
                if (dialog != null && dialog.isShowing()) {
                    activity.diag.dismiss();
                    return;
                }
                return;
            case 4:
                activity.dRateApp.dismiss();
                return;
            default:
                try {
                    // The store app's market: scheme is tried first, and if no activity handles
                    // it, the web listing is opened over http; dRateApp is dismissed after the
                    // listing starts.
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                activity.dRateApp.dismiss();
                return;
        }
    }
}
