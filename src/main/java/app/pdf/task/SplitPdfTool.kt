package app.pdf.task

import jm.w_2
import kotlinx.coroutines.Job
import vg.b_2
import vl.DocumentMetadata
import vl.TaskLauncher
import wl.SplitRequest
import wl.SplitStatus
import java.io.File

class SplitPdfTool : BaseTool<SplitRequest>() {
    init {
        stepCount = 3
    }

    private var job: Job? = null
    override fun execute(request: SplitRequest): Job {
        return TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)
            setProgress(0f)
            try {
                setStatus(SplitStatus.WAIT)
                val document =
                    b_2.Z(File(request.inputFile), sg.b_2.h())

                // Receives the selected pages; both documents are closed only after it is saved.
                val fail = b_2()
                // e.g. 5 pages gives 20 per copied page; steps 1 and 2 are the only ones set.
                val progressUnit = 1f / request.pages.size * 100f
                var progress = 0f
                //copy to fail (new PDF)
                w_2.g0(request.pages).forEach { pageIndex ->
                    val page = document.p(pageIndex)

                    fail.a(page)
                    progress += progressUnit
                    setStepProgress(1, progress)
                }
                // Written after all pages are copied and before saving, so the output carries it.
                DocumentMetadata.write(fail, request.metadata)

                setStatus(SplitStatus.DOWNLOAD)

                fail.S0(File(request.outputFile))
                setStepProgress(2, 100f)

                // If document.close() throws, fail.close() is skipped.
                try {
                    document.close()
                    fail.close()
                } catch (_: Exception) {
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
