/*
 * Handles taps on the target game's dialogs, with the action fixed by the mode passed in. Mode 0
 * closes the back-menu dialog, and mode 1 closes the instructions and posts TargetGameRunnable
 * mode 2 half a second later. Mode 2 closes the answer dialog and moves to the next question. Any
 * other mode closes the back menu and leaves the screen with a slide transition.
 */
package app.quiz;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.dalvivel.dalvivel.VCTargetGame;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class TargetDialogClickListener implements View.OnClickListener
	{
		public final VCTargetGame owner;
		public final int mode;

		public TargetDialogClickListener (VCTargetGame xa, int xb) {
			mode = xb;
			owner = xa;
		}

		//----------------------------------------------------------------------------------------------

		@Override
		public void onClick (View v) {
			switch(mode)
			{
				case 0:
				{
					owner.backMenuDialog.dismiss();
					owner.dialogShowing = false;

					break;
				}
				case 1:
				{
					owner.instructionDialog.dismiss();
					// The Handler is tied to the thread handling the click, so the runnable runs
					// there after 500 ms.
					final Handler handler = new Handler();
					handler.postDelayed(new TargetGameRunnable(owner, 2), 500);

					break;
				}
				case 2:
				{
					owner.answerDialog.dismiss();

					VCTargetGame.nextQuestion(owner);

					break;
				}
				default:
				{
					owner.backMenuDialog.dismiss();
					owner.dialogShowing = false;
					VCTargetGame.goBack(owner);

					// On API 34 and above the ActivityTransitions2 helper is used; older versions
					// call overridePendingTransition with the slide-in-left and slide-out-right
					// animations.
					if(Build.VERSION.SDK_INT >= 34)
					{
						ActivityTransitions2.slideInLeft(owner);
					}

					else
					{
						owner.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
					}

					break;
				}
			}
		}

	}
