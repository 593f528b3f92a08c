package wl

import request.ToolRequest

/**
 * Copy the [pages] (0-based) of the PDF at [inputFile] into a new PDF at [outputFile], with the
 * document information entries of [metadata] (e.g. "Title" to "Report").
 */
data class SplitPdfRequest(
    val inputFile: String,
    val pages: List<Int>,
    val metadata: Map<String, String>,
    val outputFile: String,
) : ToolRequest
