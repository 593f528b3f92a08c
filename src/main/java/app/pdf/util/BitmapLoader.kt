package app.pdf.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.FileNotFoundException

/**
 * Loads a picture from a file path or a content/file URI; null when it can't be read.
 */
object BitmapLoader {
    @JvmStatic
    fun load(context: Context, uriOrPath: String): Bitmap? {
        val uri = Uri.parse(uriOrPath)
        return if (uri.scheme == "content" || uri.scheme == "file") {
            try {
                context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: FileNotFoundException) {
                null
            } catch (e: SecurityException) {
                null
            }
        } else {
            BitmapFactory.decodeFile(uriOrPath)
        }
    }
}
