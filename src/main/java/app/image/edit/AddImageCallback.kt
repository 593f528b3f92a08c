/*
 * Turns an image path and its list position into a call that opens that image in the activity's
 * editor.
 */
package app.image.edit

import pdfreader.pdfviewer.tool.docreader.screens.ocr.edit.EditImageActivity

class AddImageCallback(private val activity: EditImageActivity) : (String, Int) -> Unit {
    override fun invoke(currentImagePath: String, position: Int) {
        activity.openImageEditor(currentImagePath, position)
    }
}
