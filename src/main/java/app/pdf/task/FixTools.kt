package app.pdf.task

import kotlinx.coroutines.Job
import vl.JobLauncher
import wl.FixRequest
import wl.JobStatus
import wl.SplitStatus
import yl.DownloadJob
import yl.UploadJob

/**
 * Submits a remote job, uploads the file, waits for the job to finish, then downloads the result.
 */
class FixTools : BaseTool<FixRequest>() {

    private var job: Job? = null

    init {
        stepCount = 3
    }

    override fun execute(request: FixRequest): Job {

        val currentJob = JobLauncher.launchJob {
            updateStatus(SplitStatus.CREATE)
            setProgress(progress = 0f)

            try {
                val createJobResponse = api.submitCompress(request.options)
                // A response without a result is treated like any other failure and ends in ERROR.
                val createdData = createJobResponse.result ?: throw Exception("null data")

                setJobId(createdData.id)

                updateStatus(SplitStatus.UPLOAD)
                val uploadJob = UploadJob(
                    filePath = request.path,
                    urlTask = createdData.resultUrl("import-android")
                )

                uploadJob.start {
                    setStepProgress(1, it)
                }

                updateStatus(SplitStatus.WAIT)

                val jobResult = api.pollJob(createdData.id ?: throw Exception("error wait job"))
                val jobResultData = jobResult?.result
                // A missing result and an ERROR status both fail the job, so no download is
                // attempted.
                if (jobResultData == null || jobResultData.status == JobStatus.ERROR) {
                    throw Exception("error wait job")
                }

                setStepProgress(2, 100f)

                updateStatus(SplitStatus.DOWNLOAD)

                // The result is saved to request.path, replacing the file that was uploaded.
                val downloadJob = DownloadJob(
                    urlPath = jobResultData.resultUrl("export-android"),
                    savePath = request.path
                )

                downloadJob.start {
                    setStepProgress(3, it)
                }
                setProgress(progress = 100f)

                updateStatus(SplitStatus.FINISH)
            } catch (ex: Exception) {
                ex.printStackTrace()
                // Unlike the other status updates, this one also passes the exception to
                // listeners.
                notifyStatus(status = SplitStatus.ERROR, error = ex)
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
