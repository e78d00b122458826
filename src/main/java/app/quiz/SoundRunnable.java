/*
 * Plays the correct or wrong feedback sound on one of seven quiz screens, chosen by kind: 0
 * VCAlphabetQuiz, 1 VCGrammarQuiz, 2 XQuizGrammarAdj, 3 XQuizGrammarJA, 4 XQuizGrammarPVerbs, 5
 * XQuizGrammarVerbs, and any other value XQuizPhrase. In each branch useSecond picks
 * correctSoundId when true and wrongSoundId when false. A sound plays only when that screen's gate
 * flag is set, its soundPool is non-null and the chosen id is nonzero. The activity is cast
 * according to kind, so a kind that does not match the activity's class throws ClassCastException
 * when run.
 */
package app.quiz;

import android.app.Activity;

import com.dalvivel.dalvivel.VCAlphabetQuiz;
import com.dalvivel.dalvivel.VCGrammarQuiz;
import com.dalvivel.dalvivel.XQuizGrammarAdj;
import com.dalvivel.dalvivel.XQuizGrammarJA;
import com.dalvivel.dalvivel.XQuizGrammarPVerbs;
import com.dalvivel.dalvivel.XQuizGrammarVerbs;
import com.dalvivel.dalvivel.XQuizPhrase;

/**
 * Plays correct or wrong feedback sound.
 */
public final class SoundRunnable implements Runnable {

    /**
     * Selects both which class the activity is cast to and which gate flag is checked.
     */
    public final int kind;
    public final Activity activity;
    /**
     * True plays the correct sound, false the wrong sound, in every branch.
     */
    public final boolean useSecond;

    public SoundRunnable(Activity activity, boolean useSecond, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.useSecond = useSecond;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VCAlphabetQuiz alphabet = (VCAlphabetQuiz) activity;
                // The alphabet quiz is gated by finished, so no sound plays until that field is
                // true.
                if (alphabet.finished && alphabet.soundPool != null) {
                    if (useSecond) {
                        if (alphabet.correctSoundId != 0) {
                            // Full volume on both channels, priority 0, no loop, normal playback
                            // rate; the other branches play with the same settings.
                            alphabet.soundPool.play(alphabet.correctSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    } else {
                        if (alphabet.wrongSoundId != 0) {
                            alphabet.soundPool.play(alphabet.wrongSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    }
                }
                return;
            case 1:
                VCGrammarQuiz grammarQuiz = (VCGrammarQuiz) activity;
                // The grammar quiz is gated by soundsLoaded, as are the kinds 2 and 3 branches
                // below.
                if (grammarQuiz.soundsLoaded && grammarQuiz.soundPool != null) {
                    if (useSecond) {
                        if (grammarQuiz.correctSoundId != 0) {
                            grammarQuiz.soundPool.play(grammarQuiz.correctSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    } else {
                        if (grammarQuiz.wrongSoundId != 0) {
                            grammarQuiz.soundPool.play(grammarQuiz.wrongSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    }
                }
                return;
            case 2:
                XQuizGrammarAdj adjs = (XQuizGrammarAdj) activity;
                if (adjs.soundsLoaded && adjs.soundPool != null) {
                    if (useSecond) {
                        if (adjs.correctSoundId != 0) {
                            adjs.soundPool.play(adjs.correctSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    } else {
                        if (adjs.wrongSoundId != 0) {
                            adjs.soundPool.play(adjs.wrongSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    }
                }
                return;
            case 3:
                XQuizGrammarJA ja = (XQuizGrammarJA) activity;
                if (ja.soundsLoaded && ja.soundPool != null) {
                    if (useSecond) {
                        if (ja.correctSoundId != 0) {
                            ja.soundPool.play(ja.correctSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    } else {
                        if (ja.wrongSoundId != 0) {
                            ja.soundPool.play(ja.wrongSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    }
                }
                return;
            case 4:
                XQuizGrammarPVerbs verbsP = (XQuizGrammarPVerbs) activity;
                // This screen is gated by spareFlag instead of a loaded flag.
                if (verbsP.spareFlag && verbsP.soundPool != null) {
                    if (useSecond) {
                        if (verbsP.correctSoundId != 0) {
                            verbsP.soundPool.play(verbsP.correctSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    } else {
                        if (verbsP.wrongSoundId != 0) {
                            verbsP.soundPool.play(verbsP.wrongSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    }
                }
                return;
            case 5:
                XQuizGrammarVerbs verbs = (XQuizGrammarVerbs) activity;
                // This screen is gated by pendingFlag.
                if (verbs.pendingFlag && verbs.soundPool != null) {
                    if (useSecond) {
                        if (verbs.correctSoundId != 0) {
                            verbs.soundPool.play(verbs.correctSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    } else {
                        if (verbs.wrongSoundId != 0) {
                            verbs.soundPool.play(verbs.wrongSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    }
                }
                return;
            default:
                // Any kind outside 0 to 5, negatives included, lands here and casts to
                // XQuizPhrase, gated by soundsReady.
                XQuizPhrase phrase = (XQuizPhrase) activity;
                if (phrase.soundsReady && phrase.soundPool != null) {
                    if (useSecond) {
                        if (phrase.correctSoundId != 0) {
                            phrase.soundPool.play(phrase.correctSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    } else {
                        if (phrase.wrongSoundId != 0) {
                            phrase.soundPool.play(phrase.wrongSoundId, 1f, 1f, 0, 0, 1f);
                        }
                    }
                }
        }
    }
}
