/*
 * Orders Files by descending lastModified; any element that is not a File throws
 * ClassCastException.
 */
package app.status.util

import java.io.File

class NewestFirstComparator<T> : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        return (rhs as File).lastModified()
            .compareTo((lhs as File).lastModified())
    }
}
