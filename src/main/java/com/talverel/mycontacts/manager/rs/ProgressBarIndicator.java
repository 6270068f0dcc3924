/*
 * Custom view for circular progress. Callers set the colour and push values through the setters,
 * and each setter calls invalidate so onDraw repaints with the new state.
 */
package com.talverel.mycontacts.manager.rs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress view: the done share, from 0 to 1, is drawn as an arc in the foreground colour
 * over a grey ring.
 */
public class ProgressBarIndicator extends View {

    private final Paint ring_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progress_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float value = 0;

    public ProgressBarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The 12 dp stroke is converted to pixels so the ring looks equally thick at any density;
        // for example, density 2 gives a 24 px stroke.
        float stroke = 12 * getResources().getDisplayMetrics().density;
        ring_paint.setStyle(Paint.Style.STROKE);
        ring_paint.setStrokeWidth(stroke);
        ring_paint.setColor(Color.LTGRAY);
        progress_paint.setStyle(Paint.Style.STROKE);
        progress_paint.setStrokeWidth(stroke);
    }

    public void setForegroundColor(int color) {
        progress_paint.setColor(color);
        invalidate();
    }

    public void setValue(float value) {
        // The value is clamped to 0..1: 1.4 becomes 1 and -0.2 becomes 0. The arc therefore never
        // sweeps past a full circle or backwards.
        this.value = Math.max(0, Math.min(1, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke width to keep
        // the ring inside the view. With a 24 px stroke on a 200 px view, the oval spans 12 to
        // 188.
        float inset = ring_paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, ring_paint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise; a value of 0.25 draws 90
        // degrees, a quarter circle.
        canvas.drawArc(oval, -90, 360 * value, false, progress_paint);
    }
}
