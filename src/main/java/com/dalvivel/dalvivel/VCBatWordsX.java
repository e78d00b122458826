package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import app.quiz.PostedTask;

import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import app.util.XmlDataHelper;

import app.quiz.BitmapTile;
import app.quiz.GameView;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;

/**
 * Full-screen word game activity. All layout values are derived once in onCreate from the display
 * size in pixels, using integer division, so results are truncated.
 */
public class VCBatWordsX extends Activity {
  public boolean answered;
  public int blockSize;
  public boolean batUp;
  public int blockNo;
  public boolean started;
  public int blockDiff;
  public String wordText;
  public boolean lifeCollect;
  public int starPlace;
  public String nameText;
  public int levelType;
  public int lifePlace;
  public String answerText;
  public int answerCount;
  public int backgX;
  public String hintText;
  public int screenWidth;
  public int ampNo;
  public String[] wordAnswers;
  public int screenHeight;
  public int tmpBall;
  public GameView gameView;
  public int bandOffsetLow;
  public int timerStart;
  public SoundPool soundPool;
  public int batHeight;
  public int timerEnd;
  public SharedPreferences prefs;
  public int edgeMargin;
  public int randomIndex;
  public int bottomY;
  public int gameLevel;
  public int textBaseline;
  public int starType;
  public int floorY;
  public int screenY;
  public int obstacleSpacing;
  public int skyOffset;
  public int tileSize;
  public int recycle;
  public int bandOffsetHigh;
  public int goal;
  public int spawnRange;
  public int starCount;
  public int bonusBaseline;
  public int yOff;
  public int rowHeight;
  public int currentWordLength;
  public int velocity;
  public int breath;
  public int restartOffset;
  public int screenX;
  public int lifeX;
  public int flapFrame;
  public int spawnLeft;
  public int crashPlayed;
  public int spawnRight;
  public int lifeNo;
  public int difficulty;
  public int wordsSolved;
  public int decoyCount;
  public int wordsCount;
  public ArrayList<HashMap<String, String>> wordList;
  public int scrollSpeed;
  public int wordRightNo;
  public ArrayList<BitmapTile> sprites; // holds sprites for word objects
  public int lifeY;
  public Bitmap[] wordBitmaps;
  public int gridX;
  public Bitmap wordImageBitmap;
  public int gridY;
  public Bitmap batUpBitmap;
  public int score;
  public Bitmap batDownBitmap;
  public int speedTier;
  public Bitmap batCrashedBitmap;
  public int batLeft;
  public Bitmap obstacle1Bitmap;
  public int batRight;
  public Bitmap obstacleBitmap;
  public int batTop;
  public Paint blackPaint;
  public Bitmap blankBitmap;
  public int batBottom;
  public Paint whitePaint;
  public Bitmap currentWordBitmap;
  public int starX;
  public Paint yellowPaint;
  public Bitmap obstacle3Bitmap;
  public int livesLeft;
  public Random random;
  public Bitmap obstacle4Bitmap;
  public Rect backgroundRect;
  public Bitmap obstacle2Bitmap;
  public int starY;
  public Rect hudRect;
  public Bitmap starBitmap;
  public int obstacleX;
  public Rect tileRect;
  public Bitmap lifeIconBitmap;
  public int obstacleY;
  public Rect lifeIconRect;
  public Bitmap lifeBitmap;
  public int obstacleGapY;
  public Rect batRect;
  public Bitmap letterWBitmap;
  public int obstacleWidth;
  public Rect letterWRect;
  public Bitmap questionBitmap;
  public int batY;
  public Rect questionRect;
  public boolean gameOver;
  public int batVelocity;
  public Rect obstacleRect;
  public boolean wordVisible;
  public int wordX;
  public Rect starRect;
  public boolean hitWord;
  public int wordY;
  public Rect lifeRect;
  public boolean flapping;
  public int wordIndex;
  public Rect letterRect;
  public boolean paused;
  public int wordNo;
  public Rect wordHitRect;
  public boolean finished;
  public int wrongWord;
  public Rect batHitRect;

  public final int wordCount = 12;

  // Game state that GameView reads and writes; all start at 0, false or null, except
  // backgroundChanged: the first frame decodes the background and sets up the words.
  public boolean backgroundChanged = true;
  public boolean wordChanged;
  public boolean touching, liftPending;
  public int frameCounter, gameOverFrames;
  public int gapIndex, gapIndexAlt, prevGapIndex, prevGapIndexAlt;
  public boolean starVisible, letterVisible;
  public int starLeft, starTop, starRight, starBottom;
  public int letterLeft, letterTop, letterRight, letterBottom;
  public String bonusText;
  public boolean bonusVisible;
  public int bonusFrames, wordBonus, letterPoints;
  public String currentWord, displayWord, wordImageName;
  public int wordImageId;
  public int obstaclePairs;
  public int obstacle1Left, obstacle1Top, obstacle1Right, obstacle1Bottom;
  public int obstacle2Left, obstacle2Top, obstacle2Right, obstacle2Bottom;
  public int obstacle3Left, obstacle3Top, obstacle3Right, obstacle3Bottom;
  public int obstacle4Left, obstacle4Top, obstacle4Right, obstacle4Bottom;
  public Rect obstacle1Rect, obstacle2Rect, obstacle3Rect, obstacle4Rect;
  // Counted by SoundLoadCounter: sounds play once all seven have loaded.
  public int loadedCount;
  public boolean soundsReady;
  /**
   * Gap positions rise by 5 from 2, and the alternate table is the same series shifted up by 2.
   * Each table has 21 entries; GameView wraps its index into them, so past the last threshold
   * (102 words) no further star or life item comes.
   */
  public final int[] obstacleGaps = {2, 7, 12, 17, 22, 27, 32, 37, 42, 47, 52, 57, 62, 67, 72, 77, 82, 87, 92, 97, 102};
  public final int[] obstacleGapsAlt = {4, 9, 14, 19, 24, 29, 34, 39, 44, 49, 54, 59, 64, 69, 74, 79, 84, 89, 94, 99, 104};
  /**
   * The index of each entry is fixed by the load order in onResume, so reordering those load calls
   * changes which sound each index plays.
   */
  public final int[] soundIds = new int[7];  // cry, life pickup, oh no, star pickup, wing beat, word done, yippee

  // timing
  public long startTime = 0L;
  public long lastTime = 0L;
  public final long frameDelay = 40L;
  public long elapsedTime = 0L;

  public String backgroundName = "a_sunrise";
  public String defaultLetter = "A";

  /**
   * Needs gridX, gridY and tileSize set first, because every tile copies them. An empty
   * batwords_l array makes wordBitmaps[0] throw.
   */
  public final void loadWordBitmaps() {

    String[] bitmapNames = getResources().getStringArray(R.array.batwords_l);
    wordBitmaps = new Bitmap[bitmapNames.length];
    for (int i = 0; i < bitmapNames.length; i++) {
      wordBitmaps[i] = BitmapFactory.decodeResource(getResources(),
        getResources().getIdentifier(bitmapNames[i], "drawable", getPackageName()));
    }
    currentWordBitmap = wordBitmaps[0];

    // All twelve tiles start with the same first bitmap, letter "A", top 0 and an empty bounds
    // rect. Only their per-tile fields differ later.
    sprites = new ArrayList<>();
    for (int i = 0; i < wordCount; i++) {
      Bitmap source = wordBitmaps[0];
      // gridX and gridY are the left and right x edges; the top y is 0 and the bottom y tileSize.
      int left = gridX;
      int right = gridY;
      int size = tileSize;
      Rect bounds = new Rect(0, 0, 0, 0);
      BitmapTile tile = new BitmapTile();
      tile.bitmap = source;
      tile.checked = false;
      tile.left = left;
      tile.top = right;
      tile.width = 0;
      tile.height = size;
      tile.bounds = bounds;
      tile.label = "A";
      sprites.add(tile);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before setContentView, or Android throws.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
    gameView = new GameView(this, this);
    setContentView(gameView);

    // read the extras sent from the previous activity

    Bundle extras = getIntent().getExtras();
    // Bundle.getInt returns 0 when the key is absent, so with no extras or no key levelType stays
    // 0.
    if (extras != null) {
      levelType = extras.getInt("GAME_TYPE");
    }

    prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);

    random = new Random();

    DisplayMetrics dm = getResources().getDisplayMetrics();
    int width = dm.widthPixels;
    screenWidth = width;
    int height = dm.heightPixels;
    screenHeight = height;
    // Example for a 1080x1920 screen: edgeMargin 192, rowHeight 160, bottomY 1728, textBaseline
    // 1910, bonusBaseline 1718, spawnRange 864.
    int halfBottom = height / 2;
    batHeight = height / 8;
    edgeMargin = height / 10;
    rowHeight = height / 12;
    bottomY = height - edgeMargin;
    textBaseline = height - 10;
    bonusBaseline = textBaseline - edgeMargin;
    spawnRange = bottomY / 2;
    bandOffsetHigh = edgeMargin * 3;
    bandOffsetLow = height / 4;
    obstacleSpacing = width / 3;
    int futureStep = width / 12;
    int hStep = futureStep / 2;
    // With width 1080: tileSize 72, obstacleSpacing 360, gridX 1368, gridY 1440, spawnLeft 1152,
    // spawnRight 1224. The last four are past the right edge, so those positions start off-screen.
    tileSize = width / 15;
    floorY = bottomY - tileSize;
    int twoFifteenths = width * 2 / 15;
    gridX = width * 4 / 15 + width;
    gridY = obstacleSpacing + width;
    spawnLeft = tileSize + width;
    spawnRight = width + twoFifteenths;

    hudRect = new Rect(0, bottomY, screenWidth, screenHeight);
    backgroundRect = new Rect(0, 0, screenWidth, bottomY);
    // futureStep is width/12 (90 at width 1080), so this icon box spans 180 px wide and 180 px
    // tall around the vertical middle.
    tileRect = new Rect(10, halfBottom - futureStep, futureStep * 2 + 10, halfBottom + futureStep);
    int centerLeft = hStep + 10;
    questionRect = new Rect(centerLeft, halfBottom - hStep, futureStep + centerLeft, halfBottom + hStep);
    lifeIconRect = new Rect(10, textBaseline - rowHeight, rowHeight + 10, screenHeight - 5);
    // The right button starts at 13/16 of the width (877 at width 1080). Both bottom buttons are
    // rowHeight squares sitting above textBaseline.
    int rightButtonLeft = screenWidth * 13 / 16;
    letterWRect = new Rect(rightButtonLeft, textBaseline - rowHeight, rowHeight + rightButtonLeft,
      screenHeight - 5);

    batRect = new Rect(0, 0, 0, 0);
    starRect = new Rect(0, 0, 0, 0);
    letterRect = new Rect(0, 0, 0, 0);

    // The bat's first velocity is 1/120 of the screen height (16 px on a 1080x1920 display), as on
    // every tap; each tap lifts it by restartOffset, a sixth of the height.
    velocity = screenHeight / 120;
    restartOffset = screenHeight / 6;
    batLeft = obstacleSpacing;
    batRight = batLeft + batHeight;
    batTop = bandOffsetLow;
    batBottom = batTop + batHeight;

    batRect = new Rect(batLeft, batTop, batRight, batBottom);

    livesLeft = 4;

    blackPaint = new Paint();
    blackPaint.setStyle(Paint.Style.FILL);
    blackPaint.setColor(Color.BLACK);

    whitePaint = new Paint();
    whitePaint.setColor(Color.WHITE);
    whitePaint.setTextSize(rowHeight);

    yellowPaint = new Paint();
    yellowPaint.setColor(Color.YELLOW);
    yellowPaint.setTextSize(rowHeight);

    scrollSpeed = 5;
    difficulty = 1;
    score = 0;
    speedTier = 1;
    // Weight of the current word's letters among the offered sprites: 9 on a 1080-px-wide screen.
    decoyCount = screenWidth / 120;
    // The word set is picked by levelType, so type 0 reads "game_bw0".
    wordList = XmlDataHelper.readItemMaps(this, "game_bw" + levelType);
    wordAnswers = getResources().getStringArray(R.array.batwords_a);
    answerCount = wordAnswers.length;
    Collections.shuffle(wordList);

    // Must come after the position fields above, which the tiles copy.
    loadWordBitmaps();

    // questionBitmap is only decoded for game type 3 and stays null otherwise.
    if (levelType == 3) {

      questionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_question);

    }

    batUpBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_clumsybatup);
    batDownBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_clumsybatdown);
    batCrashedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_clumsybatcrashed);
    obstacleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_obstacleblock);
    starBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_star);
    lifeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_life);
    lifeIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_lifeicon);
    letterWBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a_letterw);

    // Runs the PostedTask task 600 ms later on the thread that created this Handler, which is the main
    // thread here.
    new Handler().postDelayed(new PostedTask(17, this), 600);
  }

  @Override
  public final void onPause() {
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
    }
    if (gameView != null) {
      gameView.running = false;
    }
    // Leaving the screen ends the game; it is not resumed later.
    finish();
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // A new pool is built on every resume because onPause releases the old one, and sample ids
    // from a released pool no longer play.
    soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 3);
    soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 1));
    soundIds[0] = soundPool.load(this, R.raw.a_cry, 1);
    soundIds[1] = soundPool.load(this, R.raw.a_lifepickup, 1);
    soundIds[2] = soundPool.load(this, R.raw.a_ohno, 1);
    soundIds[3] = soundPool.load(this, R.raw.a_starpickup, 1);
    soundIds[4] = soundPool.load(this, R.raw.a_wingbeat, 1);
    soundIds[5] = soundPool.load(this, R.raw.a_worddone, 1);
    soundIds[6] = soundPool.load(this, R.raw.a_yippee, 1);
  }

}
