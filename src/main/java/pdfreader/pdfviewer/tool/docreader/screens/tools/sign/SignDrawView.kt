package pdfreader.pdfviewer.tool.docreader.screens.tools.sign

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.max
import kotlin.math.min

/** A pad the user signs on with a finger: black strokes, kept as a transparent-backed picture. */
class SignDrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = 3f * resources.displayMetrics.density
    }

    fun isEmpty(): Boolean = path.isEmpty

    fun clear() {
        path.reset()
        invalidate()
    }

    /** The strokes cropped to their bounds with a small margin, or null when nothing is drawn. */
    fun getSignBitmap(): Bitmap? {
        if (path.isEmpty) return null
        val bounds = RectF()
        path.computeBounds(bounds, true)
        bounds.inset(-paint.strokeWidth, -paint.strokeWidth)
        val left = max(0f, bounds.left)
        val top = max(0f, bounds.top)
        val right = min(width.toFloat(), bounds.right)
        val bottom = min(height.toFloat(), bounds.bottom)
        val bitmap = Bitmap.createBitmap(
            max(1, (right - left).toInt()), max(1, (bottom - top).toInt()), Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.translate(-left, -top)
        canvas.drawPath(path, paint)
        return bitmap
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> path.lineTo(event.x, event.y)
            MotionEvent.ACTION_UP -> {
                path.lineTo(event.x + 0.1f, event.y + 0.1f)
                performClick()
            }
        }
        invalidate()
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
