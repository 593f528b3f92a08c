/*
 * Stamps signature images onto pages of an existing PDF and saves the result as a new file.
 * Callers hand the items over with setSigns before execute. The launched task loads the input and
 * treats each item in turn: computeScale converts from screen pixels to page units, renderSign
 * draws a tinted, scaled and rotated bitmap, and the bitmap is appended to the page's content with
 * Y flipped to PDF's bottom-left origin. Status moves through CREATE, WAIT, DOWNLOAD and FINISH,
 * and any exception ends it with ERROR.
 */
package app.pdf.task

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import kotlinx.coroutines.Job
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import vl.TaskLauncher
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import wl.SignRequest
import wl.SplitStatus
import java.io.File
import kotlin.math.roundToInt

class SignPdfTool : BaseTool<SignRequest>() {

    /**
     * Items to draw; execute takes only the file paths from the request and iterates this list, so
     * setSigns must run first or nothing is stamped.
     */
    private var signs: List<SignRequest.SignItem> = listOf()

    init {
        stepCount = 2
    }

    /**
     * Handle of the latest launch so cancel can stop it; each execute overwrites it.
     */
    private var job: Job? = null

    /**
     * Ratio of pageSize.width to screen width in pixels; e.g. 595 / 1080 ≈ 0.55. It falls back to 1
     * with no context, zero width, null size or zero page width, so there is never a division by zero.
     */
    private fun computeScale(pageSize: PDRectangle?): Float {
        val metrics = context?.resources?.displayMetrics
        // Screen width in pixels, or 0 when there is no context or metrics.
        val scale = metrics?.widthPixels ?: 0
        return if (scale > 0 && pageSize != null && pageSize.width != 0f) {
            pageSize.width / scale
        } else 1f
    }

    /**
     * Output size folds the item's own scale and the page scale together; e.g. a 400×100 signature
     * with sign.scale 1.5 and scale 0.55 gives 330×83, since 82.5 rounds up.
     */
    private fun renderSign(
        sign: SignRequest.SignItem,
        scale: Float
    ): Bitmap {
        val width = (sign.bitmap.width * sign.scale * scale).roundToInt()
        val height = (sign.bitmap.height * sign.scale * scale).roundToInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val matrix = Matrix()

        matrix.postScale(sign.scale * scale, sign.scale * scale)
        // Rotation pivots on the centre of the output bitmap after scaling, so corners of a
        // rotated signature that leave the width×height area are clipped.
        matrix.postRotate(sign.rotation, width / 2f, height / 2f)
        canvas.drawBitmap(sign.bitmap, matrix, null)

        val paint = Paint().apply {
            // SRC_IN keeps each pixel's alpha and replaces its colour with sign.color, giving
            // strokes one flat tint.
            colorFilter = PorterDuffColorFilter(sign.color, PorterDuff.Mode.SRC_IN);
        }

        // Draws the rendered bitmap back over itself through the tinting paint.
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        return bitmap
    }

    /**
     * Same scale as the image; e.g. x 200 at scale 0.55 gives 110.
     */
    private fun computePosition(sign: SignRequest.SignItem, scale: Float): PointF {
        return PointF(sign.position.x * scale, sign.position.y * scale)
    }

    override fun execute(request: SignRequest): Job {
        return TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)
            setProgress(0f)
            // Declared outside the try so the catch can close a document that loaded before the
            // failure.
            var openedDocument: PDDocument? = null
            try {
                setStatus(SplitStatus.WAIT)

                val document = PDDocument.load(File(request.inputFile)).also { openedDocument = it }

                // Each sign adds 100 / numberOfPages to step 1; e.g. 4 pages gives 25 per sign.
                val progressUnit = (1f / document.numberOfPages) * 100f
                var progress = 0f
                signs.forEach { sign ->
                    val page = document.getPage(sign.pageIndex)
                    val pageSize = page.mediaBox

                    // Recomputed per item because pages can have different mediaBox widths.
                    val scale = computeScale(pageSize)
                    val bitmap = renderSign(sign, scale)
                    val position = computePosition(sign, scale)

                    // LosslessFactory keeps the alpha channel, so transparent areas around the
                    // strokes stay transparent on the page.
                    val pdImage = LosslessFactory.createFromImage(document, bitmap)
                    // The last two flags compress the added stream and reset the graphics state,
                    // so earlier page content can't move or scale the image.
                    val stream = PDPageContentStream(
                        document,
                        page,
                        true, // append: AppendMode.APPEND doesn't resolve in this build's Kotlin
                        true,
                        true,
                    )
                    // Worked example for the Y below: page height 842, position.y 100,
                    // image height 50 gives 692.
                    stream.use {
                        //TA đang nghĩ tọa độ trên cùng là 0,0
                        // Vậy pdf, 0,0 luôn là bottom-left
                        // nên phải convert toạ độ
                        //1. sign xong position
                        //2.Tọa dộ Y luôn đảo ngước (top <-> bottom)
                        it.drawImage(
                            pdImage,
                            position.x,
                            page.mediaBox.height - position.y - pdImage.height
                        )
                    }
                    progress += progressUnit
                    updateProgress(1, progress)
                }

                setStatus(SplitStatus.DOWNLOAD)
                document.save(File(request.outputFile))

                try {
                    document.close()
                } catch (_: Exception) {
                }
                setProgress(100f)

                setStatus(SplitStatus.FINISH)

            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    // Close failures are swallowed so the status still becomes ERROR.
                    openedDocument?.close()
                } catch (_: Exception) {
                }
                setStatus(SplitStatus.ERROR)
            }
        }.also { job = it }
    }

    override fun cancel() {
        // Stops the base tool, then the launched job; clearing the field makes a repeat cancel do
        // nothing.
        super.cancel()
        try {
            job?.cancel()
            job = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSigns(signs: List<SignRequest.SignItem>) {
        this.signs = signs
    }
}
