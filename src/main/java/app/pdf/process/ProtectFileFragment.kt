/*
 * Password-protects a file as a ProcessToolsFragment step. The factory stores the source path,
 * target path, FileType and password in the arguments bundle, and lazy properties read them back
 * when createTask builds a ProtectPdfRequest. On completion it always opens
 * SuccessToolsFileFragment for the target path, with no direct-result branch and no onQuit
 * override.
 */
package app.pdf.process

import androidx.core.os.bundleOf
import java.io.File
import filetype.FileType
import ralmera.SuccessToolsFileFragment
import model.ProtectPdfRequest

class ProtectFileFragment : ProcessToolsFragment() {

    private val file: File by lazy {
        File(arguments?.getString("filePath") ?: "")
    }

    private val toFile: File by lazy {
        File(arguments?.getString("toFilePath") ?: "")
    }

    private val format: FileType by lazy {
        // The first read throws if "format" is absent, since null cannot be cast to the non-null
        // FileType.
        arguments?.getSerializable("format") as FileType
    }

    private val password: String by lazy {
        // A missing password falls back to an empty string rather than null.
        arguments?.getString("password") ?: ""
    }

    override fun createTask(): ProtectPdfRequest {
        return ProtectPdfRequest(file.absolutePath, toFile.absolutePath, password, format)
    }

    override fun onTaskFinished() {
        openFragment {
            SuccessToolsFileFragment.newInstance(toFile.absolutePath, format)
        }
    }

    override fun getScreenName() = "ProcessProtectFileFragment"

    companion object Factory {
        fun newInstance(
            filePath: String,
            toFilePath: String,
            format: FileType,
            password: String
        ): ProtectFileFragment {
            return ProtectFileFragment().apply {
                arguments = bundleOf(
                    "filePath" to filePath,
                    "toFilePath" to toFilePath,
                    "format" to format,
                    "password" to password
                )
            }
        }
    }

}
