/*
 * Compares dotted numeric version strings part by part as integers and returns 1, -1 or 0,
 * ignoring any "-debug" suffix.
 */
package app.version

object VersionComparator {

    /**
     * version1 > version2   return 1
     * version1 < version2   return -1
     * version1 = version2   return 0
     *
     * @param version1 like "1.0.1"
     * @param version2 like "1.0.2"
     */
    fun compareVersions(version1: String, version2: String): Int {
        var version1 = version1
        var version2 = version2
        if (version1.contains("-debug"))
            version1 = version1.replace("-debug", "")
        if ( version2.contains("-debug"))
            version2 = version2.replace("-debug", "")
        if (version1 == version2)
            return 0


        // Trailing empty parts are dropped, so "1.2." splits to [1, 2]; an empty string yields no
        // parts at all.
        val versions1 = version1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val versions2 = version2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val partialCount = Math.min(versions1.size, versions2.size)
        var partialResult = 0
        var partialDiff: Int
        var index: Int
        index = 0
        while (index < partialCount) {
            // Parts compare as numbers, so "1.10" beats "1.9"; a non-numeric part makes
            // Integer.parseInt throw NumberFormatException.
            partialDiff = Integer.parseInt(versions1[index]) - Integer.parseInt(versions2[index])
            if (partialDiff != 0) {
                partialResult = partialDiff
                break
            }
            index++
        }
        // With an equal common prefix, the longer version wins only if a leftover part is above
        // zero: "1.2.1" vs "1.2" gives 1, "1.2.0" vs "1.2" gives 0.
        if (partialResult == 0) {
            while (index < versions1.size) {
                if (Integer.parseInt(versions1[index]) > 0)
                    return 1
                index++
            }

            while (index < versions2.size) {
                if (Integer.parseInt(versions2[index]) > 0)
                    return -1
                index++
            }
            return 0
        } else {
            return if (partialResult > 0) 1 else -1
        }
    }
}
