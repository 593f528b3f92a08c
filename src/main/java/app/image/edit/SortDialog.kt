package app.image.edit

import android.content.Context
import androidx.appcompat.app.AlertDialog
import pdfreader.pdfviewer.tool.docreader.R

/**
 * The image preview's "more" dialog: the sort orders, the current one checked, and a select entry
 * that starts selection mode.
 */
class SortDialog(
    private val context: Context,
    private val sortOrder: SortOrder,
    private val onSelect: () -> Unit,
    private val onSortSelected: (SortOrder) -> Unit
) {
    fun show() {
        val orders = SortOrder.values()
        AlertDialog.Builder(context)
            .setTitle(R.string.text_sort)
            .setSingleChoiceItems(orders.map { context.getString(it.labelRes) }.toTypedArray(), sortOrder.ordinal) { dialog, which ->
                dialog.dismiss()
                onSortSelected(orders[which])
            }
            .setNeutralButton(R.string.text_select) { _, _ -> onSelect() }
            .show()
    }
}
