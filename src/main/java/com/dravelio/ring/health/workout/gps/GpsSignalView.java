package com.dravelio.ring.health.workout.gps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * GPS signal strength as three bars, from the accuracy of the last fix.
 */
public class GpsSignalView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int bars;

    public GpsSignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Three bars up to 10 m, two up to 20 m (the most the workout accepts), one up to 50 m.
     */
    public void setLocationAccuracy(float accuracy) {
        bars = accuracy <= 0 ? 0 : accuracy <= 10 ? 3 : accuracy <= 20 ? 2 : accuracy <= 50 ? 1 : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f;
        for (int i = 0; i < 3; i++) {
            paint.setColor(i < bars ? Color.rgb(0x43, 0xA0, 0x47) : Color.rgb(0xBD, 0xBD, 0xBD));
            canvas.drawRect(i * w + 2, getHeight() * (2 - i) / 3f, (i + 1) * w - 2, getHeight(), paint);
        }
    }
}
