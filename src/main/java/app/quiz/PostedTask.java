/*
 * Runs one of four posted jobs chosen by the kind code and casts target to the type that code
 * expects. A kind paired with the wrong target throws ClassCastException only when the task runs.
 * Kinds 17, 19 and 20 are short UI actions. The default branch builds a whole word-search grid,
 * places each word by random retries, and then shows the board and wires the puzzle as its
 * selection listener.
 */
package app.quiz;

/**
 * The app's merged runnable: one class for several posted tasks, told apart by {@code kind}.
 */
public final class PostedTask implements Runnable {
    private final int kind;
    private final Object target;

    public PostedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 17: { // VCBatWordsX: starts the game loop, which runs until onPause clears running
                app.quiz.GameView gameView = ((com.dalvivel.dalvivel.VCBatWordsX) target).gameView;
                gameView.running = true;
                // running is set before the thread starts, so the loop sees it as true from its
                // first check. Every run of this kind starts one more thread.
                new Thread(gameView).start();
                break;
            }
            case 19: { // VCPhrasesView: closes the romanisation info dialog
                com.dalvivel.dalvivel.VCPhrasesView phrasesView = (com.dalvivel.dalvivel.VCPhrasesView) target;
                if (phrasesView.infoDialog != null && phrasesView.infoDialog.isShowing()) {
                    phrasesView.infoDialog.dismiss();
                }
                break;
            }
            case 20: // VCWordGuess: cuts the result toast short
                ((android.widget.Toast) target).cancel();
                break;
            default: { // 21, WordPuzzleRunnable: places the words of a new word puzzle
                com.dalvivel.dalvivel.VCWordPuzzle puzzle = ((app.quiz.WordPuzzleRunnable) target).puzzle;
                // Cleared first, so cellFilled and letterGrid hold only the words placed in this
                // pass.
                puzzle.resetBoard();
                java.util.Random random = new java.util.Random();
                for (String word : puzzle.words) {
                    app.quiz.DirectionEntry entry = new app.quiz.DirectionEntry();
                    entry.name = word;
                    // Random start and direction until the word fits the grid, crossing other
                    // words only on equal letters; a word that never fits is left out.
                    for (int attempt = 0; attempt < 10000; attempt++) {
                        entry.row = random.nextInt(puzzle.rowCount);
                        entry.column = random.nextInt(puzzle.columnCount);
                        // nextInt(8) + 1 gives a direction from 1 to 8. The movesUp, movesDown,
                        // movesLeft and movesRight tests below turn it into row and column steps
                        // of -1, 0 or +1.
                        entry.direction = random.nextInt(8) + 1;
                        int r = entry.row, c = entry.column, i = 0;
                        // i counts the letters that fit, and the loop stops at the first cell that
                        // is off the grid or clashes. Only a complete fit leaves i equal to the
                        // word length. Example: a 5-letter word going right from column 7 on a
                        // 10-column grid stops at i = 3, when c reaches 10.
                        for (; i < word.length(); i++) {
                            if (r < 0 || c < 0 || r >= puzzle.rowCount || c >= puzzle.columnCount
                                    || (puzzle.cellFilled[r][c] && puzzle.letterGrid[r][c] != word.charAt(i))) {
                                break;
                            }
                            r += app.quiz.DirectionEntry.movesUp(entry.direction) ? -1 : app.quiz.DirectionEntry.movesDown(entry.direction) ? 1 : 0;
                            c += app.quiz.DirectionEntry.movesLeft(entry.direction) ? -1 : app.quiz.DirectionEntry.movesRight(entry.direction) ? 1 : 0;
                        }
                        if (i == word.length()) {
                            // One DirectionEntry is reused across the attempts for a word, so only
                            // its values from the successful attempt are placed.
                            puzzle.placeWord(entry);
                            break;
                        }
                    }
                }
                puzzle.refreshBoard();
                // The listener is attached only after every word is placed and the board
                // refreshed, so drags are checked against the finished grid.
                puzzle.gameBoard.setOnWordHighlightedListener(puzzle);
                puzzle.gameBoard.setVisibility(android.view.View.VISIBLE);
                if (puzzle.screenLayout != null) {
                    puzzle.screenLayout.setVisibility(android.view.View.VISIBLE);
                }
                break;
            }
        }
    }
}
