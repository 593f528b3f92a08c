/*
 * Rebuilds the PDF at originalPath by splicing in edited pages: first the original pages before
 * index pageCount, then every page of the edited file, then the later original pages not listed in
 * request.pages. The new document is saved to a side file, the sources are closed, and the side
 * file is copied over originalPath. Steps 1 to 3 report copy progress for each part, and any
 * exception closes whatever was opened and ends with ERROR.
 */
package app.pdf.task

import java.io.File
import kotlinx.coroutines.Job
import model.SaveEditPdfRequest
import wl.SplitStatus
import com.tom_roush.pdfbox.pdmodel.PDDocument
import vl.TaskLauncher

class SaveEditPdfTask : BaseTool<SaveEditPdfRequest>() {
    var job: Job? = null

    init {
        stepCount = 4
    }

    override fun cancel() {
        super.cancel()
        try {
            job?.cancel(); job = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun execute(
        request: SaveEditPdfRequest
    ): Job {
        return TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)
            setProgress(0f)
            // Collects every document as soon as it is created so the error path can close exactly
            // those that were opened.
            val opened = mutableListOf<PDDocument>()

            try {
                setStatus(SplitStatus.WAIT)
                val originalDoc = PDDocument.load(File(request.originalPath)).also { opened.add(it) }
                val editedDoc = PDDocument.load(File(request.editedPath)).also { opened.add(it) }

                // Tạo tài liệu mới để ghép
                val newDoc = PDDocument().also { opened.add(it) }

                // 1. Giữ trang 1-> trang hiện tại
                val progressPart1Step = 1f / request.pageCount * 100
                var progressPart1 = 0f
                // addPage reuses the page objects of the source documents, so originalDoc and
                // editedDoc must stay open until newDoc is saved.
                for (i in 0..<request.pageCount) {
                    val page = originalDoc.getPage(i)
                    newDoc.addPage(page)
                    progressPart1 += progressPart1Step
                    updateProgress(1, progressPart1)
                }

                // 2. Thêm trang edit
                val progressPart2Step = 1f / editedDoc.numberOfPages * 100
                var progressPart2 = 0f
                for (i in 0..<editedDoc.numberOfPages) {
                    val page = editedDoc.getPage(i)
                    newDoc.addPage(page)
                    progressPart2 += progressPart2Step
                    updateProgress(2, progressPart2)
                }

                // 3. Giữ các trang sau trang edit -> kết thúc
                val progressPart3Step = 1f / (request.pageCount..<originalDoc.numberOfPages).count { it !in request.pages } * 100
                // With pageCount 2, six original pages and pages {2, 3}, indices 4 and 5 are
                // copied and each adds 50 to step 3.
                var progressPart3 = 0f
                // The chosen pages (request.pages, the first at request.pageCount) are not copied.
                // The edited pages stand in their place.
                for (i in request.pageCount..<originalDoc.numberOfPages) {
                    if (i in request.pages) continue
                    val page = originalDoc.getPage(i)
                    newDoc.addPage(page)
                    progressPart3 += progressPart3Step
                    updateProgress(3, progressPart3)
                }

                // ========== Lưu file PDF ==========
                setStatus(SplitStatus.DOWNLOAD)
                // The result is written beside originalPath, which the source document still
                // reads, and replaces it once the documents are closed.
                val saved = File(request.originalPath + ".saving")
                newDoc.save(saved)

                // Close failures are ignored because the merged result is already on disk in
                // saved.
                try {
                    newDoc.close()
                    originalDoc.close()
                    editedDoc.close()
                } catch (_: Exception) {

                }
                // overwrite is true because originalPath already exists; the side file is removed
                // only after the copy succeeds.
                saved.copyTo(File(request.originalPath), true)
                saved.delete()

                // ========== Hoàn tất ==========
                setProgress(100f)
                setStatus(SplitStatus.FINISH)

            } catch (e: Exception) {
                e.printStackTrace()
                opened.forEach {
                    try {
                        it.close()
                    } catch (_: Exception) {
                    }
                }
                setStatus(SplitStatus.ERROR)
            }
        }.also { job = it }
    }
}
