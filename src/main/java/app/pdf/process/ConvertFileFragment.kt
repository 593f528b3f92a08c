/*
 * Runs a single-file conversion as a ProcessToolsFragment step. The factory packs the source path,
 * target path and target FileType into the arguments bundle, lazy properties read them back on
 * first use, and createTask builds a ConvertRequest from them. isDirectResult decides two things:
 * whether quitting closes the whole activity, and whether a finished task hands the target path
 * back to the caller or opens SuccessToolsFileFragment for it.
 */
package app.pdf.process

import androidx.core.os.bundleOf
import java.io.File
import filetype.FileType
import ralmera.SuccessToolsFileFragment
import request.ConvertRequest

class ConvertFileFragment : ProcessToolsFragment() {

    private val file: File by lazy {
        File(arguments?.getString("filePath") ?: "")
    }

    private val toFile: File by lazy {
        File(arguments?.getString("toFilePath") ?: "")
    }

    private val format: FileType by lazy {
        // A bundle without "format" makes the first read throw, because null cannot be cast to the
        // non-null FileType.
        arguments?.getSerializable("format") as FileType
    }

    override fun onQuit() {
        if (isDirectResult()) {
            requireActivity().finish()
            return
        }
        super.onQuit()
    }

    override fun createTask(): ConvertRequest {
        return ConvertRequest(file, toFile, format)
    }

    override fun onTaskFinished() {
        if (isDirectResult()) {
            finishWithResult(toFile.absolutePath)
        } else openFragment {
            SuccessToolsFileFragment.newInstance(toFile.absolutePath, format)
        }
    }

    override fun getScreenName() = "ProcessConvertFileFragment"

    companion object Factory {
        fun newInstance(
            filePath: String,
            toFilePath: String,
            format: FileType,
            password: String? = null
        ): ConvertFileFragment {
            return ConvertFileFragment().apply {
                arguments = bundleOf(
                    "filePath" to filePath,
                    "format" to format,
                    "toFilePath" to toFilePath,
                    "password" to password
                )
            }
        }
    }

}
