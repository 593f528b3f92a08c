/*
 * Runs a remote compression job inside a launched coroutine: it creates a job from the request
 * options, uploads the input, waits for processing, then downloads the result to the output.
 * Status moves through CREATE, UPLOAD, WAIT, DOWNLOAD and FINISH, and each stage reports progress
 * as step 1 to 3. The launched Job is stored so cancel can stop it, and any exception sets ERROR
 * status with its cause.
 */
package app.pdf.task

import jobs.DownloadJob
import jobs.ProcessJob
import jobs.UploadJob
import kotlinx.coroutines.Job
import request.CompressRequest
import vl.TaskLauncher
import wl.JobStatus
import wl.SplitStatus

class CompressTools : BaseTool<CompressRequest>() {
	private var job: Job? = null

	init {
		// Matches the step numbers 1 to 3 passed to updateProgress below.
		stepCount = 3
	}

	override fun cancel() {
		super.cancel()
		try {
			job?.let { launcher ->
				launcher.cancel()
			}
			job = null
		} catch (e: Exception) {
			e.printStackTrace()
		}
	}

	override fun execute(request: CompressRequest) = TaskLauncher.launch {
		setStatus(SplitStatus.CREATE)
		setProgress(0f)

		try {
			// 创建作业
			val res = apiService().createJob(request.options)
			val jobForm = res.result ?: throw NullPointerException("null data")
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

			val jobFormRes = apiService().waitJob(jobForm.id ?: throw NullPointerException("error wait job"))
			// A job that ends with ERROR status fails the task, the same way a missing result
			// does.
			val waitForm = jobFormRes?.result?.takeIf { it.status != JobStatus.ERROR }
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
