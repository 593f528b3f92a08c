package jobs

import org.json.JSONArray
import org.json.JSONObject

/** The body that creates a job: its [tasks], each under its name, in the order they run. */
fun jobOptions(vararg tasks: Pair<String, JSONObject>): JSONObject =
    JSONObject().put("tasks", JSONObject().apply { tasks.forEach { put(it.first, it.second) } })

/** One task: its [operation] and the task(s) it reads ([input]), plus its own [fields]. */
fun jobTask(operation: String, input: List<String> = emptyList(), vararg fields: Pair<String, Any?>): JSONObject =
    JSONObject().put("operation", operation).apply {
        if (input.isNotEmpty()) put("input", JSONArray(input))
        fields.forEach { put(it.first, it.second) }
    }
