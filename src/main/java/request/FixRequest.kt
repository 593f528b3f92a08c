package request

import jobs.jobOptions
import jobs.jobTask
import org.json.JSONObject
import java.io.File

/** Repair the file at [path] in place. */
data class FixRequest(val path: String) : ToolRequest {
    /** The remote job: upload, repair, then export for download. */
    val options: JSONObject
        get() = jobOptions(
            "import-android" to jobTask("import/upload"),
            "repair-android" to jobTask("repair", listOf("import-android"), "input_format" to File(path).extension),
            "export-android" to jobTask("export/url", listOf("repair-android"), "filename" to File(path).name),
        )
}
