package jobs

import android.content.Context
import org.json.JSONObject
import pdfreader.pdfviewer.tool.docreader.R
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The client of the document-job API (jobs of named tasks): creates a job, waits for a job or
 * one of its tasks to end. The base address comes from the system property [BASE_URL_PROPERTY],
 * or else from the string resource `job_api_url`.
 */
class ApiService(private val baseUrl: String) {

    /** Creates the job [options] describes (its `tasks`). */
    fun createJob(options: JSONObject): JobResponse =
        JobResponse(JobForm.from(request("POST", "$baseUrl/jobs", options).getJSONObject("data")))

    /** Waits until the job [id] has finished or failed and returns it. */
    fun waitJob(id: String): JobResponse? =
        request("GET", "$baseUrl/jobs/$id/wait", null).optJSONObject("data")?.let { JobResponse(JobForm.from(it)) }

    /** Waits until the task at [link] has finished or failed and returns its status. */
    fun waitTask(link: String): JSONObject = request("GET", "$link/wait", null).getJSONObject("data")

    private fun request(method: String, url: String, body: JSONObject?): JSONObject {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.readTimeout = TIMEOUT
            connection.setRequestProperty("Accept", "application/json")
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            val code = connection.responseCode
            val text = (if (code < 400) connection.inputStream else connection.errorStream)
                ?.bufferedReader()?.use { it.readText() } ?: ""
            if (code >= 400) throw IOException("$method $url: $code $text")
            return JSONObject(text)
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val BASE_URL_PROPERTY = "docreader.jobs.url"
        private const val TIMEOUT = 5 * 60 * 1000

        fun from(context: Context?): ApiService {
            val url = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
                ?: context?.getString(R.string.job_api_url)
                ?: throw IllegalStateException("no job API address")
            return ApiService(url.trimEnd('/'))
        }
    }
}
