/*
 * Encrypts a local PDF with a password: the input is loaded with PdfBox, passed to PdfEncryptor,
 * saved to outputPath and closed, reporting steps 1 and 2. The run is then padded so that it takes
 * at least timeoutMillis from the load to FINISH.
 */
package app.pdf.task

import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import model.ProtectPdfRequest
import wl.SplitStatus
import com.tom_roush.pdfbox.pdmodel.PDDocument
import vl.TaskLauncher
import util.PdfEncryptor

class ProtectPdfTask : BaseTool<ProtectPdfRequest>() {
    var job: Job? = null

    init {
        stepCount = 3
    }

    override fun cancel() {
        super.cancel()
        try {
            job?.cancel(); job = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This is a minimum run time, not a limit: work that takes longer is never cut short, and
     * faster work is padded.
     */
    private val timeoutMillis = 10_000L // 10 giây

    override fun execute(request: ProtectPdfRequest): Job {
        return TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)
            setProgress(0f)

            var document: PDDocument? = null
            try {
                val startTime = System.currentTimeMillis() // 🕒 Bắt đầu đo thời gian

                // ========== BƯỚC 1: Mã hóa PDF ==========
                setStatus(SplitStatus.WAIT)
                document = PDDocument.load(File(request.inputPath))
                PdfEncryptor.encrypt(document, request.password)
                updateProgress(1, 100f)

                // ========== BƯỚC 2: Lưu file PDF đã mã hóa ==========
                setStatus(SplitStatus.DOWNLOAD)
                document.save(File(request.outputPath))
                updateProgress(2, 100f)

                try {
                    // The document is closed before the wait so the output is not held open during
                    // it; a close failure is ignored because the file is already saved.
                    document.close()
                } catch (_: Exception) {

                }

                // ========== BƯỚC 3: Tính toán thời gian còn lại để delay ==========
                val elapsed = System.currentTimeMillis() - startTime
                // If load, encrypt and save took 3,200 ms, remaining is 6,800 ms and the task
                // waits that long before FINISH.
                val remaining = timeoutMillis - elapsed

                if (remaining > 0) {
                    setStatus(SplitStatus.WAIT)
                    delay(remaining)
                }

                // ========== BƯỚC 4: Hoàn tất ==========
                setProgress(100f)
                setStatus(SplitStatus.FINISH)

            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    // document is still null when the load itself threw, hence the safe call.
                    document?.close()
                } catch (_: Exception) {
                }
                setStatus(SplitStatus.ERROR)
            }
        }.also { job = it }
    }
}
