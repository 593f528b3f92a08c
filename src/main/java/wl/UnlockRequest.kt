package wl

import filetype.FileType
import request.ToolRequest

/** Open the PDF at [inputFile] with [password] and save it without security at [outputFile]. */
data class UnlockRequest(
    val inputFile: String,
    val outputFile: String,
    val password: String,
    val fileType: FileType,
) : ToolRequest
