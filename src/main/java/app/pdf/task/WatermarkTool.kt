/*
 * Applies a watermark through a remote job service rather than locally, inside a launched job. It
 * creates a job from the request options, then uploads the input and, when a watermark path is
 * given, a second file. After that it triggers processing, waits for the job and downloads the
 * result to the output path. The four progress steps are the two uploads, processing and the
 * download. Any failure ends with ERROR carrying the exception.
 */
package app.pdf.task

import kotlinx.coroutines.Job
import java.io.File
import vl.TaskLauncher
import wl.JobStatus
import wl.SplitStatus
import wl.WatermarkSettings
import jobs.DownloadJob
import jobs.ProcessJob
import jobs.UploadJob

class WatermarkTool() : BaseTool<WatermarkSettings>() {
    init {
        stepCount = 4
    }

    private var job: Job? = null
    override fun execute(request: WatermarkSettings): Job {
        return TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)
            setProgress(0f)
            try {
                //request option
                val postOptionRes = apiService().createJob(request.options)
                // A missing result becomes an exception so the catch reports it as ERROR.
                val postOptionData = postOptionRes.result ?: throw NullPointerException("null data")

                // Records the server job id before any upload starts.
                setJobId(postOptionData.id)

                setStatus(SplitStatus.UPLOAD)

                val uploadJob1 = UploadJob(request.input, postOptionData.link("import-android"))
                uploadJob1.execute { p ->
                    updateProgress(1, p)
                }
                if (!request.watermarkPath.isNullOrBlank()) {
                    val uploadJob2 = UploadJob(File(request.watermarkPath), postOptionData.link("import-android-2"))
                    uploadJob2.execute { p ->
                        updateProgress(2, p)
                    }
                } else {
                    // With no watermark file, step 2 is marked done so overall progress can still
                    // reach its end.
                    updateProgress(2, 100f)
                }

                setStatus(SplitStatus.WAIT)
                ProcessJob(apiService(), postOptionData.link("watermark-android")).await()

                updateProgress(3, 100f)

                // A null id, a null response or an ERROR status all throw, so the catch reports
                // ERROR; this local job shadows the field.
                val job = apiService().waitJob(postOptionData.id ?: throw NullPointerException("error wait job"))
                val jobData = job?.result?.takeIf { it.status != JobStatus.ERROR }?: throw NullPointerException("error wait job")

                setStatus(SplitStatus.DOWNLOAD)
                // The export link comes from the finished job's data, not from the created job.
                val downloadJob = DownloadJob(jobData.link("export-android"), request.output)
                downloadJob.execute { p ->
                    updateProgress(4, p)
                }

                setProgress(100f)
                setStatus(SplitStatus.FINISH)
            } catch (e: Exception) {
                e.printStackTrace()
                setStatus(SplitStatus.ERROR, e)
            }

        }.also { job = it }
    }

    override fun cancel() {
        super.cancel()
        try {
            job?.cancel()
            job = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
