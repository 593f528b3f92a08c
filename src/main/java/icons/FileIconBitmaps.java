/*
 * Draws a file type's icon drawable into a new ARGB bitmap the size of the drawable. It returns
 * null when the type is null, its icon id is 0, or the drawable cannot be loaded.
 */
package icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import pdfreader.pdfviewer.tool.docreader.model.FileIconType;

/**
 * A file type's icon drawn into a bitmap, for a notification's large icon.
 */
public final class FileIconBitmaps {
    /**
     * This is the side length used when a drawable reports no intrinsic size; a drawable reporting
     * -1 gets 96×96.
     */
    private static final int DEFAULT_SIZE = 96;

    /** Null when the type has no icon. */
    public static Bitmap create(FileIconType type, Context context) {
        if (type == null || type.iconRes == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, type.iconRes);
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_SIZE;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the bitmap before draw, since a drawable paints only inside its
        // bounds.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
