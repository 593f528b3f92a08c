package app.pdf.task

import nl.SplitCallback
import wl.SplitStatus

/**
 * Reports conversion progress as step 2 and forwards conversion statuses unchanged.
 */
class ExportProgressListener(private val tools: ExportEditPdfContentTools) : SplitCallback {
    override fun reportProgress(progress: Float) {
        tools.setStepProgress(
            step = 2,
            progress = progress
        )
    }

    override fun onStatusChanged(status: SplitStatus, e: Exception?) {
        tools.notifyStatus(status = status, error = e)
    }
}
