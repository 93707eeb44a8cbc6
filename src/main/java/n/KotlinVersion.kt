/*
 * Packs major, minor and patch into one Int once, at construction, and rejects any part outside
 * 0..255. Equality, hashing and ordering all compare only that packed value. CURRENT is built when
 * the companion is first used.
 */
package n

class KotlinVersion(val major: Int, val minor: Int, val patch: Int ) : Comparable<KotlinVersion> {
    val version: Int = run {
        // Each part must fit 8 bits. 1.3.61 packs to 65536+768+61 = 66365.
        if (major !in 0..255 || minor !in 0..255 || patch !in 0..255) {
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        }
        major.shl(16) + minor.shl(8) + patch
    }

    override fun compareTo(other: KotlinVersion): Int {
        // Packed values stay within 0..0xFFFFFF, so the subtraction cannot overflow.
        return this.version - other.version
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is KotlinVersion &&
                this.version == other.version
    }

    override fun hashCode(): Int {
        // Equal versions share one packed value, which keeps the hash consistent with equals.
        return version
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {
        val CURRENT = KotlinVersion(1, 3, 61)
    }
}
