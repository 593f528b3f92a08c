package app.pdf.task

import callback.SplitCallback
import format.FileType
import jobs.DownloadJob
import jobs.ProcessJob
import jobs.UploadJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import model.MergeRequest
import model.ProtectPdfRequest
import model.ResultStatus
import model.SplitStatus
import util.CoroutineRunner

class MergeTask : BaseTool<MergeRequest>() {
    var job: Job? = null

    init {
        setLimit(5)
    }

    override fun cancel() {
        super.cancel()
        try {
            job?.cancel(); job = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun execute(request: MergeRequest): Job {
        return CoroutineRunner.launch {
            updateStatus(SplitStatus.CREATE)
            setProgress(0f)
            try {
                // A null result throws into the catch below, so the task ends in ERROR before
                // anything is uploaded.
                val apiJob = apiService().createJob(request.options).result
                    ?: throw Exception("null data")
                setJobId(apiJob.id)

                updateStatus(SplitStatus.UPLOAD)
                var sum = 0f
                // Each upload adds an equal share to stage 1. With 4 files, temp is 25, so sum
                // reaches 100 after the last upload.
                val temp = 1f / request.files.size * 100f
                request.files.forEachIndexed { index, file ->
                    val nodeResult = apiJob.createUpload("import-android-$index")

                    UploadJob(
                        file, nodeResult
                    ).run()
                    sum += temp
                    updateProgress(1, sum)
                }
                updateStatus(SplitStatus.WAIT)
                val node = apiJob.createUpload("merge-android")

                ProcessJob(
                    apiService(),
                    node,
                ).run()

                updateProgress(2, 100f)
                // A missing job id and an ERROR result both throw, so export only runs on a job
                // that did not fail.
                val jobResult =
                    apiService().waitJob(apiJob.id ?: throw Exception("error wait job"))
                        ?.result?.takeIf { it.status != ResultStatus.ERROR }
                        ?: throw Exception("error wait job")

                updateProgress(3, 100f)
                updateStatus(SplitStatus.DOWNLOAD)
                val exportNode = jobResult.createUpload("export-android")


                DownloadJob(
                    exportNode, arrayOf(request.outputFile)
                ).download {
                    updateProgress(4, it)
                }

                // Without a password the merged file is final and FINISH is reported here.
                // Otherwise the final status comes from the protect task's callback.
                if (request.password.isNullOrBlank()) {
                    setProgress(100f)
                    updateStatus(SplitStatus.FINISH)
                    return@launch
                }
                // The protect task reads and overwrites request.outputFile in place. joinAll keeps
                // this coroutine running until that task ends.
                joinAll(
                    *arrayOf(
                        ProtectPdfTask().setCallback(object : SplitCallback {
                            override fun onProgress(progress: Float) {
                                updateProgress(5, progress)
                            }

                            override fun onStatus(
                                status: SplitStatus,
                                e: Exception?,
                            ) {
                                // Every forwarded status, including the protect task's own CREATE
                                // and WAIT, sets progress to 100.
                                setProgress(100f)
                                updateStatus(status, e)
                            }
                        }).execute(
                            ProtectPdfRequest(
                                request.outputFile.absolutePath,
                                request.outputFile.absolutePath,
                                request.password,
                                FileType.PDF
                            )
                        )
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
                updateStatus(SplitStatus.ERROR, e)
            }
        }.also { job = it }
    }
}
