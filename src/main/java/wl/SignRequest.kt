package wl

import android.graphics.Bitmap
import android.graphics.PointF
import request.ToolRequest

/** Draw the signs set on the sign tool onto the PDF at [inputFile] and save it at [outputFile]. */
data class SignRequest(val inputFile: String, val outputFile: String) : ToolRequest {
    /**
     * One sign: its picture at [scale] and [rotation] (degrees), tinted [color], its top-left at
     * [position] in screen pixels of page [pageIndex].
     */
    data class SignItem(
        val bitmap: Bitmap,
        val scale: Float,
        val rotation: Float,
        val color: Int,
        val position: PointF,
        val pageIndex: Int,
    )
}
