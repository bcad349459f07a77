/*
 * Checks each ValidateUtil rule against strings it must accept and strings it must reject, with
 * null among the rejected ones.
 */
package com.obreno.issp.utils

import com.obreno.issp.utils.ValidateUtil.Companion.isAliPaymentCode
import com.obreno.issp.utils.ValidateUtil.Companion.isIP
import com.obreno.issp.utils.ValidateUtil.Companion.isIPHost
import com.obreno.issp.utils.ValidateUtil.Companion.isPort
import com.obreno.issp.utils.ValidateUtil.Companion.isPositiveInt
import com.obreno.issp.utils.ValidateUtil.Companion.isUrl
import org.junit.Assert.assertEquals
import org.junit.Test

/** The input rules of the settings, the release tokens and the payment codes. */
class ValidateUtilTest {
    /**
     * The input string is the assertion message, so a failure names the exact string that went
     * wrong.
     */
    private fun check(rule: (String?) -> Boolean, right: List<String>, wrong: List<String?>) {
        right.forEach { assertEquals(it, true, rule(it)) }
        wrong.forEach { assertEquals(it, false, rule(it)) }
    }

    @Test
    fun portsAndAddresses() {
        // Ports are 1 to 65535 written as plain digits, with no sign or space.
        check(::isPort, listOf("1", "4711", "65535"), listOf("0", "65536", "-1", " 80", "80a", "", null))
        // Four dotted parts, each 0 to 255, with no leading zero and no scheme.
        check(::isIP, listOf("127.0.0.1", "0.0.0.0", "255.255.255.255"),
            listOf("256.1.1.1", "1.2.3", "1.2.3.4.5", "01.2.3.4", "http://1.2.3.4", "server.example", null))
        // Needs an http or https scheme before a bare IP, and no port.
        check(::isIPHost, listOf("http://192.168.1.80", "https://10.0.0.1"),
            listOf("192.168.1.80", "http://server.example", "http://10.0.0.1:8080", "ftp://10.0.0.1", null))
        // The scheme is matched without regard to case. A host name is needed: not an IP, no empty
        // label, no label starting with a hyphen, and no port or path.
        check(::isUrl, listOf("http://server.example", "HTTPS://a-b.example", "http://localhost"),
            listOf("server.example", "http://192.168.1.80", "http://-a.example", "http://a..example",
                "http://server.example:9000", "http://server.example/api", null))
    }

    @Test
    fun numbersAndAlipayCodes() {
        // Leading zeros pass as long as the value is above zero. The check is on the text, so 18
        // digits are accepted.
        check(::isPositiveInt, listOf("1", "007", "280000000000000400"), listOf("0", "000", "-1", "1.5", "1 ", "", null))
        // A code starts with 25 to 30 and has 16 to 24 digits, all numeric. So "250000000000000"
        // (15 digits) and a 25-digit code fail, and so do the prefixes 24, 31 and 13.
        check(::isAliPaymentCode, listOf("2500000000000000", "280000000000000400", "300000000000000000000000"),
            listOf("240000000000000000", "310000000000000000", "250000000000000", "3000000000000000000000000",
                "130000000000000400", "28000000000000040a", null))
    }
}
