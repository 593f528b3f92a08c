/*
 * Writes a bitmap to a file, and decodes an image file, scaling it down to a requested width when
 * it is wider.
 */
package bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

object BitmapUtils {
    fun saveBitmap(file: File, bitmap: Bitmap, format: Bitmap.CompressFormat) {
        // The stream is closed by use even when compress throws.
        FileOutputStream(file).use { bitmap.compress(format, 100, it) }
    }

    /**
     * Decodes the image scaled to reqWidth; a reqHeight of -1 keeps the aspect ratio.
     */
    fun decodeBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        if (reqWidth <= 0 || bitmap.width <= reqWidth) return bitmap
        // A 4000×3000 image with reqWidth 1000 and reqHeight -1 gives 3000*1000/4000 = 750.
        // Multiplying before dividing keeps integer truncation small.
        val height = if (reqHeight == -1) bitmap.height * reqWidth / bitmap.width else reqHeight
        return Bitmap.createScaledBitmap(bitmap, reqWidth, height, true)
    }
}
