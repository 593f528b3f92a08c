package jobs

import org.json.JSONObject
import wl.JobStatus

/**
 * A remote job: its [id], its [status] and its named tasks. [link] gives the address a task is
 * reached through: the upload address of an import task, the file address of a finished export
 * task, the task itself otherwise.
 */
class JobForm(val id: String?, val status: JobStatus, private val tasks: Map<String, JSONObject>) {

    fun link(name: String): String {
        val task = tasks[name] ?: throw IllegalStateException("no task $name")
        val result = task.optJSONObject("result")
        result?.optJSONObject("form")?.optString("url")?.takeIf { it.isNotEmpty() }?.let { return it }
        result?.optJSONArray("files")?.optJSONObject(0)?.optString("url")?.takeIf { it.isNotEmpty() }?.let { return it }
        return task.getJSONObject("links").getString("self")
    }

    companion object {
        fun from(json: JSONObject): JobForm {
            val tasks = LinkedHashMap<String, JSONObject>()
            val array = json.optJSONArray("tasks")
            for (i in 0 until (array?.length() ?: 0)) {
                val task = array!!.getJSONObject(i)
                tasks[task.getString("name")] = task
            }
            return JobForm(json.optString("id").ifEmpty { null }, JobStatus.from(json.optString("status")), tasks)
        }
    }
}

/** The job API's answer: the job it is about, when there is one. */
class JobResponse(val result: JobForm?)
