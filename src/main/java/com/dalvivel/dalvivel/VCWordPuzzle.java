/*
 * Runs a timed word-search game. onCreate loads a word set from XML resources and shuffles it,
 * then sizes the views. It then either starts a new puzzle on a background thread or rebuilds a
 * saved one with resetBoard, placeWord and refreshBoard. letterGrid and cellFilled hold the board,
 * solutions holds every placed DirectionEntry and foundWords the ones found so far. checkSelection
 * compares each highlighted run of cells with solutions, draws matches onto the board's highlight
 * bitmap and ends the game once all are found. A CountDownTimer plus timeoutRunnable track the
 * limit, and elapsedTime feeds the stored score and the trophy choice, or a streak dialog comes
 * first. The toast and back-menu dialogs share dialogShown as a guard, and onPause and onResume
 * release and rebuild the sound pool.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quiz.StudyStreak;

import app.actions.TaskRunnable;

import androidx.appcompat.app.AlertDialog;

import app.quiz.ActivityTransitions2;
import app.quiz.DirectionEntry;
import app.quiz.OnWordHighlightedListener;
import app.quiz.QuizCountDownTimer;
import app.quiz.QuizUtils;
import app.quiz.SavedSelection;
import app.quiz.WordPuzzleAdapter;
import app.quiz.WordPuzzleClickListener;
import app.quiz.WordPuzzleRunnable;

import app.resources.AppUtilsKt;

import app.util.XmlDataHelper;

import com.silvermoonapps.learnchineselanguageguide.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A word-search style puzzle: reveal images, find the hidden words in a grid.
 */
public class VCWordPuzzle extends Activity
        implements OnWordHighlightedListener {

    public static final int unusedFlag = 0;

    public final int[] sizes = new int[8];
    public SharedPreferences prefs;

    /**
     * Prefix passed to AppUtilsKt helpers to derive the preference key that counts instruction
     * showings, and the asset and string names of this game's instructions.
     */
    public final String hintKeyPrefix = "WP";
    /**
     * cellWidth, imageSize and dismissSize are pixel sizes computed from the display in onCreate;
     * answerMode is set to 2 before the streak dialog reads it.
     */
    public int answerMode = 2, wordType, cellWidth, imageSize, dismissSize;
    public int[] selectedCells;
    public String[] words;
    /**
     * wordList keeps the loaded order of the word maps; shuffledWords is a shuffled copy, and
     * imageNames holds the "i" value of each shuffled map in that same order.
     */
    public ArrayList wordList, imageNames, shuffledWords;
    public ImageView goBackButton, soundsButton, textFormatButton, answersButton;
    public RelativeLayout screenLayout;
    public String
            appLanguage, bunnyImage, pendingText, gamesFile, setName,
            keyLanguage;
    public CountDownTimer timer;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper; it
     * carries timeoutRunnable, which is removed when the game is solved and in onDestroy.
     */
    public final Handler handler = new Handler();
    /**
     * Milliseconds between a found word and the posted runnable for its answer dialog.
     */
    public final long revealDelay = 1200L;
    /**
     * All in milliseconds. elapsedTime is what onSaveInstanceState stores as "time" and what the
     * restore path hands back to the countdown as its length; it also sets the score and the
     * trophy. timeLimit is the full countdown length.
     */
    public long elapsedTime = 0L, pausedTime = 0L, startTime = 0L, timeLimit = 0L;
    /**
     * Posted with no delay each time a countdown starts.
     */
    public final WordPuzzleRunnable timeoutRunnable = new WordPuzzleRunnable(this, 2);
    /**
     * dialogShown keeps the toast and back menu from stacking. answerRevealed marks that an answer
     * dialog was built, which skips scoring at the end. timerOff, read from preferences, turns off
     * both the countdown and its runnable.
     */
    public boolean
            darkMode, muted,
            soundsOff, answersOff, answerRevealed,
            largeLayout, dialogShown, timerOff
    ;

    public TextView timeText;
    public SoundPool soundPool;
    /**
     * Ids belong to the current soundPool; onResume reloads them every time because onPause
     * releases the pool they came from.
     */
    public int correctSoundId, winSoundId, defeatSoundId;
    /**
     * Set when every word is found or time runs out; after that, back leaves the screen instead of
     * opening the back menu.
     */
    public boolean solved;
    public AlertDialog answerDialog, instructionDialog, hintDialog, backMenuDialog, extraDialog, toastDialog;
    /**
     * Holds the found entries, taken from solutions or from saved state; the game is over once its
     * size equals that of solutions.
     */
    public HashSet foundWords = new HashSet();

    // CELL VIEW GRID & ADAPTER LIST
    public GridView wordGrid;
    public WordPuzzleAdapter wordAdapter;
    /**
     * Every DirectionEntry laid on the board by placeWord; checkSelection searches it and
     * onSaveInstanceState saves it.
     */
    public final HashSet solutions = new HashSet();
    public StudyStreak studyStreak;

    /**
     * Reads preferences and intent extras, loads and shuffles the words, sizes and wires the
     * views, then starts a new puzzle or rebuilds a saved one. Last, it shows the instructions on
     * the first three visits.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which comes later in
        // this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        appLanguage = getString(R.string.app_language);
        AppUtilsKt.isYes(getString(R.string.uses_phonetics));
        appLanguage = getString(R.string.app_language);

        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        answersOff = prefs.getBoolean(getString(R.string.answers_off), false);
        largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        // Defaults to true, so sounds stay off until the player turns them on.
        soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true);
        keyLanguage = prefs.getString(getString(R.string.sp_keylang), "en");
        boolean showRomanized = prefs.getBoolean(getString(R.string.roman_off), false);
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        String ct = prefs.getString(getString(R.string.key_ct), "CourseV3");
        timerOff = prefs.getBoolean("TIMER_OFF", false);
        String strColor = prefs.getString("COLOR_STR", "orange");

        // Time limit for this puzzle
        timeLimit = 240000L;

        // Without extras, setName stays null and wordType stays 0; the defaults "ani1" and 0 apply
        // only when extras exist but lack the key.
        Bundle parms = getIntent().getExtras();
        if (parms != null) {
            int grandTotal = parms.getInt(getString(R.string.grand_total),0);
            int levelno = parms.getInt(getString(R.string.levelno), 1);
            setName = parms.getString(getString(R.string.setname), "ani1");
            wordType = parms.getInt(getString(R.string.wordtype), 0);
            int forest = parms.getInt(getString(R.string.set_no),0);
        }

        // Get the words & images to use
        gamesFile = "z_games_v3x";
        // A nonzero wordType takes its words from the two sets listed just before setName in
        // a_game_setsv3x; otherwise the words come from setName's own entry in z_games_v3x.
        if(wordType != 0){
            ArrayList aSets = XmlDataHelper.readItemMaps(this, "a_game_setsv3x");
            String fn = gamesFile;
            String setn = setName;
            // The two sets listed just before this one supply the words
            String[] sn = new String[2];
            // Example: with sets a, b and c listed and setName c, sn becomes {a, b}. If setName is
            // not listed, sn stays null, no tag name equals null and no values are read.
            for(int xs = 0; xs < aSets.size(); xs++){
                String currSet = (String) ((HashMap)aSets.get(xs)).get("s");
                if (currSet.equals(setn)) {
                    sn[0] = (String) ((HashMap)aSets.get(xs-2)).get("s");
                    sn[1] = (String) ((HashMap)aSets.get(xs-1)).get("s");
                    Log.d("setNames", sn[0]);
                    Log.d("setNames", sn[1]);
                    break; // Exit the loop once the set is found
                }
            }
            // The XML resource id is looked up by name at run time, so fn must name an XML
            // resource in this package.
            XmlResourceParser _xml = getResources().getXml(getResources().getIdentifier(fn, "xml", getPackageName()));
            ArrayList values = new ArrayList();
            try {
                int eventType = 0;
                eventType = _xml.getEventType();
                // Walks every parser event. Each start tag whose name matches either set adds all
                // its attribute values, in order, to one flat list.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        for(int s = 0; s < 2; s++){
                            if (_xml.getName().equals(sn[s])) {
                                for (int i = 0; i < _xml.getAttributeCount(); i++) {
                                    values.add(_xml.getAttributeValue(i));
                                }
                            }
                        }
                    }
                    eventType = _xml.next();
                }
            } catch (IOException | XmlPullParserException e) {
                // Keep whatever was read before the error
            } finally {
                // Closing in finally releases the parser whether parsing finished or failed.
                _xml.close();
            }
            // buildWordList turns the flat values into word maps for keyLanguage; later code reads
            // the keys "i", "b", "p" and "u" from them.
            wordList = XmlDataHelper.buildWordList(this, values, keyLanguage, false);

        } else {
            ArrayList values = XmlDataHelper.readAttributeValues(
                    VCWordPuzzle.this,
                    "z_games_v3x",
                    setName);
            wordList = XmlDataHelper.buildWordList(this, values, keyLanguage, false);
        }

        // The shuffle acts on a copy, so wordList keeps its original order.
        shuffledWords = new ArrayList(wordList);
        Collections.shuffle(shuffledWords);
        imageNames = new ArrayList();
        for (int i = 0; i < shuffledWords.size(); i++) {
            imageNames.add((String) (((HashMap) shuffledWords.get(i)).get("i")));
        }

        // COMPUTE SIZES FOR DISPLAY
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dHeight = dm.heightPixels;
        int dWidth = dm.widthPixels;
        // Example: on a 1080 by 2400 screen, cells are 216 px wide in large layout and 270 px
        // otherwise, images are 480 px and the dismiss button 240 px.
        cellWidth = largeLayout? dWidth / 5: dWidth / 4;
        imageSize = dHeight / 5;
        dismissSize = dHeight / 10;

        // LAYOUT REFERENCES
        setContentView(R.layout.vc_wordpuzzle);
        goBackButton = findViewById(R.id.iGoBack);
        soundsButton = findViewById(R.id.iSounds);
        textFormatButton = findViewById(R.id.iTextFormat);
        answersButton = findViewById(R.id.iAnswers);
        // HIDE TEXT FORMAT BUTTON
        textFormatButton.setVisibility(View.GONE);
        screenLayout = findViewById(R.id.screenLayout);
        wordGrid = findViewById(R.id.wordGrid);
        gameBoard = findViewById(R.id.game_board);
        timeText = findViewById(R.id.tTime);
        timeText.setTextColor(Color.RED);

        // CHECK DARK MODE
        if (darkMode) {
            getWindow().setNavigationBarColor(getResources()
                    .getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources()
                    .getColor(R.color.grey_75));
            screenLayout.setBackgroundColor(getResources()
                    .getColor(R.color.grey_75));
        } else {
            getWindow().setNavigationBarColor(getResources()
                    .getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources()
                    .getColor(R.color.grey_20));
            screenLayout.setBackgroundColor(getResources()
                    .getColor(R.color.grey_10));
        }

        // FREQUENTLY CHANGING DRAWABLES (HIDE/SHOW ANSWERS & MUTE ON/OFF ICONS)
        int resID = getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName());
        soundsButton.setBackgroundResource(resID);
        resID = getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersOff), "drawable", getPackageName());
        answersButton.setBackgroundResource(resID);

        // CELL VIEW GRID INIT
        columnCount = gameBoard.getNumColumns();
        rowCount = gameBoard.getNumRows();
        letterGrid = new char[rowCount][columnCount];
        cellFilled = new boolean[rowCount][columnCount];

        // INITIAL ENTRY
        goBackButton.setOnClickListener(new WordPuzzleClickListener(this, 4));
        soundsButton.setOnClickListener(new WordPuzzleClickListener(this, 5));
        answersButton.setOnClickListener(new WordPuzzleClickListener(this, 6));

        // Ignore a saved state that holds no words
        if ((savedInstanceState != null) && (savedInstanceState.get("words") == null)) {
            savedInstanceState = null;
        }

        if (savedInstanceState == null) {
            // Build the puzzle on a background thread
            WordPuzzleRunnable lThread = new WordPuzzleRunnable(this, 3);
            Thread initialRunnable = new Thread(lThread);
            initialRunnable.start();
            // The timer and timeoutRunnable start together, and startTime marks the start in
            // uptime milliseconds; with timerOff neither runs.
            if (!timerOff) {
                timer = new QuizCountDownTimer(this, timeLimit).start();
                startTime = SystemClock.uptimeMillis();
                handler.postDelayed(timeoutRunnable, 0);
            }
        } else {
            words = savedInstanceState.getStringArray("words");
            // resetBoard refills every cell with random letters, so only the saved words return to
            // their places; all other cells get new letters.
            resetBoard();
            ArrayList directionEntries = savedInstanceState.getParcelableArrayList("solution");
            // Each saved entry is written back over the random fill and added to solutions again.
            for (Object o : directionEntries) placeWord((DirectionEntry) o);
            ArrayList entries = savedInstanceState.getParcelableArrayList("found");
            foundWords = new HashSet(entries);
            wordGrid.setLayoutAnimation(null);
            // Registers this activity to receive word highlights from the board.
            gameBoard.setOnWordHighlightedListener(this);
            refreshBoard();
            gameBoard.setVisibility(View.VISIBLE);
            if (screenLayout != null) {screenLayout.setVisibility(View.VISIBLE);}
            // The countdown goes on from the time left when the state was saved.
            if (!timerOff) {
                // Without a saved "time", the full timeLimit is used again.
                timer = new QuizCountDownTimer(this, savedInstanceState.getLong("time", timeLimit)).start();
                startTime = SystemClock.uptimeMillis();
                handler.postDelayed(timeoutRunnable, 0);
            }
        }

        String instName = "";
        int show = 0;
        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        String _key = AppUtilsKt.getInstCountKey(hintKeyPrefix);
        show = prefs.getInt(_key, 0);
        // The counter under _key counts showings. Values 0, 1 and 2 show the instructions and
        // raise it, so they appear on the first three visits and never after.
        if (show < 3) {
            instName = AppUtilsKt.getInstAssetName(hintKeyPrefix, appLanguage);
            String datesBuilder = AppUtilsKt.getCourseFlagName(hintKeyPrefix, keyLanguage);
            SharedPreferences.Editor editor = prefs.edit(); // Instructions Flag
            // Pre-increment stores the new count, e.g. 0 becomes 1.
            editor.putInt(_key, ++show);
            // commit writes synchronously, so the count is stored before the dialog appears.
            editor.commit();

            View vInflater = getLayoutInflater().inflate(R.layout.d_inst_image_text, null);
            RelativeLayout rLayout = vInflater.findViewById(R.id.rLayoutI);
            ImageView iInst = vInflater.findViewById(R.id.iInst);
            TextView tInst = vInflater.findViewById(R.id.tInst);
            ImageView bDismiss = vInflater.findViewById(R.id.bDismissI);

            if (darkMode) {
                rLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                tInst.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                tInst.setTextColor(getResources().getColor(R.color.grey_3));
            }
            if (largeLayout) {tInst.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);}
            resID = getResources().getIdentifier(instName, "drawable", getPackageName());
            iInst.setBackgroundResource(resID);
            // The text is looked up by a name built from the prefix and keyLanguage, so each
            // course language has its own instruction string.
            int instString = getResources().getIdentifier(datesBuilder, "string", getPackageName());
            tInst.setText(getString(instString));
            // Not cancelable: only the dismiss button, click code 3, closes it.
            instructionDialog = (new AlertDialog.Builder(this).create());
            instructionDialog.setCancelable(false);
            instructionDialog.setView(vInflater);
            instructionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            instructionDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            instructionDialog.show();

            bDismiss.setOnClickListener(new WordPuzzleClickListener(this, 3));
        }

        studyStreak = new StudyStreak(this);

        // On API 34 and up, the slide-in transition is applied through ActivityTransitions2.
        if (Build.VERSION.SDK_INT >= 34) {ActivityTransitions2.slideInRight(this);}

    }

    /* GAME STATE & DEFINITIONS CHANGING LIST */
    public int columnCount = 10, rowCount = 10;
    public char[][] letterGrid;
    public boolean[][] cellFilled;

    public char[] wordLetters;
    public WPLayout gameBoard;

    /**
     * Clears found and placed words, the board's selection and highlight state and every filled
     * flag, then refills letterGrid at random. placeWord must run afterwards to lay the words over
     * this fill.
     */
    public final void resetBoard() {
        foundWords.clear();
        solutions.clear();
        List touched = gameBoard.selectedViews;
        if (touched != null) {
            touched.clear();
        }
        // A fresh SavedSelection drops the entries already drawn as found, and a null
        // highlightCache makes checkSelection create a new bitmap.
        gameBoard.puzzleState = new SavedSelection();
        gameBoard.anchorRect = null;
        gameBoard.endRect = null;
        gameBoard.touchedCellIndex = null;
        gameBoard.selectedDirection = 0;
        gameBoard.highlightCache = null;
        gameBoard.selectedSteps = null;
        for (int i = 0; i < cellFilled.length; i++) {
            for (int ii = 0; ii < cellFilled[i].length; ii++) {
                cellFilled[i][ii] = false;
            }
        }
        // Fails early if the first saved word is empty
        if (words != null && words.length > 0) {
            words[0].charAt(0);
        }
        // LETTER GRID SETUP
        String[] allLetters = getResources().getStringArray(R.array.pguess_a1);
        wordLetters = new char[allLetters.length];
        for(int i = 0; i < allLetters.length; i++){
            if(allLetters[i] != null && allLetters[i].length() > 0){
                wordLetters[i] = allLetters[i].charAt(0);
            } else {
                wordLetters[i] = ' ';
            }
        }
        for (int i = 0; i < letterGrid.length; i++) {
            for (int ii = 0; ii < letterGrid[i].length; ii++) {
                // Each cell draws on its own, so letters can repeat, and every call gives the grid
                // new letters.
                int index = new Random().nextInt(wordLetters.length);
                letterGrid[i][ii] = wordLetters[index];
            }
        }
    }

    // RUN METHODS ************************************
    public final String buildLabel(String label, boolean isOn) {
        // Returns the label, a colon and a space, then the localized on or off string named from
        // keyLanguage and isOn; e.g. "Sounds" with isOn true gives "Sounds: " followed by that on
        // string.
        return new StringBuilder(label + ": ")
                .append(getString(getResources()
                        .getIdentifier(AppUtilsKt.getOnOffFlagName(keyLanguage, isOn), "string", getPackageName())))
                .toString();
    }

    /**
     * Shows message in a non-cancelable dialog unless a toast or the back menu is already up, and
     * posts WordPuzzleRunnable code 1 after one second. dialogShown stays true until something
     * clears it, e.g. onPause when it dismisses this toast.
     */
    public final void showToast(String message) {
        if (!dialogShown) {
            dialogShown = true;
            View vToast = getLayoutInflater().inflate(R.layout.d_toast, null);
            final TextView textView = vToast.findViewById(R.id.toast_text);
            textView.setText(message);
            toastDialog = (new AlertDialog.Builder(VCWordPuzzle.this).create());
            toastDialog.setCancelable(false);
            toastDialog.setView(vToast);
            toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            toastDialog.show();
            Handler delay = new Handler(Looper.getMainLooper());
            WordPuzzleRunnable mRunnable = new WordPuzzleRunnable(VCWordPuzzle.this, 1);
            delay.postDelayed(mRunnable, 1000L);
        }
    }

    /**
     * Writes the entry's letters from its start cell, one step per letter along its direction,
     * marks those cells filled and adds the entry to solutions. Example: "CAT" at row 2, column 3
     * moving down and right fills (2,3), (3,4) and (4,5). The whole word must fit inside the grid
     * from that start.
     */
    public final void placeWord(DirectionEntry directionEntry) {
        int startingR = directionEntry.row;
        int startingC = directionEntry.column;
        String wordtoPlace = directionEntry.name;
        int directionToTry = directionEntry.direction;
        for (int i = 0; i < wordtoPlace.length(); i++) {
            char letter = wordtoPlace.charAt(i);
            letterGrid[startingR][startingC] = letter;
            cellFilled[startingR][startingC] = true;
            // Row and column move separately, so a diagonal direction changes both and a straight
            // one changes only one.
            if (DirectionEntry.movesUp(directionToTry)) { // Up
                startingR--;
            } else if (DirectionEntry.movesDown(directionToTry)) { // Down
                startingR++;
            }
            if (DirectionEntry.movesLeft(directionToTry)) { // Left
                startingC--;
            } else if (DirectionEntry.movesRight(directionToTry)) { // Right
                startingC++;
            }
        }
        solutions.add(directionEntry);
    }

    /**
     * Pins the screen to its current orientation by combining the rotation with which side is
     * longer, since a device's natural orientation can be portrait or landscape. Example:
     * ROTATION_90 with 2400 by 1080 gives landscape, and with 1080 by 2400 reverse portrait.
     */
    public final void lockOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        switch (rotation) {
            case Surface.ROTATION_90:
                if (width > height) { // landscape
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
            case Surface.ROTATION_180:
                if (height > width) { // reverse portrait
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            case Surface.ROTATION_270:
                if (width > height) { // reverse landscape
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default:
                if (height > width) { // portrait
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
        }
    }

    /**
     * Copies letterGrid into the board's cell views and rebuilds the word list adapter from
     * solutions, sorted and with found entries marked.
     */
    public final void refreshBoard() {
        for (int i = 0; i < letterGrid.length; i++) {
            // Cells are counted row by row: row i, column ii is cell columns * i + ii, e.g. row 2,
            // column 3 of a 10-column board is cell 23.
            for (int ii = 0; ii < letterGrid[i].length; ii++) {
                ((TextView) gameBoard.getCell(gameBoard.columns * i + ii).findViewById(R.id.letter))
                        .setText("" + letterGrid[i][ii]);
            }
        }
        ArrayList solutionsList = new ArrayList(solutions);
        // Sorting needs DirectionEntry to be comparable, and it gives the word list a fixed order.
        Collections.sort(solutionsList);
        WordPuzzleAdapter adapter = new WordPuzzleAdapter();
        adapter.activity = this;
        adapter.items = solutionsList;
        HashSet found = adapter.selectedWords = new HashSet();
        wordAdapter = adapter;
        // Found entries are copied into the adapter's own set, so they show as found from the
        // start.
        found.addAll(foundWords);
        wordGrid.setAdapter(wordAdapter);
    }

    /**
     * Stores the whole seconds of elapsedTime for setName in the comma-separated SCORES_WP string,
     * only when positive and higher than the stored value. Example: 130500 ms gives 130; against a
     * stored 100 the difference is 30, so 130 is written, while a stored 150 stays.
     */
    public final void saveScore() {
        int score = (int) (elapsedTime / 1000);
        if (score > 0) {
            String[] scores = prefs.getString("SCORES_WP", "0")
                    .split(",");
            int prevScore = AppUtilsKt.parseKeyedInt(setName, scores);
            int result = score - prevScore;
            if (result > 0) {
                String scoreString = AppUtilsKt.updateKeyedValue(
                       setName, scores, score);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("SCORES_WP", scoreString);
                editor.commit();
            }
        }
    }

    /**
     * Picks a trophy from elapsedTime in 40-second bands and posts TaskRunnable code 17 with it
     * after 600 ms. Example: zero keeps grapes, 130000 ms is above 120000 and gives the green gem,
     * and 30000 gives the silver cup.
     */
    public final void showPrizeDelayed() {
        String trophy = "a_prize_grapes";
        long raw = elapsedTime;
        if (raw != 0L) {
            if (raw > 200000L) {
                trophy = "a_prize_gemturq";
            } else if (raw > 160000L) {
                trophy = "a_prize_gempink";
            } else if (raw > 120000L) {
                trophy = "a_prize_gemgreen";
            } else if (raw > 80000L) {
                trophy = "a_prize_gemred";
            } else if (raw > 40000L) {
                trophy = "a_prize_goldcup";
            } else if (raw > 0L) {
                trophy = "a_prize_silvercup";
            }
        }
        Handler prizeHandler = new Handler();
        prizeHandler.postDelayed(new TaskRunnable(VCWordPuzzle.this, 17, trophy), 600L);
    }

    /**
     * When studyStreak.recordSession returns true, builds a streak dialog for the current streak
     * and posts WordPuzzleRunnable code 4 after 300 ms; the dialog is created but not shown here.
     * Otherwise it goes straight to the prize.
     */
    public final void showHintDialog() {
        ImageView imView;
        TextView textView;
        Handler delay;
        ImageView btnDismiss;
        View vDialog;
        RelativeLayout view;
        int iResID;
        btnDismiss = null;
        answerMode = 2;
        if(studyStreak.recordSession()){
            int _id = studyStreak.currentStreak();
            int word = _id;
            int mode = answerMode;
            vDialog = getLayoutInflater().inflate(R.layout.d_answer_text, null);
            view = vDialog.findViewById(R.id.rLayoutD);
            imView = vDialog.findViewById(R.id.iDisplayD);
            textView = vDialog.findViewById(R.id.tTextD);
            btnDismiss = vDialog.findViewById(R.id.bDismissD);
            imView.setBackgroundResource(R.drawable.a_rt_r16p8_wstreak);
            if (darkMode) {
                view.setBackgroundResource(R.drawable.a_rt_r16_g75);
                textView.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                textView.setTextColor(getResources().getColor(R.color.grey_3));
            }
            if (largeLayout) {textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);}
            // The streak number picks the image through StudyStreak.imageName and the text through
            // dialogText in keyLanguage.
            final String answerImage = StudyStreak.imageName(word, 2);
            iResID = getResources().getIdentifier(answerImage, "drawable", getPackageName());
            imView.setImageResource(iResID);
            textView.setText(studyStreak.dialogText(word, keyLanguage, mode));
            // Tap to dismiss
            int size = dismissSize;
            // The size is written straight into the layout params, so the dismiss button becomes a
            // square one tenth of the display height.
            btnDismiss.requestLayout();
            btnDismiss.getLayoutParams().height = size;
            btnDismiss.getLayoutParams().width = size;
            hintDialog = (new AlertDialog.Builder(this).create());
            // Not cancelable; the dismiss button, click code 7, is the way out.
            hintDialog.setCancelable(false);
            hintDialog.setView(vDialog);
            if (hintDialog.getWindow() != null) {
                hintDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }

            delay = new Handler();
            WordPuzzleRunnable mRunnable = new WordPuzzleRunnable(VCWordPuzzle.this, 4);
            delay.postDelayed(mRunnable, 300);
            btnDismiss.setOnClickListener(new WordPuzzleClickListener(this, 7));
        } else {
            showPrizeDelayed();
        }
    }

    /**
     * Takes the cell indices of a highlighted run and looks for a placed word that starts at
     * either end and reads the same forwards or backwards. A match is recorded and highlighted,
     * marked in the word list, and may show its answer dialog and play a sound. After every call,
     * the game ends if all solutions are found.
     */
    public final void checkSelection(ArrayList cells) {
        DirectionEntry entryFound = null;
        int firstCell = (Integer) cells.get(0);
        int lastCell = (Integer) cells.get(cells.size() - 1);
        StringBuilder builder = new StringBuilder();
        StringBuilder revBuilder = new StringBuilder();
        for (Object o : cells) {
            int loc = (Integer) o;
            // Example: on a 10-column board, cell 23 is row 2, column 3.
            int row = loc / columnCount;
            int col = loc % columnCount;
            char letter = letterGrid[row][col];
            builder.append(letter);
            // Each letter goes to the front of revBuilder, so it reads the run backwards; a word
            // dragged from its last letter to its first still matches.
            revBuilder.insert(0, letter);
        }
        for (Object solution1 : solutions) {
            DirectionEntry solution = (DirectionEntry) solution1;
            int startR = solution.row;
            int startC = solution.column;
            String word = solution.name;
            int wordLoc = (startR * columnCount) + startC;
            // Only a solution starting at the first or last selected cell is compared, so a run
            // that begins or ends elsewhere never matches it.
            if ((wordLoc == firstCell) || (wordLoc == lastCell)) {
                if (word.equals(builder.toString())) {
                    entryFound = solution;
                }
                if (entryFound == null && word.equals(revBuilder.toString())) {
                    entryFound = solution;
                }
                if (entryFound != null) {
                    // add returns false for a word found before, which later keeps the sound from
                    // playing twice.
                    final boolean didNotHaveAlready = foundWords.add(entryFound);
                    // Draw the found word onto the board in a random highlight colour
                    if (!gameBoard.puzzleState.selectedItems.contains(entryFound)) {
                        gameBoard.puzzleState.selectedItems.add(entryFound);
                        // The highlight bitmap is made on first use at the board's measured size
                        // and reused after that, so earlier highlights stay drawn.
                        if (gameBoard.highlightCache == null) {
                            gameBoard.highlightCache = Bitmap.createBitmap(gameBoard.getMeasuredWidth(),
                                    gameBoard.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                        }
                        Canvas canvas = new Canvas(gameBoard.highlightCache);
                        // One of three fixed colours is chosen at random, and rank keeps the
                        // chosen colour on the entry.
                        int colorIndex = new Random().nextInt(3);
                        int red;
                        int green;
                        int blue;
                        if (colorIndex == 0) {
                            red = 255;
                            green = 179;
                            blue = 0;
                        } else if (colorIndex == 1) {
                            red = 0;
                            green = 176;
                            blue = 255;
                        } else {
                            red = 224;
                            green = 64;
                            blue = 251;
                        }
                        gameBoard.highlightPaint.setARGB(255, red, green, blue);
                        entryFound.rank = gameBoard.highlightPaint.getColor();
                        gameBoard.drawHighlightedWord(entryFound, canvas, gameBoard.highlightPaint);
                        gameBoard.postInvalidate();
                    }
                    wordAdapter.selectedWords.add(entryFound);
                    wordAdapter.notifyDataSetChanged();
                    // With answers on, an answer dialog is built for the word and answerRevealed
                    // is set, which later skips scoring and the streak dialog.
                    if (!answersOff) {
                        String word1 = entryFound.name.toString();
                        answerRevealed = true;
                        String pinyinCall = "";
                        String imageName = "";
                        int iResID;
                        if (wordType == 0) {
                            // Only the first 8 shuffled words are searched when wordType is 0, and
                            // the first 12 otherwise. A word matches the upper-cased "b" value,
                            // and "p" and "u" give its image and phonetic text.
                            for (int i = 0; i < 8; i++) {
                                if (word1.equals(((String) ((HashMap) shuffledWords.get(i)).get("b")).toUpperCase())) {
                                    imageName = (String) ((HashMap) shuffledWords.get(i)).get("p");
                                    pinyinCall = (String) ((HashMap) shuffledWords.get(i)).get("u");
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < 12; i++) {
                                if (word1.equals(((String) ((HashMap) shuffledWords.get(i)).get("b")).toUpperCase())) {
                                    imageName = (String) ((HashMap) shuffledWords.get(i)).get("p");
                                    pinyinCall = (String) ((HashMap) shuffledWords.get(i)).get("u");
                                    break;
                                }
                            }
                        }
                        View vInflater = getLayoutInflater().inflate(R.layout.d_answer_image_text, null);
                        RelativeLayout view = vInflater.findViewById(R.id.rLayoutD);
                        ImageView iDisplayD = vInflater.findViewById(R.id.iDisplayD);
                        ImageView iImageD = vInflater.findViewById(R.id.iImageD);
                        TextView tTextD = vInflater.findViewById(R.id.tTextD);
                        ImageView bDismissD = vInflater.findViewById(R.id.bDismissD);
                        if (darkMode) {
                            view.setBackgroundResource(R.drawable.a_rt_r16_g75);
                            iDisplayD.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
                            tTextD.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                            tTextD.setTextColor(getResources().getColor(R.color.grey_3));
                        }
                        if (largeLayout) {tTextD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);}
                        iImageD.requestLayout();
                        iImageD.getLayoutParams().height = imageSize;
                        iImageD.getLayoutParams().width = imageSize;
                        bunnyImage = "a_bunnysml";
                        iResID = getResources().getIdentifier(bunnyImage, "drawable", getPackageName());
                        iDisplayD.setImageResource(iResID);

                        iResID = getResources().getIdentifier(imageName, "drawable", getPackageName());
                        iImageD.setBackgroundResource(iResID);
                        // Add color to phonetics text
                        String answerText = "<br><font color='#999999'>" + pinyinCall + "</font>";
                        tTextD.setText(Html.fromHtml(word1 + answerText), TextView.BufferType.SPANNABLE);

                        // The dialog is created but not shown here; WordPuzzleRunnable code 0 is
                        // posted after revealDelay, and only the dismiss button, click code 0,
                        // leaves it.
                        answerDialog = (new AlertDialog.Builder(VCWordPuzzle.this).create());
                        answerDialog.setCancelable(false);
                        answerDialog.setView(vInflater);
                        answerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                        Handler handler = new Handler();
                        WordPuzzleRunnable runnable = new WordPuzzleRunnable(VCWordPuzzle.this, 0);
                        handler.postDelayed(runnable, revealDelay);

                        bDismissD.setOnClickListener(new WordPuzzleClickListener(this, 0));
                    }

                    final int sound = correctSoundId;
                    // Plays only for a new find, while not muted, with sounds on and a nonzero
                    // sound id.
                    if (didNotHaveAlready && !muted && !soundsOff && sound != 0) {
                        soundPool.play(sound, 1f, 1f, 0, 0, 1f);
                    }
                    // Stops at the first matching solution.
                    break;
                }
            }
        }
        // Checked after every selection, whether it matched or not.
        if (foundWords.size() == solutions.size()) {
            solved = true;
            // Once solved, the orientation is pinned and both grids are disabled, so no further
            // selections are taken.
            lockOrientation();
            gameBoard.setEnabled(false);
            wordGrid.setEnabled(false);
            if (!timerOff) {
                if (timer != null) {
                    timer.cancel();
                    handler.removeCallbacks(timeoutRunnable);
                }
            }
            if (!answerRevealed) {
                saveScore();
                this.showHintDialog();
            }
        }
    }

    /**
     * Time ran out before every word was found: no time is left to score, so the end dialog shows
     * grapes, plays the defeat sound and back then leaves the screen.
     */
    public final void showTimeOverDialog() {
        solved = true;
        elapsedTime = 0L;
        pendingText = "0:00";
        showPrizeDelayed();
    }

    /**
     * Static bridge that lets code outside this class run the platform back behaviour through the
     * private superOnBackPressed, skipping the back menu in the override.
     */
    public static void callSuperBackPressed(VCWordPuzzle puzzle) {
        puzzle.superOnBackPressed();
    }

    /**
     * Before the game is solved, back opens a non-cancelable back menu once, guarded by
     * dialogShown, with click codes 1 and 2 for its buttons. Once solved, it leaves the screen
     * with a slide from the left.
     */
    @Override
    public final void onBackPressed() {
        if (!solved) {
            if (!dialogShown) {
                dialogShown = true;
                View vInflater = getLayoutInflater().inflate(R.layout.d_back_menu, null);
                RelativeLayout view = vInflater.findViewById(R.id.rLayoutB);
                ImageView bMenu = vInflater.findViewById(R.id.bMenu);
                ImageView bDismiss = vInflater.findViewById(R.id.bDismissB);

                if (darkMode) {view.setBackgroundResource(R.drawable.a_rt_r16_g75);}
                backMenuDialog = (new AlertDialog.Builder(VCWordPuzzle.this).create());
                backMenuDialog.setCancelable(false);
                backMenuDialog.setView(vInflater);
                backMenuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                backMenuDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                backMenuDialog.show();

                bMenu.setOnClickListener(new WordPuzzleClickListener(this, 1));
                bDismiss.setOnClickListener(new WordPuzzleClickListener(this, 2));
            }
        } else {
            super.onBackPressed();
            // API 34 and up use ActivityTransitions2; older versions use
            // overridePendingTransition.
            if (Build.VERSION.SDK_INT >= 34) {
                ActivityTransitions2.slideInLeft(this);
            } else {
                overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
            }
        }
    }

    /**
     * Saves the placed and found entries and the words array; onCreate treats a state without
     * "words" as no state at all.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("solution", new ArrayList(solutions));
        outState.putParcelableArrayList("found", new ArrayList(foundWords));
        outState.putStringArray("words", words);
        // Time is saved only when positive; otherwise the restore path falls back to the full
        // timeLimit.
        if (elapsedTime > 0L) {
            outState.putLong("time", elapsedTime);
        }
    }

    /**
     * Releases the sound pool, which onResume rebuilds, and dismisses any open extra, instruction,
     * hint, toast or back-menu dialog.
     */
    @Override
    public final void onPause() {
        if (soundPool != null) {
            soundPool.release();
        }
        // The answer dialog stays open, since its button is the only way on.
        if(extraDialog != null && extraDialog.isShowing()){
            extraDialog.dismiss();
        }
        if(instructionDialog != null && instructionDialog.isShowing()){
            instructionDialog.dismiss();
        }
        if(hintDialog != null && hintDialog.isShowing()){
            hintDialog.dismiss();
        }
        if(toastDialog != null && toastDialog.isShowing()){
            toastDialog.dismiss();
            // Clearing dialogShown here lets a toast or the back menu open again after the player
            // returns.
            dialogShown = false;
        }
        if(backMenuDialog != null && backMenuDialog.isShowing()){
            backMenuDialog.dismiss();
            dialogShown = false;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new pool replaces the one onPause released, and the three sounds are loaded into it
        // again.
        soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 2);
        correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
        winSoundId = soundPool.load(this, R.raw.a_win, 1);
        defeatSoundId = soundPool.load(this, R.raw.a_defeat, 1);
    }

    @Override
    public final void onDestroy() {
        // A countdown left running would end on this closed screen and show its dialog there.
        if (timer != null) {
            timer.cancel();
        }
        // Removed whether or not timerOff is set; removing a callback that was never posted has no
        // effect.
        handler.removeCallbacks(timeoutRunnable);
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * Private wrapper so the static callSuperBackPressed can reach Activity.onBackPressed past
     * this class's override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
