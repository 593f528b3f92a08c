package util

import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy

/**
 * Protects a PDF with a password (owner and user alike), 128-bit, all permissions kept.
 */
object PdfEncryptor {
    fun encrypt(document: PDDocument, password: String) {
        val policy = StandardProtectionPolicy(password, password, AccessPermission())
        policy.encryptionKeyLength = 128
        document.protect(policy)
    }
}
