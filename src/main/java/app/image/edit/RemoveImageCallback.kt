package app.image.edit

import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageActivity

class RemoveImageCallback(private val activity: EditImageActivity) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // Removes from the activity's own list. position must be a valid index, or removeAt throws
        // IndexOutOfBoundsException.
        activity.getImages().removeAt(position)
    }
}
