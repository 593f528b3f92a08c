/*
 * Exports chosen pages of a PDF in another format in two steps inside one launched coroutine. Step
 * 1 copies the requested pages into a new document saved as a temporary file. Step 2 hands that
 * file to ConvertTools, whose progress and status arrive through ExportProgressListener. The
 * finally block closes both documents and deletes the temporary file whatever the outcome.
 */
package app.pdf.task

import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import com.tom_roush.pdfbox.pdmodel.PDDocument
import request.ConvertRequest
import request.ExportPdfContentRequest
import vl.TaskLauncher
import wl.SplitStatus

class ExportEditPdfContentTools : BaseTool<ExportPdfContentRequest>() {

    private var job: Job? = null

    init {
        stepCount = 2
    }

    override fun execute(request: ExportPdfContentRequest): Job {

        val currentJob = TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)
            setProgress(progress = 0f)

            // Without a context the coroutine ends here, leaving the status at CREATE.
            val filesDir = context?.filesDir ?: return@launch

            val tmpExportPdf = File(filesDir, "tmp/tmp_pdf_content.pdf")
            tmpExportPdf.parentFile?.let { tmpDir ->
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs()
                }
            }
            // These are held outside the try so the finally block can close whichever documents
            // were opened, even if loading or copying fails.
            var openedInput: PDDocument? = null
            var openedOutput: PDDocument? = null
            try {
                setStatus(SplitStatus.WAIT)

                val inputPdf = PDDocument.load(File(request.path)).also { openedInput = it }
                val outputPdf = PDDocument().also { openedOutput = it }

                var progress = 0f
                // Each copied page adds an equal share, so 4 pages give steps of 0.25 and step 1
                // reaches 1.0. With an empty list no page is copied.
                val progressStep = 1f / request.pages.size
                // Pages go out in ascending index order whatever the request order. A duplicated
                // index is added twice, and an out-of-range index throws, ending in ERROR.
                request.pages.sorted().forEach { page ->
                    val importedPage = inputPdf.getPage(page)
                    outputPdf.addPage(importedPage)
                    progress += progressStep
                    updateProgress(step = 1, progress = progress)
                }

                if (tmpExportPdf.exists() == true) {
                    tmpExportPdf.delete()
                }
                tmpExportPdf.createNewFile()

                outputPdf.save(tmpExportPdf)

                // Both documents are closed as soon as the output is saved. The finally block
                // closes them again with errors ignored.
                try {
                    inputPdf.close()
                    outputPdf.close()
                } catch (e: Exception) {
                }

                val convertRequest = ConvertRequest(
                    input = tmpExportPdf,
                    output = File(request.toPath),
                    type = request.type!!
                )

                val convertJob = ConvertTools().also { it.context = context }.withListener(
                    ExportProgressListener(this@ExportEditPdfContentTools)
                ).execute(convertRequest)

                // This waits for the conversion so that finally does not delete the temporary file
                // while it is still in use. This coroutine never sets FINISH itself; later
                // statuses come through the listener.
                joinAll(convertJob)
                setProgress(100f)
            } catch (ex: Exception) {
                ex.printStackTrace()
                setStatus(SplitStatus.ERROR)
            } finally {
                try {
                    openedInput?.close()
                } catch (e: Exception) {
                }
                try {
                    openedOutput?.close()
                } catch (e: Exception) {
                }
                if (tmpExportPdf.exists()) {
                    tmpExportPdf.delete()
                }
            }
        }

        job = currentJob
        return currentJob
    }

    override fun release() {
        super.release()
        try {
            job?.cancel()
            job = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
