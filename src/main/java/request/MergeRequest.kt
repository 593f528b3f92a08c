package request

import jobs.jobOptions
import jobs.jobTask
import org.json.JSONObject
import java.io.File

/** Merge [files] in order into [outputFile], protected with [password] unless it is blank. */
data class MergeRequest(val files: List<File>, val outputFile: File, val password: String?) : ToolRequest {
    /** The remote job: one upload per file, merge them in order into a PDF, then export. */
    val options: JSONObject
        get() = jobOptions(
            *files.indices.map { "import-android-$it" to jobTask("import/upload") }.toTypedArray(),
            "merge-android" to jobTask("merge", files.indices.map { "import-android-$it" }, "output_format" to "pdf"),
            "export-android" to jobTask("export/url", listOf("merge-android"), "filename" to outputFile.name),
        )
}
