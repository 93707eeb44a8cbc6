package love.whatsapp.status.saver.savestatus

import app.version.VersionComparator.compareVersions
import n.b
import n.d
import n.e
import n.e.a as Failure
import n.f_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ValueTypesTest {
    @Test
    fun versionPacksOrdersAndRejectsOutOfRangeParts() {
        assertEquals(66365, b.i.e)
        assertEquals("1.3.61", b.i.toString())
        assertTrue(b(0, 255, 255) < b(1, 0, 0) && b(1, 3, 9) < b(1, 3, 10))
        assertEquals(b(1, 3, 61), b.i)
        for (parts in listOf(intArrayOf(256, 0, 0), intArrayOf(0, -1, 0), intArrayOf(0, 0, 256))) {
            try {
                b(parts[0], parts[1], parts[2])
                fail("accepted ${parts.toList()}")
            } catch (expected: IllegalArgumentException) {
            }
        }
    }

    @Test
    fun pairPrintsAndResultTellsFailureFromSuccess() {
        assertEquals("(1, x)", d(1, "x").toString())
        val boom = IllegalStateException("boom")
        val failure = Failure(boom)
        assertTrue(e.c(failure) && !e.d(failure))
        assertSame(boom, e.b(failure))
        assertEquals("ok", e.Companion.a("ok"))
        assertTrue(e.d("ok") && !e.c("ok"))
        assertEquals(null, e.b("ok"))
    }

    @Test
    fun lazyValueIsComputedOnceAndRetriedAfterAThrow() {
        var calls = 0
        val lazy = f_2({
            calls++
            if (calls == 1) throw IllegalStateException("first")
            "v$calls"
        })
        assertEquals("Lazy value not initialized yet.", lazy.toString())
        try {
            lazy.value
            fail("no throw")
        } catch (expected: IllegalStateException) {
        }
        assertEquals("v2", lazy.value)
        assertEquals("v2", lazy.value)
        assertEquals("v2", lazy.toString())
        assertEquals(2, calls)
    }

    @Test
    fun versionComparatorRules() {
        assertEquals(0, compareVersions("1.2-debug", "1.2"))
        assertEquals(0, compareVersions("1.0.0", "1.0"))
        assertEquals(1, compareVersions("1.0.1", "1.0"))
        assertEquals(-1, compareVersions("1.0", "1.0.1"))
        assertEquals(1, compareVersions("1.10", "1.9"))
        assertEquals(-1, compareVersions("2.0", "10.0"))
    }
}
