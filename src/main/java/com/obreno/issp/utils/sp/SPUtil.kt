/*
 * Keeps app settings and order-tracking state in the default SharedPreferences. Plain values are
 * stored directly, and lists or objects are stored as Base64 text of Java serialization. init must
 * run before any other call, because every method reads the lateinit preferences instance. Order
 * data sits under separate keys: unsettled DeviceClass lists per pump, generated order records
 * paired with their PosTrx, and lock and uncleared lists of symbols from getDeviceClassSymbol.
 * Each list change reads the whole list, edits it in memory and writes it all back.
 */
package com.obreno.issp.utils.sp

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.preference.PreferenceManager
import com.obreno.issp.api.WayneApiConfig
import com.obreno.issp.api.dto.ResultBarcode
import com.obreno.issp.data.entity.WayneOrderRecord
import com.obreno.issp.utils.DeviceUtil
import com.obreno.issp.utils.log.DFSLog
import com.zalvador.www.waynelib.fdc.message.DeviceClass
import com.zalvador.www.waynelib.webservice.entity.PosTrx
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

object SPUtil {
    /**
     * Assigned only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var instance: SharedPreferences

    /**
     * Seeds defaults straight after binding the preferences, so the first reads after init already
     * see the server and pump settings.
     */
    fun init(context: Context) {
        instance = PreferenceManager.getDefaultSharedPreferences(context)
        setDefaultValue()
    }

    /**
     * The elvis fallback turns a platform null into an empty string, so callers never receive
     * null.
     */
    fun getString(key: String, defaultValue: String = ""): String {
        return instance.getString(key, defaultValue) ?: ""
    }

    fun putString(key: String, value: String) {
        // apply() updates the in-memory map at once and writes to disk in the background.
        instance.edit().apply {
            putString(key, value)
        }.apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return instance.getBoolean(key, defaultValue)
    }

    // Serializes the object, Base64-encodes it and stores it
    private fun <T : Serializable> setObject(key: String, obj: T) {
        // The write is done before this returns, so the read-modify-write of the order lists
        // sees each earlier change. Errors, including a blank key, are only logged and nothing is
        // stored.
        run {
            try {
                require(key.isNotBlank()) { "SP key must not be blank or empty." }
                val byteArrayOutputStream = ByteArrayOutputStream()
                ObjectOutputStream(byteArrayOutputStream).apply {
                    writeObject(obj)
                }.let {
                    // Base64.DEFAULT can insert line breaks. getObject decodes
                    // with the same flag, so they round-trip.
                    val string = String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT))
                    byteArrayOutputStream.close()
                    it.close()
                    putString(key, string)
                }
            } catch (e: Exception) {
                DFSLog.e(e)
            }
        }
    }

    /**
     * Reified so the cast below can name T, though generics are erased and only the outer class is
     * checked, not list element types.
     */
    private inline fun <reified T : Any> getObject(key: String): T? {
        val string = getString(key)
        // A missing key reads as "", so absent and blank entries both give null.
        return if (string.isBlank()) {
            null
        } else {
            val decode = Base64.decode(string.toByteArray(), Base64.DEFAULT)
            val objectInputStream = ObjectInputStream(ByteArrayInputStream(decode))
            // Nothing here catches errors, so a corrupt string or an incompatible stored class
            // makes decode or readObject throw to the caller.
            objectInputStream.readObject() as? T
        }
    }

    private fun setDefaultValue() {
        // The flag defaults to true when absent, so only a store that has never been seeded
        // reaches the block below.
        val firstLaunch = instance.getBoolean(SPKeys.FIRST_LAUNCH, true)
        // The serial number is regenerated and committed synchronously on every init, whether or
        // not this is the first launch.
        instance.edit().apply {
            putString(SPKeys.SN, DeviceUtil.generateSerialNumber())
        }.commit()
        if (!firstLaunch) return
        // The flag is cleared in the same commit as the defaults, so the defaults and the flag are
        // written together.
        instance.edit().apply {
            putBoolean(SPKeys.FIRST_LAUNCH, false)
            putString(SPKeys.SN, DeviceUtil.generateSerialNumber())
            putString(SPKeys.SN_RAW, DeviceUtil.hardwareSerialNumber())
            putString(SPKeys.SERVER_DOMAIN, "http://server.example")
            putString(SPKeys.SERVER_PORT_BASE, WayneApiConfig.PORT_BASE_DEFAULT)
            putString(SPKeys.SERVER_PORT_TRX, WayneApiConfig.PORT_TRX_DEFAULT)
            putString(SPKeys.SERVER_PORT_CONFIG, WayneApiConfig.PORT_CONFIG_DEFAULT)
            putString(SPKeys.SERVER_PORT_ASSETS, WayneApiConfig.PORT_ASSETS_DEFAULT)
            putString(SPKeys.MIDDLE_IP, WayneApiConfig.MIDDLE_IP_DEFAULT)
            putString(SPKeys.MIDDLE_PORT, WayneApiConfig.MIDDLE_PORT_DEFAULT)
            putString(SPKeys.MIDDLE_WORKSTATION_ID, WayneApiConfig.MIDDLE_WORKSTATION_ID)
            putString(SPKeys.FUEL_IP, WayneApiConfig.FUEL_IP_DEFAULT)
            putString(SPKeys.FUEL_PORT, WayneApiConfig.FUEL_PORT_DEFAULT)
            putString(SPKeys.ORDER_CHOOSE, "all")
        }.commit()
    }

    // Identifies an order as "pump-transactionSeq-releaseToken"
    private fun getDeviceClassSymbol(dc: DeviceClass): String {
        // Orders with equal pump, sequence and release-token values give the same symbol, so every
        // lookup and removal below treats them as one order.
        return "${dc.pumpNo}-${dc.transactionSeqNo}-${dc.releaseTokenAttribute}"
    }

    fun getOrderListByPump(pumpId: Int): ArrayList<DeviceClass> {
        // Each pump has its own key, ORDER_UNSETTLED followed by "-" and the pump id; a pump with
        // nothing stored gives an empty list.
        return (getObject<ArrayList<DeviceClass>>("${SPKeys.ORDER_UNSETTLED}-${pumpId}") ?: ArrayList())
    }

    fun setOrderListByPump(pumpId: Int, orderList: List<DeviceClass>) {
        // The List is copied into an ArrayList because setObject needs a Serializable type.
        setObject("${SPKeys.ORDER_UNSETTLED}-${pumpId}", ArrayList(orderList))
    }

    fun setAllOrderList(orderList: List<DeviceClass>) {
        val map = mutableMapOf<Int, ArrayList<DeviceClass>>()
        orderList.forEach { dc ->
            val pumpId = dc.pumpNo
            // Groups the orders by pumpNo and keeps their input order within each pump.
            if (map[pumpId] == null) {
                map[pumpId] = arrayListOf(dc)
            } else {
                map[pumpId]?.add(dc)
            }
        }
        // Only pumps that appear in orderList are rewritten, and other pumps keep their earlier
        // lists. Example: orders on pumps 1, 1 and 2 store two orders under the pump 1 key and one
        // under the pump 2 key.
        map.forEach { (pumpId, pumpOrders) ->
            setObject("${SPKeys.ORDER_UNSETTLED}-${pumpId}", ArrayList(pumpOrders))
        }

    }

    fun getBarcodeInfo(barcode: Int): ResultBarcode? {
        // The barcode number is appended to FUEL_BARCODE with no separator.
        return getObject("${SPKeys.FUEL_BARCODE}${barcode}")
    }

    fun setBarcodeInfo(barcode: Int, obj: ResultBarcode) {
        setObject("${SPKeys.FUEL_BARCODE}${barcode}", obj)
    }

    /**
     * Each call deserializes a fresh list, so edits made to it count only once written back with
     * setObject.
     */
    private fun getWayneOrderList(): ArrayList<WayneOrderRecord> {
        return (getObject<ArrayList<WayneOrderRecord>>(SPKeys.ORDER_GENERATED) ?: ArrayList())
    }

    fun addWayneOrder(dc: DeviceClass, posTrx: PosTrx) {
        val orderList = getWayneOrderList()
        // Stores the current time in epoch milliseconds with the symbol and the transaction.
        orderList.add(WayneOrderRecord(getDeviceClassSymbol(dc), posTrx, System.currentTimeMillis()))
        setObject(SPKeys.ORDER_GENERATED, orderList)
    }

    fun removeWayneOrder(dc: DeviceClass) {
        removeWayneOrder(getDeviceClassSymbol(dc))
    }

    fun removeWayneOrder(symbol: String) {
        val orderList = getWayneOrderList()
        // Removes only the first record with this symbol; when none matches, nothing is written.
        orderList.firstOrNull { it.dc == symbol }?.let {
            orderList.remove(it)
            setObject(SPKeys.ORDER_GENERATED, orderList)
        }
    }

    fun findWayneOrder(dc: DeviceClass): PosTrx? {
        val symbol = getDeviceClassSymbol(dc)
        val orderList = getWayneOrderList()
        // Returns the PosTrx of the first record whose symbol matches, or null.
        return orderList.firstOrNull { it.dc == symbol }?.posTrx
    }

    fun removeExpiredWayneOrder() {
        val orderList = getWayneOrderList()
        if (orderList.isEmpty()) return
        val notExpireList = ArrayList<WayneOrderRecord>()
        for (record in orderList) {
            if (!record.isExpire()) {
                notExpireList.add(record)
            }
        }
        // Writes only if something expired. Example: 3 records with 1 expired gives sizes 3 and 2,
        // so the 2 survivors are stored.
        if (orderList.size != notExpireList.size) {
            setObject(SPKeys.ORDER_GENERATED, notExpireList)
        }
    }

    fun getLockOrderList(): ArrayList<String> {
        return (getObject<ArrayList<String>>(SPKeys.ORDER_LOCK) ?: ArrayList())
    }

    /**
     * The contains check skips duplicates, so the list holds each symbol at most once.
     */
    fun addLockOrder(dc: DeviceClass) {
        val symbol = getDeviceClassSymbol(dc)
        val list = getLockOrderList()
        if (!list.contains(symbol)) {
            list.add(symbol)
            setObject(SPKeys.ORDER_LOCK, list)
        }
    }

    fun removeLockOrder(dc: DeviceClass) {
        val symbol = getDeviceClassSymbol(dc)
        removeLockOrder(symbol)
    }

    private fun removeLockOrder(symbol: String) {
        val list = getLockOrderList()
        // Writes only when the symbol is present, so removing an unknown order costs one read and
        // no write.
        if (list.isNotEmpty() && list.contains(symbol)) {
            list.remove(symbol)
            setObject(SPKeys.ORDER_LOCK, list)
        }
    }

    /**
     * True only when this order's symbol is in the stored lock list.
     */
    fun isLockByThis(dc: DeviceClass): Boolean {
        return getLockOrderList().contains(getDeviceClassSymbol(dc))
    }

    fun replaceLockOrderList(orderList: List<String>) {
        // Overwrites the whole list; an empty input stores an empty serialized list and does not
        // clear the key.
        setObject(SPKeys.ORDER_LOCK, ArrayList(orderList))
    }

    fun replaceLockOrderListByDC(orderList: List<DeviceClass>) {
        // Symbols are kept in input order, and duplicates pass through unchanged.
        val symbols = orderList.map {
            getDeviceClassSymbol(it)
        }
        replaceLockOrderList(symbols)
    }

    fun getUnclearedOrderList(): ArrayList<String> {
        return (getObject<ArrayList<String>>(SPKeys.ORDER_UNCLEARED) ?: ArrayList())
    }

    fun addUnclearedOrder(dc: DeviceClass) {
        val orderList = getUnclearedOrderList()
        val symbol = getDeviceClassSymbol(dc)
        // Same set-like rule as the lock list: a symbol already present is not added again and
        // nothing is written.
        if (!orderList.contains(symbol)) {
            orderList.add(symbol)
            setObject(SPKeys.ORDER_UNCLEARED, orderList)
        }
    }

    fun removeUnclearedOrder(dc: DeviceClass) {
        removeUnclearedOrder(getDeviceClassSymbol(dc))
    }

    private fun removeUnclearedOrder(symbol: String) {
        val list = getUnclearedOrderList()
        // Unchanged lists are not rewritten.
        if (list.isNotEmpty() && list.contains(symbol)) {
            list.remove(symbol)
            setObject(SPKeys.ORDER_UNCLEARED, list)
        }
    }

    fun replaceUnclearedOrderList(orderList: List<String>) {
        // Replaces the stored uncleared symbols with a copy of the given list.
        setObject(SPKeys.ORDER_UNCLEARED, ArrayList(orderList))
    }
}
