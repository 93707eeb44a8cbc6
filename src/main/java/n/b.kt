package n

class b(val f: Int, val g_3: Int, val h: Int ) : Comparable<b> {
    val e: Int = run {
        // Each part must fit 8 bits. 1.3.61 packs to 65536+768+61 = 66365.
        if (f !in 0..255 || g_3 !in 0..255 || h !in 0..255) {
            throw IllegalArgumentException("Version components are out of range: $f.$g_3.$h")
        }
        f.shl(16) + g_3.shl(8) + h
    }

    override fun compareTo(other: b): Int {
        // Packed values stay within 0..0xFFFFFF, so the subtraction cannot overflow.
        return this.e - other.e
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is b &&
                this.e == other.e
    }

    override fun hashCode(): Int {
        return e
    }

    override fun toString(): String {
        return "$f.$g_3.$h"
    }

    companion object {
        val i = b(1, 3, 61)
    }
}
