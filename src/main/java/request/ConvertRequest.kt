package request

import filetype.FileType
import jobs.jobOptions
import jobs.jobTask
import org.json.JSONObject
import java.io.File

/** Convert [input] into [output], a file of [type]. */
data class ConvertRequest(val input: File, val output: File, val type: FileType) : ToolRequest {
    /** The remote job: upload, convert to [type], then export for download. */
    val options: JSONObject
        get() = jobOptions(
            "import-android" to jobTask("import/upload"),
            "convert-android" to jobTask(
                "convert", listOf("import-android"),
                "input_format" to input.extension, "output_format" to type.extension,
            ),
            "export-android" to jobTask("export/url", listOf("convert-android"), "filename" to output.name),
        )
}
