package testsupport

import java.io.File
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.TimeUnit

/**
 * Starts the stand-ins of stubs/ (Python scripts) for a test and stops them after it.
 */
object StandIns {
    /** Debian's Python, which has pyftpdlib; any python3 otherwise. */
    private val python = if (File("/usr/bin/python3").canExecute()) "/usr/bin/python3" else "python3"

    /**
     * Runs `python3 stubs/<script> args…` from the project root and waits until it accepts
     * connections on each of ports (loopback).
     */
    fun start(script: String, ports: List<Int>, vararg args: String): Process {
        ports.firstOrNull { listening(it) }?.let { error("port $it is taken: is a stand-in of another run still up?") }
        val process = ProcessBuilder(listOf(python, "stubs/$script") + args)
            .redirectErrorStream(true)
            .redirectOutput(File("target/${script.substringBefore('.')}.log"))
            .start()
        // One 15-second deadline covers all the ports together.
        val deadline = System.currentTimeMillis() + 15_000
        for (port in ports) {
            while (!listening(port)) {
                // Tested before the deadline, so a script that crashes fails at once and points to
                // its log.
                check(process.isAlive) { "stubs/$script exited: see target/${script.substringBefore('.')}.log" }
                check(System.currentTimeMillis() < deadline) { "stubs/$script is not listening on $port" }
                Thread.sleep(100)
            }
        }
        return process
    }

    fun stop(process: Process) {
        process.destroy()
        // Asks the process to end, and kills it if it is still running after 5 seconds.
        if (!process.waitFor(5, TimeUnit.SECONDS)) process.destroyForcibly().waitFor()
    }

    private fun listening(port: Int): Boolean = try {
        // A refused connection, or none within 200 ms, counts as not listening.
        Socket().use { it.connect(InetSocketAddress("127.0.0.1", port), 200) }
        true
    } catch (e: Exception) {
        false
    }
}
