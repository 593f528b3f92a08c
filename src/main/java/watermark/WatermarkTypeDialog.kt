/*
 * Shows a picker of the watermark kinds and reports the one tapped.
 */
package watermark

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.watermarkfile.WatermarkType
import pdfreader.pdfviewer.tool.docreader.R

/** Asks whether the watermark is text or a picture. */
object WatermarkTypeDialog {
    fun show(context: Context, onSelected: (WatermarkType) -> Unit) {
        val types = WatermarkType.values()
        AlertDialog.Builder(context)
            .setTitle(R.string.text_watermark_file)
            .setItems(types.map { context.getString(it.title) }.toTypedArray()) { _, which -> onSelected(types[which]) }
            .show()
    }
}
