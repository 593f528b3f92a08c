/*
 * Shows a summary row of added files, with a file-count label and an optional "+N" badge, and
 * shows or hides itself from the AddedFiles passed to setData. Two XML attributes set how it
 * behaves: hideWhenEmpty makes a zero notify count collapse the row, and animated makes visibility
 * changes run as height animations through StarAnimator instead of switching at once. The view
 * starts GONE. When animated, the first visibility change still switches at once, and later ones
 * expand from zero height or collapse to zero, restoring WRAP_CONTENT when they finish.
 */
package pdfreader.pdfviewer.tool.docreader.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.StarAnimator
import extensions.measuredHeightOrZero
import app.model.AddedFiles
import pdfreader.pdfviewer.tool.docreader.R
import app.res.styleable.StyleableIds
import util.formatCount

class AddedRecentView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val tvCount: TextView by lazy { findViewById<TextView>(R.id.tvCount)!! }
    private val tvFileCount: TextView by lazy { findViewById<TextView>(R.id.tvFileCount)!! }
    private val animationHelper by lazy { StarAnimator() }

    // The first visibility change is applied without animation
    private var firstUpdate = true

    /**
     * Read from attribute index 0. When true, a null or non-positive notifyCount hides the view
     * whatever the file count is.
     */
    private var hideWhenEmpty = false
    /**
     * Read from attribute index 1. It picks the animated paths in setData and the animation cancel
     * on detach.
     */
    private var animated = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_added_recent_view, this, true)

        if (attrs != null) {
            val a = context.resources.obtainAttributes(attrs, StyleableIds.AddedRecentView)
            hideWhenEmpty = a.getBoolean(0, false)
            animated = a.getBoolean(1, false)
            a.recycle()
        }

        // Starts hidden, so the first setData call decides whether the view becomes visible.
        visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animated) {
            // Stops a running height animation so its end callback does not change the layout of a
            // detached view.
            animationHelper.cancel()
        }
    }

    fun setData(data: AddedFiles?) {
        // This early exit skips updateCounts, so the labels keep their last values while the view
        // is hidden this way.
        if (hideWhenEmpty && (data == null || data.notifyCount <= 0)) {
            if (visibility == View.VISIBLE) {
                if (animated) {
                    // Collapses from the current height toward 0, then restores WRAP_CONTENT and
                    // sets GONE so that a later expansion measures from natural size.
                    animationHelper.play(
                        0L,
                        StarAnimator.Step.create(
                            onEnd = {
                                layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                                visibility = View.GONE
                            },
                            keyframes = *arrayOf(StarAnimator.Keyframe.ofHeight(height, 0F, 64, this))
                        )
                    )
                } else {
                    visibility = View.GONE
                }
            }

            return
        }

        // For example, fileCount 0 with notifyCount 2 (or with hideWhenEmpty off) gives false and
        // hides the view.
        val shouldVisible = data != null && data.fileCount > 0

        // Acts only when the wanted state differs from the current one, so repeated calls with the
        // same state start no new animation.
        if (shouldVisible != (this.visibility == View.VISIBLE)) {
            if (animated) {
                if (firstUpdate) {
                    firstUpdate = false
                    // The first change after inflation snaps into place, so the view does not
                    // animate in on first display.
                    this.visibility = if (shouldVisible) View.VISIBLE else View.GONE
                } else {
                    if (shouldVisible) {
                        // Measuring with 0 specs (UNSPECIFIED) gives the natural height while the
                        // view is still GONE, which is the target of the expansion.
                        measure(0, 0)
                    }
                    val pixelHeight = measuredHeightOrZero
                    animationHelper.play(
                        0L,
                        StarAnimator.Step.create(
                            onStart = {
                                if (shouldVisible) {
                                    visibility = View.VISIBLE
                                    // Height is forced to 0 before the animation starts, so the
                                    // expansion grows from nothing instead of jumping to full
                                    // size.
                                    layoutParams = layoutParams.apply { height = 0 }
                                }
                            },
                            onEnd = {
                                layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                                visibility = if (shouldVisible) View.VISIBLE else View.GONE
                            },
                            keyframes = *arrayOf(
                                StarAnimator.Keyframe.ofHeight(height, if (shouldVisible) pixelHeight else 0f, 64, this)
                            )
                        )
                    )
                }
            } else {
                visibility = if (shouldVisible) View.VISIBLE else View.GONE
            }
        }

        updateCounts(data)
    }

    private fun updateCounts(data: AddedFiles?) {
        // Uses the formatted count string when fileCount is above 0, and the no-file text
        // otherwise, including for null data.
        tvFileCount.text = data?.takeIf { it.fileCount > 0L }?.let {
            context.getString(R.string.text_format_file_sizes, it.fileCount)
        } ?: context.getString(R.string.text_no_file)

        if (data != null && data.notifyCount > 0) {
            // The badge shows formatCount of notifyCount with a leading plus sign, and it is
            // hidden when notifyCount is not positive.
            tvCount.text = "+${formatCount(data.notifyCount, 9)}"
            tvCount.visibility = View.VISIBLE
        } else {
            tvCount.visibility = View.GONE
        }
    }
}
