package com.obreno.issp.utils

/**
 * Input rules of the settings screen and of payment codes.
 */
class ValidateUtil {
    /**
     * Every check returns false for null instead of throwing.
     */
    companion object {
        private val ipRegex = Regex("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")
        /**
         * Labels of letters, digits and inner hyphens; a dotted IPv4 address matches too, which is
         * why isUrl also rejects ipRegex matches.
         */
        private val hostNameRegex = Regex("^[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*$")

        /** 1 to 65535. */
        fun isPort(value: String?): Boolean = value?.toIntOrNull()?.let { it in 1..65535 } == true

        /** A dotted IPv4 address such as 192.168.1.80. */
        fun isIP(value: String?): Boolean = value != null && ipRegex.matches(value)

        /** An http or https address whose host is an IPv4 address, such as http://192.168.1.80; no port or path. */
        fun isIPHost(value: String?): Boolean = hostOf(value)?.let { ipRegex.matches(it) } == true

        /** An http or https address with a host name, such as http://server.example; no port or path. */
        fun isUrl(value: String?): Boolean = hostOf(value)?.let { hostNameRegex.matches(it) && !ipRegex.matches(it) } == true

        /** Digits only, and not zero; any length, so an 18-digit payment code passes. */
        fun isPositiveInt(value: String?): Boolean =
            value != null && value.isNotEmpty() && value.all { it in '0'..'9' } && value.any { it != '0' }

        /** Alipay's payment codes: 16 to 24 digits beginning with 25 to 30. */
        fun isAliPaymentCode(value: String?): Boolean =
            isPositiveInt(value) && value!!.length in 16..24 && value.substring(0, 2).toInt() in 25..30

        /**
         * The host of http(s)://host, or null when value is not such an address. The ports have
         * settings of their own, which WayneApiConfig appends, so a port or path is refused.
         */
        private fun hostOf(value: String?): String? =
            value?.let { Regex("^https?://([^/:?#]+)$", RegexOption.IGNORE_CASE).find(it)?.groupValues?.get(1) }
    }
}
