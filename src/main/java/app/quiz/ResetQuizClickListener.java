package app.quiz;

import android.content.res.Resources;
import android.view.View;

import com.dalvivel.dalvivel.VCEasyCourse;
import com.silvermoonapps.learnchineselanguageguide.R;

import a0.StringUtils;
import app.resources.AppUtilsKt;

import java.util.Collections;

/**
 * Reset-dialog handler for the VCEasyCourse in host.course. Mode 0 closes the dialog and leaves
 * the course. Any other mode restarts the quiz in place.
 */
public final class ResetQuizClickListener implements View.OnClickListener {

    public final int mode;
    public final QuizDialogHost host;

    public ResetQuizClickListener(final QuizDialogHost host, final int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 resets nothing; it closes the dialog and goes back.
        if (mode == 0) {
            host.course.mResetDialog.dismiss();
            host.course.onBackPressed();
            return;
        }

        final VCEasyCourse course = host.course;

        course.mResetDialog.dismiss();

        // All progress counters and flags go back to their start values, so play resumes at phrase
        // 0 of a new order. mMode restarts at 1, not 0.
        course.mScore = 0;
        course.mMode = 1;
        course.mRound = 0;
        course.mPhraseCounter = 0;
        course.mPhase = 0;
        course.mLastClicked = false;
        course.mQuizCompleted = false;

        // Shuffles in place, so anything holding the same mPhraseList sees the new order.
        Collections.shuffle(course.mPhraseList);

        // Each of the four views fades out over mHideDelay and ends in its own
        // EasyCourseHideListener mode, 6 to 9.
        course.mPicture.animate().alpha(0).setDuration(course.mHideDelay).setListener( new EasyCourseHideListener(course, 6));
        StringUtils.animateAlpha(course.mRomaji, 0, course.mHideDelay).setListener(new EasyCourseHideListener(course, 7));
        StringUtils.animateAlpha(course.mConn, 0, course.mHideDelay).setListener( new EasyCourseHideListener(course, 8));
        course.mJapanese.animate().alpha(0).setDuration(course.mHideDelay).setListener(new EasyCourseHideListener(course, 9));

        course.mAnsA.setVisibility(View.INVISIBLE);
        course.mAnsB.setVisibility(View.INVISIBLE);

        long delay = course.mShowDelay;

        // Night mode gives mEnglish a dark background with light text. The check runs on every
        // reset.
        if (course.mNight) {
            course.mEnglish.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
            course.mEnglish.setTextColor(course.getResources().getColor(R.color.grey_3));
        } else {
            course.mEnglish.setBackgroundResource(R.drawable.a_text_wbx);
            course.mEnglish.setTextColor(course.getResources().getColor(R.color.grey_60));
        }


        // Alpha is zeroed before the views turn visible, so they do not flash at full opacity
        // before the fade-in.
        course.mAnswersButton.setAlpha(0);
        course.mListenButton.setAlpha(0);
        course.mImageA.setAlpha(0);
        course.mImageB.setAlpha(0);
        course.mImageC.setAlpha(0);
        course.mImageD.setAlpha(0);
        course.mMicButton.setAlpha(0);
        course.mEnglish.setAlpha(0);

        course.mAnswersButton.setVisibility(View.VISIBLE);
        course.mListenButton.setVisibility(View.VISIBLE);
        course.mImageA.setVisibility(View.VISIBLE);
        course.mImageB.setVisibility(View.VISIBLE);
        course.mImageC.setVisibility(View.VISIBLE);
        course.mImageD.setVisibility(View.VISIBLE);
        course.mMicButton.setVisibility(View.VISIBLE);
        course.mEnglish.setVisibility(View.VISIBLE);

        // fade everything back in
        StringUtils.fadeTo(course.mAnswersButton, 1.0f, delay, null);
        StringUtils.fadeTo(course.mListenButton, 1.0f, delay, null);
        StringUtils.fadeTo(course.mImageA, 1.0f, delay, null);
        StringUtils.fadeTo(course.mImageB, 1.0f, delay, null);
        StringUtils.fadeTo(course.mImageC, 1.0f, delay, null);
        StringUtils.fadeTo(course.mImageD, 1.0f, delay, null);
        StringUtils.fadeTo(course.mMicButton, 1.0f, delay, null);

        // mEnglish fades with fadeTextTo, not fadeTo.
        StringUtils.fadeTextTo(course.mEnglish, 1.0f, delay, null);

        if (course.mHasRomaji) {

            String path = AppUtilsKt.getSquareIconName(course.mRomajiHidden);
            Resources res = course.getResources();

            // getIdentifier returns 0 when no drawable has this name.
            int sqRes = res.getIdentifier(path, "drawable", course.getPackageName());
            course.mRomajiButton.setBackgroundResource(sqRes);
            course.mRomajiButton.setAlpha(0);
            course.mRomajiButton.setVisibility(View.VISIBLE);
            StringUtils.fadeTo(course.mRomajiButton, 1.0f, delay, null);
        }

        // Runs only after every fade-in has been queued.
        course.showInstructions();
    }
}
