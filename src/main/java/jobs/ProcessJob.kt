package jobs

import wl.JobStatus

/** Waits through [api] until the processing task at [link] has finished or failed. */
class ProcessJob(private val api: ApiService, private val link: String) {

    fun await(): JobStatus = JobStatus.from(api.waitTask(link).optString("status"))
}
