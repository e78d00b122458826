/*
 * Runs one action on the speed quiz, chosen by kind. Kind 0 closes the toast dialog and clears
 * dialogShowing, and kind 1 hides the plus/minus text and clears plusMinusShown. Any other value
 * builds the match-end dialog from d_match_end: it plays a sound, themes and sizes the views from
 * quiz fields, and fills in level, points and score with a prize image. It then hooks the menu and
 * replay buttons to SpeedQuizClickListener and keeps the shown dialog in quiz.extraDialog. A score
 * below 10 counts as a loss for both the sound and the achievement image.
 */
package app.quiz;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCSpeedQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

public final class QuizRunnable implements Runnable{


	public final VCSpeedQuiz quiz;
	public final int kind;
	
	
	public QuizRunnable(VCSpeedQuiz quiz, int kind )
	{			
		this.kind = kind;
		this.quiz = quiz;
	}


	@Override
	public final void run() {
	
		switch(kind){
	
		case 0:
			// Close toast dialog...
			if(quiz.toastDialog!=null &&quiz.toastDialog.isShowing()){
				quiz.toastDialog.dismiss();
				// dialogShowing is cleared only when a dialog was actually open and has just been
				// dismissed.
				quiz.dialogShowing = false;
			}
			break;					

			
		case 1:
			quiz.plusMinusText.setVisibility(View.INVISIBLE);
			quiz.plusMinusShown = false;
			break;

			
		default:
			// Once the activity is finishing, no sound is played and no dialog is built.
			if (!quiz.isFinishing()) {
			
				if(!quiz.soundsOff && quiz.soundPool!=null){
					// Beep sound...
					if(quiz.scoreValue < 10){
						if(quiz.defeatSoundId != 0){
							quiz.soundPool.play(quiz.defeatSoundId, 1, 1, 0, 0, 1);
						}
					}else if (quiz.winSoundId != 0){
						quiz.soundPool.play(quiz.winSoundId, 1, 1, 0, 0, 1);
					}
				}
		
				RelativeLayout layMatchEnd;
				TextView textAchievementText, textAchievementLabel, textLevel, textPoints, textPointsInc, textScore;
				ImageView iAchievement, iLevelIcon, iLevelInc, iPointsIcon, iScoreIcon, iScorePrize, bMenu, bReplay;
				Button bNextSet;
			
			
				// Show dialog...
				LayoutInflater li = quiz.getLayoutInflater();
				View vDialog = li.inflate(R.layout.d_match_end, null);
			
				// Text views & other views as local variables...
				layMatchEnd = (RelativeLayout)vDialog.findViewById(R.id.rLayoutME);
				textAchievementText = (TextView)vDialog.findViewById(R.id.tAchievementText); 
				iAchievement = (ImageView)vDialog.findViewById(R.id.iAchievement);
				textAchievementLabel = (TextView)vDialog.findViewById(R.id.tAchievementLabel); 
				textLevel = (TextView)vDialog.findViewById(R.id.tLevel);
				bNextSet = (Button)vDialog.findViewById(R.id.bNextSet); 
				iLevelIcon = (ImageView)vDialog.findViewById(R.id.iLevelIcon);
				iLevelInc = (ImageView)vDialog.findViewById(R.id.iLevelInc);
				textPoints = (TextView)vDialog.findViewById(R.id.tPoints); 
				iPointsIcon = (ImageView)vDialog.findViewById(R.id.iPointsIcon);
				textPointsInc = (TextView)vDialog.findViewById(R.id.tPointsInc); 
				textScore = (TextView)vDialog.findViewById(R.id.tScore);
				iScoreIcon = (ImageView)vDialog.findViewById(R.id.iScoreIcon); 
				iScorePrize = (ImageView)vDialog.findViewById(R.id.iScorePrize); 
				bMenu = (ImageView)vDialog.findViewById(R.id.bMenu);
				bReplay = (ImageView)vDialog.findViewById(R.id.bReplay); 
			
				// Alternative background if dark mode...
				if(quiz.darkMode){
					// Dark mode swaps the background and turns six text views grey; otherwise the
					// layout's own colours stay.
					layMatchEnd.setBackgroundResource(R.drawable.a_rt_r16_g75);
					textAchievementText.setTextColor(quiz.getResources().getColor(R.color.grey_3));
					textAchievementLabel.setTextColor(quiz.getResources().getColor(R.color.grey_3));
					textLevel.setTextColor(quiz.getResources().getColor(R.color.grey_3));
					textPoints.setTextColor(quiz.getResources().getColor(R.color.grey_3));
					textPointsInc.setTextColor(quiz.getResources().getColor(R.color.grey_3));
					textScore.setTextColor(quiz.getResources().getColor(R.color.grey_3));
				}
		
				// Text and icon sizes...
				bReplay.setImageResource(R.drawable.a_m_replay);

				VCSpeedQuiz.setTextViewHeight(textAchievementText, 8);
				VCSpeedQuiz.setImageViewSize(iAchievement, quiz.picSize, quiz.picSize);
				VCSpeedQuiz.setTextViewHeight(textAchievementLabel, 8);
				
				VCSpeedQuiz.setTextViewSize(quiz, textLevel, quiz.topMargin, quiz.quarterWidth);
				VCSpeedQuiz.setImageViewSize(iLevelIcon, quiz.topMargin, quiz.topMargin);
				VCSpeedQuiz.setImageViewSize(iLevelInc, quiz.topMargin, quiz.topMargin);
				VCSpeedQuiz.setTextViewSize(quiz, textPoints, quiz.topMargin, quiz.quarterWidth);
				VCSpeedQuiz.setImageViewSize(iPointsIcon, quiz.topMargin, quiz.topMargin);
				VCSpeedQuiz.setTextViewHeight(textPointsInc, quiz.topMargin);
				VCSpeedQuiz.setTextViewSize(quiz, textScore, quiz.topMargin, quiz.quarterWidth);
				VCSpeedQuiz.setImageViewSize(iScoreIcon, quiz.topMargin, quiz.topMargin);
				VCSpeedQuiz.setImageViewSize(iScorePrize, quiz.topMargin, quiz.topMargin);
			
				VCSpeedQuiz.setImageViewSize(bMenu, quiz.smallMargin, quiz.smallMargin);
				VCSpeedQuiz.setImageViewSize(bReplay, quiz.smallMargin, quiz.smallMargin);
			
				bNextSet.requestLayout();
				// Zero height together with INVISIBLE means the next-set button takes no vertical
				// space in this dialog.
				bNextSet.getLayoutParams().height = 0;
				bNextSet.setVisibility(View.INVISIBLE);
			
				// Achievement icon
				if(quiz.scoreValue < 10){
					iAchievement.setImageResource(quiz.getResources().getIdentifier("a_bunnysad", "drawable", quiz.getPackageName()));
				}else{
					iAchievement.setImageResource(quiz.getResources().getIdentifier("a_bunnysml", "drawable", quiz.getPackageName()));
				}
				textAchievementLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				
				// Level
				textLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				// Integer division gives the level, so 250 points shows level 2.
				textLevel.setText(String.valueOf(quiz.totalScore/100));
				// Level increase icon
				iLevelInc.setBackgroundResource(quiz.getResources().getIdentifier("a_increase", "drawable", quiz.getPackageName()));

				// Points
				textPoints.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				textPoints.setText(String.valueOf(quiz.totalScore));
				// Points increase
				textPointsInc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				// The increase text is set only for a positive gain; a gain of 0 or less leaves
				// whatever the layout holds.
				if(quiz.pointsGained>0){
					textPointsInc.setText("+"+quiz.pointsGained);
				}
		
				// Score & Prize icon
				textScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
				textScore.setText(String.valueOf(quiz.scoreValue));		
				// Prize ladder: 0 empty, 1–4 grapes, 5–9 strawberry, 10–14 silver cup, 15–24 gold
				// cup, 25–34 red gem, 35–44 green gem, 45–59 pink gem, 60 and above turquoise gem.
				// For example, a score of 30 gets the red gem, and a negative score falls to
				// grapes.
				String fileName = "a_prize_empty100";
				if(quiz.scoreValue==0){
					fileName = "a_prize_empty100";
				}else if(quiz.scoreValue<5){
					fileName = "a_prize_grapes";
				}else if(quiz.scoreValue<10){
					fileName = "a_prize_strawberry";
				}else if(quiz.scoreValue<15){
					fileName = "a_prize_silvercup";
				}else if(quiz.scoreValue<25){
					fileName = "a_prize_goldcup";
				}else if(quiz.scoreValue<35){
					fileName = "a_prize_gemred";
				}else if(quiz.scoreValue<45){
					fileName = "a_prize_gemgreen";
				}else if(quiz.scoreValue<60){
					fileName = "a_prize_gempink";
				}else if(quiz.scoreValue>=60){
					fileName = "a_prize_gemturq";
				}			
				// Drawables are looked up by name at run time through getIdentifier rather than
				// through R constants.
				iScorePrize.setBackgroundResource(quiz.getResources().getIdentifier(fileName, "drawable", quiz.getPackageName()));
			
				// The listeners receive this runnable rather than the quiz, with kind 0 for menu
				// and 1 for replay.
				bMenu.setOnClickListener(new SpeedQuizClickListener(this, 0));
				bReplay.setOnClickListener(new SpeedQuizClickListener(this, 1));

				// Show dialog...
				quiz.extraDialog = new AlertDialog.Builder(quiz).create();
				// Not cancelable, so back presses and outside touches do not close the dialog.
				quiz.extraDialog.setCancelable(false);
			
				quiz.extraDialog.setView(vDialog);
				// A transparent window background leaves only the inflated layout's own background
				// visible. The animation style is set before show is called.
				quiz.extraDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				quiz.extraDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				quiz.extraDialog.show();		
			}
			
			break;
			
			
		}
		
		
	}
	

}
