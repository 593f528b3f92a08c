package pdfreader.pdfviewer.tool.docreader.screens.ocr.edit

import android.content.Intent

/** The images EditImageActivity returns, in their final order. */
class EditImageResultData(val resultImages: List<String>) {
    companion object {
        fun fromIntent(intent: Intent?): EditImageResultData? =
            intent?.getStringArrayListExtra(EditImageActivity.KEY_LIST)?.let { EditImageResultData(it) }
    }
}
