/*
 * Animation listener that takes one view of the Japanese grammar quiz out of the layout when its
 * animation ends, using GONE so its space closes up. Modes 0 to 5 select the title, the info view,
 * the next button, the words view and answer buttons A and B. Any other mode hides answer button
 * C.
 */
package app.quiz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dalvivel.dalvivel.XQuizGrammarJA;

public final class HideViewOnAnimationEnd extends AnimatorListenerAdapter
	{
	    public final XQuizGrammarJA activity;
		public final int mode;

		public HideViewOnAnimationEnd (XQuizGrammarJA xa, int xb) {
			mode = xb;
			activity = xa;
		}

		//----------------------------------------------------------------------------------------------

	    @Override
	    public void onAnimationEnd(Animator animation) {
			switch(mode)
			{
				case 0:
				{
					activity.titleView.setVisibility(View.GONE);
					break;
				}
				case 1:
				{
					activity.infoView.setVisibility(View.GONE);
					break;
				}
				case 2:
				{
					activity.nextButton.setVisibility(View.GONE);
					break;
				}
				case 3:
				{
					activity.wordsView.setVisibility(View.GONE);
					break;
				}
				case 4:
				{
					activity.answerButtonA.setVisibility(View.GONE);
					break;
				}
				case 5:
				{
					activity.answerButtonB.setVisibility(View.GONE);
					break;
				}
				default:
				{
					activity.answerButtonC.setVisibility(View.GONE);
					break;
				}
			}

	    }

	}
