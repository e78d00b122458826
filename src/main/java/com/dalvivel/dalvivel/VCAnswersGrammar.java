/*
 * Shows the results of a grammar quiz. onCreate splits three ",,"-joined intent strings into one
 * row per question for an AnswerRowAdapter list. It then rolls the stored five-score history
 * forward with the new score, saves it, and sizes buttons, icons and graph bars from the screen's
 * pixel size. Next it records a study session, builds the streak dialog through showAnswerDialog
 * when StudyStreak reports one is due, and shows a score dialog with the percentage, a prize image
 * and a five-bar graph. The SoundPool exists only between onResume and onPause, so its sound ids
 * are reloaded on every resume.
 */
package com.dalvivel.dalvivel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quiz.StudyStreak;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.XmlDataHelper;

import app.quiz.GrammarAnswersClickListener;
import app.quiz.AnswersDismissListener;
import app.quiz.GrammarAnswerTask;
import app.quiz.ActivityTransitions;
import app.quiz.InsetsPaddingListener;
import app.quiz.QuizUtils;
import app.quiz.AnswerRowAdapter;

public class VCAnswersGrammar extends Activity {
    
    public static final int DEFAULT_INT = 0;
    /**
     * Sound ids from soundPool.load in onResume; they belong to the current pool and mean nothing
     * once onPause releases it.
     */
    public int winSoundId;
    public int defeatSoundId;
    /**
     * Defaults to true when the preference is absent, so the result sound is posted only when the
     * preference is explicitly false.
     */
    public boolean soundsOff;
    public String setNoKey;
    public String fileNameKey;
    public String setNameKey;
    public String fiveScoresKey;
    public SoundPool soundPool;
    public RelativeLayout rootLayout;
    public SharedPreferences prefs;
    public StudyStreak studyStreak;

    /**
     * Filled by the graph loop in onCreate; index 0 holds the oldest score's bar and label, index
     * 4 the current score's.
     */
    public final ImageView [] iScore = new ImageView[5];
    public final TextView [] tScore = new TextView[5];
    public final int [] iScoreId = {R.id.iScore1,R.id.iScore2,R.id.iScore3,R.id.iScore4,R.id.iScore5};
    public final int [] tScoreId = {R.id.tScore1,R.id.tScore2,R.id.tScore3,R.id.tScore4,R.id.tScore5};
    /**
     * Score history in graph order: slots 0 to 3 take the previous stored scores and slot 4 the
     * score from this run, all as percentages.
     */
    public final int [] scoreArray = new int[5];
    /**
     * Comma-separated five-number string from preferences, "0,0,0,0,0" when nothing is stored yet.
     */
    public String storedScores;
    public ArrayList<HashMap<String, Object>> updatedData;
    /**
     * Holds the latest streak dialog so onDestroy can dismiss it; the score dialog is a local in
     * onCreate and is never kept here.
     */
    public AlertDialog dialog;
    public boolean largeText;
    public boolean darkMode;
    /**
     * Pixel sizes set in onCreate from the display; showAnswerDialog reads iconSize, so it must
     * run after they are set.
     */
    public int iconSize,graphHeight,columnWidth,sideMargin;
    public String grammarType, allAnswers = "", allCorrects = "", allQuestions = "";
    public int score,questionCount,dialogType = 2;
    public String language;
    /**
     * Set from recordSession's result and cleared as soon as the streak dialog has been built.
     */
    public boolean streakDialogPending = false;

    /**
     * Builds the answer dialog for one row and keeps it in the dialog field so onDestroy can
     * dismiss it; this method never calls show() itself. studyStreak must already be set, because
     * the text comes from studyStreak.dialogText.
     */
    public final void showAnswerDialog(int scoreIndex, int questionIndex) {
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the dialog supplies the container later through
        // setView.
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.d_answer_text,null); //gets mview of dialog
        RelativeLayout rLayoutD = layout.findViewById(R.id.rLayoutD);
        ImageView iDisplayD = layout.findViewById(R.id.iDisplayD);
        TextView tTextD = layout.findViewById(R.id.tTextD);
        iDisplayD.setBackgroundResource(R.drawable.a_rt_r16p8_wstreak);
        if (darkMode) {
            rLayoutD.setBackgroundResource(R.drawable.a_rt_r16_g75);
            tTextD.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
            tTextD.setTextColor(getResources().getColor(R.color.grey_3));
        }
        ImageView bDismissD = layout.findViewById(R.id.bDismissD);
        if (largeText) tTextD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        String imageName = StudyStreak.imageName(scoreIndex, 2);
        // The drawable is found by name at run time, so the name from StudyStreak.imageName must
        // match a drawable in this package.
        int resId = getResources().getIdentifier(imageName, "drawable", getPackageName());
        iDisplayD.setImageResource(resId);
        // Both indexes go straight to StudyStreak; onCreate passes the current streak as
        // scoreIndex and dialogType 2 as questionIndex.
        String textToShow = studyStreak.dialogText(scoreIndex,language,questionIndex);
        tTextD.setText(textToShow);
        //set icon size
        int iconSize1 = iconSize;
        // The params are changed in place; the requested layout pass runs later on the UI thread
        // and picks up the new size.
        bDismissD.requestLayout();
        bDismissD.getLayoutParams().height = iconSize1;
        bDismissD.getLayoutParams().width = iconSize1;
        // create the dialog
        dialog = new AlertDialog.Builder(this).create(); //create a dialog window
        dialog.setCancelable(true); //can dismiss by pressing BACK key
        dialog.setView(layout); //set the layout in the dialog(we just created)
        if (dialog.getWindow() != null) {
            // A transparent window background lets the layout's own background drawable show
            // instead of the default dialog background.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        Handler handler = new Handler();
        // Handler() with no argument binds to the calling thread's looper, so GrammarAnswerTask
        // with code 0 runs on the UI thread 300 ms later, after onCreate has returned.
        handler.postDelayed(new GrammarAnswerTask(this,0), 300);
        // Listener code 2 is the dismiss button; onCreate uses 0 for the menu button and 1 for
        // replay.
        bDismissD.setOnClickListener(new GrammarAnswersClickListener(this,2));
    }

    @Override
    public final void onDestroy() {
        // Dismissing before super.onDestroy keeps the streak dialog's window from outliving the
        // activity; only the dialog held in the field is reached here.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override //quando toca BACK
    public final void onBackPressed() {
        super.onBackPressed(); //OBRIGATORIO, envia back ao estilo nativo
        // On API 34 and later the transition goes through ActivityTransitions; earlier versions
        // override the pending animation right after super.onBackPressed has started finishing the
        // activity, which is when overridePendingTransition takes effect.
        if (Build.VERSION.SDK_INT>=34) {ActivityTransitions.backTransitionAnswersGrammar(this);} else {
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setNoKey = getString(R.string.set_no);
        fileNameKey = getString(R.string.filename);
        setNameKey = getString(R.string.setname);
        fiveScoresKey = getString(R.string.sp_fivescores);
        // Every setting is read from the private "prefs_string" file, the same file the bat game
        // intro screen reads.
        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        language = prefs.getString(getString(R.string.sp_keylang), "en");
        soundsOff = prefs.getBoolean(getString(R.string.sounds_off),true);
        largeText = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        storedScores = prefs.getString(fiveScoresKey,"0,0,0,0,0");
        prefs.getString(getString(R.string.key_ct), "Grammar");
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        // Without extras, score and questionCount stay 0 and the three answer strings keep their
        // empty defaults.
        Bundle bextras = getIntent().getExtras();
        if(bextras !=null) {
            //get the result variables
            score = bextras.getInt(getString(R.string.score));
            allQuestions = bextras.getString(getString(R.string.all_questions));
            allCorrects = bextras.getString(getString(R.string.all_corrects));
            allAnswers = bextras.getString(getString(R.string.all_answers));
            bextras.getString(getString(R.string.key_qt));
            questionCount = bextras.getInt(setNoKey);
            bextras.getString(fileNameKey);
            bextras.getString(setNameKey);
            grammarType = bextras.getString("GRAMMAR_TYPE");

        }
        // The three strings are parallel lists joined with ",,", and row i pairs entry i of each.
        // The answers keep trailing empty entries, so a blank last answer still has its own entry.
        // Without extras each string stays "" and yields one empty row.
        String[] grammarQuestions = allQuestions.split(",,");
        String[] grammarCorrects = allCorrects.split(",,");
        // For example "a,,b,," gives ["a","b"] with the default split but ["a","b",""] with limit
        // -1; corrects and answers need at least as many entries as questions, since the loop
        // indexes all three by i.
        String[] grammarAnswers = allAnswers.split(",,", -1);
        //put the results in a hashmap
        //It is structured as ordered data rows in an ArrayList of hashMaps
        // with colNames as the keys for the colValues in the hashmaps
        updatedData = new ArrayList<HashMap<String,Object>>();
        for (int i = 0; i < grammarQuestions.length; i++)
        {HashMap<String,Object> hm = new HashMap<String,Object>();
            hm.put("question",grammarQuestions[i]);
            hm.put("correct",grammarCorrects[i]);
            hm.put("user_answer",grammarAnswers[i]);
            updatedData.add(hm);}

        // create a histogram with the scores and add the current score to the top value
        String[] scoreStringArray = storedScores.split(",");
        String scoresToSaveString;
        //check if scores contain zeros: a zero shows that they may not have been over-written or loaded properly
        int scoreTest = DEFAULT_INT;
        // Stored slots 1 to 4 are checked in turn for a non-zero value, and an unparsable entry
        // counts as 0; the stored string must hold at least five entries because indexes up to 4
        // are read.
        try {scoreTest = Integer.parseInt(scoreStringArray[1]);}
            catch (NumberFormatException ignored) {}
        // Whichever slot is found non-zero, the same shift runs, copying stored slots 1 to 4 into
        // scoreArray 0 to 3 so the oldest score drops off; only when all four are zero does the
        // fallback seed fixed values.
        if (scoreTest==0) {
            scoreTest = DEFAULT_INT;
            try {scoreTest = Integer.parseInt(scoreStringArray[2]);}
            catch (NumberFormatException ignored) {}
            if (scoreTest==0) {
                scoreTest = DEFAULT_INT;
                try {scoreTest = Integer.parseInt(scoreStringArray[3]);}
                catch (NumberFormatException ignored) {}
                if (scoreTest==0) {
                    scoreTest = DEFAULT_INT;
                    try {scoreTest = Integer.parseInt(scoreStringArray[4]);}
                    catch (NumberFormatException ignored) {}
                    if (scoreTest==0) {
                        // Seeds a rising placeholder history; with stored "0,0,0,0,0" and a score
                        // of 75 the saved string becomes "10,20,30,40,75".
                        scoreArray[0]=10;
                        scoreArray[1]=20;
                        scoreArray[2]=30;
                        scoreArray[3]=40;
                    } else {for(int i=0;i<4;i++) {
                        scoreTest = DEFAULT_INT;
                        try {scoreTest = Integer.parseInt(scoreStringArray[i+1]);}
                        catch (NumberFormatException ignored) {}
                        scoreArray[i] = scoreTest;
                    }
                    }
                } else {for(int i=0;i<4;i++) {
                    scoreTest = DEFAULT_INT;
                    try {scoreTest = Integer.parseInt(scoreStringArray[i+1]);}
                    catch (NumberFormatException ignored) {}
                    scoreArray[i] = scoreTest;
                }
                }
            } else {for(int i=0;i<4;i++) {
                scoreTest = DEFAULT_INT;
                try {scoreTest = Integer.parseInt(scoreStringArray[i+1]);}
                catch (NumberFormatException ignored) {}
                scoreArray[i] = scoreTest;
            }
            }
        } else {for(int i=0;i<4;i++) {
            scoreTest = DEFAULT_INT;
            try {scoreTest = Integer.parseInt(scoreStringArray[i+1]);}
            catch (NumberFormatException ignored) {}
            scoreArray[i] = scoreTest;
        }
        }
        // With stored "50,60,70,80,90" and a score of 75, the shift plus this line give
        // "60,70,80,90,75", which is both saved and drawn.
        scoreArray[4]=score;
        scoresToSaveString = scoreArray[0]+","+scoreArray[1]+","+scoreArray[2]+","+scoreArray[3]+","+scoreArray[4];

        // save the histogram and score
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(fiveScoresKey, scoresToSaveString);
        // commit writes synchronously, so the new history is stored before the layout and dialogs
        // are built.
        editor.commit();

        // get screen dimensions for localisation
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // On a 1080 by 2400 pixel display: iconSize 240, graphHeight 480, columnWidth 1080/8 = 135
        // and sideMargin 1080/16 = 67 after integer division.
        final int iterator = 5;
        iconSize = height/10;
        graphHeight = height/5;
        columnWidth = width/(iterator+3);
        sideMargin = width/16;
        // set up screen and localise it
        setContentView(R.layout.vc_answers);
        rootLayout = findViewById(R.id.rLayout);//must match your layout
        ImageView bMenu = findViewById(R.id.bMenu);
        ImageView bReplay = findViewById(R.id.bReplay);

        //check for dark mode
        if (darkMode) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            rootLayout.setBackgroundColor(this.getResources().getColor(R.color.grey_75));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            rootLayout.setBackgroundColor(this.getResources().getColor(R.color.grey_6));
        }
        bMenu.requestLayout();
        bMenu.getLayoutParams().height = iconSize;
        bMenu.getLayoutParams().width = iconSize;
        bReplay.requestLayout();
        bReplay.getLayoutParams().height = iconSize;
        bReplay.getLayoutParams().width = iconSize;

        bMenu.setOnClickListener(new GrammarAnswersClickListener(this,0));
        bReplay.setOnClickListener(new GrammarAnswersClickListener(this,1));

        // set up the ListView
        ListView lv = findViewById(R.id.listView);
        lv.setDivider(null);
        lv.setDividerHeight(0);
        // The adapter receives updatedData, one map per question keyed by question, correct and
        // user_answer.
        lv.setAdapter(new AnswerRowAdapter(this,this, updatedData,5));
        // keep the layout paddings when window insets are applied
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new InsetsPaddingListener(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(),
                rootLayout.getPaddingRight(), rootLayout.getPaddingBottom(), 6));

        studyStreak = new StudyStreak(this); //for the dialog interaction
        // play the result sound
        if (!soundsOff) {
            Handler handler = new Handler();
            handler.postDelayed(new GrammarAnswerTask(this,1), 400); //allows window to open before playing sound.
        }
        // recordSession's result decides whether the streak dialog is built; by this point
        // iconSize, language and darkMode, which showAnswerDialog reads, are already set.
        streakDialogPending = studyStreak.recordSession();
        dialogType = 2;
        if (streakDialogPending) {
            showAnswerDialog(studyStreak.currentStreak(),dialogType);
            streakDialogPending = false;
        }
        // set up score dialog
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams")
        View layout = inflater.inflate(R.layout.d_score,null); //gets mview of dialog
        RelativeLayout rLayoutS = layout.findViewById(R.id.rLayoutS);
        ImageView bExit = layout.findViewById(R.id.bExit);
        RelativeLayout rScore = layout.findViewById(R.id.rScore);
        // This local tScore is the dialog's percentage label and hides the tScore field, so the
        // graph loop reaches the label array through this.tScore.
        TextView tScore = rScore.findViewById(R.id.tScore);
        ImageView iDisplay = rScore.findViewById(R.id.iDisplayR);
        ImageView iPrize = rScore.findViewById(R.id.iPrize);
        TextView tLevel = layout.findViewById(R.id.tLevel);
        if (darkMode) {
            rLayoutS.setBackgroundResource(R.drawable.a_rt_r16_g75);
            tScore.setTextColor(getResources().getColor(R.color.grey_3));
            tLevel.setTextColor(getResources().getColor(R.color.grey_3));
        } else {
            rLayoutS.setBackgroundResource(R.drawable.a_rt_r16_g8);
            tScore.setTextColor(getResources().getColor(R.color.light_grey));
            tLevel.setTextColor(getResources().getColor(R.color.light_grey));
        }

        // Scores of 50 and above pick one character drawable, 49 and below the other.
        if (score>49) {iDisplay.setBackgroundResource(R.drawable.a_bunnysml);}
        else {iDisplay.setBackgroundResource(R.drawable.a_bunnysad);}

        // The prize drawable is chosen by name from the score, and that name must match a drawable
        // in this package.
        String prize = XmlDataHelper.getPrizeResourceName(score);
        int trophyResId = getResources().getIdentifier(prize,"drawable",getPackageName());
        iPrize.setBackgroundResource(trophyResId);

        //set icon size
        iDisplay.requestLayout();
        iDisplay.getLayoutParams().height = iconSize;
        iDisplay.getLayoutParams().width = iconSize;

        iPrize.requestLayout();
        iPrize.getLayoutParams().height = iconSize;
        iPrize.getLayoutParams().width = iconSize;

        //put score in text view
        tScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
        tScore.setText(score + "%");

        // set up graph axes
        RelativeLayout rGraph = layout.findViewById(R.id.rGraph);
        ImageView iGraphY = rGraph.findViewById(R.id.iGraphY);
        ImageView iGraphX = rGraph.findViewById(R.id.iGraphX);

        iGraphY.requestLayout();
        // The vertical axis is 8 pixels wide and sideMargin taller than a full 100% bar; the
        // horizontal axis spans five columns plus that 8-pixel width, e.g. 5*135+8 = 683 pixels.
        iGraphY.getLayoutParams().height = graphHeight+sideMargin;
        iGraphY.getLayoutParams().width = 8;

        iGraphX.requestLayout();
        iGraphX.getLayoutParams().height = 8;
        iGraphX.getLayoutParams().width = 5*columnWidth+8;


        //add columns with heights in relation to the previous percentage scores.
        for (int i=0; i<iScoreId.length; i++) {
            ImageView iScoreX = rGraph.findViewById(iScoreId[i]);
            iScore[i] = iScoreX;
            TextView tScoreX = rGraph.findViewById(tScoreId[i]);
            this.tScore[i] = tScoreX;

            iScore[i].requestLayout();
            // Multiplying before dividing keeps integer precision: 480*75/100 = 360 pixels, and a
            // score of 100 fills graphHeight.
            iScore[i].getLayoutParams().height = graphHeight*scoreArray[i]/100;
            iScore[i].getLayoutParams().width = columnWidth;
            this.tScore[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            this.tScore[i].setText(scoreArray[i]+"%");

        }

        // Finally set up the build and show the score dialog over all
        AlertDialog scoreDialog = new AlertDialog.Builder(this).create(); //create skeleton for a dialog window
        scoreDialog.setCancelable(true); //can dismiss by pressing BACK key
        scoreDialog.setView(layout); //set the layout in the dialog(we just created)
        scoreDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        scoreDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        // show is called directly here, so the score dialog opens when onCreate finishes, whereas
        // showAnswerDialog only builds its dialog.
        scoreDialog.show();
        // The exit listener gets this dialog as an argument, since no field holds it.
        bExit.setOnClickListener(new AnswersDismissListener(this,scoreDialog));


    }

    @Override
    public final void onResume()
    {super.onResume(); //OBRIGATORIO, envia o resume ao estilo nativo
        // A new pool is made on each resume because onPause releases the old one, and both sound
        // ids are replaced each time.
        soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1,1),2);
        winSoundId = soundPool.load(this, R.raw.a_win,1);
        defeatSoundId = soundPool.load(this, R.raw.a_defeat,1);
        // Only API 34 and later apply a transition here.
        if (Build.VERSION.SDK_INT>=34) {ActivityTransitions.forwardTransitionAnswersGrammar(this);
        }
    }

    @Override
    public final void onPause(){
        // Releasing here pairs with the creation in onResume, so no pool outlives the time the
        // activity is in the foreground.
        if (soundPool!=null) {soundPool.release();}
        super.onPause();
    }
}
