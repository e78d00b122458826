/*
 * Load listener shared by many activities that counts SoundPool load completions. Once an
 * activity's expected number of sounds has loaded, it sets that activity's ready flag and, for
 * some activities, enables its listen button. The event id fixed at construction chooses which
 * activity class the stored activity is cast to and which counter and threshold apply. Every
 * completion callback counts, whatever its status value, and the thresholds assume each activity's
 * counter starts at zero.
 */
package app.quiz;

import android.app.Activity;
import android.media.SoundPool;
import android.widget.ImageView;

import com.dalvivel.dalvivel.VCAlphabetQuiz;
import com.dalvivel.dalvivel.VCBatWordsX;
import com.dalvivel.dalvivel.VCChooseImage;
import com.dalvivel.dalvivel.VCCourseV1;
import com.dalvivel.dalvivel.VCCourseV3;
import com.dalvivel.dalvivel.VCDemo;
import com.dalvivel.dalvivel.VCEasyCourse;
import com.dalvivel.dalvivel.VCFavorites;
import com.dalvivel.dalvivel.VCGrammarQuiz;
import com.dalvivel.dalvivel.VCMemoryGame;
import com.dalvivel.dalvivel.VCMenuAlphabet;
import com.dalvivel.dalvivel.VCMultiQuiz;
import com.dalvivel.dalvivel.VCPhrasesView;
import com.dalvivel.dalvivel.VCSearchWord;
import com.dalvivel.dalvivel.VCSkyWords;
import com.dalvivel.dalvivel.VCSpeedQuiz;
import com.dalvivel.dalvivel.VCTargetGame;
import com.dalvivel.dalvivel.VCWriteQuiz;
import com.dalvivel.dalvivel.XQuizGrammarAdj;
import com.dalvivel.dalvivel.XQuizGrammarJA;
import com.dalvivel.dalvivel.XQuizGrammarPVerbs;
import com.dalvivel.dalvivel.XQuizGrammarVerbs;
import com.dalvivel.dalvivel.XQuizPhrase;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class SoundLoadCounter implements SoundPool.OnLoadCompleteListener {
    public final Activity activity;
    /**
     * The event id must match the activity's class; a mismatch throws ClassCastException on the
     * first load.
     */
    public final int eventId;

    public SoundLoadCounter(Activity activity, int ordinal) {
        this.eventId = ordinal;
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete(SoundPool p, int sampleId, int status) {
        switch (eventId) {
            case 0:
                VCAlphabetQuiz alphabetQuiz = (VCAlphabetQuiz) activity;
                alphabetQuiz.loadedSoundCount++;

                // The equality test means this block runs once, on the fourth load; later loads do
                // not run it again.
                if (alphabetQuiz.loadedSoundCount == 4) {
                    alphabetQuiz.finished = true;

                    int type = alphabetQuiz.layoutType;
                    // layoutType 0 enables listenButton only when quizVariant is 3. Type 1
                    // enables both listen buttons. Any other type enables neither.
                    if (type == 0) {
                        if (alphabetQuiz.quizVariant == 3) {
                            alphabetQuiz.listenButton.setEnabled(true);
                        }
                    } else if (type == 1) {
                        alphabetQuiz.listenDemoButton.setEnabled(true);
                        alphabetQuiz.listenButton.setEnabled(true);
                    }
                }
                break;
            case 1:
                VCBatWordsX batWords = (VCBatWordsX) activity;
                batWords.loadedCount++;

                // Seven loads mark this batch ready.
                if (batWords.loadedCount == 7) {
                    batWords.soundsReady = true;
                }
                break;
            case 2:
                VCChooseImage chooseImage = (VCChooseImage) activity;
                chooseImage.loadedCount++;

                if (chooseImage.loadedCount == 2) {
                    chooseImage.canListen = true;
                }
                break;
            case 3:
                VCCourseV1 courseV1 = (VCCourseV1) activity;
                courseV1.extraCounterA++;

                // Here the test is greater than 7, so listening turns on at the eighth load and is
                // set again on each load after it.
                if (courseV1.extraCounterA > 7) {
                    courseV1.listenEnabled = true;
                }
                break;
            case 4:
                VCCourseV3 courseV3 = (VCCourseV3) activity;
                courseV3.loadedCount++;

                if (courseV3.loadedCount == 2) {
                    courseV3.canListen = true;
                }
                break;
            case 5:
                VCDemo demo = (VCDemo) activity;
                // pauseIndex works as a cursor: each load completion handles the next speaker
                // button, highlighting and enabling it only when soundLoaded marks it with 1, then
                // moves on. With three buttons, loads one to three handle buttons 0 to 2, and a
                // fourth load calls onBackPressed.
                int index = demo.pauseIndex;
                ImageView[] buttons = demo.speakerButtons;
                if (index >= buttons.length) {
                    demo.onBackPressed();
                } else {
                    if (demo.soundLoaded[index] == 1) {
                        buttons[index].setBackgroundResource(R.drawable.a_square_o_sel);
                        // demo.pauseIndex still equals index here, because it is incremented only
                        // afterwards.
                        buttons[demo.pauseIndex].setEnabled(true);
                    }
                    demo.pauseIndex++;
                }
                break;
            case 6:
                VCEasyCourse easyCourse = (VCEasyCourse) activity;
                easyCourse.loadedSoundCount++;

                // The test is greater than 5, so listening turns on at the sixth load.
                if (easyCourse.loadedSoundCount > 5) {
                    easyCourse.listenEnabled = true;
                }
                break;
            case 7:
                VCFavorites favorites = (VCFavorites) activity;
                // A single load is enough here; the button gets its enabled background and becomes
                // clickable.
                favorites.soundReady = true;
                favorites.listenButton.setBackgroundResource(R.drawable.a_circle_o);
                favorites.listenButton.setEnabled(true);
                break;
            case 8:
                VCGrammarQuiz grammarQuiz = (VCGrammarQuiz) activity;
                grammarQuiz.loadedSoundCount++;

                if (grammarQuiz.loadedSoundCount == 4) {
                    grammarQuiz.soundsLoaded = true;
                }
                break;
            case 9:
                VCMemoryGame memoryGame = (VCMemoryGame) activity;
                memoryGame.loadedCount++;

                if (memoryGame.loadedCount == 4) {
                    memoryGame.allSoundsLoaded = true;
                }
                break;
            case 10:
                VCMenuAlphabet menuAlphabet = (VCMenuAlphabet) activity;
                menuAlphabet.soundReady = true;
                break;
            case 11:
                VCMultiQuiz multiQuiz = (VCMultiQuiz) activity;
                multiQuiz.pendingCount++;

                // The fourth load also enables the listen button, not just the flag.
                if (multiQuiz.pendingCount == 4) {
                    multiQuiz.listenEnabled = true;
                    multiQuiz.listenButton.setEnabled(true);
                }
                break;
            case 12:
                VCPhrasesView phrasesView = (VCPhrasesView) activity;
                // The counter rises on each load, but soundEnabled is set on the first load
                // without checking the counter.
                phrasesView.spareCounter++;

                phrasesView.soundEnabled = true;
                break;
            case 13:
                VCSearchWord searchWord = (VCSearchWord) activity;
                searchWord.audioReady = true;
                searchWord.listenButton.setBackgroundResource(R.drawable.a_circle_o_sel);
                searchWord.listenButton.setEnabled(true);
                break;
            case 14:
                VCSkyWords skyWords = (VCSkyWords) activity;
                skyWords.streakCount++;

                // Two loads make this screen ready.
                if (skyWords.streakCount == 2) {
                    skyWords.soundReady = true;
                }
                break;
            case 15:
                VCSpeedQuiz speedQuiz = (VCSpeedQuiz) activity;
                speedQuiz.spareValue++;

                if (speedQuiz.spareValue == 4) {
                    speedQuiz.soundLoaded = true;
                }
                break;
            case 16:
                VCTargetGame targetGame = (VCTargetGame) activity;
                targetGame.extraCount++;

                if (targetGame.extraCount == 2) {
                    targetGame.listenEnabled = true;
                }
                break;
            case 17:
                VCWriteQuiz writeQuiz = (VCWriteQuiz) activity;
                writeQuiz.loadedSoundCount++;

                if (writeQuiz.loadedSoundCount == 4) {
                    writeQuiz.listenEnabled = true;
                    writeQuiz.listenButton.setEnabled(true);
                }
                break;
            case 18:
                XQuizGrammarAdj grammarAdj = (XQuizGrammarAdj) activity;
                grammarAdj.loadedSoundCount++;

                if (grammarAdj.loadedSoundCount == 4) {
                    grammarAdj.soundsLoaded = true;
                }
                break;
            case 19:
                XQuizGrammarJA grammarJA = (XQuizGrammarJA) activity;
                grammarJA.loadedSoundCount++;

                if (grammarJA.loadedSoundCount == 4) {
                    grammarJA.soundsLoaded = true;
                }
                break;
            case 20:
                XQuizGrammarPVerbs grammarPVerbs = (XQuizGrammarPVerbs) activity;
                grammarPVerbs.shuffledIndex++;

                if (grammarPVerbs.shuffledIndex == 4) {
                    grammarPVerbs.spareFlag = true;
                }
                break;
            case 21:
                XQuizGrammarVerbs grammarVerbs = (XQuizGrammarVerbs) activity;
                grammarVerbs.extraCount++;

                if (grammarVerbs.extraCount == 4) {
                    grammarVerbs.pendingFlag = true;
                }
                break;
            // Any id not listed above, including ids above 21 and negative ids, is treated as the
            // phrase quiz.
            default:
                XQuizPhrase phraseQuiz = (XQuizPhrase) activity;
                phraseQuiz.loadedSounds++;

                if (phraseQuiz.loadedSounds == 4) {
                    phraseQuiz.soundsReady = true;
                }
                break;
        }
    }

}
