package app.image.edit

import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageActivity

class RemoveImageCallback(private val activity: EditImageActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        // Removes the path the preview removed from the activity's own list, which may be in
        // another order after a sort or a reorder.
        activity.getImages().remove(path)
    }
}
