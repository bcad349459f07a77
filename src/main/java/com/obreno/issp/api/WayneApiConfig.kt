/*
 * Holds the server settings for the app's HTTP calls: four host URLs, connection timeouts and
 * relative API paths, plus default IPs and ports for fuel and middleware links. Each host getter
 * reads the saved domain and its own port from SPUtil on every access. A changed setting therefore
 * takes effect on the next read. The getter falls back to a fixed default when either saved value
 * is empty. Paths are relative strings meant to be joined to one of the hosts.
 */
package com.obreno.issp.api

import com.obreno.issp.utils.sp.SPKeys
import com.obreno.issp.utils.sp.SPUtil

class WayneApiConfig {
    companion object {
        /**
         * Fallback hosts, returned whole by the getters below when the saved domain or port is
         * missing.
         */
        private const val HOST_BASE_DEFAULT = "http://ipos.example:8698"
        private const val HOST_TRX_DEFAULT = "http://ipos.example:8699"
        private const val HOST_CONFIG_DEFAULT = "http://ipos.example:8889"
        private const val HOST_ASSETS_DEFAULT = "http://ipos.example:8080"
        const val PORT_BASE_DEFAULT = "8698"
        const val PORT_TRX_DEFAULT = "8699"
        const val PORT_CONFIG_DEFAULT = "8889"
        const val PORT_ASSETS_DEFAULT = "8080"
        const val DOMAIN_DEFAULT = "http://ipos.example"

        /**
         * A domain D and port P give "D:P", so the saved domain must already include its scheme.
         * If only the port is blank, the whole default is returned and the saved domain is ignored
         * as well. HOST_TRX, HOST_CONFIG and HOST_ASSETS follow the same rule with their own port
         * key.
         */
        val HOST_BASE get() = run {
            val domain = SPUtil.getString(SPKeys.SERVER_DOMAIN)
            val port = SPUtil.getString(SPKeys.SERVER_PORT_BASE)
            if(domain.isEmpty() || port.isEmpty()) HOST_BASE_DEFAULT
            else "$domain:$port"
        }
        val HOST_TRX get() = run {
            val domain = SPUtil.getString(SPKeys.SERVER_DOMAIN)
            val port = SPUtil.getString(SPKeys.SERVER_PORT_TRX)
            if(domain.isEmpty() || port.isEmpty()) HOST_TRX_DEFAULT
            else "$domain:$port"
        }
        val HOST_CONFIG get() = run {
            val domain = SPUtil.getString(SPKeys.SERVER_DOMAIN)
            val port = SPUtil.getString(SPKeys.SERVER_PORT_CONFIG)
            if(domain.isEmpty() || port.isEmpty()) HOST_CONFIG_DEFAULT
            else "$domain:$port"
        }
        val HOST_ASSETS get() = run {
            val domain = SPUtil.getString(SPKeys.SERVER_DOMAIN)
            val port = SPUtil.getString(SPKeys.SERVER_PORT_ASSETS)
            if(domain.isEmpty() || port.isEmpty()) HOST_ASSETS_DEFAULT
            else "$domain:$port"
        }

        /**
         * These are in seconds: RetrofitUtil passes them with TimeUnit.SECONDS. It uses
         * timeoutConnect for connecting and timeoutAll for read, write and the whole call.
         */
        const val timeoutConnect = 120L //连接时长
        const val timeoutAll = 180L     //其它延迟

        // -   base
            const val PATH_BASE_TOKEN = "token"
            const val PATH_BASE_DEVICE_SESSION = "api/DeviceManagement/GetCurrentSessionInfo"

        // -   config
            const val PATH_CONFIG_DESC = "api/Config/description"
            const val PATH_CONFIG_FILE = "api/Config/file"

        // -   trx
            const val PATH_TRX_PAY_PARAM = "api/mops/thirdParty"
            const val PATH_TRX_TRANS = "api/Transactions"
            /**
             * Segments in braces are placeholders that must be filled in for each request before
             * the path is used.
             */
            const val PATH_BARCODE = "api/products/barcode/{id}"
            const val PATH_PAY_BY_ID = "api/Transactions/{id}/payment"

        // -   assets
            const val PATH_VERSION_FILE = "isspt/version.json"

        // -   other
            const val CONFIG_LOGO = "SiteLogo"
            const val POS_TICKET_INFO = "api/receipt/{trxId}/maxChar/40"

        // -   wayne api
            const val URL_SERVICE_DISCOVER = "u/?apitype=service&an=ShowMeApi&pn=ProcessorsDispatcher&en=Edge.Core.Processor.Dispatcher.DefaultDispatcher"

        // -   fuel & middleware default config
            const val FUEL_IP_DEFAULT = "192.168.1.80"
            const val FUEL_PORT_DEFAULT = "8384"
            const val MIDDLE_IP_DEFAULT = "192.168.1.80"
            const val MIDDLE_PORT_DEFAULT = "4711"
            const val MIDDLE_WORKSTATION_ID = "8888"

            // -   Pump
            const val Api_GetPumpsLayout = "GetPumpsLayout"
            // -   Accumulation
            const val Api_AccumulationInfo = "GetFuelSaleTrxDetailsAsync"
    }
}
