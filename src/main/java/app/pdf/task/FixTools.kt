/*
 * Repairs a PDF through a remote job in three reported steps. It creates the job from the request
 * options and uploads the file. It then waits for the server to finish and downloads the result
 * over the same file at request.path. Any failure, including a missing id or result, lands in the
 * single catch and sets ERROR with the exception.
 */
package app.pdf.task

import kotlinx.coroutines.Job
import jobs.DownloadJob
import jobs.UploadJob
import request.FixRequest
import vl.TaskLauncher
import wl.JobStatus
import wl.SplitStatus
import java.io.File

class FixTools : BaseTool<FixRequest>() {

    private var job: Job? = null

    init {
        stepCount = 3
    }

    override fun execute(request: FixRequest): Job {

        val currentJob = TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)
            setProgress(0f)

            try {
                val createJobResponse = apiService().createJob(request.options)
                val createdData = createJobResponse.result ?: throw Exception("null data")

                setJobId(createdData.id)

                setStatus(SplitStatus.UPLOAD)
                val uploadJob = UploadJob(File(request.path), createdData.link("import-android"))

                uploadJob.execute {
                    updateProgress(1, it)
                }

                setStatus(SplitStatus.WAIT)

                val jobResult = apiService().waitJob(createdData.id ?: throw Exception("error wait job"))
                val jobResultData = jobResult?.result
                // A missing result and an ERROR status both fail the task.
                if (jobResultData == null || jobResultData.status == JobStatus.ERROR) {
                    throw Exception("error wait job")
                }

                // Step 2, the server wait, has no partial progress and jumps to full once the job
                // is done.
                updateProgress(2, 100f)

                setStatus(SplitStatus.DOWNLOAD)

                // The download target is the input path, so the source file is replaced by the
                // repaired one.
                val downloadJob = DownloadJob(jobResultData.link("export-android"), File(request.path))

                downloadJob.execute {
                    updateProgress(3, it)
                }
                setProgress(100f)

                setStatus(SplitStatus.FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                setStatus(SplitStatus.ERROR, ex)
            }
        }

        job = currentJob
        return currentJob
    }

    override fun release() {
        super.release()
        try {
            job?.cancel()
            job = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
