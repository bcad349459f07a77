/*
 * Holds app-wide login, station and payment values as GlobalDataProvider instances, each bound to
 * an SPKeys key so that reads and writes go through shared preferences. init derives isLogin from
 * the stored token expiry and is called by GlobalDataInitializer. isLogin and colorForSignOrder
 * are plain in-memory fields and are not persisted.
 */
package com.obreno.issp.data

import com.obreno.issp.utils.DeviceUtil
import com.obreno.issp.utils.TimeUtil
import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.sp.SPKeys

/****************************
 * 全局数据，由此类进行管理
 */
object GlobalData {
    /**
     * Memory only; it becomes true only when init finds the current time before the stored expiry.
     */
    var isLogin = false

    /**
     * 加油机序列号
     */
    val serialNumber = GlobalDataProvider(DeviceUtil.generateSerialNumber(), SPKeys.SN)
    val accountName = GlobalDataProvider("", SPKeys.ACCOUNT_NAME)
    val password = GlobalDataProvider("", SPKeys.PASSWORD)
    val accessToken = GlobalDataProvider("", SPKeys.ACCESS_TOKEN)

    /**
     * token的过期时间
     */
    val accessTokenExpire = GlobalDataProvider(0L, SPKeys.ACCESS_TOKEN_EXPIRE)

    /**
     * 用户所属企业ID
     */
    val businessId = GlobalDataProvider("", SPKeys.BU_ID)
    /**
     * 用户所属企业
     */
    val businessName = GlobalDataProvider("", SPKeys.BU_NAME)
    /**
     * 用户所属部门
     */
    val belongName = GlobalDataProvider("", SPKeys.BELONG_NAME)
    /**
     * 罐区电话
     */
    val stationTel = GlobalDataProvider("", SPKeys.STATION_TEL)
    /**
     * 罐区Logo
     */
    val stationLogoFileName = GlobalDataProvider("", SPKeys.STATION_LOGO_FILE)
    /**
     * 支付方式配置支付方式编码
     */
    val paymentId = GlobalDataProvider(-1, SPKeys.PAYMENT_ID)
    /**
     * 支付方式配置支付方式名称
     */
    val paymentName = GlobalDataProvider("", SPKeys.PAYMENT_NAME)

    /**
     * 验证用户信息是否过期，并设置全局登录标记
     */
    fun init() {
        val expireTime: Long = accessTokenExpire.get()
        DFSLog.i(if (expireTime > 0) "loginToken will expire at ${TimeUtil.dateFormat(expireTime)}" else "loginToken does not exist")
        // Example: with no token stored, expireTime is 0, so now < 0 is false and isLogin stays
        // false.
        isLogin = System.currentTimeMillis() < expireTime
    }

    val colorForSignOrder = ArrayList<Int>()
}
