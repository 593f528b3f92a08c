/*
 * Exports selected pages of a PDF to a target file as a ProcessToolsFragment step, with an
 * optional FileType. The page list, paths and format travel through the arguments bundle into
 * ExportPdfContentRequest. Unlike the convert screens, this one always returns a result bundle to
 * the caller and never opens a success screen, and quitting always finishes the activity.
 */
package app.pdf.process

import androidx.core.os.bundleOf
import java.io.File
import filetype.FileType
import request.ExportPdfContentRequest

class ExportPdfContentFragment : ProcessToolsFragment() {

    private val file: File by lazy {
        File(arguments?.getString("filePath") ?: "")
    }

    private val toFile: File by lazy {
        File(arguments?.getString("toFilePath") ?: "")
    }

    private val pages: List<Int> by lazy {
        arguments?.getIntegerArrayList("pages") ?: emptyList()
    }

    private val format: FileType? by lazy {
        // Nullable cast, so a missing "format" reaches the request as a null type.
        arguments?.getSerializable("format") as FileType?
    }

    override fun createTask(): ExportPdfContentRequest {
        return ExportPdfContentRequest(
            path = file.absolutePath,
            toPath = toFile.absolutePath,
            pages = pages,
            type = format
        )
    }

    override fun onTaskFinished() {
        // "page" is the smallest requested page, so pages [5, 2, 9] give 2. pages.min() throws on
        // an empty list, so at least one page must have been passed.
        finishWithResult(
            bundleOf(
                "filePath" to toFile.absolutePath,
                "page" to pages.min(),
                "pages" to ArrayList(pages)
            )
        )
    }

    override fun onQuit() {
        requireActivity().finish()
    }

    override fun getScreenName() = "ProcessExportPdfContentFileFragment"

    companion object Factory {
        fun newInstance(
            filePath: String,
            pages: List<Int>,
            toFilePath: String,
            format: FileType?
        ): ExportPdfContentFragment {
            return ExportPdfContentFragment().apply {
                arguments = bundleOf(
                    "filePath" to filePath,
                    "pages" to ArrayList(pages),
                    "toFilePath" to toFilePath,
                    "format" to format
                )
            }
        }
    }

}
