package request

import filetype.FileType

/** The [pages] (0-based) of the PDF at [path], exported to [toPath] as [type] for editing. */
data class ExportPdfContentRequest(
    val path: String,
    val toPath: String,
    val pages: List<Int>,
    val type: FileType?,
) : ToolRequest
