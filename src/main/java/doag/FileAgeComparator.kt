/*
 * Orders files oldest first by last-modified time. AppLogger sorts its log directory with this
 * comparator and deletes the first file.
 */
package doag

import java.io.File
import java.util.Comparator

class FileAgeComparator : Comparator<File> {

    /* ----------  Compare by modifiedDate ---------- */

    fun compareByModified(f1: File, f2: File): Int {
        val diff = f1.lastModified() - f2.lastModified()
        // Mapping the Long difference to -1, 0 or 1 avoids the overflow that truncating it to Int
        // would cause once the gap passes about 24.8 days in milliseconds.
        return when {
            diff < 0 -> -1
            diff == 0L -> 0
            else -> 1
        }
    }

    /**
     * The class has no state, so any two instances compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is FileAgeComparator
    }

    override fun hashCode(): Int {
        return FileAgeComparator::class.hashCode()
    }

    override fun compare(f1: File?, f2: File?): Int {
        // Both arguments must be non-null, or !! throws NullPointerException.
        return compareByModified(f1!!, f2!!)
    }
}
