/*
 * Merges request.files into one PDF through a remote job and, when a password is given, encrypts
 * the result locally. execute creates the job, uploads each file to its own import node in order,
 * waits for the merge node and then the whole job, and downloads the export node into
 * request.outputFile. Progress is reported as steps 1 to 4, plus step 5 for the optional protect
 * pass, matching stepCount. Any exception along the way ends the task with ERROR and that
 * exception.
 */
package app.pdf.task

import callbacks.SplitCallback
import filetype.FileType
import java.io.File
import jobs.DownloadJob
import jobs.ProcessJob
import jobs.UploadJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import model.ProtectPdfRequest
import request.MergeRequest
import vl.TaskLauncher
import wl.JobStatus
import wl.SplitStatus

class MergeTask : BaseTool<MergeRequest>() {
    /**
     * Holds the coroutine from the latest execute so cancel can stop it; each execute call
     * replaces it.
     */
    var job: Job? = null

    init {
        stepCount = 5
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
        return TaskLauncher.launch {
            setStatus(SplitStatus.CREATE)
            setProgress(0f)
            try {
                val apiJob = apiService().createJob(request.options).result
                    ?: throw Exception("null data")
                setJobId(apiJob.id)

                setStatus(SplitStatus.UPLOAD)
                var sum = 0f
                // Each upload adds an equal share of 100; with 4 files, temp is 25 and step 1
                // reads 25, 50, 75, then 100.
                val temp = 1f / request.files.size * 100f
                request.files.forEachIndexed { index, file ->
                    val nodeResult = apiJob.link("import-android-$index")

                    UploadJob(
                        file, nodeResult
                    ).execute()
                    sum += temp
                    updateProgress(1, sum)
                }
                setStatus(SplitStatus.WAIT)
                val node = apiJob.link("merge-android")

                ProcessJob(
                    apiService(),
                    node,
                ).await()

                updateProgress(2, 100f)
                // A missing result and a job whose status is ERROR both become an exception, so
                // the download only runs on a result whose status is not ERROR.
                val jobResult =
                    apiService().waitJob(apiJob.id ?: throw Exception("error wait job"))
                        ?.result?.takeIf { it.status != JobStatus.ERROR }
                        ?: throw Exception("error wait job")

                updateProgress(3, 100f)
                setStatus(SplitStatus.DOWNLOAD)
                val exportNode = jobResult.link("export-android")


                DownloadJob(
                    exportNode, request.outputFile
                ).execute {
                    updateProgress(4, it)
                }

                // Without a password, the downloaded merge is the final output and the task
                // finishes here.
                if (request.password.isNullOrBlank()) {
                    setProgress(100f)
                    setStatus(SplitStatus.FINISH)
                    return@launch
                }
                // The protect task reads a copy of the merged file and writes request.outputFile.
                // joinAll keeps this coroutine running until that task ends.
                val merged = File(request.outputFile.parentFile, request.outputFile.name + ".merged")
                request.outputFile.copyTo(merged, true)
                joinAll(
                    *arrayOf(
                        ProtectPdfTask().withListener(object : SplitCallback {
                            override fun onProgress(progress: Float) {
                                updateProgress(5, progress)
                            }

                            // Every status the protect task passes here becomes this task's
                            // status, with progress set to 100, so its FINISH or ERROR is what
                            // this task ends on.
                            override fun onStatusChanged(
                                status: SplitStatus,
                                e: Exception?,
                            ) {
                                setProgress(100f)
                                setStatus(status, e)
                            }
                        }).execute(
                            ProtectPdfRequest(
                                merged.absolutePath,
                                request.outputFile.absolutePath,
                                request.password,
                                FileType.PDF
                            )
                        )
                    )
                )
                merged.delete()
            } catch (e: Exception) {
                e.printStackTrace()
                setStatus(SplitStatus.ERROR, e)
            }
        }.also { job = it }
    }
}
