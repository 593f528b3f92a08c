package app.pdf.task

import java.io.File
import jm.w_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import vg.b_2
import vl.JobLauncher
import wl.ConvertRequest
import wl.ExportEditPdfRequest
import wl.SplitStatus

/**
 * Copies the requested pages into a temporary PDF, then converts that file to the requested output
 * format. Step 1 is the page copy and step 2 is the conversion.
 */
class ExportEditPdfContentTools : BaseTool<ExportEditPdfRequest>() {

    private var job: Job? = null

    init {
        stepCount = 3
    }

    override fun execute(request: ExportEditPdfRequest): Job {

        val currentJob = JobLauncher.launchJob {
            updateStatus(SplitStatus.CREATE)
            setProgress(progress = 0f)

            // Without a context the job ends here without reporting ERROR or FINISH.
            val filesDir = context?.filesDir ?: return@launchJob

            val tmpExportPdf = File(filesDir, "tmp/tmp_pdf_content.pdf")
            tmpExportPdf.parentFile?.let { tmpDir ->
                if (!tmpDir.exists()) {
                    tmpDir.mkdirs()
                }
            }
            try {
                updateStatus(SplitStatus.WAIT)

                val inputPdf = b_2.v(File(request.inputPath))
                val outputPdf = b_2()

                var progress = 0f
                // Step 1 progress runs from 0 to 1. For example, 4 pages add 0.25 each. With no
                // pages the step is infinite, but the loop never runs.
                val progressStep = 1f / request.pages.size
                w_2.g0(request.pages).forEach { page ->
                    val importedPage = inputPdf.p(page)
                    outputPdf.a(importedPage)
                    progress += progressStep
                    setStepProgress(step = 1, progress = progress)
                }

                // createNewFile does nothing if the file already exists, so a leftover export is
                // removed first.
                if (tmpExportPdf.exists() == true) {
                    tmpExportPdf.delete()
                }
                tmpExportPdf.createNewFile()

                outputPdf.S0(tmpExportPdf)

                // A failure while closing is ignored, because the temporary file is already
                // written.
                try {
                    inputPdf.close()
                    outputPdf.close()
                } catch (e: Exception) {
                }

                val convertRequest = ConvertRequest(
                    inputPath = tmpExportPdf,
                    outputPath = File(request.outputPath),
                    format = request.fileType
                )

                val convertJob = ConvertTools().withListener(
                    ExportProgressListener(this@ExportEditPdfContentTools)
                ).execute(convertRequest)

                // The temporary file is only the conversion input. Waiting here keeps the finally
                // block from deleting it while conversion is still running.
                joinAll(convertJob)
                setProgress(100f)
            } catch (ex: Exception) {
                ex.printStackTrace()
                updateStatus(SplitStatus.ERROR)
            } finally {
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
