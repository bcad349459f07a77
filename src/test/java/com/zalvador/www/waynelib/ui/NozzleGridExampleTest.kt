package com.zalvador.www.waynelib.ui

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import com.zalvador.www.waynelib.common.Tuple
import com.zalvador.www.waynelib.fdc.model.FuelSaleTransaction
import com.zalvador.www.waynelib.fdc.model.FuelSaleTransactionState
import com.zalvador.www.waynelib.fdc.model.Nozzle
import com.zalvador.www.waynelib.fdc.model.Pump
import com.zalvador.www.waynelib.fdc.model.PumpOrNozzleState
import com.zalvador.www.waynelib.listener.OnDropDownMenuClickListener
import com.zalvador.www.waynelib.ui.adapter.NozzlesGridViewAdapter
import com.zalvador.www.waynelib.ui.view.NozzleGridView
import com.zalvador.www.waynelib.ui.view.NozzleGridView.ClickType
import com.zalvador.www.waynelib.ui.widget.NestedListview
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * Usage example of the nozzle grid: NozzlesGridViewAdapter builds a NozzleGridView for each named
 * nozzle of the pumps; each cell follows its Nozzle and reports its menu events.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NozzleGridExampleTest {
    /**
     * Menu events in the order they were reported.
     */
    private val events = mutableListOf<Pair<Any?, ClickType>>()
    private val listener = object : OnDropDownMenuClickListener {
        override fun onMenuItemClicked(sender: NozzleGridView, clickedItemId: Any?, clickType: ClickType) {
            events += clickedItemId to clickType
        }
    }
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Calendar months count from 0, so 4 is May; the minute alone orders the transactions.
     */
    private fun trx(price: Double, volume: Double, state: FuelSaleTransactionState, minute: Int) =
        FuelSaleTransaction(price, volume, state, Calendar.getInstance().apply { set(2024, 4, 1, 10, minute, 0) })

    /**
     * Runs the tasks posted to the main looper, so updates the cells post have happened.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : View> NozzleGridView.view(id: Int): T = findViewById(id)

    /**
     * The resource id the pump image's drawable was loaded from.
     */
    private fun imageOf(cell: NozzleGridView) =
        shadowOf(cell.view<ImageView>(R.id.pump_view_pump_ImageView).drawable).createdFromResId

    @Test
    fun gridOfNozzlesFollowsTheirStates() {
        // Two pumps of two nozzles; one name per nozzle, in order across the pumps. Four names make
        // four-column cells.
        val nozzle = Nozzle(1)
        val pumps = mutableListOf(Pump(listOf(nozzle, Nozzle(2))), Pump(listOf(Nozzle(3), Nozzle(4))))
        val grid = GridView(activity).apply { numColumns = 2 }
        grid.adapter = NozzlesGridViewAdapter(activity, pumps, mutableListOf("1号枪", "2号枪", "3号枪", "4号枪"), grid, listener)
        activity.setContentView(grid)
        idle()
        val cell = grid.adapter.getView(0, null, grid) as NozzleGridView
        assertEquals(4, grid.adapter.count)
        assertEquals("1号枪", cell.view<TextView>(R.id.pump_view_title_TextView).text)
        assertEquals(R.drawable.pump_liq_estado_idle_4, imageOf(cell))

        // Fueling: the fueling panel shows the grade and the running figures.
        nozzle.gradeName = "92#"
        nozzle.currentState = PumpOrNozzleState.Fueling
        // Amount, volume and price as shown: 1.56 × 7.91 = 12.34.
        nozzle.setFuelingProgress("12.34", "1.56", "7.91")
        assertEquals(View.VISIBLE, cell.getChildAt(1).visibility)
        assertEquals(View.INVISIBLE, cell.getChildAt(0).visibility)
        assertEquals("92#", cell.view<TextView>(R.id.fuel_grade_description_fueling).text)
        assertEquals("12.34", cell.view<TextView>(R.id.pump_view_amount).text.toString())
        assertEquals("1.56", cell.view<TextView>(R.id.pump_view_volumn).text.toString())

        // Unpaid: the unpaid transactions, newest first, take the place of the pump image.
        val newest = trx(8.1, 5.5, FuelSaleTransactionState.Locked, 30)
        // The Cleared sale is not shown, the Locked one is. The newest unpaid sale (minute 30)
        // comes first.
        nozzle.transactions = listOf(trx(7.9, 10.0, FuelSaleTransactionState.Payable, 10), newest,
            trx(7.9, 3.0, FuelSaleTransactionState.Cleared, 40))
        nozzle.currentState = PumpOrNozzleState.Unpaid
        idle()
        val list = cell.view<NestedListview>(R.id.list_view_trxs)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.INVISIBLE, cell.view<ImageView>(R.id.pump_view_pump_ImageView).visibility)
        // Two rows: the Payable and the Locked sale.
        assertEquals(2, list.adapter.count)
        val row = list.adapter.getView(0, null, list)
        assertEquals("8.10", row.findViewById<TextView>(R.id.text_view_fuel_price).text)
        assertEquals("5.50", row.findViewById<TextView>(R.id.text_view_volume).text)
        // 5.50 × 8.10 = 44.55.
        assertEquals("44.55", row.findViewById<TextView>(R.id.text_view_amount).text)

        // The short-code button selects the transaction at the last visible row.
        cell.view<Button>(R.id.button_short_code_input).performClick()
        assertEquals(listOf(null to ClickType.ShortCodeClick), events)
        // The short-code event carries no id; the choice is left on the nozzle as
        // selectedTransaction.
        assertSame(list.getItemAtPosition(list.lastVisiblePosition), nozzle.selectedTransaction)

        // Paid and idle again: the pump image is back, in the idle state.
        nozzle.currentState = PumpOrNozzleState.Idle
        assertEquals(View.INVISIBLE, list.visibility)
        assertEquals(R.drawable.pump_liq_estado_idle_4, imageOf(cell))
        // The next fueling starts from 0.00, not from the last sale's figures.
        nozzle.currentState = PumpOrNozzleState.Fueling
        // Going back to Fueling resets both figures to 0.00.
        assertEquals(listOf("0.00", "0.00"), listOf(R.id.pump_view_amount, R.id.pump_view_volumn).map { cell.view<TextView>(it).text.toString() })

        // A cell with menu items opens its drop-down menu on a long press; an item reports its id.
        val menuCell = NozzleGridView(activity, listOf(Tuple("刷新", 1), Tuple("授权", 2)), 2, "5号枪", grid)
        // This cell is built directly with two menu items, not by the adapter, and named "5号枪".
        menuCell.bindNozzle(Nozzle(5))
        menuCell.addOnOnDropDownMenuClickListener(listener)
        events.clear()
        menuCell.view<ImageView>(R.id.pump_view_pump_ImageView).performLongClick()
        idle()
        assertEquals(true, menuCell.controlMenuOpeningState)
        // A menu item carries its id as its view tag.
        menuCell.findViewWithTag<TextView>(2).performClick()
        idle()
        // The long press itself reports RefreshTrxs; the item click then reports its id with
        // SingleClick.
        assertEquals(listOf(null to ClickType.RefreshTrxs, 2 to ClickType.SingleClick), events)
    }

    @Test
    fun namesLimitTheCellsAndListsShowTheLatestUnpaidOnly() {
        // Three names for five nozzles: three three-column cells, the third on the second pump.
        val third = Nozzle(3)
        val grid = GridView(activity)
        // Names are given to nozzles in order across the pumps, so the third name goes to the
        // first nozzle of the second pump and nozzles 4 and 5 get no cell.
        val adapter = NozzlesGridViewAdapter(activity, mutableListOf(Pump(listOf(Nozzle(1), Nozzle(2))),
            Pump(listOf(third, Nozzle(4), Nozzle(5)))), mutableListOf("A", "B", "C"), grid, listener)
        assertEquals(3, adapter.count)
        assertSame(third, adapter.getItem(2))
        val cell = adapter.getView(2, null, grid) as NozzleGridView
        // Given cell 0 as a view to reuse, position 2 still returns its own cell, so each position
        // keeps the one cell bound to its nozzle.
        assertSame(cell, adapter.getView(2, adapter.getView(0, null, grid), grid))
        assertEquals("C", cell.view<TextView>(R.id.pump_view_title_TextView).text)
        assertEquals(R.drawable.pump_liq_estado_idle_3, imageOf(cell))

        // Five unpaid sales: the list shows the latest three.
        third.transactions = (1..5).map { trx(7.9, it.toDouble(), FuelSaleTransactionState.Payable, it) }
        // Five Payable sales at minutes 1 to 5; only the latest three are listed, newest first.
        val list = cell.view<NestedListview>(R.id.list_view_trxs)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf("5.00", "4.00", "3.00"), (0 until list.adapter.count).map {
            list.adapter.getView(it, null, list).findViewById<TextView>(R.id.text_view_volume).text.toString() })

        // All paid: the list gives way to the idle image.
        third.transactions = (1..5).map { trx(7.9, it.toDouble(), FuelSaleTransactionState.Cleared, it) }
        assertEquals(View.INVISIBLE, list.visibility)
        // With every sale paid, the image is idle_hi_res, not the three-column idle_3 shown
        // before.
        assertEquals(R.drawable.pump_liq_estado_idle_hi_res, imageOf(cell))
        // A state with an image of its own keeps it when another property changes.
        third.currentState = PumpOrNozzleState.Authorized
        third.gradeName = "95#"
        // Authorized keeps its own image after the grade name changes.
        assertEquals(R.drawable.pump_liq_estado_authorized_3, imageOf(cell))

        // Without the fueling progress a cell has its idle layout only, also while fueling.
        NozzleGridView.DISPLAY_FUELING_PROGRESS = false
        // The flag is read when a cell is built. It is reset in finally so that other tests get
        // the fueling layout.
        val plain = try { NozzleGridView(activity, emptyList<Tuple<String, Int>>(), 2, "6号枪", grid) }
        finally { NozzleGridView.DISPLAY_FUELING_PROGRESS = true }
        val sixth = Nozzle(6)
        plain.bindNozzle(sixth)
        sixth.currentState = PumpOrNozzleState.Fueling
        // A single child: no fueling panel is created, even while fueling.
        assertEquals(1, plain.childCount)
    }
}
