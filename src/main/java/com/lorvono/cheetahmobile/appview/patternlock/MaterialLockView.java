/*
 * Turns a finger drag over a 3x3 grid into an ordered list of dots. Touch events feed
 * selectCellAt, which adds each dot once when the finger comes close enough. Lifting the finger
 * hands a copy of that list and its digit string to the listener. The caller then sets Correct or
 * Wrong to colour the result, and the next touch clears it. Dot positions come from splitting the
 * padded view size into three equal cells each way.
 */
package com.lorvono.cheetahmobile.appview.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots joined by a finger. Lifting the finger reports the dots in the order they
 * were touched, and as a string with one digit (1 to 9) per dot.
 */
public class MaterialLockView extends View {
    private static final int DOT_COLOR = Color.parseColor("#B0BEC5");
    private static final int CORRECT_COLOR = Color.parseColor("#1E88E5");
    private static final int WRONG_COLOR = Color.parseColor("#E53935");

    public enum DisplayMode {
        Correct, Wrong
    }

    public static class Cell {
        public final int row, column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /**
     * The callback does nothing by default, so a subclass overrides it to receive patterns.
     */
    public static class OnPatternListener {
        public void onPatternDetected(List<Cell> pattern, String SimplePattern) {
        }
    }

    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Mirrors the cells already in pattern, so a dot can be added only once per drawing.
     */
    private final boolean[][] selected = new boolean[3][3];
    private DisplayMode displayMode = DisplayMode.Correct;
    private OnPatternListener onPatternListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fingerX, fingerY;
    private boolean drawing;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        onPatternListener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * The display mode also goes back to Correct, so a Wrong colour from the last attempt does not
     * carry into the next one.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private void selectCellAt(float x, float y) {
        // A dot is hit within a third of the smaller cell side from its centre. For 300 px cells
        // that is 100 px, so the hit areas of neighbouring dots never overlap.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Only sampled touch points are tested. A quick swipe with no sample near the
                // middle dot passes it by without adding it.
                if (!selected[row][column] && Math.hypot(x - centerX(column), y - centerY(row)) <= radius) {
                    selected[row][column] = true;
                    pattern.add(new Cell(row, column));
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                selectCellAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Points batched into this move event are checked too, so a fast drag does not
                // miss dots between event deliveries.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    selectCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                selectCellAt(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_UP:
                selectCellAt(fingerX, fingerY);
                drawing = false;
                // A lift that touched no dot reports nothing.
                if (!pattern.isEmpty() && onPatternListener != null) {
                    StringBuilder simplePattern = new StringBuilder();
                    for (Cell cell : pattern) {
                        // Dots are numbered row by row from 1, so row 1, column 2 gives 6 and the
                        // top row from left to right reads "123".
                        simplePattern.append(cell.row * 3 + cell.column + 1);
                    }
                    // The listener gets a copy of the cells, so later touches do not change what
                    // it holds.
                    onPatternListener.onPatternDetected(new ArrayList<>(pattern), simplePattern.toString());
                }
                break;
            // A cancelled gesture is thrown away without being reported.
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dot radius is an eighth of the smaller cell side, and selected dots are drawn 1.5
        // times larger.
        float radius = Math.min(cellWidth(), cellHeight()) / 8f;
        paint.setStrokeWidth(radius / 2);
        paint.setColor(displayMode == DisplayMode.Wrong ? WRONG_COLOR : CORRECT_COLOR);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1), to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
        // While the finger is down, a line trails from the last dot to the finger.
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, paint);
        }
        // Dots are drawn after the lines so they cover the line ends.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(!selected[row][column] ? DOT_COLOR
                        : displayMode == DisplayMode.Wrong ? WRONG_COLOR : CORRECT_COLOR);
                canvas.drawCircle(centerX(column), centerY(row), selected[row][column] ? radius * 1.5f : radius, paint);
            }
        }
    }
}
