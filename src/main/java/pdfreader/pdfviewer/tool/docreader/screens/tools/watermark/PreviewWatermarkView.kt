/*
 * Draws a preview of a watermark on a page. The page is fitted and centred in the view, or shown
 * as a white 595×842 sheet when there is no page bitmap, and each setter only stores its value and
 * redraws. onDraw sizes the watermark in view pixels, places it by its position plus adjusts, and
 * rotates the canvas about its centre. It then draws the picture if one is set, and otherwise the
 * text.
 */
package pdfreader.pdfviewer.tool.docreader.screens.tools.watermark

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import app.watermarkmodel.Alignment
import app.watermarkmodel.HorizontalPosition
import app.watermarkmodel.VerticalPosition
import kotlin.math.min

/**
 * A page with the watermark over it, as it will be written: text (colour, size in points of a
 * 595-point-wide page, alignment) or a picture, at a position on the page moved by the adjusts
 * (percent of the page size, right and down), with an opacity (percent) and a rotation (degrees,
 * about the watermark's centre). A page given by path only (no thumbnail) shows as a white sheet.
 */
class PreviewWatermarkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private var page: Bitmap? = null
    private var image: Bitmap? = null
    private var text = ""
    private var textColor = Color.BLACK
    private var textSize = 40
    private var alignment = Alignment.CENTER
    private var opacity = 50
    private var watermarkRotation = 0
    private var horizontalAdjust = 0
    private var verticalAdjust = 0
    private var verticalPosition = VerticalPosition.CENTER
    private var horizontalPosition = HorizontalPosition.CENTER

    private val pageRect = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    fun setPageThumbnail(bitmap: Bitmap) {
        page = bitmap
        invalidate()
    }

    fun setPageThumbnail(path: String) {
        page = null
        invalidate()
    }

    fun setImage(path: String?) {
        // A null path clears the picture. A file that BitmapFactory cannot decode also leaves the
        // picture null, so the text is drawn instead.
        image = path?.let { BitmapFactory.decodeFile(it) }
        invalidate()
    }

    fun setText(text: String) {
        // Text replaces any picture, because a picture is drawn in preference to text.
        image = null
        this.text = text
        invalidate()
    }

    fun setTextStyle(color: String, size: Int, alignment: Alignment) {
        // A colour string that cannot be parsed falls back to black.
        textColor = try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.BLACK
        }
        textSize = size
        this.alignment = alignment
        invalidate()
    }

    fun setOpacity(opacity: Int) {
        this.opacity = opacity
        invalidate()
    }

    /** Turns the watermark, not the view. */
    fun setRotation(rotation: Int) {
        watermarkRotation = rotation
        invalidate()
    }

    fun setAdjust(horizontal: Int, vertical: Int) {
        horizontalAdjust = horizontal
        verticalAdjust = vertical
        invalidate()
    }

    fun setPosition(vertical: VerticalPosition, horizontal: HorizontalPosition) {
        verticalPosition = vertical
        horizontalPosition = horizontal
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val pageWidth = page?.width?.toFloat() ?: 595f
        val pageHeight = page?.height?.toFloat() ?: 842f
        val fit = min(width / pageWidth, height / pageHeight)
        val w = pageWidth * fit
        val h = pageHeight * fit
        pageRect.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f)
        // A previous draw may have left the watermark's alpha and colour in the shared paint, so
        // both are reset here and the page is drawn opaque.
        paint.alpha = 255
        paint.color = Color.WHITE
        canvas.drawRect(pageRect, paint)
        page?.let { canvas.drawBitmap(it, null, pageRect, paint) }

        // Watermark size in view pixels.
        val pointScale = w / 595f
        val picture = image
        val markWidth: Float
        val markHeight: Float
        if (picture != null) {
            markWidth = w / 2f
            markHeight = markWidth * picture.height / picture.width
        } else {
            paint.textSize = textSize * pointScale
            paint.typeface = Typeface.DEFAULT_BOLD
            markWidth = paint.measureText(text)
            markHeight = paint.textSize
        }
        // Adjusts move the anchored position by a percent of the page: on a 300-pixel-wide page,
        // CENTER with horizontalAdjust 10 puts the mark 30 pixels right of centre.
        val left = pageRect.left + when (horizontalPosition) {
            HorizontalPosition.LEFT -> 0f
            HorizontalPosition.CENTER -> (w - markWidth) / 2f
            HorizontalPosition.RIGHT -> w - markWidth
        } + w * horizontalAdjust / 100f
        val top = pageRect.top + when (verticalPosition) {
            VerticalPosition.TOP -> 0f
            VerticalPosition.CENTER -> (h - markHeight) / 2f
            VerticalPosition.BOTTOM -> h - markHeight
        } + h * verticalAdjust / 100f

        canvas.save()
        canvas.clipRect(pageRect)
        canvas.rotate(watermarkRotation.toFloat(), left + markWidth / 2f, top + markHeight / 2f)
        // Maps opacity 0..100 to alpha 0..255 with integer division, so 50 gives 12750 / 100 =
        // 127.
        val alpha = (opacity.coerceIn(0, 100) * 255 / 100)
        if (picture != null) {
            paint.alpha = alpha
            canvas.drawBitmap(picture, null, RectF(left, top, left + markWidth, top + markHeight), paint)
        } else {
            // Alpha is set after the colour, because setting the colour also sets alpha.
            paint.color = textColor
            paint.alpha = alpha
            paint.textAlign = when (alignment) {
                Alignment.LEFT -> Paint.Align.LEFT
                Alignment.CENTER -> Paint.Align.CENTER
                Alignment.RIGHT -> Paint.Align.RIGHT
            }
            // The anchor follows the alignment, so the text always covers the measured box from
            // left to left + markWidth.
            val x = when (alignment) {
                Alignment.LEFT -> left
                Alignment.CENTER -> left + markWidth / 2f
                Alignment.RIGHT -> left + markWidth
            }
            // The baseline sits half the descent above the bottom of the box.
            canvas.drawText(text, x, top + markHeight - paint.descent() / 2f, paint)
        }
        canvas.restore()
    }
}
