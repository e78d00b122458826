/*
 * Intro screen for a bat word game. Repeated bNormal taps step through instruction images and
 * texts using the stage counter, reveal the easy and hard buttons, and finally start VCBatWordsX
 * with a GAME_TYPE extra. startGame decides which type may launch and otherwise runs a purchase
 * check or shows an offline message. Preferences are reloaded on every create and resume,
 * including GAME_SCORE, GAME_WORDS, GAME_STARS and FINISHED. When FINISHED is set, onResume shows
 * a result summary, saves a beaten high score, increments the play count and clears the stored
 * flag.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import app.resources.AppUtilsKt;

import app.util.XmlDataHelper;

import app.billing.CustomerInfoListener;

import app.quiz.ActivityTransitions;

public class VCBatWordsIntro extends Activity implements View.OnClickListener{
    //VARIABLES

    public static final int DEFAULT_INT = 0;
    public SharedPreferences prefs;
    public ImageView easyButton,hardButton,normalButton,batImage;
    public TextView instructionsText;
    public String language;
    /**
     * finished mirrors the FINISHED preference when loaded; onResume clears only the stored flag,
     * so the field stays true until the next bNormal tap.
     */
    public boolean isDalvivel,finished;
    /**
     * stage counts bNormal taps since the last resume: 1 to 3 show instruction steps and anything
     * above 3 starts type 2.
     */
    public int bestScore,gameScore,gameWords,gameStars,stage,playCount;
    public String resultMessage,scoreLine,wordsLine,starsLine;

    /**
     * INVISIBLE hides the easy and hard buttons but keeps their layout space; bNormal is never
     * hidden here.
     */
    public final void setButtonsVisible(boolean visibility) {
        if (visibility) {
            easyButton.setVisibility(View.VISIBLE);
            hardButton.setVisibility(View.VISIBLE);
        } else {
            easyButton.setVisibility(View.INVISIBLE);
            hardButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs from both onCreate and onResume, so values written to preferences while another screen
     * was in front are read again on return.
     */
    public final void loadPreferences() {
        getString(R.string.app_language);
        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        language = prefs.getString(getString(R.string.sp_keylang), "en");
        prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        isDalvivel = prefs.getBoolean("DALVIVEL", false);
        prefs.getBoolean(getString(R.string.dark_mode), false);
        bestScore = prefs.getInt(getString(R.string.sp_keybq), DEFAULT_INT);
        gameScore = prefs.getInt("GAME_SCORE",DEFAULT_INT);
        gameWords = prefs.getInt("GAME_WORDS",DEFAULT_INT);
        gameStars = prefs.getInt("GAME_STARS",DEFAULT_INT);
        finished = prefs.getBoolean("FINISHED",false);
        playCount = prefs.getInt("PLAY_COUNT",DEFAULT_INT);
    }

    /**
     * Resets to the first instruction step; once playCount is above 1 it jumps to the last step
     * with both buttons shown and stage 4, so the next bNormal tap makes stage 5 and starts a
     * game.
     */
    public final void showInstructions() {
        instructionsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        batImage.setBackgroundResource(R.drawable.a_tapscreen);
        instructionsText.setText(getString(R.string.game_instruction1));
        if (playCount>1) {
            batImage.setBackgroundResource(R.drawable.a_lookatword);
            instructionsText.setText(getString(R.string.game_instruction4));
            setButtonsVisible(true);
            normalButton.setImageResource(R.drawable.a_stars2);
            stage = 4;
        }
    }

    /**
     * bEasy maps to type 1, bNormal to 2 and bHard to 3. Types 2 and 3 launch only on a Play Store
     * install that is not debuggable and has isDalvivel set. Emulator-like model or device names,
     * and any other installer including none, always launch type 1.
     */
    public final void startGame(int gameType) {
        String m = Build.MODEL;
        String d = Build.DEVICE;
        // Model and device names are compared exactly, so any other case or extra words in a name
        // skip this branch.
        if(m.equals("virtual")||m.equals("virtual machine")||m.equals("generic")||m.equals("sdk")||
                d.equals("virtual")||d.equals("virtual machine")||d.equals("generic")||d.equals("sdk")) {
            // The easy button is disabled here whatever type was asked for; onResume enables all
            // three buttons again.
            easyButton.setEnabled(false);
            launchGame(1);
        } else {
            String installer = getPackageManager().getInstallerPackageName(this.getPackageName());
            if (installer!=null && installer.startsWith("com.android.vending")
                    && !XmlDataHelper.isDebuggable(this)) {
                if (gameType == 2) {
                    if(isDalvivel) {
                        normalButton.setEnabled(false);
                        launchGame(gameType);
                    } else showPurchaseOrOffline();
                } else if (gameType == 3) {
                    if(isDalvivel) {
                        hardButton.setEnabled(false);
                        launchGame(gameType);
                    } else  showPurchaseOrOffline();
                } else {
                    easyButton.setEnabled(false);
                    launchGame(1);
                }} else {easyButton.setEnabled(false);launchGame(1);}
        }
    }

    // Start the game
    public final void launchGame(int type) {
        // The chosen type reaches VCBatWordsX only through the GAME_TYPE extra.
        Intent intent = new Intent(this, VCBatWordsX.class);
        intent.putExtra("GAME_TYPE",type);
        startActivity(intent);
        applyTransition(true);
    }

    /**
     * When online, RevenueCat's shared Purchases instance fetches customer info and listener code
     * 3 handles the reply.
     */
    public final void showPurchaseOrOffline() {
        boolean isCon = AppUtilsKt.isNetworkConnected(this);
        if(isCon) {
            Purchases.getSharedInstance().getCustomerInfo(new CustomerInfoListener(3,this));
        } else {
            // The offline text is picked by language suffix, e.g. "is_con_int_en" for language
            // "en", so each stored language needs a string resource with that name.
            String isConString = "is_con_int_"+ language;
            int isConId = getResources().getIdentifier(isConString,"string",getPackageName());
            String connMessage = getString(isConId);
            Toast.makeText(getApplicationContext(), connMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Forward on API below 34 sets the slide pair; backward, called at the end of onResume, hands
     * off to ActivityTransitions on API 34 and later; the other two combinations do nothing.
     */
    public final void applyTransition(boolean isForward) {
        if(isForward) {
            if (Build.VERSION.SDK_INT<34) {
                overridePendingTransition(R.anim.slidein_right,R.anim.slideout_left);
            }
        }
        else if (Build.VERSION.SDK_INT>=34) {
            ActivityTransitions.forwardTransitionBatWordsIntro(this);
        }
    }

    @Override //quando toca BACK
    public final void onBackPressed() {
        super.onBackPressed(); //OBRIGATORIO, envia back ao estilo nativo
        // Same split as the forward transition: ActivityTransitions on API 34 and later, and the
        // slide pair right after finishing on older versions.
        if (Build.VERSION.SDK_INT>=34) {ActivityTransitions.backTransitionBatWordsIntro(this);} else {
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bNormal:
                // After a result summary the first tap only restores the instructions and clears
                // the in-memory flag; later taps advance stage.
                if (finished) {finished=false;showInstructions();}
                else {stage++;
                    if (stage==1) {batImage.setBackgroundResource(R.drawable.a_lookatpic);
                        instructionsText.setText(getString(R.string.game_instruction2));}
                    else if (stage==2) {batImage.setBackgroundResource(R.drawable.a_batgetletter);
                        instructionsText.setText(getString(R.string.game_instruction3));}
                    else if (stage==3) {batImage.setBackgroundResource(R.drawable.a_lookatword);
                        instructionsText.setText(getString(R.string.game_instruction4));
                        setButtonsVisible(true);
                        normalButton.setImageResource(R.drawable.a_stars2);}
                    else if (stage>3) {startGame(2);}
                } break;
            case R.id.bEasy:
                startGame(1);
                break;
            case R.id.bHard:
                startGame(3);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The full-screen flag hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
        // Preferences are loaded before the views exist, and the views are only filled from them
        // in onResume.
        loadPreferences();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;


        // set up screen
        setContentView(R.layout.vc_batintro);
        easyButton = findViewById(R.id.bEasy);
        hardButton = findViewById(R.id.bHard);
        normalButton = findViewById(R.id.bNormal);
        batImage = findViewById(R.id.iBat);
        instructionsText = findViewById(R.id.tInstructions);

        normalButton.setOnClickListener(this);
        easyButton.setOnClickListener(this);
        hardButton.setOnClickListener(this);

    }

    @Override
    public final void onResume()
    {super.onResume();
        loadPreferences();
        // Each resume restarts the walkthrough: extra buttons hidden, all three enabled again
        // after a launch disabled one, and stage back to 0.
        setButtonsVisible(false);
        easyButton.setEnabled(true);
        normalButton.setEnabled(true);
        hardButton.setEnabled(true);
        stage = 0;

        if (finished) {
            // Only a strictly higher score replaces the best; a tie gets the plain message and
            // nothing is written.
            if (gameScore>bestScore) {
                resultMessage = "Congratulations!\n\nYou got a new HighScore!!!\n\n";
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(getString(R.string.sp_keybq), gameScore);
                editor.commit();
            } else {
                resultMessage = "Great Game!\n\n";
            }

            // Padding shrinks as the number grows so lines stay near one width: 7 pads "SCORE:" to
            // 16 plus one digit (17 characters), 42 gives 13+2 = 15, and five digits use %-5s,
            // which cannot shorten the 6-character label, giving 11. A length with no branch
            // leaves scoreLine as it was.
            if(String.valueOf(gameScore).length() == 1) {scoreLine = String.format("%-16s%s", "SCORE:", gameScore);}
            else if (String.valueOf(gameScore).length() == 2) {scoreLine = String.format("%-13s%s", "SCORE:", gameScore);}
            else if (String.valueOf(gameScore).length() == 3) {scoreLine = String.format("%-11s%s", "SCORE:", gameScore);}
            else if (String.valueOf(gameScore).length() == 4) {scoreLine = String.format("%-9s%s", "SCORE:", gameScore);}
            else if (String.valueOf(gameScore).length() == 5) {scoreLine = String.format("%-5s%s", "SCORE:", gameScore);}

            // Words and stars follow the same rule with their own widths up to three digits; e.g.
            // 12 words pads "WORDS:" to 12 and adds 2 digits.
            if(String.valueOf(gameWords).length() == 1) {wordsLine = String.format("%-15s%s", "WORDS:", gameWords);}
            else if (String.valueOf(gameWords).length() == 2) {wordsLine = String.format("%-12s%s", "WORDS:", gameWords);}
            else if (String.valueOf(gameWords).length() == 3) {wordsLine = String.format("%-10s%s", "WORDS:", gameWords);}

            if(String.valueOf(gameStars).length() == 1) {starsLine = String.format("%-16s%s", "STARS:", gameStars);}
            else if (String.valueOf(gameStars).length() == 2) {starsLine = String.format("%-13s%s", "STARS:", gameStars);}
            else if (String.valueOf(gameStars).length() == 3) {starsLine = String.format("%-11s%s", "STARS:", gameStars);}

            normalButton.setImageResource(R.drawable.a_arrow);
            instructionsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            instructionsText.setText(new StringBuilder().append(resultMessage).append(scoreLine).append("\n").append(wordsLine).append("\n").append(starsLine).toString());
            batImage.setBackgroundResource(R.drawable.a_bat_animation);
            // The cast requires the background just set to be an animation drawable; start then
            // runs its frames.
            AnimationDrawable myAnim = (AnimationDrawable) batImage.getBackground();
            myAnim.start();

            // playCount rises once per finished game, so from the second finished game on
            // showInstructions skips to the last step.
            playCount++;

            SharedPreferences.Editor editor = prefs.edit();
            // Only the stored flag is cleared, so a later resume does not show the summary again;
            // commit writes before returning.
            editor.putBoolean("FINISHED",false);
            editor.putInt("PLAY_COUNT",playCount);
            editor.commit();

        }
        else {
            showInstructions();

        }
        // Runs on every resume, finished or not, and only acts on API 34 and later.
        applyTransition(false);
    }
}
