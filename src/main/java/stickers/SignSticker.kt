package stickers

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF

/**
 * One signature placed on page [page]: [bitmap] drawn [scale] times its size, turned [rotate]
 * degrees about its centre and tinted [tintColor]. Its top-left corner and its size are in screen
 * pixels of a page shown as wide as the screen, the unit SignPdfTool reads.
 */
class SignSticker(
    val page: Int,
    val bitmap: Bitmap,
    var scale: Float,
    var rotate: Float = 0f,
    var tintColor: Int = Color.BLACK,
) {
    private val translate = PointF()

    fun getTranslatePointF(): PointF = PointF(translate.x, translate.y)

    fun setTranslate(x: Float, y: Float) {
        translate.set(x, y)
    }

    val width: Float get() = bitmap.width * scale

    val height: Float get() = bitmap.height * scale

    val centerX: Float get() = translate.x + width / 2f

    val centerY: Float get() = translate.y + height / 2f

    /** A copy on the same page, moved down and right by [offset]. */
    fun copy(offset: Float): SignSticker = SignSticker(page, bitmap, scale, rotate, tintColor).also {
        it.setTranslate(translate.x + offset, translate.y + offset)
    }
}
