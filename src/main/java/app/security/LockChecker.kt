package app.security

import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException
import java.io.File

/** Tells whether a file is a PDF that opens only with a password. Reads the file: call it off the main thread. */
object LockChecker {
    @JvmStatic
    fun isLocked(file: File?): Boolean {
        if (file == null || !file.extension.equals("pdf", ignoreCase = true)) return false
        return try {
            PDDocument.load(file).close()
            false
        } catch (e: InvalidPasswordException) {
            true
        } catch (e: Exception) {
            false
        }
    }
}
