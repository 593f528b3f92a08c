/*
 * Opens a password-protected PDF with the supplied password and saves a copy without encryption,
 * inside a launched job. A load failure ends the task at once with ERROR, with a separate error
 * value for a wrong password. After saving, the task waits until at least timeoutMillis have
 * passed since loading began, showing WAIT meanwhile, then reports FINISH.
 */
package app.pdf.task

import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import java.io.File
import com.tom_roush.pdfbox.pdmodel.PDDocument
import vl.TaskLauncher
import wl.SplitStatus
import wl.UnlockRequest

class UnlockPdfTool : BaseTool<UnlockRequest>() {
    // the task lasts at least this long before it finishes
    private val timeoutMillis = 10_000L
    init {
        stepCount = 3
    }

    private var job: Job? = null
    override fun execute(request: UnlockRequest): Job {
        return TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)
            setProgress(0f)
            try {
                val startTime = System.currentTimeMillis()
                setStatus(SplitStatus.WAIT)

                val document = try {
                    // Loading is where the password is checked; a wrong one makes PDFBox throw
                    // InvalidPasswordException.
                    PDDocument.load(File(request.inputFile), request.password)
                } catch (e: Exception) {
                    if (e is InvalidPasswordException) {
                        setStatus(SplitStatus.ERROR, ji.developmenttools.tools.InvalidPasswordException)
                    } else {
                        setStatus(SplitStatus.ERROR)
                    }
                    // Leaves the launch block directly, so the outer catch never sees this
                    // failure.
                    return@launch
                }
                updateProgress(1, 100f)


                if (document.isEncrypted) {
                    // Makes PDFBox drop encryption when saving; an unencrypted input is simply
                    // resaved.
                    document.isAllSecurityToBeRemoved = true
                }
                setStatus(SplitStatus.DOWNLOAD)

                try {
                    document.save(File(request.outputFile))
                    updateProgress(2, 100f)
                } finally {
                    try {
                        // Runs in finally so the document is closed even when saving throws.
                        document.close()
                    } catch (_: Exception) {
                    }
                }
                val executionTime = System.currentTimeMillis() - startTime
                // E.g. a 3,000 ms run waits 7,000 ms more; a run over 10,000 ms skips the wait.
                val remainTime = timeoutMillis - executionTime
                if (remainTime > 0) {
                    setStatus(SplitStatus.WAIT)
                    delay(remainTime)
                }

                setProgress(100f)
                setStatus(SplitStatus.FINISH)

            } catch (e: Exception) {
                e.printStackTrace()
                setStatus(SplitStatus.ERROR)
            }
        }.also { job = it }
    }

    override fun cancel() {
        super.cancel()
        try {
            job?.cancel()
            job = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
