/*
 * Orders image paths by file last-modified time, oldest first; a file that does not exist reports
 * 0 and sorts first.
 */
package app.image.edit

import java.io.File
import java.util.Comparator

class CreationDateComparator : Comparator<String> {
    override fun compare(path1: String, path2: String): Int {
        val file1 = File(path1)
        val file2 = File(path2)
        return file1.lastModified().compareTo(file2.lastModified())
    }
}
