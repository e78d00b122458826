/*
 * Runs one step of the word puzzle, with the mode fixed at construction. The steps are: show the
 * answer dialog, hide the toast, update the elapsed time once a second, build the word list, or
 * show the hint dialog. Mode 2 reposts itself on puzzle.handler and acts as the running clock
 * until it is removed. Mode 3 fills puzzle.words and then hands a follow-up task to the UI thread.
 */
package app.quiz;

import android.os.SystemClock;

import com.dalvivel.dalvivel.VCWordPuzzle;

import java.util.ArrayList;
import java.util.HashMap;

public final class WordPuzzleRunnable implements Runnable {
    public final VCWordPuzzle puzzle;
    public final int mode;
    public WordPuzzleRunnable(VCWordPuzzle puzzle, int mode) {
        this.mode = mode;
        this.puzzle = puzzle;
    }

    @Override
    public final void run() {
        int i;
        switch (mode){
            case 0:
                // Skipped while the activity is finishing, so no dialog is shown on a screen being
                // torn down.
                if (!puzzle.isFinishing()) puzzle.answerDialog.show();
                break;
            case 1:
                // dialogShown is cleared only when the toast was actually dismissed.
                if (puzzle.toastDialog != null && puzzle.toastDialog.isShowing()) {
                    puzzle.toastDialog.dismiss();
                    puzzle.dialogShown = false;
                }
                break;
            case 2:
                // Stores elapsed time since startTime, then reposts itself once a second, so it
                // keeps running until removed from the handler.
                puzzle.pausedTime = SystemClock.uptimeMillis() - puzzle.startTime;
                puzzle.getClass();
                puzzle.handler.postDelayed(this, 1000);
                break;
            case 3:
                ArrayList arrayList = new ArrayList();
                // wordType 0 takes the first 8 shuffled entries and any other type takes 12.
                // shuffledWords must hold at least that many maps, each with a String under "b",
                // and each is upper-cased.
                if (puzzle.wordType == 0) {
                    for (i = 0; i < 8; i++) arrayList.add(((String)((HashMap)puzzle.shuffledWords.get(i)).get("b")).toUpperCase());
                } else {
                    for (i = 0; i < 12; i++) arrayList.add(((String)((HashMap)puzzle.shuffledWords.get(i)).get("b")).toUpperCase());
                }
                // The list is copied into a String array sized exactly to the 8 or 12 words
                // collected.
                puzzle.words = (String[])arrayList.toArray(new String[arrayList.size()]);
                // The follow-up PostedTask is given this runnable and runs on the UI thread only
                // after puzzle.words is set.
                puzzle.runOnUiThread(new PostedTask(21, this));
                break;
            // Like mode 0, the hint dialog is skipped while the activity is finishing.
            default:
                if (!puzzle.isFinishing()) puzzle.hintDialog.show();
                break;
        }
    }
}
