/*
 * Draws a ring that grows clockwise from the top each time setProgress is called, and closes at
 * MAX.
 */
package com.quaneza.mobile.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The splash screen's progress circle: an arc that grows with the progress, out of MAX steps.
 */
public class SeekCircle extends View {

    /**
     * Steps in a full circle: progress 5 sweeps 360 × 5 / 15 = 120 degrees.
     */
    private static final int MAX = 15;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public SeekCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        // Insets the oval by the stroke width so that the stroke, which is drawn centred on the
        // oval's edge, stays inside the view.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
