package app.pdf.task

import app.pdf.model.CompressRequest
import app.pdf.model.JobStatus
import app.pdf.model.SplitStatus
import kotlinx.coroutines.Job

/**
 * Three steps: upload (1), server processing (2) and download (3), matching the indices passed to
 * updateProgress.
 */
class CompressTools : BaseTool<CompressRequest>() {
	private var job: Job? = null

	init {
		setSteps(3)
	}

	override fun cancel() {
		super.cancel()
		try {
			// Stops the coroutine started by execute, so cancelling also interrupts an upload,
			// wait or download in progress.
			job?.let { launcher ->
				launcher.cancel()
			}
			job = null
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun execute(request: CompressRequest) = launchTask {
		setStatus(SplitStatus.CREATE)
		setProgress(0f)

		try {
			// 创建作业
			val res = apiService().createJob(request.options)
			val jobForm = res.data ?: throw NullPointerException("null data")
			setJobId(jobForm.id)

			// 上传文件
			setStatus(SplitStatus.UPLOAD)
			UploadJob(request.input, jobForm.link("import-android")).execute {
				updateProgress(1, it)
			}

			// 等待作业完成
			setStatus(SplitStatus.WAIT)
			ProcessJob(apiService(), jobForm.link("compress-android")).await()
			updateProgress(2, 100f)

			// The job is fetched again after waiting, and a job in ERROR status fails the task
			// instead of downloading.
			val jobFormRes = apiService().getJob(jobForm.id ?: throw NullPointerException("error wait job"))
			val waitForm = jobFormRes?.data?.takeIf { it.status != JobStatus.ERROR }
				?: throw NullPointerException("error wait job")

			// 下载文件
			setStatus(SplitStatus.DOWNLOAD)
			DownloadJob(waitForm.link("export-android"), request.output).execute {
				updateProgress(3, it)
			}

			setProgress(100f)
			setStatus(SplitStatus.FINISH)
		} catch (e: Exception) {
			e.printStackTrace()
			setStatus(SplitStatus.ERROR, e)
		}
	}.also { job = it }
}
