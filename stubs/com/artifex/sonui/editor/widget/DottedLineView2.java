package com.artifex.sonui.editor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the editor SDK's line preview (the SDK is not available): a horizontal line drawn
 * with a dash pattern (lengths in line widths; none is solid) and a colour.
 */
public class DottedLineView2 extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] pattern;

    public DottedLineView2(Context context) {
        this(context, null);
    }

    public DottedLineView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF000000);
    }

    public void setPattern(float[] pattern) {
        this.pattern = pattern;
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = Math.max(2f, getHeight() / 4f);
        paint.setStrokeWidth(width);
        if (pattern != null && pattern.length >= 2) {
            float[] intervals = new float[pattern.length - pattern.length % 2];
            for (int i = 0; i < intervals.length; i++) {
                intervals[i] = pattern[i] * width;
            }
            paint.setPathEffect(new DashPathEffect(intervals, 0));
        } else {
            paint.setPathEffect(null);
        }
        float y = getHeight() / 2f;
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
    }
}
