/*
 * Draws one page bitmap fitted into the view, with that page's signature stickers over it, and
 * edits the stickers by touch. Sticker geometry is held in units where the page is as wide as the
 * screen in pixels. unit() turns these units into view pixels using the page rectangle that
 * updatePageRect() rebuilds at each draw. Hit tests invert the same matrix that drawing uses, and
 * gestures change only the selected sticker while it is on the current page.
 */
package pdfreader.pdfviewer.tool.docreader.screens.tools.sign

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import stickers.SignSticker
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min

/**
 * The page being signed, fitted into the view, with the signature stickers of that page over it.
 * A tap selects the sticker under the finger (or none); one finger moves the selected sticker, two
 * fingers scale and turn it. Sticker positions are kept in screen pixels of a page as wide as the
 * screen, the unit SignPdfTool maps onto the PDF page.
 */
class SignContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * onPageSelected comes from selectPage(), and onStickerChanged from each real selection
     * change, with null when nothing is selected.
     */
    interface Callback {
        fun onPageSelected(position: Int)

        fun onStickerChanged(selected: SignSticker?)
    }

    private var pages: List<Bitmap> = emptyList()
    private var currentPage = 0
    private val stickers = ArrayList<SignSticker>()
    private var selected: SignSticker? = null
    private var signColor = Color.BLACK
    private var callback: Callback? = null

    private val pageRect = RectF()
    private val pagePaint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2f * resources.displayMetrics.density
        color = Color.parseColor("#2196F3")
    }

    /**
     * Gesture state carried between touch events. A lastDistance of 0 means there is no two-finger
     * baseline yet, and moved decides whether a tap on empty space clears the selection.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var lastDistance = 0f
    private var lastAngle = 0f
    private var moved = false

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun setData(pages: List<Bitmap>) {
        this.pages = pages
        if (currentPage >= pages.size) currentPage = 0
        invalidate()
    }

    fun selectPage(index: Int) {
        // Changing page drops the selection, since touch edits apply only to stickers on the
        // current page.
        if (index !in pages.indices || index == currentPage) return
        currentPage = index
        select(null)
        callback?.onPageSelected(index)
        invalidate()
    }

    /** Tints the selected sticker, and every sticker added after it. */
    fun setSignColor(color: Int) {
        signColor = color
        selected?.tintColor = color
        invalidate()
    }

    /** Puts [bitmap] in the middle of the current page, half a screen wide, and selects it. */
    fun addSign(bitmap: Bitmap) {
        if (pages.isEmpty() || bitmap.width == 0) return
        val unitWidth = screenWidth()
        // The scale makes the sticker half a page wide in units: on a 1080-pixel screen a
        // 540-pixel bitmap gets 1080 / 2 / 540 = 1, and a 270-pixel one gets 2.
        val sticker = SignSticker(currentPage, bitmap, unitWidth / 2f / bitmap.width, 0f, signColor)
        val unitHeight = pageUnitHeight()
        sticker.setTranslate((unitWidth - sticker.width) / 2f, (unitHeight - sticker.height) / 2f)
        stickers.add(sticker)
        select(sticker)
        invalidate()
    }

    /** Adds a copy of the selected sticker a little below and right of it, and selects the copy. */
    fun copySelected() {
        val sticker = selected ?: return
        val copy = sticker.copy(24f * resources.displayMetrics.density)
        stickers.add(copy)
        select(copy)
        invalidate()
    }

    /**
     * Returns a new list, so adding to or removing from it leaves the view's list alone; the
     * stickers in it are the same objects the view keeps editing.
     */
    fun getStickers(): List<SignSticker> = ArrayList(stickers)

    private fun select(sticker: SignSticker?) {
        if (selected === sticker) return
        selected = sticker
        callback?.onStickerChanged(sticker)
    }

    private fun screenWidth(): Float = resources.displayMetrics.widthPixels.toFloat()

    /**
     * Gives the page height in sticker units at the page's aspect ratio: a 600×800 page on a
     * 1080-pixel screen gives 800 × 1080 / 600 = 1440. With no current page it gives 0.
     */
    private fun pageUnitHeight(): Float {
        val page = pages.getOrNull(currentPage) ?: return 0f
        return page.height * screenWidth() / page.width
    }

    /** View pixels per sticker unit. */
    private fun unit(): Float = if (pageRect.width() > 0f) pageRect.width() / screenWidth() else 1f

    private fun updatePageRect() {
        val page = pages.getOrNull(currentPage)
        if (page == null || width == 0 || height == 0) {
            pageRect.setEmpty()
            return
        }
        // Fits and centres the page: a 500×800 page in a 1000×1000 view gets fit = min(2, 1.25) =
        // 1.25, which gives a 625×1000 rectangle starting at x = 187.5.
        val fit = min(width.toFloat() / page.width, height.toFloat() / page.height)
        val w = page.width * fit
        val h = page.height * fit
        pageRect.set((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f)
    }

    /**
     * Scales bitmap pixels by the sticker scale times unit() and places them relative to the
     * page's top-left corner. It then rotates about the sticker centre, which is given in units
     * and so is mapped into view pixels the same way.
     */
    private fun stickerMatrix(sticker: SignSticker): Matrix {
        val unit = unit()
        val point = sticker.getTranslatePointF()
        return Matrix().apply {
            postScale(sticker.scale * unit, sticker.scale * unit)
            postTranslate(pageRect.left + point.x * unit, pageRect.top + point.y * unit)
            postRotate(sticker.rotate, pageRect.left + sticker.centerX * unit, pageRect.top + sticker.centerY * unit)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rectangle is rebuilt at each draw so that size and page changes are followed; touch
        // handling uses the rectangle from the last draw.
        updatePageRect()
        val page = pages.getOrNull(currentPage) ?: return
        canvas.drawBitmap(page, null, pageRect, pagePaint)
        canvas.save()
        canvas.clipRect(pageRect)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        stickers.filter { it.page == currentPage }.forEach { sticker ->
            paint.colorFilter = PorterDuffColorFilter(sticker.tintColor, PorterDuff.Mode.SRC_IN)
            val matrix = stickerMatrix(sticker)
            canvas.drawBitmap(sticker.bitmap, matrix, paint)
            if (sticker === selected) {
                val frame = RectF(0f, 0f, sticker.bitmap.width.toFloat(), sticker.bitmap.height.toFloat())
                canvas.save()
                canvas.concat(matrix)
                val scale = sticker.scale * unit()
                // The concatenated matrix would also scale the stroke, so dividing by the same
                // scale keeps the frame 2 dp wide on screen; for example, at scale 0.5 the stroke
                // is 4 dp in bitmap space.
                framePaint.strokeWidth = 2f * resources.displayMetrics.density / scale
                canvas.drawRect(frame, framePaint)
                canvas.restore()
            }
        }
        canvas.restore()
    }

    private fun stickerAt(x: Float, y: Float): SignSticker? {
        // lastOrNull picks the topmost of overlapping stickers, which is the one drawn last. The
        // view point is mapped back into bitmap pixels, so scale and rotation are taken into
        // account.
        return stickers.lastOrNull { sticker ->
            if (sticker.page != currentPage) return@lastOrNull false
            val inverse = Matrix()
            stickerMatrix(sticker).invert(inverse)
            val point = floatArrayOf(x, y)
            inverse.mapPoints(point)
            point[0] in 0f..sticker.bitmap.width.toFloat() && point[1] in 0f..sticker.bitmap.height.toFloat()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (pages.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                moved = false
                // A down on empty space does not deselect here; that waits for a tap's ACTION_UP,
                // so the selected sticker can be dragged from anywhere on the view.
                stickerAt(event.x, event.y)?.let { select(it) }
            }
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                lastDistance = distance(event)
                lastAngle = angle(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val sticker = selected
                if (sticker != null && sticker.page == currentPage) {
                    if (event.pointerCount >= 2) {
                        val distance = distance(event)
                        val angle = angle(event)
                        // Pinching scales by the ratio of finger distances: going from 200 to 300
                        // px multiplies the scale by 1.5. The centre is read before scaling and
                        // used to re-place the sticker afterwards, so it grows about its centre.
                        // The guard skips the first move after ACTION_POINTER_UP has cleared
                        // lastDistance.
                        if (lastDistance > 0f && distance > 0f) {
                            val cx = sticker.centerX
                            val cy = sticker.centerY
                            sticker.scale *= distance / lastDistance
                            sticker.setTranslate(cx - sticker.width / 2f, cy - sticker.height / 2f)
                        }
                        sticker.rotate += angle - lastAngle
                        lastDistance = distance
                        lastAngle = angle
                        moved = true
                    } else {
                        // Converts view pixels to units: with unit() = 0.5, a 10-pixel drag moves
                        // the sticker 20 units.
                        val dx = (event.x - lastX) / unit()
                        val dy = (event.y - lastY) / unit()
                        if (dx != 0f || dy != 0f) moved = true
                        val point = sticker.getTranslatePointF()
                        sticker.setTranslate(point.x + dx, point.y + dy)
                        lastX = event.x
                        lastY = event.y
                    }
                    invalidate()
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The finger left behind goes on moving the sticker from where it is.
                val index = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(index)
                lastY = event.getY(index)
                lastDistance = 0f
            }
            MotionEvent.ACTION_UP -> {
                // Only a tap without movement on empty space deselects; a tap on a sticker keeps
                // the one chosen at ACTION_DOWN.
                if (!moved && stickerAt(event.x, event.y) == null) select(null)
                invalidate()
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    private fun distance(event: MotionEvent): Float =
        hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))

    private fun angle(event: MotionEvent): Float = Math.toDegrees(
        atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())
    ).toFloat()
}
