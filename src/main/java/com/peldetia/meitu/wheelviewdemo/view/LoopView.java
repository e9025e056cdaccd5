/*
 * Keeps the wheel state in one float, position, measured in entries. Drags change it directly.
 * Flings and settles drive a Scroller in pixels (position times itemHeight), and a frame posted
 * every 16 ms converts that back into position. Each animation ends in onRest, which rounds
 * position, maps it to an entry index and reports it. onDraw derives every row's y from position,
 * so changing position and calling invalidate is all a redraw needs. setInitPosition, and through
 * it setItems and b(), stop any running animation before moving.
 */
package com.peldetia.meitu.wheelviewdemo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器: a vertical wheel of text entries. Dragging turns it, a fling lets it run on, a tap on
 * an entry above or below the middle turns to that entry. When it comes to rest the middle entry
 * is selected and its index is reported to the listener. By default the wheel loops (after the
 * last entry comes the first again); b() stops the looping.
 */
public class LoopView extends View {

    /**
     * Sets only the preferred height in onMeasure; onDraw draws as many rows as fit the real
     * height.
     */
    private static final int VISIBLE_ITEMS = 7;
    private static final int FRAME_MS = 16;

    /**
     * setItems copies entries into this list, so later changes to the caller's list are not seen.
     */
    private final List<String> items = new ArrayList<String>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    /** The wheel's position in entries: 0 puts entry 0 in the middle, 1.5 stands half way between 1 and 2. */
    private float position;
    /**
     * The last index at rest. It stays within 0..size-1 through the clamp in setInitPosition and
     * through indexAt in loop mode.
     */
    private int selectedIndex;
    private float textSizePx;
    /**
     * Holds the y of the previous touch event, so each ACTION_MOVE adds only the distance moved
     * since then.
     */
    private float lastY;
    /**
     * Set by any move and cleared on down; onSingleTapUp ignores a release that ends a drag.
     */
    private boolean dragging;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Runnable frame = new WheelFrame();

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new WheelGestureListener());
        centerPaint.setColor(0xFF313131);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(0xFFAFAFAF);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        linePaint.setStrokeWidth(2f);
        setTextSize(16);
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public final void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Re-applies the old selection to the new list, clamped if the list is shorter; for
        // example, index 5 with 3 entries becomes 2.
        setInitPosition(selectedIndex);
    }

    /** Puts the entry at this index in the middle without reporting it. */
    public final void setInitPosition(int index) {
        // Cancels a fling or settle so a pending frame cannot overwrite position or report a stale
        // entry.
        scroller.forceFinished(true);
        removeCallbacks(frame);
        if (items.isEmpty()) {
            selectedIndex = 0;
        } else {
            selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        }
        position = selectedIndex;
        invalidate();
    }

    /** Text size in sp. */
    public final void setTextSize(float size) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSizePx);
        outerPaint.setTextSize(textSizePx * 0.8f);
        requestLayout();
        invalidate();
    }

    /** 不循环: the wheel stops at its first and last entry. */
    public final void b() {
        loop = false;
        // Re-clamps position, which in loop mode can lie outside the list; for example, after
        // turning past the end it can be 12 with 5 entries while selectedIndex is 2.
        setInitPosition(selectedIndex);
    }

    private int itemHeight() {
        // Twice the text size in pixels, at least 1 so the divisions by it never divide by zero.
        return Math.max(1, Math.round(textSizePx * 2f));
    }

    private int indexAt(int step) {
        int n = items.size();
        if (loop) {
            // The double modulo folds any step into range; step -1 with 5 entries gives ((-1 % 5)
            // + 5) % 5 = 4. n must not be zero, which holds because callers run only while items
            // is non-empty.
            return ((step % n) + n) % n;
        }
        // Without looping, callers keep step in range: onDraw skips steps outside the list, and
        // settleTo clamps.
        return step;
    }

    private float clamp(float pos) {
        if (loop || items.isEmpty()) {
            return pos;
        }
        // For example, with 5 entries, dragging to -0.3 gives 0 and dragging to 4.2 gives 4.
        return Math.max(0f, Math.min(pos, items.size() - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(Math.round(textSizePx * 4), widthMeasureSpec);
        int height = resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, linePaint);
        int base = (int) Math.floor(position);
        // Rows from the middle to an edge, plus one. With a height of 700 and h of 64: 700 / 64 =
        // 10, halved gives 5, plus 1 gives 6. Steps base-6 to base+7 then cover the partly visible
        // rows at both edges.
        int half = getHeight() / h / 2 + 1;
        for (int step = base - half; step <= base + half + 1; step++) {
            if (!loop && (step < 0 || step >= items.size())) {
                continue;
            }
            // Row step sits (step - position) rows from the centre; with position 2.25, step 3
            // lies 0.75 h below it.
            float y = centerY + (step - position) * h;
            boolean middle = Math.abs(step - position) < 0.5f;
            Paint paint = middle ? centerPaint : outerPaint;
            // Ascent is negative, so this moves the baseline to put the glyphs' vertical middle on
            // y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(items.get(indexAt(step)), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        // The detector sees every event, DOWN included, so that onFling and onSingleTapUp can
        // fire; handled tells the UP case whether one of them took over.
        boolean handled = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(frame);
                lastY = event.getY();
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the vertical drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy and raises position, bringing later
                // entries to the middle.
                float dy = lastY - event.getY();
                lastY = event.getY();
                dragging = true;
                position = clamp(position + dy / itemHeight());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A running scroller means a fling has started, and handled means a tap has
                // settled. Otherwise a plain drag release snaps to the nearest entry, for example
                // 2.6 to 3.
                if (scroller.isFinished() && !handled) {
                    settleTo(Math.round(position));
                }
                return true;
            default:
                return true;
        }
    }

    /** Turns smoothly to the given step and reports the entry standing there. */
    private void settleTo(int step) {
        if (!loop) {
            step = Math.max(0, Math.min(step, items.size() - 1));
        }
        int h = itemHeight();
        int from = Math.round(position * h);
        // Works in whole pixels over 200 ms. With position 2.6 to step 3 and h 64, from is 166 and
        // the distance is 26.
        scroller.startScroll(0, from, 0, step * h - from, 200);
        removeCallbacks(frame);
        postDelayed(frame, FRAME_MS);
    }

    private void onRest() {
        int step = Math.round(position);
        // Removes the leftover fraction. In loop mode the step may lie outside the list, and
        // indexAt folds it back in.
        position = step;
        selectedIndex = indexAt(step);
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    /** One animation step of a fling or a settle. */
    private final class WheelFrame implements Runnable {
        @Override
        public void run() {
            // computeScrollOffset moves currY to the current time. Once the scroll ends, clamp or
            // pixel rounding can leave position between entries; that case settles again rather
            // than reporting.
            boolean running = scroller.computeScrollOffset();
            position = clamp(scroller.getCurrY() / (float) itemHeight());
            invalidate();
            if (running && !scroller.isFinished()) {
                postDelayed(this, FRAME_MS);
            } else if (Math.abs(position - Math.round(position)) > 0.001f) {
                settleTo(Math.round(position));
            } else {
                onRest();
            }
        }
    }

    /** Flings and taps; drags are followed in onTouchEvent. */
    private final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            int h = itemHeight();
            int from = Math.round(position * h);
            // In loop mode the bounds are half the int range, so a fling never hits an end and its
            // offsets cannot overflow.
            int minY = loop ? Integer.MIN_VALUE / 2 : 0;
            int maxY = loop ? Integer.MAX_VALUE / 2 : (items.size() - 1) * h;
            // Velocity is negated so that an upward fling raises position, as a drag does.
            scroller.fling(0, from, 0, Math.round(-velocityY), 0, 0, minY, maxY);
            // 停在整项上
            int end = Math.round(scroller.getFinalY() / (float) h) * h;
            // The predicted end is rounded to a whole entry, then clamped. With finalY 300 and h
            // 64, round(4.69) = 5, giving 320.
            scroller.setFinalY(Math.max(minY, Math.min(end, maxY)));
            removeCallbacks(frame);
            postDelayed(frame, FRAME_MS);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (dragging) {
                return false;
            }
            // The tap's distance from the centre in rows; 128 px below the centre with h 64 gives
            // 2, so the wheel turns two entries on.
            float rows = (e.getY() - getHeight() / 2f) / itemHeight();
            settleTo(Math.round(position + rows));
            return true;
        }
    }
}
