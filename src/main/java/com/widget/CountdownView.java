/*
 * A view that draws the seconds left as centred text inside an arc that starts at the top. The
 * arc's sweep is the fraction secondsLeft*1000/timeLength of a full turn. start sets the count and
 * posts tick, which each second takes one off, redraws and posts itself again until zero.
 * timeLength is set apart, in milliseconds; while it is 0 no arc is drawn.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown: the seconds left in a ring that empties over the time length. {@link #start}
 * counts down from the given seconds, one a second.
 */
public class CountdownView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private long timeLength;
    private long secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reposting stops at 0, so the last value drawn is 0.
            if (secondsLeft > 0) {
                secondsLeft--;
                invalidate();
                postDelayed(this, 1000L);
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The whole time in milliseconds. */
    public void setTimeLength(long millis) {
        timeLength = millis;
    }

    public void start(long seconds) {
        secondsLeft = seconds;
        // Removes any pending tick, so a second start does not leave two ticks counting down twice
        // a second.
        removeCallbacks(tick);
        postDelayed(tick, 1000L);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the size, and the drawing sits in the top-left square of that
        // size.
        float size = Math.min(getWidth(), getHeight());
        paint.setStrokeWidth(size / 12);
        paint.setStyle(Paint.Style.STROKE);
        // The ring is inset by one stroke width, so the centred stroke stays inside the square.
        ring.set(size / 12, size / 12, size - size / 12, size - size / 12);
        // For example, timeLength 5000 with 3 seconds left gives 0.6 of a turn, 216 degrees; more
        // seconds than the length allows are clamped to a full ring.
        float share = timeLength > 0 ? Math.min(1f, secondsLeft * 1000f / timeLength) : 0f;
        canvas.drawArc(ring, -90, 360 * share, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 2);
        // Shifting the baseline by half of ascent plus descent puts the text's vertical middle at
        // the centre.
        canvas.drawText(String.valueOf(secondsLeft), size / 2, size / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
