/*
 * Forwards conversion callbacks to an ExportEditPdfContentTools, reporting all progress as its
 * step 2 and passing statuses and errors through unchanged.
 */
package app.pdf.task

import callbacks.SplitCallback
import wl.SplitStatus

class ExportProgressListener(private val tools: ExportEditPdfContentTools) : SplitCallback {
    override fun onProgress(progress: Float) {
        tools.updateProgress(
            step = 2,
            progress = progress
        )
    }

    override fun onStatusChanged(status: SplitStatus, e: Exception?) {
        tools.setStatus(status = status, error = e)
    }
}
