/*
 * Tracks one drawing gesture as an ordered cell list plus a 3 x 3 boolean grid that keeps each dot
 * from being added twice. Touch points go through hit(), which maps a point to a dot only inside a
 * circle of 35% of the cell size around its centre. onDraw paints all nine dots, enlarges and
 * colours the drawn ones by display mode, and joins them with a path. While a finger is down, that
 * path runs on to the touch point.
 */
package com.selnerel.platform.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3 x 3 gesture pad. The user draws through dots; each dot joins the pattern once. The listener
 * hears when drawing starts, each dot added, the finished pattern and a clear. A pattern is saved
 * as a string of dot indexes (row * 3 + column), e.g. "0125".
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One dot; there is one instance per position, so cells compare by identity.
     */
    public static final class Cell {
        /**
         * Nine shared instances are built once in the static block and handed out by of(); an
         * index outside 0..2 makes of() throw ArrayIndexOutOfBoundsException.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new Cell(r, c);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }
    }

    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            // Index = row * 3 + column, so cell (1,2) becomes 5; each index is a single digit, so
            // no separator is needed.
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // Each character is read as a digit, and anything outside '0'..'8' is skipped, so "0x9
            // 2" yields cells 0 and 2; duplicates are kept as given.
            int index = string.charAt(i) - '0';
            if (index >= 0 && index < 9) {
                result.add(Cell.of(index / 3, index % 3));
            }
        }
        return result;
    }

    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Mirrors pattern membership so add() can refuse a dot already in the pattern; clearPattern
     * resets both together.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inProgress;
    /**
     * Last finger position while moving, or -1 when no finger is down; onDraw uses it for the
     * trailing line.
     */
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square from the smaller measured side, or the larger one when the smaller is 0;
        // for example, 400 x 600 becomes 400 x 400 and 0 x 300 becomes 300 x 300.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return getWidth() / 3f;
    }

    private float centerX(int column) {
        return cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return cellSize() * (row + 0.5f);
    }

    /**
     * Integer division finds the cell, then the point must lie within 0.35 of a cell size of its
     * centre. With 300 px cells, (160,140) is about 14 px from cell (0,0)'s centre and hits.
     * (290,10), near the corner, is about 198 px away against a 105 px limit and misses.
     */
    private Cell hit(float x, float y) {
        float size = cellSize();
        int column = (int) (x / size);
        int row = (int) (y / size);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        return dx * dx + dy * dy <= (size * 0.35f) * (size * 0.35f) ? Cell.of(row, column) : null;
    }

    /**
     * Ignores misses and dots already drawn; the listener gets a copy, so it cannot change the
     * pattern in place.
     */
    private void add(Cell cell) {
        if (cell == null || drawn[cell.getRow()][cell.getColumn()]) {
            return;
        }
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false while input is off, leaving the event unconsumed.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a fresh pattern: the old one is cleared and the mode
                // returns to Correct. Listeners then hear cleared and then start, before the dot
                // under the finger is tried.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                add(hit(event.getX(), event.getY()));
                break;
            case MotionEvent.ACTION_MOVE:
                // Only dots whose hit circle contains a sampled point join, so a fast swipe can
                // pass over a dot between two move events without adding it.
                add(hit(event.getX(), event.getY()));
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                touchX = touchY = -1;
                // A touch that never hit a dot reports nothing on lift; the listener hears only
                // cleared and start.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn dots and the line use the Wrong colour only in Wrong mode; Correct and Animate
        // share the other colour.
        int color = displayMode == DisplayMode.Wrong ? Color.rgb(0xFF, 0x62, 0x44) : Color.rgb(0x38, 0x8B, 0xFF);
        float radius = cellSize() * 0.12f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                dotPaint.setColor(drawn[r][c] ? color : Color.LTGRAY);
                canvas.drawCircle(centerX(c), centerY(r), drawn[r][c] ? radius * 1.5f : radius, dotPaint);
            }
        }
        if (pattern.isEmpty()) {
            return;
        }
        path.reset();
        for (int i = 0; i < pattern.size(); i++) {
            Cell cell = pattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            } else {
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
        }
        // The tail follows the finger only during a drag; right after the down event touchX is
        // still -1, so no tail is drawn.
        if (inProgress && touchX >= 0) {
            path.lineTo(touchX, touchY);
        }
        linePaint.setColor(color);
        canvas.drawPath(path, linePaint);
    }
}
