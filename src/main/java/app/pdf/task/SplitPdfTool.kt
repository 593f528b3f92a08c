/*
 * Copies chosen pages from an input PDF into a new document, writes the request's metadata into it
 * and saves it to the output file, all inside a launched job. Pages are copied in ascending index
 * order whatever order the request lists them in, each one advancing step 1; saving reports step
 * 2. Both documents are closed on success and on failure.
 */
package app.pdf.task

import com.tom_roush.pdfbox.io.MemoryUsageSetting
import kotlinx.coroutines.Job
import com.tom_roush.pdfbox.pdmodel.PDDocument
import vl.DocumentMetadata
import vl.TaskLauncher
import wl.SplitPdfRequest
import wl.SplitStatus
import java.io.File

class SplitPdfTool : BaseTool<SplitPdfRequest>() {
    init {
        stepCount = 3
    }

    private var job: Job? = null
    override fun execute(request: SplitPdfRequest): Job {
        return TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)
            setProgress(0f)
            var document: PDDocument? = null
            var fail: PDDocument? = null
            try {
                setStatus(SplitStatus.WAIT)
                document =
                    PDDocument.load(File(request.inputFile), MemoryUsageSetting.setupMainMemoryOnly())

                // Receives the selected pages; both documents are closed after it is saved, or on failure.
                fail = PDDocument()
                // E.g. 4 pages give 25 each; an empty list gives an infinite unit, but the loop
                // then never runs.
                val progressUnit = 1f / request.pages.size * 100f
                var progress = 0f
                //copy to fail (new PDF)
                request.pages.sorted().forEach { pageIndex ->
                    val page = document.getPage(pageIndex)

                    // The page object is added from document itself, so document stays open until
                    // fail is saved.
                    fail.addPage(page)
                    progress += progressUnit
                    updateProgress(1, progress)
                }
                DocumentMetadata.write(fail, request.metadata)

                setStatus(SplitStatus.DOWNLOAD)

                fail.save(File(request.outputFile))
                updateProgress(2, 100f)

                try {
                    document.close()
                    fail.close()
                } catch (_: Exception) {
                }
                setProgress(100f)
                setStatus(SplitStatus.FINISH)

            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    document?.close()
                } catch (_: Exception) {
                }
                try {
                    fail?.close()
                } catch (_: Exception) {
                }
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
