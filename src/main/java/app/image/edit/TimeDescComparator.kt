/*
 * Orders image paths newest first by swapping the operands of the last-modified time comparison.
 */
package app.image.edit

import java.io.File
import java.util.Comparator

class TimeDescComparator : Comparator<String> {
    override fun compare(path1: String, path2: String): Int {
        val file1 = File(path1)
        val file2 = File(path2)
        return file2.lastModified().compareTo(file1.lastModified())
    }
}
