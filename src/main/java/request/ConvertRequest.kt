package request

import filetype.FileType
import java.io.File

/** Convert [input] into [output], a file of [type]. */
data class ConvertRequest(val input: File, val output: File, val type: FileType) : ToolRequest
