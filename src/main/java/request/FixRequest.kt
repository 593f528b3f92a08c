package request

/** Repair the file at [path] in place. */
data class FixRequest(val path: String) : ToolRequest
