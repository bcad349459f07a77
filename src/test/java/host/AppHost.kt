package host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.android.material.textfield.TextInputLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.AppTestRunner
import testsupport.Device
import java.io.File
import java.time.Duration

/**
 * Runs the app with Robolectric as its host, the way a device would: the Application and its
 * startup initializers, then the manifest's launcher activity, the main looper running in real
 * time (see Device).
 *
 * A script of user actions comes from the file named by -Dhost.script, one per line:
 *   pref KEY VALUE     store a setting (true/false as a boolean); those before the first other
 *                      line are in place before the launcher activity starts
 *   type ID TEXT       type TEXT into the view with id ID
 *   tap ID|"TEXT"      tap the view with that id or text (in dialogs too); one not on screen yet
 *                      is scrolled to, as a user scrolls a list down to a row below the fold
 *   longtap ID|"TEXT"  long-tap it, scrolled to the same way
 *   pull ID            pull the refresh layout with that id down
 *   back               press back
 *   wait SECONDS       let the app run
 *   show               print the screen's texts and switches, with toasts, snackbars and dialogs
 *   screenshot FILE    save the screen as a PNG
 * Lines starting with # are comments. Without a script it shows the first screen and stops.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "zh-rCN-w600dp-h960dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    private val device = Device()
    private var toastsShown = 0

    @Test
    fun run() {
        // A blank or unset host.script runs the single step "show".
        val script = System.getProperty("host.script")?.takeIf { it.isNotBlank() }
            ?.let { File(it).readLines() } ?: listOf("show")
        // Lines are trimmed before the "pref " test below, so an indented pref line still counts
        // as a setting.
        val lines = script.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        device.log = { println("  $it") }
        // Only the unbroken run of pref lines at the top is applied before launch. A pref line
        // after any other step is written while the activity is already running.
        val settings = lines.takeWhile { it.startsWith("pref ") }
        settings.forEach { step(it) }
        device.launch()
        // One second of running lets the launcher activity's startup work finish before the first
        // step.
        device.run(Duration.ofSeconds(1))
        lines.drop(settings.size).forEach { step(it) }
    }

    private fun step(line: String) {
        println("> $line")
        // The limit of 3 keeps the text of "type note a b c" whole as "a b c".
        val words = line.split(Regex("\\s+"), limit = 3)
        // The text after the first space is the target, so a quoted text with spaces stays whole.
        // A line without a space gives the whole line.
        val target = line.substringAfter(' ')
        when (words[0]) {
            "pref" -> PreferenceManager.getDefaultSharedPreferences(device.app).edit().apply {
                // A pref with no value stores an empty string.
                val value = words.getOrElse(2) { "" }
                // Only the exact lowercase words become booleans; "TRUE" is stored as a string.
                if (value == "true" || value == "false") putBoolean(words[1], value.toBoolean())
                else putString(words[1], value)
            }.commit()
            "type" -> (device.find(words[1]) as EditText).setText(words.getOrElse(2) { "" })
            "tap" -> device.tap(scrollTo(target))
            "longtap" -> device.longTap(scrollTo(target))
            "pull" -> (device.find(words[1]) as SmartRefreshLayout).autoRefresh()
            "back" -> device.top?.onBackPressed()
            "wait" -> device.run(Duration.ofMillis((words[1].toDouble() * 1000).toLong()))
            "show" -> show()
            "screenshot" -> screenshot(File(words[1]))
            else -> error("unknown step: $line")
        }
        // Each step is followed by 300 ms of running, so its effect is on screen for the next
        // step.
        device.run(Duration.ofMillis(300))
    }

    /** Scrolls the first list on screen that goes further down until target shows, or the lists end. */
    private fun scrollTo(target: String): String {
        // The loop ends when no shown list can go further down; tap then fails with "no … on
        // screen".
        while (device.find(target) == null) {
            // Windows come topmost first, so a dialog's list is scrolled before the activity's.
            val list = device.windows().asSequence().flatMap(device::views).firstOrNull { it.isShown && it.canScrollVertically(1) } ?: break
            // Half the list's height per move, then 100 ms to lay out the rows that come in.
            list.scrollBy(0, list.height / 2)
            device.run(Duration.ofMillis(100))
        }
        return target
    }

    private fun show() {
        val main = device.top?.window?.decorView
        println("  screen: ${device.top?.javaClass?.simpleName}")
        // windows() gives topmost first; reversing prints the activity first and the dialogs after
        // it, bottom up.
        for (root in device.windows().reversed()) {
            if (root != main) println("  dialog:")
            // A view that is scrolled out or clipped has no visible rect and is left out.
            device.views(root).filter { it.isShown && it.getGlobalVisibleRect(Rect()) }.forEach { v ->
                val name = if (v.id > 0xffffff) runCatching { device.app.resources.getResourceEntryName(v.id) }.getOrNull() else null
                val label = name?.let { "[$it] " } ?: ""
                // Order matters: CompoundButton is a TextView, so a switch with text prints its
                // text. Only a switch without text reaches the on/off branch.
                when {
                    v is TextInputLayout && v.hint != null -> println("    $label(${v.hint})")
                    v is TextView && v.text.isNotBlank() ->
                        println("    $label${v.text.toString().replace("\n", " / ")}${if (!v.isEnabled) " (disabled)" else ""}")
                    v is CompoundButton -> println("    $label${if (v.isChecked) "on" else "off"}")
                    v is ImageView && v.isClickable && v.contentDescription != null ->
                        println("    $label<${v.contentDescription}>")
                }
            }
        }
        val toasts = device.toasts()
        // Only toasts shown since the last "show" are printed.
        toasts.drop(toastsShown).forEach { println("  toast: $it") }
        toastsShown = toasts.size
    }

    private fun screenshot(file: File) {
        // Fails if no activity is on screen.
        val root = device.top!!.window.decorView
        // The bitmap is the activity window's size; parts of a dialog outside it are cut off.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Reversed so the lowest dialog is drawn first and the topmost lands over it.
        device.windows().filter { it != root }.reversed().forEach { dialog ->
            val location = IntArray(2).also { dialog.getLocationOnScreen(it) }
            // A new canvas for each dialog, so one dialog's translation does not add to the next.
            val canvas = Canvas(bitmap)
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            dialog.draw(canvas)
        }
        file.absoluteFile.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path} (${bitmap.width}x${bitmap.height})")
    }
}
