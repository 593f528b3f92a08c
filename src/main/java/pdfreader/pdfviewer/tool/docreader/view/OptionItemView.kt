/*
 * Builds a settings-style row inside a FrameLayout. The XML orientation attribute picks which of
 * two layouts to inflate, and the remaining attributes then set the icon, its tint and size, the
 * title, and an optional trailing arrow or switch. View lookups are lazy, so each resolves against
 * whatever layout has been inflated when it is first read; inflation therefore has to happen
 * before any setter runs. The arrow and switch are nullable because a layout may not contain them.
 */
package pdfreader.pdfviewer.tool.docreader.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.Px
import com.kyleduo.switchbutton.SwitchButton
import pdfreader.pdfviewer.tool.docreader.R

class OptionItemView(context: Context, attributeSet: AttributeSet?) :
    FrameLayout(context, attributeSet) {

    enum class Orientation(@LayoutRes val layoutRes: Int) {
        HORIZONTAL(R.layout.option_item_view_horizontal),
        VERTICAL(R.layout.option_item_view_vertical);
    }

    private val imageIcon: ImageView by lazy { findViewById(R.id.imageIcon) }
    private val tvTitle: TextView by lazy { findViewById(R.id.tvTitle) }
    private val nextArrow: View? by lazy { findViewById(R.id.next_arrow) }
    private val switchButton: SwitchButton? by lazy { findViewById(R.id.sw) }

    init {
        attributeSet?.let {
            val typedArray = context.resources.obtainAttributes(attributeSet, R.styleable.OptionItemView)

            // Attributes are read by their index in the OptionItemView styleable. This value is
            // used as an enum ordinal, where the default 0 selects HORIZONTAL, and any
            // out-of-range value throws.
            val orientation = typedArray.getInt(6, 0)
            inflateOrientation(Orientation.values()[orientation])

            // Tint stays null when the attribute is absent, which setIcon treats as no tint.
            val iconTint = if (typedArray.hasValue(4)) {
                typedArray.getColor(4, 0)
            } else null

            // -1 marks an unset size or padding, leaving the layout's own values in place.
            val iconSize: Int = typedArray.getDimensionPixelSize(3, -1)
            val iconPadding: Int = typedArray.getDimensionPixelSize(2, -1)

            val icon: Int = typedArray.getResourceId(1, 0)
            setIcon(icon, iconTint)
            setIconSize(iconSize, iconPadding)

            val title = typedArray.getString(5)
            setTitle(title)

            val endStyle = typedArray.getInt(0, 0)
            setEndStyle(EndStyle.values()[endStyle])

            // Recycled only after every value has been read.
            typedArray.recycle()
        }
    }

    enum class EndStyle {
        NONE,
        ARROW,
        SWITCH;
    }

    private fun setEndStyle(endStyle: EndStyle) {
        when (endStyle) {
            EndStyle.ARROW -> {
                nextArrow?.visibility = VISIBLE
            }

            EndStyle.SWITCH -> {
                switchButton?.visibility = VISIBLE
                // With a switch, a tap anywhere on the row flips it.
                setOnClickListener {
                    switchButton?.let { button ->
                        button.isChecked = !button.isChecked
                    }
                }
            }

            EndStyle.NONE -> {}
        }
    }

    fun setIcon(@DrawableRes iconId: Int, @ColorInt iconTint: Int?) {
        with(imageIcon) {
            setImageResource(iconId)
            // Null and 0 both apply color 0, which replaces any earlier filter and leaves the
            // icon's pixels unchanged.
            when (iconTint) {
                null -> setColorFilter(0)
                0 -> setColorFilter(0)
                else -> setColorFilter(iconTint)
            }
        }
    }

    fun setIconSize(@Px iconSize: Int, @Px iconPadding: Int) {
        with(imageIcon) {
            // The cast requires the icon's parent in both layouts to be a LinearLayout;
            // reassigning layoutParams afterwards makes the new size take effect.
            val layoutParams = imageIcon.layoutParams as LinearLayout.LayoutParams
            if (iconSize != -1) {
                layoutParams.width = iconSize
                layoutParams.height = iconSize
            }
            if (iconPadding != -1) {
                setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
            }
            imageIcon.layoutParams = layoutParams
        }
    }

    fun inflateOrientation(orientation: Orientation) {
        // Children are attached to this view, and these are what the lazy lookups then search.
        LayoutInflater.from(context).inflate(orientation.layoutRes, this, true)
    }

    fun setOnSwitchCheckedListener(action: (isPressed: Boolean, value: Boolean) -> Unit) {
        // isPressed reflects the switch's pressed state, which lets callers tell a direct touch
        // from a change made through setChecked.
        switchButton?.setOnCheckedChangeListener { buttonView, isChecked ->
            action.invoke(
                buttonView.isPressed, isChecked
            )
        }
    }

    fun setChecked(isChecked: Boolean) {
        switchButton?.isChecked = isChecked
    }

    fun setTitle(title: String?) {
        tvTitle.text = title
    }
}
