package host

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import testsupport.AppTestRunner
import java.io.File
import java.time.Duration

/**
 * Runs the app with Robolectric as its host, the way a device would: the Application and its
 * startup initializers, then the manifest's launcher activity, with the main looper kept running
 * in real time. Activities the app starts are started here, finished ones destroyed, results
 * handed back.
 *
 * A script of user actions comes from the file named by -Dhost.script, one per line:
 *   pref KEY VALUE     store a setting (true/false as a boolean); before the first other line,
 *                      it is in place before the launcher activity starts
 *   type ID TEXT       type TEXT into the view with id ID
 *   tap ID|"TEXT"      tap the view with that id or text (in dialogs too)
 *   longtap ID|"TEXT"  long-tap it
 *   pull ID            pull the refresh layout with that id down
 *   back               press back
 *   wait SECONDS       let the app run
 *   show               print the screen's texts, with toasts, snackbars and dialogs
 *   screenshot FILE    save the screen as a PNG
 * Without a script it shows the first screen and stops.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w600dp-h960dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    private val app = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<Started>()
    private var toastsShown = 0

    private class Started(val controller: ActivityController<out Activity>, val requestCode: Int, val intent: Intent) {
        val activity: Activity get() = controller.get()
    }

    @Test
    fun run() {
        val script = System.getProperty("host.script")?.takeIf { it.isNotBlank() }
            ?.let { File(it).readLines() } ?: listOf("show")
        val lines = script.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
        val settings = lines.takeWhile { it.startsWith("pref ") }
        settings.forEach { step(it) }
        launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)
        run(Duration.ofSeconds(1))
        lines.drop(settings.size).forEach { step(it) }
    }

    private fun step(line: String) {
        println("> $line")
        val words = line.split(Regex("\\s+"), limit = 3)
        when (words[0]) {
            "pref" -> PreferenceManager.getDefaultSharedPreferences(app).edit().apply {
                val value = words.getOrElse(2) { "" }
                if (value == "true" || value == "false") putBoolean(words[1], value.toBoolean())
                else putString(words[1], value)
            }.commit()
            "type" -> (find(words[1]) as EditText).setText(words.getOrElse(2) { "" })
            "tap" -> clickable(find(line.substringAfter(' '))).performClick()
            "longtap" -> clickable(find(line.substringAfter(' '))).performLongClick()
            "pull" -> (find(words[1]) as SmartRefreshLayout).autoRefresh()
            "back" -> top()?.onBackPressed()
            "wait" -> run(Duration.ofMillis((words[1].toDouble() * 1000).toLong()))
            "show" -> show()
            "screenshot" -> screenshot(File(words[1]))
            else -> error("unknown step: $line")
        }
        run(Duration.ofMillis(300))
    }

    /** Runs the main looper in step with the clock, starting and finishing activities on the way. */
    private fun run(duration: Duration) {
        val end = System.currentTimeMillis() + duration.toMillis()
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            manageActivities()
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun manageActivities() {
        while (true) {
            val started = top()?.let { shadowOf(it).nextStartedActivityForResult }
                ?: shadowOf(app).nextStartedActivity?.let { org.robolectric.shadows.ShadowActivity.IntentForResult(it, -1) }
                ?: break
            launch(started.intent, started.requestCode)
        }
        for (i in stack.indices.reversed()) {
            val entry = stack[i]
            if (!entry.activity.isFinishing) continue
            val wasTop = i == stack.lastIndex
            stack.removeAt(i)
            entry.controller.pause().stop().destroy()
            val below = stack.getOrNull(i - 1)
            if (below != null && entry.requestCode >= 0) {
                val result = shadowOf(entry.activity)
                shadowOf(below.activity).receiveResult(entry.intent, result.resultCode, result.resultIntent)
            }
            if (wasTop) stack.lastOrNull()?.controller?.restart()?.resume()
        }
    }

    private fun launch(intent: Intent, requestCode: Int) {
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.forEach { it.activity.finish(); it.controller.pause().stop().destroy() }
            stack.clear()
        }
        top()?.let { stack.last().controller.pause() }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        println("  [activity ${type.simpleName}]")
        val controller = Robolectric.buildActivity(type, intent).setup()
        stack.lastOrNull()?.controller?.stop()
        stack.add(Started(controller, requestCode, intent))
    }

    private fun top(): Activity? = stack.lastOrNull()?.activity

    private fun windows(): List<View> =
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.window?.decorView }.reversed() +
                listOfNotNull(top()?.window?.decorView)

    /** By resource id name, or by "text" (quotes optional when the text is not also an id). */
    private fun find(target: String): View {
        val text = target.removeSurrounding("\"")
        val id = if (target.startsWith("\"")) 0 else app.resources.getIdentifier(text, "id", app.packageName)
        for (root in windows()) {
            val found = if (id != 0) root.findViewById<View>(id)?.takeIf { it.isShown }
            else views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            if (found != null) return found
        }
        error("no view $target on the screen")
    }

    private fun clickable(view: View): View {
        var v: View = view
        while (!v.isClickable && !v.isLongClickable && v.parent is View) v = v.parent as View
        return if (v.isClickable || v.isLongClickable) v else view
    }

    private fun views(root: View): Sequence<View> = sequence {
        yield(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    private fun show() {
        println("  screen: ${top()?.javaClass?.simpleName}")
        for (root in windows().reversed()) {
            if (root != top()?.window?.decorView) println("  dialog:")
            views(root).filter { it.isShown }.forEach { v ->
                val name = if (v.id > 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
                val label = name?.let { "[$it] " } ?: ""
                when {
                    v is TextView && v.text.isNotBlank() ->
                        println("    $label${v.text.toString().replace("\n", " / ")}${if (!v.isEnabled) " (disabled)" else ""}")
                    v is ImageView && v.isClickable && v.contentDescription != null ->
                        println("    $label<${v.contentDescription}>")
                }
            }
        }
        val toasts = shadowOf(app).shownToasts
        toasts.drop(toastsShown).forEach { println("  toast: ${ReflectionHelpers.getField<CharSequence>(shadowOf(it), "text")}") }
        toastsShown = toasts.size
    }

    private fun screenshot(file: File) {
        val root = top()!!.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        windows().filter { it != root }.forEach { dialog ->
            val location = IntArray(2).also { dialog.getLocationOnScreen(it) }
            val canvas = Canvas(bitmap)
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            dialog.draw(canvas)
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  saved ${file.path} (${bitmap.width}x${bitmap.height})")
    }
}
