/*
 * Builds page thumbnails for a PDF with Android's PdfRenderer in a launched coroutine and delivers
 * the list to the request callback. The cache fields are compared before any rendering and are
 * replaced only after a full pass. Release cancels the job, recycles the cached bitmaps and clears
 * the path so the next call renders again.
 */
package app.pdf.task

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import vl.TaskLauncher
import wl.SplitRequest
import wl.SplitStatus

/**
 * Renders every page to a bitmap and keeps the last result, so a repeated request for the same
 * path and thumbnail size reuses it.
 */
class GenerateThumbnailPdfTools : BaseTool<SplitRequest>() {

    private var job: Job? = null
    private var filePath: String = ""
    /**
     * This is stored as Any?, so the first request, compared against the null start value, never
     * matches the cache.
     */
    private var thumbnailSize: Any? = null
    private var thumbnails: List<Bitmap> = listOf()

    override fun execute(request: SplitRequest): Job {

        val currentJob = TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)

            // A cache hit needs a non-empty list, so a file whose pages all failed to render is
            // rendered again on every call.
            if (request.path == filePath && request.thumbnailSize == thumbnailSize &&
                thumbnails.isNotEmpty()
            ) {
                updateUI {
                    request.callback.invoke(thumbnails)
                }
                setStatus(SplitStatus.FINISH)
                return@launch
            }

            var fileDescriptor: ParcelFileDescriptor? = null
            var pdfRenderer: PdfRenderer? = null
            try {
                setStatus(SplitStatus.WAIT)
                fileDescriptor = ParcelFileDescriptor.open(
                    File(request.path),
                    ParcelFileDescriptor.MODE_READ_ONLY,
                )
                pdfRenderer = PdfRenderer(fileDescriptor)

                val bitmaps = mutableListOf<Bitmap>()
                for (index in 0 until pdfRenderer.pageCount) {
                    val page = pdfRenderer.openPage(index)
                    try {
                        val pageWidth = page.width
                        val pageHeight = page.height

                        // This fits the page inside a square of thumbnailSize pixels while keeping
                        // the aspect ratio. For example, a 600x800 page with size 200 gives
                        // min(0.333, 0.25) = 0.25 and a 150x200 bitmap. A size of 0 or less
                        // renders at the page's own width and height.
                        val imageScale = if (request.thumbnailSize <= 0) {
                            1f
                        } else {
                            min(
                                request.thumbnailSize.toFloat() / pageWidth,
                                request.thumbnailSize.toFloat() / pageHeight,
                            )
                        }

                        val bitmap =
                            pageWidth.toFloat().times(imageScale).roundToInt().let { width ->
                                val height =
                                    pageHeight.toFloat().times(imageScale).roundToInt()

                                Bitmap.createBitmap(
                                    /* width = */ width,
                                    /* height = */ height,
                                    /* config = */ Bitmap.Config.ARGB_8888,
                                )
                            }

                        // Page content is scaled by the same factor as the bitmap so the whole
                        // page fills it.
                        val mx = Matrix()
                        mx.setScale(imageScale, imageScale)

                        page.render(
                            /* destination = */ bitmap,
                            /* clip = */ null,
                            /* transform = */ mx,
                            /* renderMode = */ PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY,
                        )
                        bitmaps.add(bitmap)
                    } catch (e: Throwable) {
                        // a page that fails to render is left out
                    }
                    // PdfRenderer allows only one open page at a time, so each page is closed
                    // before the next is opened.
                    page.close()
                }

                thumbnails = bitmaps
                filePath = request.path
                thumbnailSize = request.thumbnailSize

                // The callback receives the same bitmaps kept as cache, so release later recycles
                // bitmaps the receiver may still hold.
                updateUI {
                    request.callback.invoke(bitmaps)
                }

                setStatus(SplitStatus.FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                setStatus(SplitStatus.ERROR)
            } finally {
                fileDescriptor?.close()
                pdfRenderer?.close()
            }
        }

        job = currentJob

        return currentJob
    }

    override fun release() {
        super.release()
        try {
            job?.cancel()
            job = null

            thumbnails.forEach { bitmap ->
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
            }
            thumbnails = listOf()
            // thumbnailSize is not reset, but the empty path and list keep the next request from
            // hitting the cache.
            filePath = ""
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
