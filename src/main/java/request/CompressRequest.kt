package request

import filetype.FileType
import jobs.jobOptions
import jobs.jobTask
import org.json.JSONObject
import java.io.File

/** Compress [input] into [output], a file of [type]. */
data class CompressRequest(val input: File, val output: File, val type: FileType) : ToolRequest {
    /** The remote job: upload, compress, then export for download. */
    val options: JSONObject
        get() = jobOptions(
            "import-android" to jobTask("import/upload"),
            "compress-android" to jobTask("optimize", listOf("import-android"), "input_format" to input.extension),
            "export-android" to jobTask("export/url", listOf("compress-android"), "filename" to output.name),
        )
}
