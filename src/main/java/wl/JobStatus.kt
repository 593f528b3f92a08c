package wl

/** The state of a remote job or of one of its tasks, as the job API reports it. */
enum class JobStatus {
    WAITING, PROCESSING, FINISHED, ERROR;

    companion object {
        fun from(value: String?): JobStatus =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: WAITING
    }
}
