// Stand-in for SimpleCropView's com.isseiaoki.simplecropview.CropImageView (the library is not on
// Maven Central): an ImageView showing a bitmap fitted to the view with a crop frame over it. The
// frame starts on the whole image; dragging moves the nearest edge. cropAsync cuts the framed part
// of the bitmap off the main thread and hands it to the callback on the main thread.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;

public class CropImageView extends ImageView {
    private Bitmap bitmap;
    /** The crop frame in bitmap pixels. */
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dragEdge = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        if (bm != null) frame.set(0, 0, bm.getWidth(), bm.getHeight());
        else frame.setEmpty();
        super.setImageBitmap(bm);
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void cropAsync(final CropCallback callback) {
        final Bitmap source = bitmap;
        final RectF area = new RectF(frame);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                if (source == null) throw new IllegalStateException("No image to crop");
                int left = Math.max(0, Math.round(area.left));
                int top = Math.max(0, Math.round(area.top));
                int width = Math.min(source.getWidth() - left, Math.round(area.width()));
                int height = Math.min(source.getHeight() - top, Math.round(area.height()));
                Bitmap cropped = Bitmap.createBitmap(source, left, top, Math.max(1, width), Math.max(1, height));
                main.post(() -> callback.onSuccess(cropped));
            } catch (Throwable e) {
                main.post(() -> callback.onError(e));
            }
        }).start();
    }

    /** The frame in view coordinates, through the matrix that fits the bitmap into the view. */
    private RectF frameOnView() {
        RectF onView = new RectF(frame);
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(onView);
        return onView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) canvas.drawRect(frameOnView(), framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        Matrix toBitmap = new Matrix();
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.invert(toBitmap);
        float[] point = {event.getX(), event.getY()};
        toBitmap.mapPoints(point);
        float x = Math.max(0, Math.min(bitmap.getWidth(), point[0]));
        float y = Math.max(0, Math.min(bitmap.getHeight(), point[1]));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 0 left, 1 top, 2 right, 3 bottom: the edge nearest to the touch.
                float[] distances = {Math.abs(x - frame.left), Math.abs(y - frame.top),
                        Math.abs(x - frame.right), Math.abs(y - frame.bottom)};
                dragEdge = 0;
                for (int i = 1; i < 4; i++) if (distances[i] < distances[dragEdge]) dragEdge = i;
                return true;
            case MotionEvent.ACTION_MOVE:
                float min = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 10f;
                if (dragEdge == 0) frame.left = Math.min(x, frame.right - min);
                else if (dragEdge == 1) frame.top = Math.min(y, frame.bottom - min);
                else if (dragEdge == 2) frame.right = Math.max(x, frame.left + min);
                else if (dragEdge == 3) frame.bottom = Math.max(y, frame.top + min);
                invalidate();
                return true;
            default:
                dragEdge = -1;
                return true;
        }
    }
}
