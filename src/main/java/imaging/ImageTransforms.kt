package imaging

import android.graphics.Bitmap
import android.graphics.Matrix

/** Rotated and mirrored copies of a bitmap for the page editor; a null bitmap gives null. */
object ImageTransforms {
    fun rotate(bitmap: Bitmap?, degrees: Float): Bitmap? =
        transform(bitmap, Matrix().apply { postRotate(degrees) })

    fun flipHorizontal(bitmap: Bitmap?): Bitmap? =
        transform(bitmap, Matrix().apply { postScale(-1f, 1f) })

    fun flipVertical(bitmap: Bitmap?): Bitmap? =
        transform(bitmap, Matrix().apply { postScale(1f, -1f) })

    private fun transform(bitmap: Bitmap?, matrix: Matrix): Bitmap? =
        bitmap?.let { Bitmap.createBitmap(it, 0, 0, it.width, it.height, matrix, true) }
}
