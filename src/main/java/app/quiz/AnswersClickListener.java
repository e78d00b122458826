package app.quiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCAnswersV3;
import com.dalvivel.dalvivel.VCChooseImage;
import com.dalvivel.dalvivel.VCCourseV3;
import com.dalvivel.dalvivel.VCSkyWords;
import com.dalvivel.dalvivel.VCTargetGame;
import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

/**
 * Click handler for the answers screen. The action code chooses the branch, and any code above 4
 * opens the store listing.
 */
public final class AnswersClickListener implements View.OnClickListener {
    public final int action;
    public final VCAnswersV3 answers;

    public AnswersClickListener(VCAnswersV3 answers, int action) {
        this.action = action;
        this.answers = answers;
    }

    @Override
    public void onClick(View v) {
        final VCAnswersV3 activity = answers;
        switch (action) {
            case 0:
                // While the app is not rated and rateState is 2, leaving asks for confirmation first.
                // Action 1 uses the same guard.
                if (!activity.rated && activity.rateState == 2) { // show exit dialog
                    activity.showRateDialog();
                } else {
                    activity.onBackPressed();
                }
                break;
            case 1:
                if (!activity.rated && activity.rateState == 2) { // show exit dialog
                    activity.showRateDialog();
                } else {
                    Intent intent;
                    // courseType must be non-null. "Course" and "CourseV3" both return to
                    // VCCourseV3, and any unlisted source goes to VCTargetGame.
                    if (activity.courseType.equals("Course") || activity.courseType.equals("CourseV3")) { // if called from Course
                        intent = new Intent(activity, VCCourseV3.class);
                    } else if (activity.courseType.equals("SkyWords")) { // if called from SkyWords
                        intent = new Intent(activity, VCSkyWords.class);
                    } else if (activity.courseType.equals("ChooseImage")) { // if called from ChooseImage
                        intent = new Intent(activity, VCChooseImage.class);
                    } else { // otherwise
                        intent = new Intent(activity, VCTargetGame.class);
                    }

                    // Only these four values are passed on, under string-resource keys that the
                    // target activity must read.
                    intent.putExtra(activity.getString(R.string.grand_total), activity.grandTotal); // pass total to activity
                    intent.putExtra(activity.getString(R.string.levelno), activity.levelNo); // pass level number to activity
                    intent.putExtra(activity.getString(R.string.setname), activity.setName); // pass set name to activity
                    intent.putExtra(activity.getString(R.string.wordtype), activity.wordType); // pass word type to activity

                    activity.startActivity(intent); // open calling activity
                    if (Build.VERSION.SDK_INT < 34) {
                        activity.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left); // slide transition
                    }
                    activity.finish();
                }
                break;
            case 2: {
                // Closing the achievement dialog may open a second popup, but only while
                // streakDialogPending is set.
                activity.achievementDialog.dismiss();
                if (activity.streakDialogPending) {
                    int currentQuestionType = activity.studyStreak.currentStreak();
                    int totalCount = activity.rateState;

                    // get views
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.d_answer_text, null);
                    RelativeLayout layout = (RelativeLayout) dialogLayout.findViewById(R.id.rLayoutD);
                    ImageView image = (ImageView) dialogLayout.findViewById(R.id.iDisplayD);
                    TextView text1 = (TextView) dialogLayout.findViewById(R.id.tTextD);
                    ImageView dismiss = (ImageView) dialogLayout.findViewById(R.id.bDismissD);

                    // set drawables
                    image.setBackgroundResource(R.drawable.a_rt_r16p8_wstreak);
                    if (activity.darkMode) {
                        layout.setBackgroundResource(R.drawable.a_rt_r16_g75); // drawable for dark mode
                        text1.setBackgroundResource(R.drawable.a_rt_r16p1632_g60); // drawable for dark mode
                        text1.setTextColor(activity.getResources().getColor(R.color.grey_3)); // change text color
                    }

                    if (activity.lgeLayout) {
                        text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32); // change text size
                    }

                    // set image
                    int imageSize = activity.getResources().getIdentifier(StudyStreak.imageName(currentQuestionType, 2), "drawable", activity.getPackageName()); // format image
                    image.setImageResource(imageSize);
                    // set text
                    text1.setText(activity.studyStreak.dialogText(currentQuestionType, activity.languageKey, totalCount));
                    VCAnswersV3.setSize(dismiss, activity.menuIconSize, activity.menuIconSize);

                    // build and set dialog for display
                    activity.dialog = new AlertDialog.Builder(activity).create();
                    activity.dialog.setCancelable(true);
                    activity.dialog.setView(dialogLayout);
                    // getWindow can return null, so the background is set only when a window
                    // exists.
                    if (activity.dialog.getWindow() != null) {
                        activity.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); // remove dialog background
                    }

                    // show dialog
                    new Handler().postDelayed(new AnswersFeedbackTask(activity, 0), 300); // wait a moment before showing second dialog

                    // The popup is shown 300ms later by AnswersFeedbackTask. Action 3 checks
                    // isShowing, so the button works either way.
                    dismiss.setOnClickListener(new AnswersClickListener(activity, 3)); // perform action on click

                    // Cleared so the popup is built once per achievement dialog.
                    activity.streakDialogPending = false;
                }
                break;
            }
            case 3:
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                }
                break;
            case 4:
                activity.rateDialog.dismiss();
                break;
            default:
                // Tries the store app first and falls back to the web listing when no app handles
                // the market scheme. rateDialog closes in both cases.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
                activity.rateDialog.dismiss();
        }
    }
}
