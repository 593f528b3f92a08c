package app.pdf.task

import android.content.Context
import android.os.Handler
import android.os.Looper
import callbacks.SplitCallback
import com.tom_roush.pdfbox.pdmodel.PDDocument
import jobs.ApiService
import kotlinx.coroutines.Job
import request.ToolRequest
import wl.SplitStatus

/**
 * One tool: [execute] starts a run and returns its job. A run reports its status and its
 * progress, made of [stepCount] equal steps, to the callback on the main thread.
 */
abstract class BaseTool<R : ToolRequest> {
    /** The application context, set by the service before a run. */
    var context: Context? = null

    var stepCount: Int = 1

    private var status: SplitStatus = SplitStatus.IDLE
    private var error: Exception? = null

    /** The remote job this run works on, if any. */
    private var jobId: String? = null

    private var callback: SplitCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    abstract fun execute(request: R): Job

    open fun cancel() {
    }

    open fun release() {
        callback = null
    }

    fun withListener(callback: SplitCallback?): BaseTool<R> {
        this.callback = callback
        return this
    }

    fun setStatus(status: SplitStatus, error: Exception? = null) {
        this.status = status
        this.error = error
        updateUI { callback?.onStatusChanged(status, error) }
    }

    fun getStatus(): SplitStatus = status

    fun getError(): Exception? = error

    fun setProgress(progress: Float) {
        updateUI { callback?.onProgress(progress) }
    }

    /** Step [step] (from 1) is [progress] percent done, e.g. step 2 of 4 at 50 is 37.5 overall. */
    fun updateProgress(step: Int, progress: Float) {
        val steps = if (stepCount > 0) stepCount else 1
        setProgress(((step - 1) * 100f + progress.coerceIn(0f, 100f)) / steps)
    }

    /** The document-job API client, at the address the settings give. */
    fun apiService(): ApiService = ApiService.from(context)

    fun setJobId(jobId: String?) {
        this.jobId = jobId
    }

    fun updateUI(block: () -> Unit) {
        mainHandler.post(block)
    }

    /** Writes the request's options into the document: the title, when one is given. */
    fun applyOptions(document: PDDocument, options: String?) {
        if (!options.isNullOrBlank()) {
            document.documentInformation.title = options
        }
    }
}
