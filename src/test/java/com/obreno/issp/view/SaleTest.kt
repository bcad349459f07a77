/*
 * Runs the sale on MainActivity against the processes Station starts: ipos, Station.fusion() and
 * the devices process. Tests steer printing through target/printer-control and read receipts from
 * target/receipts.txt. home starts these processes, sets the choose-order setting and logs in as
 * the attendant. Each test then taps through FragmentNozzle or FragmentSelect, FragmentOrderList,
 * FragmentPayType and FragmentPayScanCode or FragmentPayResult, waiting on screen, the fragment in
 * fragmentBox. What a step leaves behind is read back from FusionManager's unsettled orders and
 * SPUtil's lock, uncleared and order lists. close stops the processes and deletes the control file
 * so a later test does not inherit a printer state.
 */
package com.obreno.issp.view

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.obreno.issp.BuildConfig
import com.obreno.issp.R
import com.obreno.issp.data.GlobalData
import com.obreno.issp.fusion.FusionManager
import com.obreno.issp.utils.StringUtil
import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil
import com.obreno.issp.view.adapter.OrderListAdapter
import com.obreno.issp.view.fragment.FragmentNozzle
import com.obreno.issp.view.fragment.FragmentOrderList
import com.obreno.issp.view.fragment.FragmentPayResult
import com.obreno.issp.view.fragment.FragmentPayScanCode
import com.obreno.issp.view.fragment.FragmentPayType
import com.obreno.issp.view.fragment.FragmentSelect
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import com.zalvador.www.waynelib.webservice.entity.PosTrx
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.AppTestRunner
import testsupport.Device
import testsupport.StandIns
import testsupport.Station
import java.io.File
import java.time.Duration

/** The sale: the attendant logs in, customers pick and pay their sales and get receipts. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w600dp-h960dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaleTest {
    /**
     * Shared by every test; it also supplies the resources for the colours below.
     */
    private val device = Device()
    /**
     * Every process home starts, stopped in close.
     */
    private val standIns = ArrayList<Process>()
    /**
     * home deletes this file, so its existence later means a receipt was printed in this test.
     */
    private val receipts = File("target/receipts.txt")
    /**
     * A test writes "paper-out" here to make printing fail, then empties it to let the reprint
     * succeed.
     */
    private val control = File("target/printer-control")
    /**
     * Nozzles whose pump has orders are drawn in this colour; the others use clear.
     */
    private val primary = ResourcesCompat.getColor(device.app.resources, R.color.colorPrimary, null)
    private val clear = ResourcesCompat.getColor(device.app.resources, R.color.colorPrimaryTransparent, null)

    @After
    fun close() {
        device.close()
        standIns.forEach(StandIns::stop)
        control.delete()
    }

    /**
     * Null whenever the top activity is not MainActivity, so checks on screen simply stay false
     * until it is.
     */
    private val screen get() = (device.top as? MainActivity)?.supportFragmentManager?.findFragmentById(R.id.fragmentBox)

    /**
     * Asserts on runUntil, with what as the failure message.
     */
    private fun until(what: String, condition: () -> Boolean) = assertTrue(what, device.runUntil(condition = condition))

    private fun text(id: String) = (device.find(id) as TextView?)?.text?.toString()

    /**
     * Only shown TextViews count, in view order, so hidden labels do not shift the expected lists.
     */
    private fun labels(list: String) = device.views(device.find(list)!!).filterIsInstance<TextView>().filter { it.isShown }.toList()

    /**
     * Each label's background must be a ColorDrawable; any other kind fails the cast.
     */
    private fun nozzleColours() = labels("nozzleList").map { (it.background as ColorDrawable).color }

    /** Each order row: its nozzle and its lock icon (null when none shows). */
    private fun rows() = device.views(device.find("orderListView")!!).filter { it.id == R.id.orderBox }.map { row ->
        val icon = row.findViewById<ImageView>(R.id.iconStatus)
        // Compares the shown icon's bitmap with each lock drawable using sameAs. firstOrNull gives
        // the match, or null when the icon is hidden or matches neither.
        row.findViewById<TextView>(R.id.nozzleName).text.toString() to listOf(R.drawable.ic_lock, R.drawable.ic_lock_red)
            .firstOrNull { icon.isShown && (icon.drawable as BitmapDrawable).bitmap.sameAs(
                (ResourcesCompat.getDrawable(device.app.resources, it, null) as BitmapDrawable).bitmap) }
    }.toList()

    /**
     * Builds only the pump, sequence number and release token that order lookups and SPUtil
     * entries here use.
     */
    private fun order(pump: Int, seq: String, token: String) =
        DeviceClass().apply { pumpNo = pump; transactionSeqNo = seq; releaseTokenAttribute = token }

    /**
     * Fails the test if FusionManager returns no data.
     */
    private fun unsettled(pump: Int) = runBlocking { FusionManager.getAllUnsettledOrder(pump) }.data!!

    private fun go(target: String, what: String, condition: () -> Boolean) {
        device.tap(target)
        until(what, condition)
    }

    /** The stand-ins, the app pointed at them and the choose-order setting; then the attendant logs in. */
    private fun home(choose: String, vararg devices: String) {
        receipts.delete()
        standIns += Station.ipos()
        standIns += Station.fusion()
        // Extra arguments go straight to the devices process, such as --codes for the scanned
        // codes.
        standIns += Station.devices(*devices)
        Station.pointAppAtStandIns(device)
        // "nozzle" leads home to FragmentNozzle and "all" to FragmentSelect, as the go calls after
        // log-in check.
        SPUtil.putString(SPKeys.ORDER_CHOOSE, choose)
        device.launch()
        until("login form") { device.find("editAccount") != null }
        (device.find("editAccount") as EditText).setText("admin")
        (device.find("editPassword") as EditText).setText("123456")
        go("buttonLogin", "home") { screen is FragmentSelect || screen is FragmentNozzle }
    }

    @Test
    fun payAtNozzle() {
        // Written before log-in, so the first receipt print fails.
        control.writeText("paper-out")
        home("nozzle")
        assertEquals((1..10).map(Int::toString), labels("nozzleList").map { it.text.toString() })
        // Nozzle 6 is clear and nozzles 1 to 5 and 7 to 10 are primary.
        until("nozzles of pumps with orders coloured") { nozzleColours() == (1..10).map { if (it == 6) clear else primary } }

        // With paymentId at -1, a tap only raises the toast and the app fetches the parameters
        // again, back to 13, without leaving the nozzle screen.
        GlobalData.paymentId.set(-1)
        device.tap("\"9\"")
        assertEquals("支付参数未获取，请稍后重试", device.toasts().last())
        until("payment parameters fetched again") { GlobalData.paymentId.get() == 13 }
        assertTrue(screen is FragmentNozzle)

        // The first tap on nozzle 9 lands on pump 4's order list.
        go("\"9\"", "orders of pump 4") { screen is FragmentOrderList && rows().isNotEmpty() }
        assertEquals(listOf("9号枪" to null), rows())
        // The sale is ¥142.23. With a 5.52 discount, 142.23 − 5.52 = 136.71 is what the result
        // screen says was paid.
        assertEquals(listOf("选择订单", "95#车用汽油", "18.40L", "¥142.23"),
            listOf(text("titleText"), text("oilName"), text("volume"), text("amount")))
        go("orderBox", "pay type") { screen is FragmentPayType }
        assertEquals("选择支付方式", text("titleText"))
        // Paper out: the payment succeeds but printing fails, so buttonRePrint shows.
        go("payTypeScanCode", "paid; paper out") { screen is FragmentPayResult && device.find("buttonRePrint") != null }
        assertEquals("打印失败，请重新打印", device.toasts().last())
        assertEquals("支付成功", text("titleText"))
        assertTrue("9号枪，已支付¥136.71" in device.texts())
        // After paying, pump 4 has no unsettled order, and neither the lock list nor the uncleared
        // list keeps an entry.
        assertTrue(unsettled(4).isEmpty())
        assertEquals(emptyList<String>(), SPUtil.getLockOrderList() + SPUtil.getUnclearedOrderList())

        control.writeText("")
        // With the control file empty, the reprint writes receipts and buttonRePrint goes away.
        go("buttonRePrint", "printed") { receipts.exists() && device.find("buttonRePrint") == null }
        val lines = receipts.readLines()
        listOf("加油站名称：示范能源 滨江加油站", "油枪号：9号枪", "加油金额：142.23元", "优惠金额：5.52元", "支付金额：136.71元",
            "加油升数：18.40升", "油品名称：95#车用汽油", "油品单价：7.73/升", "员工姓名：张三").forEach { assertTrue(it, it in lines) }
        // The payment time must have the yyyy-MM-dd HH:mm:ss shape.
        assertTrue(lines.any { it.matches(Regex("支付时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) })
        // Back must not leave the result screen; after 200 ms it is still FragmentPayResult.
        device.top!!.onBackPressed()
        device.run(Duration.ofMillis(200))
        assertTrue(screen is FragmentPayResult)

        go("buttonFinish", "home") { screen is FragmentNozzle }
        // Nozzle 9's order was just paid, so nozzles 6 and 9 are now clear.
        assertEquals((1..10).map { if (it == 6 || it == 9) clear else primary }, nozzleColours())
        runBlocking { FusionManager.clearOrder(1, "1021", 5177); FusionManager.clearOrder(1, "1022", 5183) }
        (device.find("smartRefreshLayout") as SmartRefreshLayout).autoRefresh()
        // Once pump 1's two orders are cleared and the list refreshed, only nozzles 3 to 5 stay
        // primary.
        until("colours refreshed") { nozzleColours() == (1..10).map { if (it in 3..5) primary else clear } }

        go("\"3\"", "orders of pump 2") { screen is FragmentOrderList }
        // Either 60 or 59, depending on whether a tick has passed yet.
        assertTrue(text("countdownNum") in listOf("60", "59"))
        // Sixty seconds of main-looper time run the countdown out, and the screen returns home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        until("home after the countdown") { screen is FragmentNozzle }

        // A sale Fusion no longer has (paid elsewhere meanwhile) has no details: the payment stops.
        (device.top as MainActivity).fragmentRouter.push(FragmentPayType.build(order(2, "77", "4242")))
        until("pay type") { screen is FragmentPayType }
        go("payTypeScanCode", "no details") { StringUtil[R.string.fail_get_accumulation] in device.toasts() }
    }

    @Test
    fun homeBySettingThenPayByOil() {
        // Cleared before log-in so no state left by an earlier test is carried in.
        GlobalData.colorForSignOrder.clear()
        home("all")
        // The "all" home has no toolbar but shows the device number and app version.
        assertNull(device.find("fragmentToolbar"))
        assertTrue(device.texts().containsAll(listOf("设备号：${GlobalData.serialNumber.get()}", "版本：${BuildConfig.VERSION_NAME}")))
        GlobalData.paymentId.set(-1)
        device.tap("chooseOil")
        assertEquals("支付参数未获取，请稍后重试", device.toasts().last())
        until("payment parameters fetched again") { GlobalData.paymentId.get() == 13 }

        go("chooseOil", "orders of 92#") { screen is FragmentOrderList && rows().isNotEmpty() }
        assertEquals(listOf("92#车用汽油", "95#车用汽油", "0#车用柴油"), labels("oilList").map { it.text.toString() })
        // Under 92#, nozzle 1's order is free and nozzle 3's carries the red lock.
        assertEquals(listOf("1号枪" to null, "3号枪" to R.drawable.ic_lock_red), rows())
        // Another terminal's lock: Fusion refuses this one's, and no payment starts.
        go("\"3号枪\"", "pay type") { screen is FragmentPayType }
        // The expected toast is fail_behave_reason filled with lock_order and "Failure".
        val refused = StringUtil[R.string.fail_behave_reason, StringUtil[R.string.lock_order], "Failure"]
        go("payTypeScanCode", "lock refused") { refused in device.toasts() }
        // After 200 ms the app must still be on the pay type screen, so no payment started.
        device.run(Duration.ofMillis(200))
        assertTrue(screen is FragmentPayType)
        go("buttonBack", "orders") { screen is FragmentOrderList && rows().isNotEmpty() }
        // Waits on the 95# row names alone, since the screen stays FragmentOrderList while
        // switching.
        go("\"95#车用汽油\"", "orders of 95#") { rows().map { it.first } == listOf("2号枪", "9号枪") }
        go("\"9号枪\"", "pay type") { screen is FragmentPayType }
        // This toast shows at once, so it is read straight after the tap.
        device.tap("payTypeAliFace")
        assertEquals("未配置刷脸支付功能", device.toasts().last())
        go("payTypeScanCode", "paid") { screen is FragmentPayResult }
        // Finishing returns to FragmentSelect here, because the choose-order setting is "all".
        go("buttonFinish", "home") { screen is FragmentSelect }
        go("chooseNozzle", "nozzles") { screen is FragmentNozzle }

        // A row that showed a locked order and now shows a free one takes no long press.
        val orders = arrayListOf(unsettled(2).first { it.isLock })
        val pressed = ArrayList<Int>()
        // The callback records each action, so any long press that got through would leave an
        // entry.
        val adapter = OrderListAdapter(orders) { _, action, _ -> pressed += action }
        val row = adapter.onCreateViewHolder(FrameLayout(device.top!!), 0).also { adapter.onBindViewHolder(it, 0) }
        orders[0] = unsettled(1).first { !it.isLock }
        adapter.onBindViewHolder(row, 0)
        row.itemView.findViewById<View>(R.id.orderBox).performLongClick()
        assertEquals(emptyList<Int>(), pressed)
    }

    @Test
    fun rescanThenLocksUndoneAndUnclearedRetried() {
        // Two codes, one per line, fed to the devices process through --codes.
        File("target/sale-codes.txt").writeText("28061937\n280000000000000406\n")
        home("nozzle", "--codes", "target/sale-codes.txt")
        val cleared = listOf(order(1, "1021", "5177"), order(1, "1022", "5183"))
        // Pump 1's two orders go into both the uncleared list and the stored order list, so the
        // test can later check they were settled and removed.
        cleared.forEach { SPUtil.addUnclearedOrder(it); SPUtil.addWayneOrder(it, PosTrx()) }
        // Pump 1 sequence 9999 is added only as uncleared and is expected to be the one entry left
        // at the end.
        SPUtil.addUnclearedOrder(order(1, "9999", "1"))

        go("\"9\"", "orders of pump 4") { screen is FragmentOrderList && rows().isNotEmpty() }
        go("orderBox", "pay type") { screen is FragmentPayType }
        // The first code is refused as a misread and the second is refused for the coupon. The
        // screen then asks for a rescan.
        go("payTypeScanCode", "misread and refusal") {
            device.toasts().containsAll(listOf("请出示正确的付款码", "优惠券核销不通过")) && "请重新扫码" in device.texts()
        }
        assertEquals("扫码支付", text("titleText"))
        // The rescan prompt shows no countdown.
        assertNull(device.find("countdownNum"))
        go("buttonBack", "pay type") { screen is FragmentPayType }
        go("payTypeScanCode", "scan again") { screen is FragmentPayScanCode }
        // Exactly two transaction POSTs reached ipos, one per scanned code.
        assertEquals(2, File("target/ipos.log").readLines().count { "\"POST /api/Transactions HTTP" in it })

        go("buttonBack", "pay type") { screen is FragmentPayType }
        go("buttonBack", "orders") { screen is FragmentOrderList }
        (device.find("smartRefreshLayout") as SmartRefreshLayout).autoRefresh()
        // After a refresh, nozzle 9's order carries this terminal's own lock icon.
        until("locked by this terminal") { rows() == listOf("9号枪" to R.drawable.ic_lock) }
        // A long press on a row this terminal locked unlocks it and empties the lock list.
        device.longTap("orderBox")
        until("unlocked") { rows() == listOf("9号枪" to null) }
        assertEquals(emptyList<String>(), SPUtil.getLockOrderList())

        go("orderBox", "pay type") { screen is FragmentPayType }
        // Paying again locks the order once more, and the scan screen opens.
        go("payTypeScanCode", "locked again") { screen is FragmentPayScanCode }
        go("buttonHome", "home") { screen is FragmentNozzle }
        // Going home settles this terminal's orders; of the uncleared entries only 1-9999-1 is
        // left.
        until("orders of this terminal settled") { SPUtil.getUnclearedOrderList() == listOf("1-9999-1") }
        assertEquals(emptyList<String>(), SPUtil.getLockOrderList())
        // The two settled pump 1 orders are also gone from the stored order list.
        cleared.forEach { assertNull(SPUtil.findWayneOrder(it)) }
        // Pump 4's order was locked and unlocked but never paid, so it is still Payable, while
        // pump 1 has none left.
        assertEquals(listOf("Payable"), unsettled(4).map { it.state })
        assertTrue(unsettled(1).isEmpty())
    }
}
