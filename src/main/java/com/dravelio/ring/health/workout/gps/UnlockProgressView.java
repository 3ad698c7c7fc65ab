/*
 * A press-and-hold control. ACTION_DOWN records the press time and schedules the completion
 * runnable 1500 ms later; lifting or cancelling clears the time and unschedules it. While a press
 * time is set, onDraw draws an arc in proportion to the time held and requests another frame, so
 * the ring animates without a separate timer. onHeld clears the time and calls the listener, if
 * one is set.
 */
package com.dravelio.ring.health.workout.gps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ring that fills while it is held; held for 1.5 s it reports completion.
 */
public class UnlockProgressView extends View {
    private static final long HOLD_MILLIS = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Runnable instance, so removeCallbacks cancels exactly what postDelayed scheduled.
     */
    private final Runnable complete = this::onHeld;
    private Runnable listener;
    /**
     * 0 means not held; onDraw treats any positive value as a press in progress.
     */
    private long downAt;

    public UnlockProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
    }

    public void setOnCompleteListener(Runnable listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downAt = SystemClock.uptimeMillis();
            postDelayed(complete, HOLD_MILLIS);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            downAt = 0;
            removeCallbacks(complete);
        }
        invalidate();
        // Returns true for every event so the view keeps receiving the later move, up and cancel
        // events of the same gesture.
        return true;
    }

    private void onHeld() {
        downAt = 0;
        invalidate();
        if (listener != null) {
            listener.run();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f - 8;
        paint.setColor(Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        if (downAt > 0) {
            // Example: after 750 ms, held = 750 / 1500 = 0.5, giving a 180-degree arc from the top
            // (-90). The cap at 1 keeps a late frame from sweeping past the full circle.
            float held = Math.min(1f, (SystemClock.uptimeMillis() - downAt) / (float) HOLD_MILLIS);
            paint.setColor(Color.rgb(0xFF, 0x70, 0x43));
            canvas.drawArc(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r, -90, 360 * held, false, paint);
            // Requests frames only while held; once downAt returns to 0 the redraw loop stops.
            postInvalidateOnAnimation();
        }
    }
}
