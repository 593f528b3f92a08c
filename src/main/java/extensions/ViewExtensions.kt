@file:JvmName("ViewExtensions")

package extensions

import android.view.View

/** The last measured height in pixels, or 0 before any measure. */
val View.measuredHeightOrZero: Float
    get() = measuredHeight.coerceAtLeast(0).toFloat()
