/*
 * Stands in for android.graphics.pdf.PdfProcessor under Robolectric. create loads one PDDocument
 * into doc, and every page query and render reads that document, so create has to run first, or
 * the doc!! calls throw. ensurePdfDestroyed closes and clears it. retainPage and releasePage do
 * nothing.
 */
package pdfreader.pdfviewer.tool.docreader.tools

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.os.ParcelFileDescriptor
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.FileInputStream

/** Stands in for the device's pdfium behind android.graphics.pdf.PdfRenderer: PDFBox reads and draws the pages. */
@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
class PdfiumShadow {
    private var doc: PDDocument? = null

    /**
     * The constructor and static initializer have empty bodies, so none of the real class's setup
     * runs.
     */
    @Implementation fun __constructor__() {}

    companion object {
        @JvmStatic @Implementation fun __staticInitializer__() {}
    }

    @Implementation
    fun create(input: ParcelFileDescriptor, params: android.graphics.pdf.LoadParams?) {
        // Reads the whole descriptor into memory and parses it from the bytes.
        doc = PDDocument.load(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation fun getNumPages() = doc!!.numberOfPages
    /**
     * Page sizes are the media box in points, truncated to whole numbers.
     */
    @Implementation fun getPageWidth(page: Int) = doc!!.getPage(page).mediaBox.width.toInt()
    @Implementation fun getPageHeight(page: Int) = doc!!.getPage(page).mediaBox.height.toInt()
    @Implementation fun retainPage(page: Int) {}
    @Implementation fun releasePage(page: Int) {}
    @Implementation fun ensurePdfDestroyed() { doc?.close(); doc = null }

    @Implementation
    fun renderPage(page: Int, bitmap: Bitmap, clip: Rect?, transform: Matrix?, params: android.graphics.pdf.RenderParams?, forPrint: Boolean) {
        // renderImage(page) renders at scale 1, one pixel per point. The image is drawn through
        // the given transform, or the identity if there is none, and clip, params and forPrint are
        // not used.
        val image = PDFRenderer(doc).renderImage(page)
        Canvas(bitmap).drawBitmap(image, transform ?: Matrix(), null)
    }
}
