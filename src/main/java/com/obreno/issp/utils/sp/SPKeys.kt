/*
 * Holds a fixed set of named string constants, each read from a string resource through
 * StringUtil.get, so the actual text lives in the resource files. Callers reach them as
 * SPKeys.NAME through the companion object, since the class has no instance members.
 */
package com.obreno.issp.utils.sp

import com.obreno.issp.R
import com.obreno.issp.utils.StringUtil

class SPKeys {

    /**
     * All these vals are computed together, in declaration order, when the companion object is
     * first initialized. Whatever StringUtil.get relies on must therefore be ready before any of
     * them is first read.
     */
    companion object{
        /**
         * Each value is fixed once computed, and editing a resource string changes the value every
         * caller sees.
         */
        val FIRST_LAUNCH = StringUtil.get(R.string.sp_first_launch)
        val ACCOUNT_NAME = StringUtil.get(R.string.sp_account_name)
        val PASSWORD = StringUtil.get(R.string.sp_password)
        val ACCESS_TOKEN = StringUtil.get(R.string.sp_access_token)
        val ACCESS_TOKEN_EXPIRE = StringUtil.get(R.string.sp_access_token_expire)
        val BU_ID = StringUtil.get(R.string.sp_bu_id)
        val BU_NAME = StringUtil.get(R.string.sp_bu_name)
        val BELONG_NAME = StringUtil.get(R.string.sp_belong_name)
        val STATION_TEL = StringUtil.get(R.string.sp_station_tel)
        val STATION_LOGO_FILE = StringUtil.get(R.string.sp_station_logo_file)
        val SN = StringUtil.get(R.string.sp_sn)
        val SN_RAW = StringUtil.get(R.string.sp_sn_raw)
        val SERVER_DOMAIN = StringUtil.get(R.string.sp_server_domain)
        val SERVER_PORT_BASE = StringUtil.get(R.string.sp_server_port_base)
        val SERVER_PORT_TRX = StringUtil.get(R.string.sp_server_port_trx)
        val SERVER_PORT_CONFIG = StringUtil.get(R.string.sp_server_port_config)
        val SERVER_PORT_ASSETS = StringUtil.get(R.string.sp_server_port_assets)
        val MIDDLE_IP = StringUtil.get(R.string.sp_middle_ip)
        val MIDDLE_PORT = StringUtil.get(R.string.sp_middle_port)
        val MIDDLE_WORKSTATION_ID = StringUtil.get(R.string.sp_middle_workstation_id)
        val FUEL_IP = StringUtil.get(R.string.sp_fuel_ip)
        val FUEL_PORT = StringUtil.get(R.string.sp_fuel_port)
        val ORDER_CHOOSE = StringUtil.get(R.string.sp_choose_order_way)
        val USE_FCC2 = StringUtil.get(R.string.sp_use_fcc_2)
        val FUEL_BARCODE = StringUtil.get(R.string.sp_fuel_barcode)
        val ORDER_UNSETTLED = StringUtil.get(R.string.sp_order_unsettled)
        val ORDER_GENERATED = StringUtil.get(R.string.sp_order_generated)
        val ORDER_LOCK = StringUtil.get(R.string.sp_order_lock)
        val ORDER_UNCLEARED = StringUtil.get(R.string.sp_order_uncleared)
        val PAYMENT_ID = StringUtil.get(R.string.sp_payment_id)
        /**
         * A new constant needs a matching string resource, because the code only compiles if
         * R.string has the referenced id.
         */
        val PAYMENT_NAME = StringUtil.get(R.string.sp_payment_name)
    }

}
