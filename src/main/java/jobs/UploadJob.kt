/*
 * Sends a local file as the body of one PUT in 64 KiB chunks, reporting the percentage sent after
 * each chunk. The server's status is read only after the whole body is written, and a status of
 * 400 or more ends in an IOException.
 */
package jobs

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** Sends [file] to the upload address [link] of an import task, reporting percent done. */
class UploadJob(private val file: File, private val link: String) {

    fun execute(onProgress: (Float) -> Unit = {}) {
        val connection = URL(link).openConnection() as HttpURLConnection
        try {
            val length = file.length()
            connection.requestMethod = "PUT"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/octet-stream")
            // A fixed length lets the body stream out as it is written rather than be buffered
            // whole in memory.
            connection.setFixedLengthStreamingMode(length)
            connection.outputStream.use { output ->
                file.inputStream().use { input ->
                    val buffer = ByteArray(64 * 1024)
                    var sent = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        sent += read
                        onProgress(if (length > 0) sent * 100f / length else 100f)
                    }
                }
            }
            val code = connection.responseCode
            if (code >= 400) throw IOException("upload ${file.name}: $code")
            // An empty file never enters the loop, so this is its only report.
            onProgress(100f)
        } finally {
            connection.disconnect()
        }
    }
}
