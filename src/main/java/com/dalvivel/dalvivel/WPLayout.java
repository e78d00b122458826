/*
 * Builds a square board of 10 by 10 inflated cells and turns a finger drag into a straight-line
 * selection of cells that starts at the first touched cell. handleTouch records the anchor cell on
 * its first call, then on later calls converts the finger's offset into a direction code and a
 * step count, and getSelectedLetters with getLineIndices turns those into cell views. onDraw
 * paints the words in puzzleState into a cached bitmap once, then draws the live drag bar over it.
 * onMeasure must run first, because cellSize and cornerRadius, used by both touch handling and
 * drawing, are set there.
 */
package com.dalvivel.dalvivel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.quiz.OnWordHighlightedListener;
import app.quiz.DirectionEntry;
import app.quiz.WPLayoutTouchListener;
import app.quiz.SavedSelection;

public class WPLayout extends LinearLayout {

    public int cellSize;
    public final int columns = 10;
    public final int rows = columns;

    public final Paint dragPaint, highlightPaint;
    /**
     * Fifty density-independent pixels rounded to whole pixels; at density 3.0 that is 150.5, cast
     * to 150. It caps the dead zone in handleTouch.
     */
    public final float touchRadius = (int) (50.0 * getResources().getDisplayMetrics().density + 0.5);
    /**
     * Built lazily in onDraw from puzzleState and reused on later frames, so it must be set back
     * to null before changes to the saved words can show.
     */
    public Bitmap highlightCache;
    public OnWordHighlightedListener wordHighlightedListener;
    public Rect anchorRect, endRect;
    public List<View> selectedViews;
    public SavedSelection puzzleState;
    /**
     * Null means no anchor cell yet (touchedCellIndex) or a zero-length drag (selectedSteps);
     * getSelectedLetters and onDraw both stop on either null.
     */
    public Integer selectedSteps, touchedCellIndex;
    /**
     * Zero means no direction; getSelectedLetters returns null and onDraw skips the drag bar in
     * that case.
     */
    public int selectedDirection;
    public float cornerRadius;

    public WPLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // LinearLayout skips onDraw by default; without this the highlights and the drag bar are
        // never painted.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams grid_params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        // One params object with weight 1 is shared by every cell and every row, so each row
        // splits its width evenly among its ten cells and the rows split the height evenly.
        grid_params.weight = 1;

        for (int i = 0; i < columns; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < columns; j++) {
                // Inflated with no parent; the row's addView call below supplies the layout params
                // instead.
                View grid_cell = LayoutInflater.from(getContext()).inflate(R.layout.wordpuzzle_grid_cell, null);
                grid_cell.setFocusable(true);
                row.addView(grid_cell, grid_params);
            }
            addView(row, grid_params);
        }

        setOnTouchListener(new WPLayoutTouchListener(1, this));

        puzzleState = new SavedSelection();

        dragPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dragPaint.setARGB(255, 176, 190, 197);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setARGB(255, 176, 190, 197);
    }

    public static void handleTouch(WPLayout gridView, float x, float y) {
        // User hasn't started touching anything.
        if (gridView.touchedCellIndex == null) {
            int touched_cell_index = getTouchedCellIndex(gridView, (int) x, (int) y);
            if (touched_cell_index >= 0) {
                // User touched a grid cell, store it.
                gridView.anchorRect = getCellBounds(gridView.getCell(touched_cell_index));
                gridView.touchedCellIndex = touched_cell_index;
            }

            // Redraws even when the touch missed every cell; touchedCellIndex then stays null and
            // the next call tries to find an anchor again.
            gridView.postInvalidate();
            return;
        }

        float dx = x - gridView.anchorRect.centerX();
        // Screen y grows downward, so it is negated to give atan2 an upward-positive angle.
        float dy = -(y - gridView.anchorRect.centerY());

        // Ignore moves too close to the anchor.
        double finger_radius = Math.hypot(dx, dy);
        // Inside this dead zone the previous direction and steps are kept unchanged. It reaches
        // at most half a cell, so a one-step drag (a two-character word on a phone-sized board)
        // still counts.
        if (gridView.isInTouchMode() && finger_radius < Math.min(gridView.touchRadius, gridView.cellSize / 2f)) {
            return;
        }

        int old_direction = gridView.selectedDirection;
        Integer old_steps = gridView.selectedSteps;

        double angle_radians = Math.atan2(dy, dx);
        gridView.selectedDirection = DirectionEntry.directionFromAngle((float) angle_radians);

        // Steps are counted in cell-centre spacings: one cell for straight moves, cell times root
        // two for diagonals. With cellSize 100, a straight drag of 260 px gives round(2.6) = 3
        // steps, while a diagonal drag of 300 px gives round(300 / 141.4) = round(2.12) = 2.
        float hypotenuse = gridView.cellSize;
        if (DirectionEntry.isDiagonal(gridView.selectedDirection)) {
            hypotenuse = (float) Math.hypot(gridView.cellSize, gridView.cellSize);
        }

        gridView.selectedSteps = Math.round(((float) finger_radius) / hypotenuse);
        // Zero-length selections are stored as null.
        if (gridView.selectedSteps == 0) {
            gridView.selectedSteps = null;
        }

        // Selection is same as old one.
        if (gridView.selectedDirection == old_direction && gridView.selectedSteps == old_steps) {
            return;
        }

        // Null means the direction is 0 or the steps rounded to zero; the previous selection and
        // bar then stay as they were.
        List<View> new_selected_letters = gridView.getSelectedLetters();
        if (new_selected_letters != null) {
            if (gridView.selectedViews != null && !gridView.selectedViews.isEmpty()) {
                List<View> unselected_letters = new ArrayList<>(gridView.selectedViews);
                unselected_letters.removeAll(new_selected_letters);
            }

            gridView.selectedViews = new_selected_letters;
            if (!new_selected_letters.isEmpty()) {
                // The last cell in the list is the far end of the line; onDraw measures the drag
                // bar from anchorRect to this rect, so the bar snaps to cell centres rather than
                // following the finger.
                gridView.endRect = getCellBounds(new_selected_letters.get(new_selected_letters.size() - 1));
            }
            gridView.postInvalidate();
        }
    }

    // Returns the cell's bounds in this layout's coordinates.
    public static Rect getCellBounds(View view) {
        Rect cell_bounds = new Rect();

        // getDrawingRect gives the cell's own rect; adding the cell's left within its row and the
        // row's top within this layout moves it into board coordinates, the same space as the
        // touch x and y.
        view.getDrawingRect(cell_bounds);
        cell_bounds.offset(view.getLeft(), ((ViewGroup) view.getParent()).getTop());

        return cell_bounds;
    }

    // Returns -1 if finger touched none of the grid cells.
    private static int getTouchedCellIndex(WPLayout gridView, int x, int y) {
        int touched_cell_index = -1;
        // Scans all 100 cells in row-major order and stops at the first hit; Rect.contains
        // excludes the right and bottom edges, so a point on a shared border belongs to the cell
        // to its right or below.
        for (int i = 0; i < gridView.columns * gridView.columns; i++) {
            View cell = gridView.getCell(i);
            Rect cell_rect = getCellBounds(cell);
            if (cell_rect.contains(x, y)) {
                touched_cell_index = i;
                break;
            }
        }
        return touched_cell_index;
    }

    // Get all grid cells that intersect with the given line selection.
    private List<View> getSelectedLetters() {
        if (touchedCellIndex == null || selectedSteps == null || selectedDirection == 0) {
            return null;
        }

        List<View> selected = new ArrayList<>();
        // The start cell is always added first, so a non-null result is never empty.
        ArrayList<Integer> touched_cell_indices = getLineIndices(selectedDirection, touchedCellIndex,
                selectedSteps);
        for (Integer i : touched_cell_indices) {
            selected.add(getCell(i));
        }
        return selected;
    }

    // Returns the cell view at the given row-major index.
    public final View getCell(int index) {
        // Row-major lookup: index 37 is row 3, column 7. The row comes from this layout's children
        // and the column from that row's children.
        int row_index = (int) Math.floor((double) index / columns);
        int column_index = index % columns;
        return ((LinearLayout) getChildAt(row_index)).getChildAt(column_index);
    }

    // Returns the indices of the grid cells on a line from a starting position.
    public final ArrayList getLineIndices(int selectedDirection, int touchedCellIndex, int selectedSteps) {
        ArrayList<Integer> line_indices = new ArrayList<>();

        int row = touchedCellIndex / columns;
        int col = touchedCellIndex % columns;
        // Adds the current cell, then moves; a move that leaves the board ends the loop before
        // that cell is added, so the list can be shorter than selectedSteps + 1. From index 23
        // (row 2, column 3), 2 steps, moving down and right: 23, 34, 45.
        for (int step = 0; step <= selectedSteps; step++) {
            int new_index = columns * row + col;
            line_indices.add(new_index);

            // Going up.
            if (DirectionEntry.movesUp(selectedDirection)) {
                row--;
            }
            // Going down.
            else if (DirectionEntry.movesDown(selectedDirection)) {
                row++;
            }

            // Going left.
            if (DirectionEntry.movesLeft(selectedDirection)) {
                col--;
            }
            // Going right.
            else if (DirectionEntry.movesRight(selectedDirection)) {
                col++;
            }

            if (row < 0 || col < 0 || row >= rows || col >= columns) {
                break;
            }
        }

        return line_indices;
    }

    public int getNumColumns() {
        return columns;
    }

    public int getNumRows() {
        return rows;
    }

    public final void drawHighlightedWord(DirectionEntry word, Canvas canvas, Paint primary_paint) {
        float hypotenuse = cellSize;
        if (DirectionEntry.isDiagonal(word.direction)) {
            hypotenuse = (float) Math.hypot(cellSize, cellSize);
        }

        // The bar is 2 × cellSize / 2.5 thick; with cellSize 100 it spans -40 to 40 across and -40
        // to 40 + (letters - 1) × 100 along a straight word, so a four-letter word runs from -40
        // to 340.
        float width_offset = cellSize / 2.5f;

        float word_width = (word.name.length() - 1) * hypotenuse;
        RectF rectangle = new RectF(-width_offset, -width_offset, width_offset,
                width_offset);
        rectangle.right += word_width;

        // Drawing happens in a frame centred on the first letter's cell and rotated to the word's
        // direction, so the rectangle only needs to extend along positive x.
        View start_cell = getCell(word.row * columns + word.column);
        Rect start_cell_rect = getCellBounds(start_cell);

        // A non-zero rank is read as a colour with alpha forced to 255; with rank 0 the paint
        // keeps whatever colour it last had, which for the shared highlightPaint may be the
        // previous word's.
        if (word.rank != 0) {
            int word_color = word.rank;
            primary_paint.setARGB(255, Color.red(word_color), Color.green(word_color),
                    Color.blue(word_color));
        }

        canvas.save();
        canvas.translate(start_cell_rect.centerX(), start_cell_rect.centerY());
        canvas.rotate(DirectionEntry.angleOf(word.direction));
        canvas.drawRoundRect(rectangle, cornerRadius, cornerRadius, primary_paint);
        canvas.restore();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The bitmap takes the measured size, so this relies on onMeasure having run with a
        // non-zero width and height, since Bitmap.createBitmap rejects zero.
        if (highlightCache == null) {
            highlightCache = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas bitmap_canvas = new Canvas(highlightCache);
            for (DirectionEntry word : (HashSet<DirectionEntry>) puzzleState.selectedItems) {
                drawHighlightedWord(word, bitmap_canvas, highlightPaint);
            }
        }
        canvas.drawBitmap(highlightCache, 0, 0, highlightPaint);

        // Don't draw tiny selections.
        if (selectedDirection == 0 || selectedSteps == null || touchedCellIndex == null) {
            return;
        }

        float width = cellSize / 2.5f;
        RectF rectangle = new RectF(-width, -width, width, width);
        // dy is negated as in handleTouch; only the length of (dx, dy) is used here, while the
        // rotation comes from selectedDirection.
        float dx = (float) (endRect.centerX() - anchorRect.centerX());
        float dy = -(endRect.centerY() - anchorRect.centerY());
        rectangle.right += Math.hypot(dx, dy);
        canvas.save();
        canvas.translate(anchorRect.centerX(), anchorRect.centerY());
        canvas.rotate(DirectionEntry.angleOf(selectedDirection));
        canvas.drawRoundRect(rectangle, cornerRadius, cornerRadius, dragPaint);
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (isInEditMode()) {
            // Editor preview.
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(View.MeasureSpec.getSize(heightMeasureSpec),
                    View.MeasureSpec.getSize(heightMeasureSpec));
            // Truncated: a 1005 px width gives cellSize 100.
            cellSize = (int) ((float) getMeasuredWidth() / columns);
        } else {
            // Keep the grid square: sized by the height in landscape, by the width in portrait.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Landscape.
            if (metrics.widthPixels > metrics.heightPixels) {
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
                setMeasuredDimension(View.MeasureSpec.getSize(heightMeasureSpec),
                        View.MeasureSpec.getSize(heightMeasureSpec));
            }
            // Portrait.
            else {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec),
                        View.MeasureSpec.getSize(widthMeasureSpec));
            }

            cellSize = (int) ((float) getMeasuredWidth() / columns);
        }
        // Radius is width / 20, so a 1080 px board gets 54 px corners.
        cornerRadius = getMeasuredWidth() / 20f;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedSelection) {
            SavedSelection custom_state = (SavedSelection) state;
            super.onRestoreInstanceState(custom_state.getSuperState());
            // The restored object itself becomes puzzleState, so its selectedItems feed the next
            // build of the highlight cache.
            puzzleState = custom_state;
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable super_state = super.onSaveInstanceState();
        SavedSelection custom_state = new SavedSelection(super_state);
        // Only selectedItems is carried over; the live drag fields are not saved.
        custom_state.selectedItems = puzzleState.selectedItems;
        return custom_state;
    }

    public void setOnWordHighlightedListener(OnWordHighlightedListener listener) {
        wordHighlightedListener = listener;
    }
}
