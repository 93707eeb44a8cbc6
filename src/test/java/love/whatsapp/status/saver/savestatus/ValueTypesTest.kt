/*
 * Unit tests for small value types imported from package n and for VersionComparator: packing and
 * ordering of versions with a range check on each part, the way Result tells a wrapped failure
 * from a bare success value, a synchronized lazy value that is computed again after its
 * initializer throws, and the rules of string version comparison.
 */
package love.whatsapp.status.saver.savestatus

import app.version.VersionComparator.compareVersions
import n.KotlinVersion
import n.Pair
import n.Result
import n.Result.Failure
import n.SynchronizedLazyImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class ValueTypesTest {
    @Test
    fun versionPacksOrdersAndRejectsOutOfRangeParts() {
        // 66365 is 1 shl 16 plus 3 shl 8 plus 61 (65536 + 768 + 61): one byte per part, which is
        // why each part must lie in 0..255.
        assertEquals(66365, KotlinVersion.CURRENT.version)
        assertEquals("1.3.61", KotlinVersion.CURRENT.toString())
        // Because of the packing, parts compare as numbers, so 1.3.9 is below 1.3.10, which a
        // plain string comparison would not give.
        assertTrue(KotlinVersion(0, 255, 255) < KotlinVersion(1, 0, 0) && KotlinVersion(1, 3, 9) < KotlinVersion(1, 3, 10))
        assertEquals(KotlinVersion(1, 3, 61), KotlinVersion.CURRENT)
        for (parts in listOf(intArrayOf(256, 0, 0), intArrayOf(0, -1, 0), intArrayOf(0, 0, 256))) {
            try {
                KotlinVersion(parts[0], parts[1], parts[2])
                // fail throws AssertionError, which the IllegalArgumentException catch does not
                // swallow, so a constructor that accepts the parts fails the test.
                fail("accepted ${parts.toList()}")
            } catch (expected: IllegalArgumentException) {
            }
        }
    }

    @Test
    fun pairPrintsAndResultTellsFailureFromSuccess() {
        assertEquals("(1, x)", Pair(1, "x").toString())
        val boom = IllegalStateException("boom")
        val failure = Failure(boom)
        assertTrue(Result.isFailure(failure) && !Result.isSuccess(failure))
        assertSame(boom, Result.exceptionOrNull(failure))
        // A success is the bare value itself and only a failure is wrapped, so success("ok")
        // equals "ok" and the static checks take plain values.
        assertEquals("ok", Result.success("ok"))
        assertTrue(Result.isSuccess("ok") && !Result.isFailure("ok"))
        assertEquals(null, Result.exceptionOrNull("ok"))
    }

    @Test
    fun lazyValueIsComputedOnceAndRetriedAfterAThrow() {
        var calls = 0
        // The initializer throws only on its first call, so the test sees the throw and then a
        // retry that yields v2.
        val lazy = SynchronizedLazyImpl({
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
        // Two calls, the failed one and the one that succeeded; later reads reuse the cached v2.
        assertEquals(2, calls)
    }

    @Test
    fun versionComparatorRules() {
        // A -debug suffix is ignored, missing trailing parts count as zero, and parts compare as
        // numbers: 1.10 is above 1.9, and 2.0 is below 10.0.
        assertEquals(0, compareVersions("1.2-debug", "1.2"))
        assertEquals(0, compareVersions("1.0.0", "1.0"))
        assertEquals(1, compareVersions("1.0.1", "1.0"))
        assertEquals(-1, compareVersions("1.0", "1.0.1"))
        assertEquals(1, compareVersions("1.10", "1.9"))
        assertEquals(-1, compareVersions("2.0", "10.0"))
    }
}
