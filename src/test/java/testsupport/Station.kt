package testsupport

import androidx.preference.PreferenceManager
import java.io.File

/**
 * The site around the terminal, for tests that run the app: the stand-ins of stubs/ on their
 * default ports (the host names the app fixes reach them through stubs/hosts), and the settings
 * that point the app's Fusion addresses at this machine.
 */
object Station {
    fun ipos(vararg args: String): Process = StandIns.start("ipos.py", listOf(8698, 8699, 8889, 8080), *args)

    fun fusion(vararg args: String): Process = StandIns.start("fusion.py", listOf(4711, 8384), *args)

    /** The printer and the scanner, linked at /dev/ttyS3 and /dev/ttyACM0. */
    fun devices(vararg args: String): Process {
        // No ports are waited for; the device links below show that it is ready.
        val process = StandIns.start("devices.py", emptyList(), *args)
        val deadline = System.currentTimeMillis() + 15_000
        // Both links must exist within 15 seconds, or while the script is still running.
        while (!File("/dev/ttyS3").exists() || !File("/dev/ttyACM0").exists()) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "see target/devices.log" }
            Thread.sleep(50)
        }
        return process
    }

    /** Fusion and the fuel API on this machine; set before the app reads them. */
    fun pointAppAtStandIns(device: Device) {
        // commit() writes before it returns, so this must run before launch for the app to read
        // these values.
        PreferenceManager.getDefaultSharedPreferences(device.app).edit()
            .putString("middle_ip", "127.0.0.1")
            .putString("fuel_ip", "127.0.0.1")
            .commit()
    }
}
