package request

import java.io.File

/** Merge [files] in order into [outputFile], protected with [password] unless it is blank. */
data class MergeRequest(val files: List<File>, val outputFile: File, val password: String?) : ToolRequest
