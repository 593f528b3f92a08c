package app.thumbnail

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/** Renders the first page of a PDF. */
object PdfThumbnailer {
    /**
     * Renders page 1 of [file] [width] pixels wide off the main thread and hands it to [onLoaded]
     * on the main thread; a file that can't be rendered gives nothing.
     */
    fun loadThumbnail(scope: CoroutineScope, file: File, width: Int, onLoaded: (Bitmap) -> Unit): Job =
        scope.launch(Dispatchers.IO) {
            val bitmap = try {
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                    PdfRenderer(descriptor).use { renderer ->
                        renderer.openPage(0).use { page ->
                            val height = (page.height.toFloat() * width / page.width).toInt().coerceAtLeast(1)
                            Bitmap.createBitmap(width.coerceAtLeast(1), height, Bitmap.Config.ARGB_8888).also {
                                it.eraseColor(Color.WHITE)
                                page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (bitmap != null) withContext(Dispatchers.Main) { onLoaded(bitmap) }
        }
}
