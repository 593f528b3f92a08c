/*
 * Streams one remote file to local storage over a single GET. The status is checked first, the
 * body is copied in 64 KiB chunks, and onProgress gets the running percentage when the size is
 * known and 100 at the end.
 */
package jobs

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Fetches the file at [link] (a finished export task's file) into [file], reporting percent done. */
class DownloadJob(private val link: String, private val file: File) {

    fun execute(onProgress: (Float) -> Unit = {}) {
        val connection = URL(link).openConnection() as HttpURLConnection
        try {
            val code = connection.responseCode
            if (code >= 400) throw IOException("download $link: $code")
            // contentLengthLong is -1 when the server sends no length, so progress then stays
            // silent until the final 100.
            val length = connection.contentLengthLong
            file.parentFile?.mkdirs()
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    var received = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        received += read
                        if (length > 0) onProgress(received * 100f / length)
                    }
                }
            }
            onProgress(100f)
        } finally {
            connection.disconnect()
        }
    }
}
