/*
 * Exercises SPUtil's order records in shared preferences, keyed by "pump-seq-token" strings built
 * from a DeviceClass. The lock and uncleared lists ignore duplicates and keep the order in which
 * keys were first added. A Wayne order pairs a key with a PosTrx and is dropped once it is older
 * than a week. The expiry test writes the stored form itself: a Java-serialized ArrayList of
 * WayneOrderRecord, Base64-encoded under ORDER_GENERATED.
 */
package com.obreno.issp.utils.sp

import android.util.Base64
import com.google.gson.Gson
import com.obreno.issp.data.entity.WayneOrderRecord
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import com.zalvador.www.waynelib.webservice.entity.PosTrx
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testsupport.AppTestRunner
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

/** The order records the sale screens and the return to the bottom screen rest on. */
@RunWith(AppTestRunner::class)
class OrderRecordsTest {
    /**
     * Order a's key is "4-2310-5202", order b's is "1-1021-5177".
     */
    private val a = order(4, "2310", "5202")
    private val b = order(1, "1021", "5177")

    private fun order(pump: Int, seq: String, token: String) =
        DeviceClass().apply { pumpNo = pump; transactionSeqNo = seq; releaseTokenAttribute = token }

    /**
     * Only Id is set, through its JSON key.
     */
    private fun posTrx(id: String) = Gson().fromJson("""{"Id":"$id"}""", PosTrx::class.java)

    @Test
    fun lockAndUnclearedListsHoldEachOrderOnce() {
        SPUtil.addLockOrder(a)
        // Adding a second time leaves a single entry.
        SPUtil.addLockOrder(a)
        SPUtil.addLockOrder(b)
        assertEquals(listOf("4-2310-5202", "1-1021-5177"), SPUtil.getLockOrderList())
        assertTrue(SPUtil.isLockByThis(a))
        SPUtil.removeLockOrder(a)
        assertFalse(SPUtil.isLockByThis(a))
        assertEquals(listOf("1-1021-5177"), SPUtil.getLockOrderList())

        SPUtil.addUnclearedOrder(b)
        SPUtil.addUnclearedOrder(a)
        // Adding b again after a does not move it. Removing b therefore leaves a alone.
        SPUtil.addUnclearedOrder(b)
        SPUtil.removeUnclearedOrder(b)
        assertEquals(listOf("4-2310-5202"), SPUtil.getUnclearedOrderList())
    }

    @Test
    fun cloudOrdersAreKeptUntilClearedOrAWeekOld() {
        SPUtil.addWayneOrder(a, posTrx("11"))
        SPUtil.addWayneOrder(b, posTrx("12"))
        SPUtil.removeWayneOrder(b)
        // Lookup goes by the order's key, and the PosTrx comes back with the id it was stored
        // with.
        assertEquals("11", SPUtil.findWayneOrder(a)?.id)
        assertNull(SPUtil.findWayneOrder(b))

        val day = 24 * 3600_000L
        val now = System.currentTimeMillis()
        // Replaces the whole stored list: a stored 8 days ago, and b stored 6 days ago with a new
        // PosTrx whose id is 13.
        val stored = ByteArrayOutputStream().also { ObjectOutputStream(it).use { o -> o.writeObject(arrayListOf(
            WayneOrderRecord("4-2310-5202", posTrx("11"), now - 8 * day), WayneOrderRecord("1-1021-5177", posTrx("13"), now - 6 * day))) } }
        // Flag 0 is Base64.DEFAULT.
        SPUtil.putString(SPKeys.ORDER_GENERATED, Base64.encodeToString(stored.toByteArray(), 0))
        SPUtil.removeExpiredWayneOrder()
        assertNull(SPUtil.findWayneOrder(a))
        // a, at 8 days, is past the week and gone. b, at 6 days, stays and gives back id 13.
        assertEquals("13", SPUtil.findWayneOrder(b)?.id)
    }
}
