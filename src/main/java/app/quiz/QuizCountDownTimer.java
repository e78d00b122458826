package app.quiz;

import android.app.Activity;
import android.os.CountDownTimer;

import com.dalvivel.dalvivel.VCSpeedQuiz;
import com.dalvivel.dalvivel.VCWordPuzzle;

/**
 * Countdown timer ticking once per second, shared by VCSpeedQuiz
 * (45 seconds) and VCWordPuzzle (given duration).
 */
public final class QuizCountDownTimer extends CountDownTimer {

	public final Activity activity;
	public final int mode;  // 0 = VCSpeedQuiz, 1 = VCWordPuzzle

	/**
	 * Runs for 45000 ms in total and ticks every 1000 ms.
	 */
	public QuizCountDownTimer(VCSpeedQuiz quiz) {
		super(45000, 1000);
		this.mode = 0;
		this.activity = quiz;
	}

	@Override
	public final void onFinish() {
		switch (mode) {
		case 0: {
			VCSpeedQuiz act = (VCSpeedQuiz) activity;
			act.noTimeLimit = true;
			act.setAnswersEnabled(false);
			act.countDownTimer.cancel();
			act.finishGame();
			break;
		}
		default: {
			VCWordPuzzle act = (VCWordPuzzle) activity;
			// The last tick usually arrives with time still remaining, so the zero display is set
			// here explicitly.
			act.timeText.setText("0:00");
			act.muted = true;
			act.lockOrientation();
			act.gameBoard.setEnabled(false);
			act.wordGrid.setEnabled(false);
			if (!act.timerOff) {
				// With timerOff, act.timeoutRunnable stays scheduled on handler.
				act.handler.removeCallbacks(act.timeoutRunnable);
			}
			act.showTimeOverDialog();
			break;
		}
		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		switch (mode) {
		case 0:
			// Integer division truncates, so 44,999 ms remaining displays "44".
			int secsDisplay = (int) (millisUntilFinished / 1000);
			((VCSpeedQuiz) activity).timerText.setText(String.valueOf(secsDisplay));
			break;
		default:
			// Example: 125,400 ms gives 125 s, which displays as "2:05" with the seconds
			// zero-padded to two digits.
			int totalSeconds = (int) (millisUntilFinished / 1000);
			int minutes = totalSeconds / 60;
			int seconds = totalSeconds % 60;
			VCWordPuzzle act = (VCWordPuzzle) activity;
			act.pendingText = minutes + ":" + String.format("%02d", seconds);
			// elapsedTime keeps the raw remaining milliseconds as well as the formatted text; both are
			// what the end dialog and saveScore read.
			act.elapsedTime = millisUntilFinished;
			act.timeText.setText(act.pendingText);
			break;
		}
	}

	/** VCWordPuzzle constructor — uses millisInFuture parameter. */
	public QuizCountDownTimer(VCWordPuzzle puzzle, long millisInFuture) {
		super(millisInFuture, 1000);
		this.mode = 1;
		this.activity = puzzle;
	}
}
