package filetype

import pdfreader.pdfviewer.tool.docreader.R
import java.io.File

/**
 * The document formats the tools read and write, each with its file extension and icon.
 */
enum class FileType(val extension: String, private val icon: Int) {
    PDF("pdf", R.drawable.ic_pdf_item),
    DOC("doc", R.drawable.ic_doc_item),
    DOCX("docx", R.drawable.ic_doc_item),
    XLS("xls", R.drawable.ic_excel_item),
    XLSX("xlsx", R.drawable.ic_excel_item),
    ODT("odt", R.drawable.ic_odt_item),
    PPT("ppt", R.drawable.ic_ppt_item),
    PPTX("pptx", R.drawable.ic_ppt_item),
    TXT("txt", R.drawable.ic_text_item),
    RTF("rtf", R.drawable.ic_rtf_item),
    JPG("jpg", R.drawable.ic_image_item);

    fun iconRes(): Int = icon

    /**
     * The output of a tool run on [source]: in [dir], named after the source with [tag] added and
     * this format's extension, e.g. report.docx, "Convert" and PDF give report_Convert.pdf.
     */
    fun buildOutputFile(dir: File, source: File, tag: String): File {
        if (!dir.exists()) dir.mkdirs()
        return File(dir, "${source.nameWithoutExtension}_$tag.$extension")
    }

    companion object {
        @JvmStatic
        fun fromExtension(extension: String?): FileType? =
            values().firstOrNull { it.extension.equals(extension, ignoreCase = true) }

        @JvmStatic
        fun isSupported(types: List<FileType>, extension: String?): Boolean =
            types.any { it.extension.equals(extension, ignoreCase = true) }
    }
}
