/*
 * Runs a side-scrolling word game on a SurfaceView. A render thread loops in run(), locks the
 * canvas each pass and calls step(). step() draws the background, HUD, target word, obstacles,
 * letter sprites, pickups and bat, then advances movement and collisions on a fixed time schedule.
 * All game data lives in the shared gameState object, which the render thread and the touch
 * handler both write. Touching a sprite whose label matches letters of the current word reveals
 * them; completing the word advances the word list and counters that set difficulty, speed,
 * background and obstacles. On game over, the results go to SharedPreferences and the activity is
 * finished.
 */
package app.quiz;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalvivel.dalvivel.VCBatWordsX;

import java.util.HashMap;

public final class GameView extends SurfaceView implements Runnable {
	
	/**
	 * Holds every field the game reads and writes; this view keeps no game data of its own besides
	 * the canvas and loop flag.
	 */
	public final VCBatWordsX gameState;
	/**
	 * Valid only between lockCanvas and unlockCanvasAndPost in run(); step() draws on it, so
	 * step() must only be called inside that window.
	 */
	public Canvas canvas;
	public final SurfaceHolder holder;
	/**
	 * Volatile so that clearing it from another thread is seen by the loop; the flag is checked
	 * only at the top of each pass, so the current frame still finishes.
	 */
	public volatile boolean running = false;

	/**
	 * activity supplies the Context for the SurfaceView; state is the object all methods read and
	 * write.
	 */
	public GameView(VCBatWordsX state, VCBatWordsX activity) {
		super(activity);
		gameState = state;
		holder = getHolder();
	}
	
	/**
	 * Places the obstacle pair off the right edge before it scrolls in. With screenWidth 1080,
	 * obstacleSpacing 400 and tileSize 100, obstacle1 spans x 1580..1680 and obstacle2 spans x
	 * 2260..2360, each one tile wide.
	 */
	public final void layoutRects() {
		// position obstacle rects; the second pair is only laid out when no first pair exists
		if (gameState.obstaclePairs>0) {
			// resetRow gives each obstacle its bitmap and a random vertical band; the left and
			// right values it sets are replaced by the next lines.
			resetRow(2);
			resetRow(4);
			gameState.obstacle1Left = gameState.screenWidth+gameState.obstacleSpacing+gameState.tileSize;
			gameState.obstacle1Right = gameState.screenWidth+gameState.obstacleSpacing+gameState.tileSize*2;
			gameState.obstacle2Left = gameState.screenWidth*2+gameState.tileSize;
			gameState.obstacle2Right = gameState.screenWidth*2+gameState.tileSize*2;
			// New Rect objects are created here and later only moved with set(), so this must run
			// before step() draws or tests obstacle1Rect and obstacle2Rect.
			gameState.obstacle1Rect = new Rect(gameState.obstacle1Left, gameState.obstacle1Top, gameState.obstacle1Right, gameState.obstacle1Bottom);
			gameState.obstacle2Rect = new Rect(gameState.obstacle2Left, gameState.obstacle2Top, gameState.obstacle2Right, gameState.obstacle2Bottom);
			return;
		}		
		if (gameState.obstaclePairs>1) {
			resetRow(1);
			resetRow(3);
			gameState.obstacle3Left = gameState.screenWidth+gameState.tileSize;
			gameState.obstacle3Right = gameState.screenWidth+gameState.tileSize*2;
			gameState.obstacle4Left = gameState.screenWidth+gameState.obstacleSpacing*2+gameState.tileSize;
			gameState.obstacle4Right = gameState.screenWidth+gameState.obstacleSpacing*2+gameState.tileSize*2;
			gameState.obstacle3Rect = new Rect(gameState.obstacle3Left, gameState.obstacle3Top, gameState.obstacle3Right, gameState.obstacle3Bottom);
			gameState.obstacle4Rect = new Rect(gameState.obstacle4Left, gameState.obstacle4Top, gameState.obstacle4Right, gameState.obstacle4Bottom);
		}				
	}
	
	/**
	 * Respawns one obstacle at the spawn column with a random vertical band. The codes map 2 to
	 * obstacle1, 4 to obstacle2, 1 to obstacle3 and 3 to obstacle4; codes 1 and 3 act only when
	 * obstaclePairs is above 1, and any other number changes nothing.
	 */
	public final void resetRow(int number) {
		if (number == 2) { 
			gameState.obstacle1Bitmap = gameState.obstacleBitmap;
			// Random.nextInt throws IllegalArgumentException unless spawnRange is positive; the
			// top falls in [0, spawnRange), so with spawnRange 500 and tileSize 100 a top of 237
			// gives a bottom of 337.
			gameState.obstacle1Top = gameState.random.nextInt(gameState.spawnRange);
			gameState.obstacle1Bottom = gameState.obstacle1Top+gameState.tileSize;
			gameState.obstacle1Left = gameState.spawnLeft;
			gameState.obstacle1Right = gameState.spawnRight;
		} else if (number == 4) { 
			gameState.obstacle2Bitmap = gameState.obstacleBitmap;
			gameState.obstacle2Top = gameState.random.nextInt(gameState.spawnRange);
			gameState.obstacle2Bottom = gameState.obstacle2Top+gameState.tileSize;
			gameState.obstacle2Left = gameState.spawnLeft;
			gameState.obstacle2Right = gameState.spawnRight;
		}
		if (gameState.obstaclePairs>1) {
			if (number == 1) { 
				gameState.obstacle3Bitmap = gameState.obstacleBitmap;
				gameState.obstacle3Top = gameState.random.nextInt(gameState.spawnRange);
				gameState.obstacle3Bottom = gameState.obstacle3Top+gameState.tileSize;
				gameState.obstacle3Left = gameState.spawnLeft;
				gameState.obstacle3Right = gameState.spawnRight;
			} else if (number == 3) { 
				gameState.obstacle4Bitmap = gameState.obstacleBitmap;
				gameState.obstacle4Top = gameState.random.nextInt(gameState.spawnRange);
				gameState.obstacle4Bottom = gameState.obstacle4Top+gameState.tileSize;
				gameState.obstacle4Left = gameState.spawnLeft;
				gameState.obstacle4Right = gameState.spawnRight;
			}
		}
	}

	/**
	 * Plays a loaded sound only when the pool exists, loading is done and the slot holds a nonzero
	 * id. Arguments are full volume on both channels, priority 0, no loop and normal rate. step()
	 * uses index 0 for the crash, 1 for a life pickup, 2 for a wrong letter, 3 for a star, 5 for a
	 * finished word and 6 for a right letter; the touch handler uses 4. An index outside soundIds
	 * throws.
	 */
	public final void playSound(int index) {
		if (gameState.soundPool != null) {
			if (gameState.soundsReady) {
				if (gameState.soundIds[index]!=0) {
					gameState.soundPool.play(gameState.soundIds[index], 1, 1, 0, 0, 1);
				}
			}
		}
	}
	
	/**
	 * Linear search of wordAnswers for an exact match; the found bitmap is cached in
	 * currentWordBitmap. A label with no match, such as a letter taken from the current word,
	 * returns whatever the last successful lookup stored, or null if none has happened yet.
	 */
	public final Bitmap findBitmap(String string) {
		for (int i=0; i<gameState.wordAnswers.length; i++) {
			if (string.equals(gameState.wordAnswers[i])) {
				gameState.currentWordBitmap = gameState.wordBitmaps[i]; 
				break;
			}
		}
		return gameState.currentWordBitmap;
	}
	
	/**
	 * Picks a sprite label. Indices below answerCount take an entry of wordAnswers; higher ones
	 * take a random letter of the current word. With word length 4, decoyCount 2 and answerCount
	 * 26, total is 34, so 8 of 34 draws are letters of the word. currentWordLength must be
	 * positive and answerCount must not exceed wordAnswers.length.
	 */
	public final String nextWord() {
		int total = gameState.currentWordLength*gameState.decoyCount+gameState.answerCount;
		gameState.randomIndex = gameState.random.nextInt(total); 
		// Drawn on every call, even when the answer branch ignores it, so each call consumes two
		// random numbers.
		int swap = gameState.random.nextInt(gameState.currentWordLength);
		if (gameState.randomIndex>gameState.answerCount-1) {
			gameState.defaultLetter = gameState.currentWord.substring(swap, swap+1);
		} else {
			gameState.defaultLetter = gameState.wordAnswers[gameState.randomIndex];
		}
		return gameState.defaultLetter;
	}
	
	/**
	 * Gives every active sprite slot a fresh label, bitmap and position. Slots 0 to 3 are always
	 * active, 4 and 5 from difficulty 2, 6 and 7 from difficulty 3, and all wordCount slots from
	 * difficulty 4.
	 */
	public final void populateWords() {
		for (int i=0; i<gameState.wordCount; i++) {
			if (i < 4 || (gameState.difficulty>1 && i < 6) || (gameState.difficulty>2 && i < 8) || gameState.difficulty > 3) {
				gameState.sprites.get(i).checked = false;
				gameState.sprites.get(i).label = nextWord();
				gameState.sprites.get(i).bitmap = findBitmap(gameState.sprites.get(i).label);
				if (i < 4) {
					// The width and height fields hold the vertical edges: bounds is set with
					// Rect.set(left, top, right, bottom) as (left, width, top, height), so left
					// and top hold the horizontal edges.
					int offset = gameState.random.nextInt(gameState.spawnRange);
					gameState.sprites.get(i).width = offset;
					gameState.sprites.get(i).height = offset+gameState.tileSize;
				} else if ((gameState.difficulty==2 || gameState.difficulty==3) && i < 8) {
					// Shifts the random band down by bandOffsetHigh; with spawnRange 500,
					// bandOffsetHigh 300 and tileSize 100, a draw of 40 gives the span 340..440.
					int offset = gameState.random.nextInt(gameState.spawnRange)+gameState.bandOffsetHigh;
					gameState.sprites.get(i).width = offset;
					gameState.sprites.get(i).height = offset+gameState.tileSize;
				} else if (gameState.difficulty>3) {
					int offset = gameState.random.nextInt(gameState.spawnRange)+gameState.bandOffsetLow;
					gameState.sprites.get(i).width = offset;
					gameState.sprites.get(i).height = offset+gameState.tileSize;
				}
				if (i < 4) {
					if (i==0) {
						// Staggers the first four slots off screen to the right; with screenWidth
						// 1080, obstacleSpacing 400 and tileSize 100, slot 1 spans x 2560..2660
						// and slot 3 spans x 3240..3340.
						gameState.sprites.get(i).left = gameState.screenWidth*2;
						gameState.sprites.get(i).top = gameState.screenWidth*2+gameState.tileSize;
					} else if (i==1) {
						gameState.sprites.get(i).left = gameState.screenWidth*2+gameState.obstacleSpacing;
						gameState.sprites.get(i).top = gameState.screenWidth*2+gameState.obstacleSpacing+gameState.tileSize;
					} else if (i==2) {
						gameState.sprites.get(i).left = gameState.screenWidth*2+gameState.obstacleSpacing*2;
						gameState.sprites.get(i).top = gameState.screenWidth*2+gameState.obstacleSpacing*2+gameState.tileSize;
					} else if (i==3) {
						gameState.sprites.get(i).left = gameState.screenWidth*3;
						gameState.sprites.get(i).top = gameState.screenWidth*3+gameState.tileSize;
					}
				} else if (gameState.difficulty == 2 && i < 6) {
					if (i==4) {
						gameState.sprites.get(i).left = gameState.gridX+gameState.screenWidth+gameState.obstacleSpacing;
						gameState.sprites.get(i).top = gameState.gridY+gameState.screenWidth+gameState.obstacleSpacing;
					} else if (i==5) {
						gameState.sprites.get(i).left = gameState.gridX+gameState.screenWidth*2;
						gameState.sprites.get(i).top = gameState.gridY+gameState.screenWidth*2;
					}
				} else if (gameState.difficulty == 3 && i < 8) {
					if (i==6) {
						gameState.sprites.get(i).left = gameState.gridX+gameState.screenWidth;
						gameState.sprites.get(i).top = gameState.gridY+gameState.screenWidth;
					} else if (i==7) {
						gameState.sprites.get(i).left = gameState.gridX+gameState.screenWidth+gameState.obstacleSpacing*2;
						gameState.sprites.get(i).top = gameState.gridY+gameState.screenWidth+gameState.obstacleSpacing*2;
					}
				} else if (gameState.difficulty == 4 && i < 10) {
					if (i==8) {
						gameState.sprites.get(i).left = gameState.gridX+gameState.screenWidth+gameState.obstacleSpacing;
						gameState.sprites.get(i).top = gameState.gridY+gameState.screenWidth+gameState.obstacleSpacing;
					} else if (i==9) {
						gameState.sprites.get(i).left = gameState.gridX+gameState.screenWidth+gameState.obstacleSpacing*2;
						gameState.sprites.get(i).top = gameState.gridY+gameState.screenWidth+gameState.obstacleSpacing*2;
					}
				} else if (gameState.difficulty == 5) {
					if (i==10) {
						gameState.sprites.get(i).left = gameState.gridX+gameState.screenWidth;
						gameState.sprites.get(i).top = gameState.gridY+gameState.screenWidth;
					} else if (i==11) {
						gameState.sprites.get(i).left = gameState.gridX+gameState.screenWidth+gameState.obstacleSpacing*2;
						gameState.sprites.get(i).top = gameState.gridY+gameState.screenWidth+gameState.obstacleSpacing*2;
					}
				}
				// Rebuilds bounds from the four fields; collision tests and drawing use bounds,
				// not the fields.
				gameState.sprites.get(i).bounds.set(gameState.sprites.get(i).left, gameState.sprites.get(i).width, gameState.sprites.get(i).top, gameState.sprites.get(i).height);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first finger down counts; moves and lifts are ignored. The writes run on the UI
		// thread while step() reads the same fields on the render thread.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			gameState.touching = true;
			if (!gameState.gameOver) {
				// Integer division: a 1920-pixel-high screen gives 16 pixels per tick, which
				// step() adds to batTop and then raises at ticks 15, 30 and 45.
				gameState.velocity = gameState.screenHeight/120; 
				gameState.frameCounter = 0;
				gameState.liftPending = true;
				gameState.flapping = true;
				gameState.flapFrame = 0;
				playSound(4);
			}
		}
		// Returning true consumes the gesture so its later events keep coming to this view.
		return true;
	}
		
	public void run() {

		while (running == true) {
			
			// Spins without sleeping until the surface is valid, because lockCanvas cannot draw on
			// an invalid surface.
			if (! holder.getSurface().isValid()) {
				continue;
			}

			// lockCanvas can return null, so the frame is skipped in that case and retried on the
			// next pass.
			canvas = holder.lockCanvas();

			if (canvas != null) {
				step();
				// Posting hands the finished frame to the display and releases the canvas lock;
				// step() must not keep canvas after this.
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * One frame on the locked canvas: the word and background changes, the drawing, and (on the
	 * fixed schedule of frameDelay) one physics step with its collisions.
	 */
	public final void step() {
				
				// On a background change the new image is decoded this frame but not drawn;
				// levelType 2 and 3 override the name first.
				if (gameState.backgroundChanged) {
					if (gameState.levelType == 2) 
						gameState.backgroundName = "a_nightsky";
					else if (gameState.levelType == 3) 
						gameState.backgroundName = "a_mars";
					gameState.blankBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(gameState.backgroundName, "drawable", gameState.getPackageName()));
				} else {
					canvas.drawBitmap(gameState.blankBitmap, null, gameState.backgroundRect, null);
				}
				// A filled band behind the HUD text, drawn over the background on every frame.
				canvas.drawRect(gameState.hudRect, gameState.blackPaint); 
				
				if (gameState.backgroundChanged || gameState.wordChanged) {
					// reset word & choose the next word
					if (gameState.wordIndex>=gameState.wordList.size()-1) {
						gameState.wordIndex = 0;
					} 
					// Each list entry maps "p" to a drawable name for the picture and "w" to the
					// word itself.
					gameState.wordImageName = gameState.wordList.get(gameState.wordIndex).get("p");
					gameState.currentWord = gameState.wordList.get(gameState.wordIndex).get("w");
					gameState.currentWordLength = gameState.currentWord.length();	
					// Snapshots the gap indices once per word, so the pickup spawn check further
					// down can fire only once until the next word change.
					gameState.prevGapIndex = gameState.gapIndex;
					gameState.prevGapIndexAlt = gameState.gapIndexAlt;
					// Milestones are tested only on the frame a word changes, so each fires once
					// when wordsSolved first reaches that exact count.
					if (gameState.wordsSolved==10) {  
						gameState.difficulty = 2;
						gameState.speedTier = 1;
						populateWords();
					} else if (gameState.wordsSolved==20) { 
						gameState.speedTier = 2;
					} else if (gameState.wordsSolved==30) {
						gameState.speedTier = 3;
					} else if (gameState.wordsSolved==40) {
						gameState.backgroundName = "a_nightsky";
						if (gameState.levelType == 2) 
							gameState.backgroundName = "a_mars";
						else if (gameState.levelType == 3) 
							gameState.backgroundName = "a_palmtree";
						gameState.blankBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(gameState.backgroundName, "drawable", gameState.getPackageName()));
						// Turning on obstacles needs layoutRects right away, because the draw and
						// collision code below reads obstacle1Rect and obstacle2Rect.
						gameState.obstaclePairs = 1;						
						gameState.speedTier = 1;
						layoutRects();
					} else if (gameState.wordsSolved==50) { 
						gameState.speedTier = 2;	
					} else if (gameState.wordsSolved==60) {
						gameState.blankBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("a_sunrise", "drawable", gameState.getPackageName()));					
						gameState.speedTier = 3;
					} else if (gameState.wordsSolved==80) {
						gameState.speedTier = 4;
					}
					
					// Integer division sets pixels per tick: on a 1080-wide screen tier 1 gives 9,
					// tier 2 gives 9, tier 3 gives 10 and tier 4 gives 12. Tier 0 leaves
					// scrollSpeed as it was.
					if (gameState.speedTier==1) {
						gameState.scrollSpeed = gameState.screenWidth/120;	
					} else if (gameState.speedTier==2) {
						gameState.scrollSpeed = gameState.screenWidth/110;
					} else if (gameState.speedTier==3) {
						gameState.scrollSpeed = gameState.screenWidth/100;
					} else if (gameState.speedTier==4) {
						gameState.scrollSpeed = gameState.screenWidth/90;
					}

					// One underscore per letter of the new word; collision code replaces
					// underscores as letters are found, and the word is done when displayWord
					// equals currentWord.
					gameState.displayWord = "";
					for (int i=0; i<gameState.currentWordLength; i++) {
						gameState.displayWord = gameState.displayWord+"_";
					}
				}
					
				// Below level type 2 the whole word is shown, found letters in yellow and the rest
				// in white, each advanced by its measured width plus 2 pixels; other levels show
				// only the masked displayWord in upper case.
				if (gameState.levelType < 2) {
					float xOffset = 0;
					for (int i = 0; i < gameState.currentWordLength; i++) {
						if (gameState.displayWord.substring(i, i+1).equals(gameState.currentWord.substring(i, i+1))) {
							canvas.drawText(gameState.currentWord.substring(i, i+1), gameState.screenWidth/5+xOffset, gameState.textBaseline, gameState.yellowPaint);
							xOffset = xOffset+gameState.yellowPaint.measureText(gameState.currentWord, i, i+1)+2;
						} else {
							canvas.drawText(gameState.currentWord.substring(i, i+1), gameState.screenWidth/5+xOffset, gameState.textBaseline, gameState.whitePaint);
							xOffset = xOffset+gameState.whitePaint.measureText(gameState.currentWord, i, i+1)+2;
						}
					}
				} else {
					canvas.drawText(gameState.displayWord.toUpperCase(), gameState.screenWidth/5, gameState.textBaseline, gameState.whitePaint);
				}
				
				canvas.drawBitmap(gameState.lifeIconBitmap, null, gameState.lifeIconRect, null);
				canvas.drawText(String.valueOf(gameState.livesLeft), gameState.rowHeight+10, gameState.textBaseline, gameState.whitePaint);
				canvas.drawText(String.valueOf(gameState.score), gameState.screenWidth*3/5, gameState.textBaseline, gameState.whitePaint);
				canvas.drawBitmap(gameState.letterWBitmap, null, gameState.letterWRect, null);
				canvas.drawText(String.valueOf(gameState.wordsSolved), gameState.rowHeight+gameState.screenWidth*13/16+10, gameState.textBaseline, gameState.whitePaint);

				// Shows the latest bonus for 50 drawn frames; the counter counts frames, not
				// physics ticks.
				if (gameState.bonusVisible && gameState.bonusFrames<50) {
					canvas.drawText(gameState.bonusText, gameState.screenWidth*3/5, gameState.bonusBaseline, gameState.yellowPaint);
					gameState.bonusFrames++;					
				}
				
				// Runs after the word reset and before any obstacle or sprite drawing, so the
				// first frame after a background change draws the new layout.
				if (gameState.backgroundChanged) {
					// position rects and words
					layoutRects();
					gameState.loadWordBitmaps();
					populateWords();
					// Restarts the clock that the fixed-step check below compares against.
					gameState.startTime = System.currentTimeMillis();	
				}
				
				// draw scrolling objects
				if (gameState.obstaclePairs>0) {
					if (gameState.obstaclePairs>0) {
						canvas.drawBitmap(gameState.obstacle1Bitmap, null, gameState.obstacle1Rect, null);
						canvas.drawBitmap(gameState.obstacle2Bitmap, null, gameState.obstacle2Rect, null);
					}
					if (gameState.obstaclePairs>1) {
						canvas.drawBitmap(gameState.obstacle3Bitmap, null, gameState.obstacle3Rect, null);
						canvas.drawBitmap(gameState.obstacle4Bitmap, null, gameState.obstacle4Rect, null);
					}
				}
				
				for (int i=0; i<gameState.wordCount; i++) {
					if (i < 4 || (gameState.difficulty>1 && i < 6) || (gameState.difficulty>2 && i < 8) || gameState.difficulty > 3) {
						if (gameState.sprites.get(i).bitmap != null) {
							// A sprite already collected stays hidden until it is respawned with
							// checked cleared.
							if (gameState.sprites.get(i).checked == false) {
								canvas.drawBitmap(gameState.sprites.get(i).bitmap, null, gameState.sprites.get(i).bounds, null);
							}
						}
					}
				}
				
				// Spawns a star when wordsSolved equals the next scheduled entry; the modulo wraps
				// the schedule, and gapIndex moving past prevGapIndex blocks a second spawn for
				// the same word.
				if (gameState.wordsSolved==gameState.obstacleGaps[gameState.prevGapIndex % gameState.obstacleGaps.length] && 
						gameState.gapIndex==gameState.prevGapIndex) {
					// Starts 10 pixels past the right edge, near the bottom by twice edgeMargin;
					// the alternate pickup starts 10 pixels from the top.
					gameState.starLeft = gameState.screenWidth+10;
					gameState.starRight = gameState.starLeft+gameState.tileSize;
					gameState.starTop = gameState.screenHeight-gameState.edgeMargin*2;
					gameState.starBottom = gameState.starTop+gameState.tileSize;
					gameState.starRect.set(gameState.starLeft, gameState.starTop, gameState.starRight, gameState.starBottom);
					gameState.gapIndex++;
					gameState.starVisible = true;			
				} else if (gameState.wordsSolved==gameState.obstacleGapsAlt[gameState.prevGapIndexAlt % gameState.obstacleGapsAlt.length] && 
						gameState.gapIndexAlt==gameState.prevGapIndexAlt) {
					gameState.letterLeft = gameState.screenWidth+10;
					gameState.letterRight = gameState.letterLeft+gameState.tileSize;
					gameState.letterTop = 10;
					gameState.letterBottom = gameState.letterTop+gameState.tileSize;
					gameState.letterRect.set(gameState.letterLeft, gameState.letterTop, gameState.letterRight, gameState.letterBottom);
					gameState.gapIndexAlt++;
					gameState.letterVisible = true;		
				}
				
				// At most one pickup is drawn per frame, the star taking precedence.
				if (gameState.starVisible) {
					gameState.starRect.set(gameState.starLeft, gameState.starTop, gameState.starRight, gameState.starBottom);
					canvas.drawBitmap(gameState.starBitmap, null, gameState.starRect, null);
				} else if (gameState.letterVisible) {
					gameState.letterRect.set(gameState.letterLeft, gameState.letterTop, gameState.letterRight, gameState.letterBottom);
					canvas.drawBitmap(gameState.lifeBitmap, null, gameState.letterRect, null);
				}
				
				// The flags are cleared here, after every earlier block of this frame has read
				// them; clearing them sooner would skip the layout, milestone and word-reset work.
				if (gameState.backgroundChanged || gameState.wordChanged) {
					gameState.wordImageId = getResources().getIdentifier(gameState.wordImageName, "drawable", gameState.getPackageName());
					gameState.wordImageBitmap = BitmapFactory.decodeResource(getResources(), gameState.wordImageId);
					gameState.backgroundChanged = false;
					gameState.wordChanged = false;
				}
				if (gameState.wordImageBitmap!=null) { 
					if (gameState.tileRect!=null) {
						canvas.drawBitmap(gameState.wordImageBitmap, null, gameState.tileRect, null);
					}
				}
				if (gameState.levelType == 3) {
					canvas.drawBitmap(gameState.questionBitmap, null, gameState.questionRect, null);
				}
				
				// draw the bat sprites
				gameState.batRect.set(gameState.batLeft, gameState.batTop, gameState.batRight, gameState.batBottom);
				if (!gameState.gameOver && !gameState.flapping) {
					// draw up bitmap
					canvas.drawBitmap(gameState.batUpBitmap, null, gameState.batRect, null);
				} else if (!gameState.gameOver && gameState.flapping && gameState.flapFrame<5) {
					// draw down bitmap
					canvas.drawBitmap(gameState.batDownBitmap, null, gameState.batRect, null);
					gameState.flapFrame++;
					if (gameState.flapFrame==5) 
						gameState.flapping = false;
				} else if (gameState.gameOver) {
					// draw crashed bitmap
					canvas.drawBitmap(gameState.batCrashedBitmap, null, gameState.batRect, null);
					// crashPlayed keeps the crash sound to the first game-over frame.
					if (gameState.crashPlayed==0) {
						playSound(0);
						gameState.crashPlayed++;
					}
				}
				
				// level type 1 ends once the score passes 10000
				if (gameState.levelType==1 && gameState.score>10000) gameState.gameOver = true;
				
				if (gameState.gameOver) {
					// Game over is kept for 21 frames so the crashed image is seen before the
					// results are written.
					gameState.restartOffset = 0;
					gameState.gameOverFrames++;
					if (gameState.gameOverFrames>20) {
						// store the results and close the game
						SharedPreferences.Editor editor = gameState.prefs.edit();
						editor.putInt("GAME_SCORE", gameState.score);
						editor.putInt("GAME_WORDS", gameState.wordsSolved);
						editor.putInt("GAME_STARS", gameState.starCount);
						editor.putBoolean("FINISHED", true);
						// commit writes synchronously, so the values are stored before finish() is
						// called.
						editor.commit();
						gameState.finish();
					}
				} else {
				
					gameState.elapsedTime = System.currentTimeMillis();
					
					// Fixed-step timing: a tick runs only when the time since startTime reaches
					// lastTime, which then moves on by frameDelay. At most one tick runs per
					// frame, so slow frames slow the game rather than skip steps.
					if (gameState.elapsedTime - gameState.startTime >= gameState.lastTime) {
						
						gameState.lastTime = gameState.lastTime + gameState.frameDelay;
						gameState.frameCounter++;
										
						// frameCounter counts ticks since the last touch. Screens taller than 720
						// pixels add 1, 2 and 2 at ticks 15, 30 and 45, others add 1 each time;
						// from 16, a tall screen reaches 17, 19 and then 21.
						if (gameState.touching == true) {
							// restartOffset is applied once per touch, then cleared from use by
							// liftPending.
							if (gameState.liftPending) {	// on initial lift apply the restart offset
								gameState.batTop = gameState.batTop-gameState.restartOffset;
								gameState.liftPending = false;
							}
							if (gameState.screenHeight>720) {
								if (gameState.frameCounter==15) gameState.velocity++;
								else if (gameState.frameCounter==30) gameState.velocity=gameState.velocity+2;
								else if (gameState.frameCounter==45) gameState.velocity=gameState.velocity+2;
							} else {
								if (gameState.frameCounter==15) gameState.velocity++;
								else if (gameState.frameCounter==30) gameState.velocity++;
								else if (gameState.frameCounter==45) gameState.velocity++;
							}
							gameState.batTop = gameState.batTop+gameState.velocity; 
							gameState.batBottom = gameState.batTop+gameState.batHeight;
							gameState.batRect.set(gameState.batLeft, gameState.batTop, gameState.batRight, gameState.batBottom);
						} 
						
						
						if (gameState.obstaclePairs>0) {
							// An obstacle whose right edge has reached 0 is respawned. The rect is
							// set before the fields move, so drawing and collisions use the
							// position from the previous tick.
							if (gameState.obstacle1Right<=0) resetRow(2);
							if (gameState.obstacle2Right<=0) resetRow(4);
							gameState.obstacle1Rect.set(gameState.obstacle1Left, gameState.obstacle1Top, gameState.obstacle1Right, gameState.obstacle1Bottom);
							gameState.obstacle2Rect.set(gameState.obstacle2Left, gameState.obstacle2Top, gameState.obstacle2Right, gameState.obstacle2Bottom);
							gameState.obstacle1Left = gameState.obstacle1Left-gameState.scrollSpeed; 
							gameState.obstacle1Right = gameState.obstacle1Right-gameState.scrollSpeed; 
							gameState.obstacle2Left = gameState.obstacle2Left-gameState.scrollSpeed; 
							gameState.obstacle2Right = gameState.obstacle2Right-gameState.scrollSpeed; 
							if (gameState.obstaclePairs>1) {
								if (gameState.obstacle3Right<=0) resetRow(1);
								if (gameState.obstacle4Right<=0) resetRow(3);
								gameState.obstacle3Rect.set(gameState.obstacle3Left, gameState.obstacle3Top, gameState.obstacle3Right, gameState.obstacle3Bottom);
								gameState.obstacle4Rect.set(gameState.obstacle4Left, gameState.obstacle4Top, gameState.obstacle4Right, gameState.obstacle4Bottom);
								gameState.obstacle3Left = gameState.obstacle3Left-gameState.scrollSpeed; 
								gameState.obstacle3Right = gameState.obstacle3Right-gameState.scrollSpeed; 
								gameState.obstacle4Left = gameState.obstacle4Left-gameState.scrollSpeed; 
								gameState.obstacle4Right = gameState.obstacle4Right-gameState.scrollSpeed; 
							}
						}
						
						if (gameState.letterVisible || gameState.starVisible) {
							if (gameState.starVisible) {
								if (gameState.starRight<=0) gameState.starVisible = false;
								gameState.starRect.set(gameState.starLeft, gameState.starTop, gameState.starRight, gameState.starBottom);
								// Pickups move at 1.5 times the scroll speed in integer math; 9
								// becomes 13. They vanish once their right edge reaches 0.
								gameState.starLeft = gameState.starLeft-gameState.scrollSpeed*3/2; 
								gameState.starRight = gameState.starRight-gameState.scrollSpeed*3/2; 
							}
							if (gameState.letterVisible) {
								if (gameState.letterRight<=0) gameState.letterVisible = false;
								gameState.letterRect.set(gameState.letterLeft, gameState.letterTop, gameState.letterRight, gameState.letterBottom);
								gameState.letterLeft = gameState.letterLeft-gameState.scrollSpeed*3/2; 
								gameState.letterRight = gameState.letterRight-gameState.scrollSpeed*3/2; 
							}
						}
						
						for (int i=0; i<gameState.wordCount; i++) {
							if (i < 4 || (gameState.difficulty>1 && i < 6) || (gameState.difficulty>2 && i < 8) || gameState.difficulty > 3) {
								// top holds the right edge of bounds, so this respawns a sprite
								// once it has left the screen, with a new label, bitmap,
								// horizontal span gridX..gridY and a random vertical band.
								if (gameState.sprites.get(i).top <= 0) {
									gameState.sprites.get(i).checked = false;
									gameState.sprites.get(i).label = nextWord();
									gameState.sprites.get(i).bitmap = findBitmap(gameState.sprites.get(i).label);
									int offset = gameState.random.nextInt(gameState.spawnRange);
									gameState.sprites.get(i).left = gameState.gridX;
									gameState.sprites.get(i).top = gameState.gridY;
									gameState.sprites.get(i).width = offset;
									gameState.sprites.get(i).height = offset+gameState.tileSize;
									gameState.sprites.get(i).bounds.set(gameState.gridX, offset, gameState.gridY, offset+gameState.tileSize);
									
								}
								// Moves both horizontal edges by scrollSpeed and rebuilds bounds
								// in the same (left, width, top, height) order.
								gameState.sprites.get(i).left = gameState.sprites.get(i).left-gameState.scrollSpeed; 
								gameState.sprites.get(i).top = gameState.sprites.get(i).top-gameState.scrollSpeed; 
								gameState.sprites.get(i).bounds.set(gameState.sprites.get(i).left, gameState.sprites.get(i).width, gameState.sprites.get(i).top, gameState.sprites.get(i).height);
							}
						}
						
						// check for collisions
						if (gameState.batTop>=gameState.floorY || gameState.batBottom<0) {
							gameState.gameOver = true;
							gameState.restartOffset = 0;
						}
						
						for (int i=0; i<gameState.wordCount; i++) {
							if (i < 4 || (gameState.difficulty>1 && i < 6) || (gameState.difficulty>2 && i < 8) || gameState.difficulty > 3) {
								// checked makes each sprite score once; the inner loop scans every
								// position, so a letter found twice in the word is revealed and
								// scored twice.
								if (Rect.intersects(gameState.batRect, gameState.sprites.get(i).bounds) && gameState.sprites.get(i).checked == false) {
									gameState.sprites.get(i).checked = true;
									String clusterId = gameState.sprites.get(i).label;
									int contains = 0;
									for (int j=0; j<gameState.currentWordLength; j++) {
										if (clusterId.equals(gameState.currentWord.substring(j, j+1))) {
											// Later positions pay more: in a word with B at
											// positions 1 and 2, one hit on B adds 16 plus 24, and
											// the bonus text shows +24.
											gameState.letterPoints = 8*(j+1);
											gameState.score = gameState.score+gameState.letterPoints;
											gameState.bonusText = "+"+gameState.letterPoints;
											gameState.bonusVisible = true;
											gameState.bonusFrames = 0;
											contains = 1;
											// The three branches keep substring ranges inside the
											// word at its first and last positions; each one puts
											// the letter at position j.
											if (j==0) {
												gameState.displayWord = gameState.currentWord.substring(j, j+1)+gameState.displayWord.substring(j+1, gameState.currentWordLength);
											} else if (j==gameState.currentWordLength-1) {
												gameState.displayWord = gameState.displayWord.substring(0, j)+gameState.currentWord.substring(j, j+1);
											} else {
												gameState.displayWord = gameState.displayWord.substring(0, j)+clusterId+gameState.displayWord.substring(j+1, gameState.currentWordLength);
											}
										}
									}
									if (contains==0) {
										// Doesn't contain char
										playSound(2);
										gameState.livesLeft--;
										// Only an exact count of 0 ends the game.
										if (gameState.livesLeft==0) gameState.gameOver = true;
									} else {
										// contains char
										playSound(6);
									}
									
									// A finished word sets wordChanged, so the next frame loads
									// the next entry. The bonus is 36 per letter; a 4-letter word
									// adds 144.
									if (gameState.displayWord.equals(gameState.currentWord)) {
										gameState.wordChanged = true;
										gameState.wordBonus = 36*gameState.currentWordLength;
										playSound(5);
										gameState.score = gameState.score+gameState.wordBonus;
										gameState.bonusText = "+"+gameState.wordBonus;
										gameState.bonusVisible = true;
										gameState.bonusFrames = 0;
										gameState.wordIndex++;
										gameState.wordsSolved++;
									}									
								}
							}
						}

						// Uses the obstacle rects set earlier in this tick, before the fields were
						// moved.
						if (gameState.obstaclePairs>0) {
							if (Rect.intersects(gameState.batRect, gameState.obstacle1Rect) || 
								Rect.intersects(gameState.batRect, gameState.obstacle2Rect)) {
								gameState.gameOver = true;
								gameState.restartOffset = 0;
							}
						}
						
						if (gameState.obstaclePairs>1) {
							if (Rect.intersects(gameState.batRect, gameState.obstacle3Rect) || 
								Rect.intersects(gameState.batRect, gameState.obstacle4Rect)) {
								gameState.gameOver = true;
								gameState.restartOffset = 0;
							}
						}
						
						// A star adds to starCount, which is saved as GAME_STARS at game end.
						if (gameState.starVisible) {
							if (gameState.starRect!=null && Rect.intersects(gameState.batRect, gameState.starRect)) {
								gameState.starCount++;
								playSound(3);
								gameState.starVisible = false;
							}
						}
						
						// The alternate pickup adds one life and hides itself.
						if (gameState.letterVisible) {
							if (gameState.letterRect!=null && Rect.intersects(gameState.batRect, gameState.letterRect)) {
								playSound(1);
								gameState.livesLeft++;
								gameState.letterVisible = false;
							}
						}
							
					}
				}
	}
	
}
