package app.support;

import android.graphics.Bitmap;

/**
 * The picture of the last scanned code, shown above its content. Stock quickie hands back no picture, so it stays
 * null unless a scanner puts one here; the QR screen clears it when it closes.
 */
public final class ScanBitmapHolder {
    public static Bitmap bitmap;

    private ScanBitmapHolder() {
    }

    public static Bitmap get() {
        return bitmap;
    }

    public static void clear() {
        bitmap = null;
    }
}
