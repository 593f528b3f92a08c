package ocrfiles

import android.content.Context
import android.graphics.Bitmap
import app.files.FileUtils
import bitmap.BitmapUtils
import java.io.File

/**
 * Files of the scan and OCR screens: the output file in the "scanned" folder, the pages kept for
 * recognition, and the text export.
 */
object OcrFileHelper {
    /** The file [name] in the scanned documents folder (not created yet). */
    fun createFile(context: Context, name: String): File? = File(FileUtils.getScannedDir(context), name)

    /** Keeps [bitmap] as a PNG in the app's "ocr" folder; its path. */
    fun saveBitmap(context: Context, bitmap: Bitmap): String {
        val dir = File(context.filesDir, "ocr").apply { mkdirs() }
        val file = File(dir, "OCR_${System.currentTimeMillis()}_${System.nanoTime() % 1000}.png")
        BitmapUtils.saveBitmap(file, bitmap, Bitmap.CompressFormat.PNG)
        return file.absolutePath
    }

    /** Writes the pages' texts [content], one after another, to the file [name] of the scanned folder. */
    fun exportPdf(context: Context, name: String, content: List<String>): File {
        val file = File(FileUtils.getScannedDir(context), name)
        file.writeText(content.joinToString("\n\n"))
        return file
    }
}
