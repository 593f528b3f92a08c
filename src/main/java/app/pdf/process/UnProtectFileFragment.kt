/*
 * Removes password protection from a file as a ProcessToolsFragment step, retrying when the
 * password is rejected. The starting password comes from the arguments in initView. createTask
 * sends the current password in an UnlockRequest. An InvalidPasswordException gets its own error
 * text and opens UnlockDialog; the password entered there replaces the stored one before startTool
 * runs again. Any other failure goes to the base handling, and success opens
 * SuccessToolsFileFragment.
 */
package app.pdf.process

import android.view.View
import androidx.core.os.bundleOf
import app.passwords.UnlockDialog
import java.io.File
import ji.developmenttools.tools.InvalidPasswordException
import pdfreader.pdfviewer.tool.docreader.R
import filetype.FileType
import ralmera.SuccessToolsFileFragment
import wl.UnlockRequest

class UnProtectFileFragment : ProcessToolsFragment() {

    private val file: File by lazy {
        File(arguments?.getString("filePath") ?: "")
    }

    private val toFile: File by lazy {
        File(arguments?.getString("toFilePath") ?: "")
    }

    private val format: FileType by lazy {
        arguments?.getSerializable("format") as FileType
    }

    /**
     * Mutable, unlike the other inputs, because each dialog entry overwrites it and createTask
     * must read the latest value.
     */
    private var password: String? = null

    override fun getErrorMessage(e: Exception?): String {
        return if (e is InvalidPasswordException) {
            getString(R.string.text_error_password_correct)
        }else super.getErrorMessage(e)
    }

    override fun onProcessFailed(e: Exception?) {
        if (e is InvalidPasswordException) {
            // Each wrong password reopens the dialog, so the user can retry until an entry
            // succeeds or the dialog is left. The password is assigned before startTool so that
            // the rerun sees the new value.
            UnlockDialog.show(requireContext(), true) {
                password = it
                startTool()
            }
        } else {
            super.onProcessFailed(e)
        }
    }

    override fun createTask(): UnlockRequest {
        return UnlockRequest(file.absolutePath, toFile.absolutePath, password ?: "", format)
    }

    override fun initView(view: View) {
        super.initView(view)
        // Seeds the password from the arguments; until this runs, createTask would fall back to an
        // empty string.
        password = arguments?.getString("password") ?: ""
    }

    override fun onTaskFinished() {
        openFragment {
            SuccessToolsFileFragment.newInstance(toFile.absolutePath, format)
        }
    }

    override fun getScreenName() = "ProcessUnProtectFileFragment"

    companion object Factory {
        fun newInstance(
            filePath: String,
            toFilePath: String,
            format: FileType,
            password: String
        ): UnProtectFileFragment {
            return UnProtectFileFragment().apply {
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
