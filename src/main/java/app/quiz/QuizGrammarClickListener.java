/*
 * Handles a quiz dialog button by kind: 0 closes the prompt and continues the quiz, 1 closes the
 * exit dialog, exits the quiz and slides in from the left, and any other value only closes the
 * exit dialog.
 */
package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.XQuizGrammarAdj;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class QuizGrammarClickListener implements View.OnClickListener{


	public final XQuizGrammarAdj adj;
	public final int kind;
	
	
	public QuizGrammarClickListener(XQuizGrammarAdj adj, int kind )
	{			
		this.kind = kind;
		this.adj = adj;
	}


	@Override
	public final void onClick(View v) {
	
		switch(kind){
	
		case 0:
			adj.promptDialog.dismiss();
			XQuizGrammarAdj.continueQuiz(adj);				
			break;

		case 1:
			adj.exitDialog.dismiss();
			XQuizGrammarAdj.exitQuiz(adj);
			// API level 34 and above go through ActivityTransitions2; older versions call
			// overridePendingTransition.
			if (Build.VERSION.SDK_INT >= 34) {
				ActivityTransitions2.slideInLeft(adj);
			} else {
				adj.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
			}
			break;	
			
		default:
			adj.exitDialog.dismiss();
			break;
			
		}

	}
	

}
