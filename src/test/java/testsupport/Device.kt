package testsupport

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/**
 * What a device does around the app, for the host and the tests: it starts the activities the app
 * starts, destroys those that finish and hands their results back, and keeps the main looper
 * running in step with the clock.
 */
class Device {
    val app = RuntimeEnvironment.getApplication()!!
    private val instrumentation = Shadow.extract<ShadowInstrumentation>(ShadowInstrumentation.getInstrumentation())
    private val stack = ArrayList<Started>()

    init {
        // The wall clock of the framework (TextClock and the like) is the real one.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    /** Where the device says what it does; the host prints it, tests keep quiet. */
    var log: (String) -> Unit = {}

    /**
     * requestCode -1 marks a plain start, with no result handed back.
     */
    private class Started(val controller: ActivityController<out Activity>, val requestCode: Int, val intent: Intent) {
        /**
         * Read from the controller each time, so after recreate() this is the new instance.
         */
        val activity: Activity get() = controller.get()
    }

    /** The activity on top, the one the user sees. */
    val top: Activity? get() = stack.lastOrNull()?.activity

    /** Starts the manifest's launcher activity, as tapping the app's icon does. */
    fun launch() = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1)

    /** Recreates the top activity, as a configuration change does. */
    fun recreate() {
        // Throws when no activity has been started.
        stack.last().controller.recreate()
    }

    /** Runs the app for a while. */
    fun run(duration: Duration) {
        // do-while: a zero duration still runs one step.
        val end = System.currentTimeMillis() + duration.toMillis()
        do step() while (System.currentTimeMillis() < end)
    }

    /** Runs the app until condition holds, at most timeout; gives whether it held. */
    fun runUntil(timeout: Duration = Duration.ofSeconds(20), condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeout.toMillis()
        // The condition is tested before the deadline, so one that holds when time runs out still
        // gives true.
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            step()
        }
        return true
    }

    private fun step() {
        // Runs the main looper's tasks due within 20 ms. The 20 ms sleep below lets real threads
        // move on, keeping the looper's clock near the wall clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        // Handled after idling, so starts and finishes posted in these tasks are handled in the
        // same step.
        manageActivities()
        Thread.sleep(20)
    }

    private fun manageActivities() {
        while (true) {
            // Robolectric records each start twice, with and without its request code: both lists
            // are taken in step.
            val started = ReflectionHelpers.callInstanceMethod<ShadowActivity.IntentForResult?>(
                instrumentation, "getNextStartedActivityForResult") ?: break
            // The result is discarded; it is taken only to keep the plain list level with the one
            // above.
            ReflectionHelpers.callInstanceMethod<Intent?>(instrumentation, "getNextStartedActivity")
            launch(started.intent, started.requestCode)
        }
        // Walked from the top down, so removeAt does not shift entries not yet visited.
        for (i in stack.indices.reversed()) {
            val entry = stack.getOrNull(i) ?: continue
            if (!entry.activity.isFinishing) continue
            val wasTop = i == stack.lastIndex
            stack.removeAt(i)
            entry.controller.pause().stop().destroy()
            val below = stack.getOrNull(i - 1)
            // The result goes to the activity just below the finished one, and only if it was
            // started with a request code.
            if (below != null && entry.requestCode >= 0) {
                val result = shadowOf(entry.activity)
                shadowOf(below.activity).receiveResult(entry.intent, result.resultCode, result.resultIntent)
            }
            // Only when the top activity finishes is the one below restarted and resumed;
            // finishing a lower one leaves the top as it is.
            if (wasTop) stack.lastOrNull()?.controller?.restart()?.resume()
        }
    }

    private fun launch(intent: Intent, requestCode: Int) {
        // The stack is cleared before the target is checked, so even an intent that goes to the
        // system ends every activity.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            stack.forEach { it.activity.finish(); it.controller.pause().stop().destroy() }
            stack.clear()
        }
        // Only the app's own activities are started here; an intent for the system (a permission
        // request, the package installer) is noted and left unanswered.
        val component = intent.component ?: intent.resolveActivity(app.packageManager)
        if (component == null || component.packageName != app.packageName) {
            log("[system] ${intent.action}")
            return
        }
        // The old top is paused before the new one is created and stopped once the new one is
        // resumed.
        stack.lastOrNull()?.controller?.pause()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Activity>
        log("[activity] ${type.simpleName}")
        val controller = Robolectric.buildActivity(type, intent).setup()
        stack.lastOrNull()?.controller?.stop()
        stack.add(Started(controller, requestCode, intent))
    }

    /** The dialogs on screen, topmost first, then the top activity's window. */
    fun windows(): List<View> =
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).mapNotNull { it.window?.decorView }.reversed() +
                listOfNotNull(top?.window?.decorView)

    /** The view on screen with that resource id name, or with that text when quoted. */
    fun find(target: String): View? {
        val text = target.removeSurrounding("\"")
        // An unquoted name that is no id in the app gives 0 and is matched as text instead.
        val id = if (target.startsWith("\"")) 0 else app.resources.getIdentifier(text, "id", app.packageName)
        for (root in windows()) {
            // If the first view with the id in a window is hidden, that window yields nothing and
            // the next window is searched.
            val found = if (id != 0) root.findViewById<View>(id)?.takeIf { it.isShown }
            else views(root).firstOrNull { it is TextView && it.isShown && it.text.toString() == text }
            if (found != null) return found
        }
        return null
    }

    /** A row of a list (a dialog's choices) is tapped through its list, as the list takes the touch. */
    fun tap(target: String) {
        val view = find(target) ?: error("no $target on screen")
        // Only a direct child of an AdapterView goes through performItemClick; other rows take the
        // click path.
        val list = view.parent as? AdapterView<*>
        // Fails when no listener took the click.
        check(list?.run { performItemClick(view, getPositionForView(view), 0) } ?: clickable(view).performClick())
    }

    fun longTap(target: String) = check(clickable(find(target) ?: error("no $target on screen")).performLongClick())

    /** The nearest view that takes the tap: the one named, or the row or button it sits in. */
    private fun clickable(view: View): View {
        var v: View = view
        // If no ancestor takes a tap, the named view is used as it is.
        while (!v.isClickable && !v.isLongClickable && v.parent is View) v = v.parent as View
        return if (v.isClickable || v.isLongClickable) v else view
    }

    fun views(root: View): Sequence<View> = sequence {
        yield(root)
        // Depth first, each parent before its children, in child order.
        if (root is ViewGroup) for (i in 0 until root.childCount) yieldAll(views(root.getChildAt(i)))
    }

    /** Every text on screen, dialogs included. */
    fun texts(): List<String> = windows().flatMap { root ->
        views(root).filter { it.isShown && it is TextView && it.text.isNotBlank() }.map { (it as TextView).text.toString() }.toList()
    }

    /** The texts of the toasts shown so far, oldest first. */
    fun toasts(): List<String> =
        shadowOf(app).shownToasts.map { ReflectionHelpers.getField<CharSequence?>(shadowOf(it), "text")?.toString() ?: "" }

    /** Closes every activity, as leaving the app does; tests call it when they end. */
    fun close() {
        // The top activity is ended first.
        stack.reversed().forEach { it.activity.finish(); it.controller.pause().stop().destroy() }
        stack.clear()
        // Lets the work posted by the destroys run.
        run(Duration.ofMillis(200))
    }
}
