package app.image.edit

import pdfreader.pdfviewer.tool.docreader.R

/** Orders of the image preview: as imported, by modification time either way, by creation date. */
enum class SortOrder(val labelRes: Int) {
    IMPORT_IMAGES(R.string.text_sort_import_order),
    TIME_ASC(R.string.text_sort_time_asc),
    TIME_DESC(R.string.text_sort_time_desc),
    CREATION_DATE(R.string.text_sort_creation_date)
}
