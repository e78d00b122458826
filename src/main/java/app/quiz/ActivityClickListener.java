/*
 * Handles a click on the main activity by kind: 0 closes the activity's dialog if one exists and
 * is showing, and any other value hides the instruction bubble.
 */
package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCMainActivity;

public final class ActivityClickListener implements View.OnClickListener{


	public final VCMainActivity activity;
	public final int kind;
	
	
	public ActivityClickListener(VCMainActivity activity, int kind )
	{			
		this.kind = kind;
		this.activity = activity;
	}


	@Override
	public final void onClick(View v) {
	
		switch(kind){
	
		case 0:
			// The null and isShowing checks let a click with no open dialog do nothing.
			if(activity.dialog != null && activity.dialog.isShowing()){
				activity.dialog.dismiss();
			}
			break;					

			
		default:
			activity.instructionBubble.setVisibility(View.GONE);	
			break;
		
	
		}

	}
	

}
