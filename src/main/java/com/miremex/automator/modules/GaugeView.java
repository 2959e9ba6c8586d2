package com.miremex.automator.modules;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A plain gauge: a grey 270-degree track, a coloured arc and needle up to the value, and the value
 * written below the centre. The scale runs from 0 to 100; larger values hold the needle at the end
 * while the text still shows them.
 */
public class GaugeView extends View {
    private static final float MAX_VALUE = 100f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final DecimalFormat dec = new DecimalFormat("#.##");
    private ValueAnimator animator;
    private float value;

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the needle from the current value to the target over half a second.
     */
    public void setTargetValue(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(value, target).setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                value = (float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12, radius = size / 2 - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float sweep = 270 * Math.max(0, Math.min(value, MAX_VALUE)) / MAX_VALUE;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(Color.parseColor("#4d5a6a"));
        canvas.drawArc(oval, 135, sweep, false, paint);
        double angle = Math.toRadians(135 + sweep);
        paint.setStrokeWidth(stroke / 3);
        canvas.drawLine(cx, cy, cx + (float) Math.cos(angle) * radius * 0.8f, cy + (float) Math.sin(angle) * radius * 0.8f, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 3);
        canvas.drawText(dec.format(value), cx, cy + radius * 0.75f, paint);
    }
}
