/*
 * Builds a vertical, centered tool tile of an icon above a label, inflated from layout_tool_view,
 * and styles it once from XML attributes. Each attribute is read by its index in
 * StyleableIds.ToolView and passed to a private setter. Most setters treat 0 (or a one-line limit)
 * as "not set" and keep what the layout already has.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import pdfreader.pdfviewer.tool.docreader.R
import app.res.styleable.StyleableIds

class ToolView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val image by lazy { findViewById<ImageView>(R.id.image)!! }
    private val tv by lazy { findViewById<TextView>(R.id.tv)!! }

    init {
        gravity = Gravity.CENTER
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_tool_view, this, true)
        if (attrs != null) {
            val a = context.theme.obtainStyledAttributes(attrs, StyleableIds.ToolView, defStyleAttr, 0)
            // The background and tint go on the image's background, so they sit behind the icon
            // drawable that setIcon sets.
            setIconBackground(a.getResourceId(2, 0))
            setIconBackgroundTint(a.getColor(3, 0))
            setIcon(a.getResourceId(1, 0))
            setIconSize(a.getDimensionPixelSize(6, 0))
            setIconPadding(a.getDimensionPixelSize(5, 0))
            setName(a.getString(7))
            setNameStyle(a.getResourceId(8, 0))
            // Defaults to true. Only an explicit false changes the gravity from CENTER to START.
            setCentered(a.getBoolean(4, true))
            setMaxLine(a.getInt(0, 1))
            a.recycle()
        }
    }

    private fun setIconSize(size: Int) {
        // A size of 0 keeps the width and height from the inflated layout.
        if (size == 0) return
        (image.layoutParams as LinearLayout.LayoutParams).apply {
            width = size
            height = size
        }.let {
            image.layoutParams = it
        }
    }

    private fun setCentered(centered: Boolean) {
        if (!centered) {
            gravity = Gravity.START
        }
    }

    private fun setIcon(resId: Int) = image.setImageResource(resId)

    private fun setIconBackground(resId: Int) {
        if (resId != 0) image.setBackgroundResource(resId)
    }

    private fun setIconBackgroundTint(color: Int) {
        // A colour of 0 is treated as unset, so no tint is applied for that value.
        if (color != 0) image.backgroundTintList = ColorStateList.valueOf(color)
    }

    private fun setIconPadding(padding: Int) = image.setPadding(padding, padding, padding, padding)

    private fun setMaxLine(maxLine: Int) {
        // Values of 1 or less leave the TextView's maxLines as the layout set it.
        if (maxLine <= 1) return
        tv.maxLines = maxLine
    }

    private fun setName(name: String?) {
        tv.text = name ?: ""
    }

    private fun setNameStyle(resId: Int) {
        if (resId <= 0) return
        TextViewCompat.setTextAppearance(tv, resId)
    }

}
