package request

import filetype.FileType
import java.io.File

/** Compress [input] into [output], a file of [type]. */
data class CompressRequest(val input: File, val output: File, val type: FileType) : ToolRequest
