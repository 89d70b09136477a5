/*
 * Draws a ring as a background arc with a progress arc over it. Both start gapAngle/2 past
 * startAngle and span 360 - gapAngle degrees, so the gap is centred on startAngle.
 * setProgressCircle, setMaxProgress and setProgress store their values and redraw.
 */
package com.dalterex.base.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度: a background ring and the progress arc over it, open by gapAngle around startAngle
 */
public class CircleProgressView extends View {
    public int bgColor = Color.LTGRAY;
    public int fgColor = Color.BLUE;
    public boolean roundCap;
    public float strokeWidth;
    public int startAngle = -90;
    public int gapAngle;
    public int maxProgress = 100;
    public int progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default ring width is 6 dp, converted to pixels.
        strokeWidth = 6 * getResources().getDisplayMetrics().density;
    }

    /**
     * colours are resource ids, strokeWidth in dp; angles in degrees (0 = 3 o'clock, clockwise)
     */
    public void setProgressCircle(int bgColorRes, int fgColorRes, boolean roundCap, int strokeWidth, int startAngle, int gapAngle) {
        this.bgColor = getResources().getColor(bgColorRes, null);
        this.fgColor = getResources().getColor(fgColorRes, null);
        this.roundCap = roundCap;
        this.strokeWidth = strokeWidth * getResources().getDisplayMetrics().density;
        this.startAngle = startAngle;
        this.gapAngle = gapAngle;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        // Inset by half the stroke width so the stroke stays inside the padding.
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(roundCap ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        float sweep = 360 - gapAngle;
        // With startAngle 90 and gapAngle 90, begin is 135 and sweep is 270, so the arc runs
        // clockwise from lower left to lower right and leaves the gap at the bottom.
        float begin = startAngle + gapAngle / 2F;
        paint.setColor(bgColor);
        canvas.drawArc(rect, begin, sweep, false, paint);
        // No progress arc is drawn when maxProgress or progress is zero or less; progress above
        // maxProgress is drawn as a full arc.
        if (maxProgress > 0 && progress > 0) {
            paint.setColor(fgColor);
            // Progress 50 of 100 on a 270 degree sweep draws 135 degrees.
            canvas.drawArc(rect, begin, sweep * Math.min(progress, maxProgress) / maxProgress, false, paint);
        }
    }
}
