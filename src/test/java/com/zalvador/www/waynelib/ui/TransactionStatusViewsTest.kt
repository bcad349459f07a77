/*
 * Checks three ways of showing a fuel transaction. The first is a TransactionStatusAdapter row
 * built from a TransactionStatus. The second is a WayneTransactionStatusItemView built from a
 * FuelSaleTransaction and its Nozzle. The third is the per-nozzle lists of
 * ShellTrxNozzleGridViewAdapter, filled by setData. Every view under test reports presses through
 * one listener that records sender, item and click type, so each check removes and compares the
 * oldest entry.
 */
package com.zalvador.www.waynelib.ui

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.zalvador.www.waynelib.entity.ClickType
import com.zalvador.www.waynelib.entity.ShellTrxStatus
import com.zalvador.www.waynelib.entity.ShellTrxStatusEnum
import com.zalvador.www.waynelib.entity.TransactionStatus
import com.zalvador.www.waynelib.fdc.model.FuelSaleTransaction
import com.zalvador.www.waynelib.fdc.model.FuelSaleTransactionState
import com.zalvador.www.waynelib.fdc.model.Nozzle
import com.zalvador.www.waynelib.listener.OnItemViewButtonClickListener
import com.zalvador.www.waynelib.ui.adapter.ShellTrxNozzleGridViewAdapter
import com.zalvador.www.waynelib.ui.adapter.TransactionStatusAdapter
import com.zalvador.www.waynelib.ui.view.ShellNozzleGridView
import com.zalvador.www.waynelib.ui.view.WayneTransactionStatusItemView
import com.zalvador.www.waynelib.ui.widget.NestedListview
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransactionStatusViewsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val clicks = mutableListOf<Triple<ViewGroup, Any?, ClickType>>()
    private val listener = object : OnItemViewButtonClickListener {
        override fun onItemViewClicked(sender: ViewGroup, clickedItemId: Any?, clickType: ClickType) {
            clicks += Triple(sender, clickedItemId, clickType)
        }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Reads the resource id Robolectric records for a drawable created from a resource. The result
     * is null when the ImageView has no drawable, which is how the Unknown status is checked.
     */
    private fun View.image(id: Int = R.id.image_view_trx_status) = findViewById<ImageView>(id).drawable?.let { shadowOf(it).createdFromResId }

    private fun wayneView(state: FuelSaleTransactionState) = WayneTransactionStatusItemView(context,
        FuelSaleTransaction(7.9, 5.5, state, Calendar.getInstance().apply { set(2024, 4, 1, 10, 30, 0) }),
        Nozzle(1).apply { gradeName = "95#" }, "1号枪")

    @Test
    fun statusViewsShowTheirTransactions() {
        val row = TransactionStatusAdapter(context, mutableListOf(
            TransactionStatus("Success", "粤A12345", "8001", 3, "92#", 10.5, 7.9, 82.95, "2024-05-01 10:30"))).getView(0, null, null)
        assertEquals(listOf("支付成功", "粤A12345", "枪号:3", "金额:82.95元"), listOf(R.id.text_view_trx_status,
            R.id.text_view_car_license_plate, R.id.text_view_nozzle_id, R.id.text_view_amount).map { row.text(it) })
        assertEquals(R.drawable.paid, row.image())

        val wayne = wayneView(FuelSaleTransactionState.Payable)
        wayne.addOnItemViewButtonClickListener(listener)
        // Calendar months start at 0, so the 4 set in wayneView is shown as month 05. The volume
        // 5.5 is shown with two decimals.
        assertEquals(listOf("待支付", "枪号: 1号枪", "油号: 95#", "升数: 5.50升", "2024.05.01 10:30:00"), listOf(R.id.text_view_trx_status,
            R.id.text_view_nozzle_number, R.id.text_view_grade_name, R.id.text_view_volume, R.id.text_view_transaction_date).map { wayne.text(it) })
        assertEquals(R.drawable.waiting_for_fueling, wayne.image())
        // Paying inside reports the item view itself as sender, with no item and PayByCash.
        wayne.findViewById<View>(R.id.button_pay_inside).performClick()
        assertEquals(Triple(wayne, null, ClickType.PayByCash), clicks.removeAt(0))

        // A Shell status goes into the list of its nozzle's cell.
        val status = ShellTrxStatus("粤B6789", "未支付", ShellTrxStatusEnum.TRX_UNPAID, "t1", "#FFEBEE", "#B71C1C")
        val grid = GridView(context)
        val nozzles = ShellTrxNozzleGridViewAdapter(context, mutableListOf("1号枪", "2号枪"), mutableListOf("n1", "n2"), grid, listener)
        // setData is keyed by nozzle id. Ids pair with names by position, so the list for n2 lands
        // in the second cell.
        nozzles.setData(hashMapOf("n2" to listOf(status)))
        val cell = nozzles.getView(1, null, grid) as ShellNozzleGridView
        val list = cell.findViewById<NestedListview>(R.id.list_view_trxs)
        assertEquals(1, list.adapter.count)
        val shellRow = list.adapter.getView(0, null, list)
        assertEquals("粤B6789", shellRow.text(R.id.text_view_car_license_plate))
        assertEquals(R.drawable.unpaid_failed_to_pay, shellRow.image())
        shellRow.performLongClick()
        // A long press on a row reports the cell, not the row, as sender, with the row's
        // ShellTrxStatus as the item.
        assertEquals(Triple(cell, status, ClickType.LongClick), clicks.removeAt(0))
    }

    @Test
    fun statusTextAndImageFollowTheStatus() {
        // Each status name maps to its text and image. Unknown gets an empty text and no image at
        // all.
        val expected = mapOf("PendingForPayment" to ("待支付" to R.drawable.unpaid_failed_to_pay),
            "Failed" to ("支付失败" to R.drawable.unpaid_failed_to_pay), "FillingOngoing" to ("加油中" to R.drawable.filling_ongoing),
            "ReadyForFillingStart" to ("待加油" to R.drawable.waiting_for_fueling), "Unknown" to ("" to null))
        for ((status, shown) in expected) {
            val row = TransactionStatusAdapter(context, mutableListOf(TransactionStatus(status))).getView(0, null, null)
            // The status is the assertion message, so a failure names the failing case.
            assertEquals(status, shown, row.text(R.id.text_view_trx_status) to row.image())
        }
        // A null Calendar gives an empty date text instead of a formatted one.
        val undated = WayneTransactionStatusItemView(context, FuelSaleTransaction(7.9, 5.5, FuelSaleTransactionState.Payable, null), Nozzle(1), "1号枪")
        assertEquals("", undated.text(R.id.text_view_transaction_date))
        // A paid fuel sale hides the payment buttons; one still locked keeps them.
        val paid = wayneView(FuelSaleTransactionState.Cleared)
        assertEquals("支付成功" to R.drawable.paid, paid.text(R.id.text_view_trx_status) to paid.image())
        assertEquals(View.INVISIBLE, paid.findViewById<View>(R.id.button_one_key_authorize).visibility)
        assertEquals(View.VISIBLE, wayneView(FuelSaleTransactionState.Locked).findViewById<View>(R.id.button_one_key_authorize).visibility)
    }

    @Test
    fun nozzleCellsPairNamesWithIdsAndKeepRowsNotInTheMap() {
        val grid = GridView(context)
        // With one name and two ids the adapter has no cells.
        assertEquals(0, ShellTrxNozzleGridViewAdapter(context, mutableListOf("1号枪"), mutableListOf("n1", "n2"), grid, null).count)
        val nozzles = ShellTrxNozzleGridViewAdapter(context, mutableListOf("1号枪", "2号枪"), mutableListOf("n1", "n2"), grid, null)
        val row = ShellTrxStatus(trxStatus = ShellTrxStatusEnum.TRX_PAID, id = "t1")
        nozzles.setData(hashMapOf("n1" to listOf(row), "n2" to listOf(row, row)))
        // The second setData names only n2. n1 keeps its one row from the first call while n2
        // becomes empty, giving counts 1 and 0.
        nozzles.setData(hashMapOf("n2" to emptyList()))
        val counts = (0..1).map { (nozzles.getView(it, null, grid) as ShellNozzleGridView).findViewById<NestedListview>(R.id.list_view_trxs).adapter.count }
        assertEquals(listOf(1, 0), counts)
        // getItem returns the cell view itself, carrying the second id.
        assertEquals("n2", (nozzles.getItem(1) as ShellNozzleGridView).getNozzleId())
    }
}
