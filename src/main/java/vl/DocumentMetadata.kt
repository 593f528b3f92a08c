package vl

import com.tom_roush.pdfbox.pdmodel.PDDocument

/**
 * Writes document information entries ("Title", "Author", ...) into a PDF.
 */
object DocumentMetadata {
    fun write(document: PDDocument, metadata: Map<String, String>) {
        val info = document.documentInformation
        metadata.forEach { (key, value) -> info.setCustomMetadataValue(key, value) }
        document.documentInformation = info
    }
}
