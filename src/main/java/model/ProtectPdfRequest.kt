package model

import filetype.FileType
import request.ToolRequest

/** Encrypt the PDF at [inputPath] with [password] and save it at [outputPath]. */
data class ProtectPdfRequest(
    val inputPath: String,
    val outputPath: String,
    val password: String,
    val fileType: FileType,
) : ToolRequest
