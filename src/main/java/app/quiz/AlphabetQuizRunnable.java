/*
 * Carries out one delayed step of the alphabet quiz, chosen by the mode given at construction. The
 * steps are: advance to the next question, show the answer dialog, build and show the end-of-quiz
 * result dialog, or hide a showing toast dialog. Every step reads and writes fields of the
 * VCAlphabetQuiz passed in. The result dialog's buttons get ResetClickListener instances built
 * with this runnable, so those listeners reach the quiz through it.
 */
package app.quiz;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCAlphabetQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;
import androidx.appcompat.app.AlertDialog;

public final class AlphabetQuizRunnable implements Runnable {
    public final VCAlphabetQuiz quiz;
    public final int mode;
    public AlphabetQuizRunnable(VCAlphabetQuiz quiz, int mode) {
        this.mode = mode;
        this.quiz = quiz;
    }

    @Override
    public final void run() {
        switch (mode){
            // Modes 0 and 1 behave the same: each one advances the quiz.
            case 0:
                VCAlphabetQuiz.goToNextQuestion(quiz);
                break;
            case 1:
                VCAlphabetQuiz.goToNextQuestion(quiz);
                break;
            case 2:
                quiz.answerDialog.show();
                break;
            case 3:
                // The result sound plays only when sounds are on and a SoundPool exists. A sound
                // id of 0 is skipped, so a sound that never loaded is not played.
                if (!quiz.soundsOff && quiz.soundPool != null){
                    // The threshold is 50 percent: a score of 49 plays the defeat sound, and 50
                    // plays the win sound. The picture choice below uses the same split through
                    // score > 49.
                    if (quiz.score < 50){
                        if (quiz.defeatSoundId != 0) quiz.soundPool.play(quiz.defeatSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    } else {
                        if (quiz.winSoundId != 0) quiz.soundPool.play(quiz.winSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
                // Inflated with a null parent because the view is handed to the dialog through
                // setView, not attached to a layout here.
                View view4 = quiz.getLayoutInflater().inflate(R.layout.d_alpquiz_end, null);
                View AlpicLayout = view4.findViewById(R.id.rLayoutAQE);
                ImageView AlpicDisplay = view4.findViewById(R.id.iDisplayAQE);
                TextView AlpicPrize = view4.findViewById(R.id.tPrizeAQE);
                TextView AlpicScore = view4.findViewById(R.id.tScoreAQE);
                ImageView AlpicMenu = view4.findViewById(R.id.bMenuAQE);
                ImageView AlpicReplay = view4.findViewById(R.id.bReplayAQE);
                Button AlpicNext = view4.findViewById(R.id.bNextSetAQE);

                if (quiz.darkMode) {
                    AlpicLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                    AlpicScore.setTextColor(quiz.getResources().getColor(R.color.grey_3));
                    AlpicScore.setTextColor(quiz.getResources().getColor(R.color.grey_3));
                }
                AlpicReplay.setImageResource(R.drawable.a_m_replay);
                // The next-set button is always hidden in this result screen, leaving menu and
                // replay as the only ways out.
                AlpicNext.setVisibility(View.GONE);
                // The score text is 36dp on normal layouts and 42dp when largeLayout is set.
                if (!quiz.largeLayout) { AlpicScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36f); }
                else { AlpicScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42f); }
                if (quiz.score > 49){
                    AlpicDisplay.setImageResource(R.drawable.a_bunnysml);
                } else {
                    AlpicDisplay.setImageResource(R.drawable.a_bunnysad);
                }
                // The score is shown as a percentage, for example 75 becomes "75%".
                AlpicScore.setText(quiz.score + "%");
                // toastMessage is used as a drawable name. If no such drawable exists,
                // getIdentifier returns 0, and setBackgroundResource(0) leaves the prize view with
                // no background.
                AlpicPrize.setBackgroundResource(quiz.getResources().getIdentifier(quiz.toastMessage, "drawable", quiz.getPackageName()));
                // Menu uses mode 0 and replay uses mode 1. Both listeners receive this runnable
                // rather than the quiz itself.
                AlpicMenu.setOnClickListener(new ResetClickListener(this, 0));
                AlpicReplay.setOnClickListener(new ResetClickListener(this, 1));
                // A new dialog is built on each run and stored in extraDialog, replacing any
                // earlier reference.
                quiz.extraDialog = new AlertDialog.Builder(quiz).create();
                // Not cancelable, so back presses and taps outside do nothing. The dialog closes
                // only through the menu or replay button.
                quiz.extraDialog.setCancelable(false);
                quiz.extraDialog.setView(view4);
                // A transparent window background leaves only the inflated layout's own background
                // visible.
                quiz.extraDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The animation style is set on the window attributes before show(), so it applies
                // to this dialog's enter and exit.
                quiz.extraDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                quiz.extraDialog.show();
                break;
            // The toast dialog is dismissed only if it exists and is showing. feedbackShowing is
            // reset only in that case.
            default:
                if (quiz.toastDialog != null && quiz.toastDialog.isShowing()) {
                    quiz.toastDialog.dismiss();
                    quiz.feedbackShowing = false;
                }
                break;
        }
    }
}
