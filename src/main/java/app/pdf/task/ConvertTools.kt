/*
 * Converts a file through a remote job inside a launched coroutine: it creates the job, uploads
 * the input to the job's import link, waits on the convert link, then downloads from the export
 * link to the output. Status moves through CREATE, UPLOAD, WAIT, DOWNLOAD and FINISH, and any
 * exception sets ERROR status with its cause.
 */
package app.pdf.task

import jobs.DownloadJob
import jobs.ProcessJob
import jobs.UploadJob
import kotlinx.coroutines.Job
import request.ConvertRequest
import vl.TaskLauncher
import wl.JobStatus
import wl.SplitStatus

class ConvertTools : BaseTool<ConvertRequest>() {
	private var job: Job? = null

	init {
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

	override fun execute(request: ConvertRequest) = TaskLauncher.launch {
		try {
			setStatus(SplitStatus.CREATE)
			setProgress(0f)

			// 创建作业
			val res = apiService().createJob(request.options)
			val jobForm = res.result ?: throw Exception("null data")
			setJobId(jobForm.id)

			// 上传文件
			setStatus(SplitStatus.UPLOAD)
			UploadJob(request.input, jobForm.link("import-android")).execute {
				updateProgress(1, it)
			}

			// 等待作业完成
			setStatus(SplitStatus.WAIT)
			ProcessJob(apiService(), jobForm.link("convert-android")).await()
			updateProgress(2, 100f)

			// The export link comes from this waited result, not from the created job, and a null
			// id fails before the request is made.
			val jobFormRes = apiService().waitJob(jobForm.id ?: throw Exception("error wait job"))
			val waitForm = jobFormRes?.result?.takeIf { it.status != JobStatus.ERROR }
				?: throw Exception("error wait job")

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
