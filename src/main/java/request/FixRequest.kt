package request

import jobs.jobOptions
import jobs.jobTask
import org.json.JSONObject
import java.io.File

/** Repair [file] in place. */
data class FixRequest(val file: File) : ToolRequest {
    val path: String
        get() = file.absolutePath

    /** The remote job: upload, repair, then export for download. */
    val options: JSONObject
        get() = jobOptions(
            "import-android" to jobTask("import/upload"),
            "repair-android" to jobTask("repair", listOf("import-android"), "input_format" to file.extension),
            "export-android" to jobTask("export/url", listOf("repair-android"), "filename" to file.name),
        )
}
