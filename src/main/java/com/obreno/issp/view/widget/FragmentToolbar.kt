/*
 * Provides a toolbar view with back and home buttons, a title and a countdown in seconds that
 * calls the home handler when it runs out. XML attributes set the initial visibility, title and
 * countdown length at construction. The button listeners and the countdown both forward to the
 * nullable backHandler and homeHandler that the host assigns. The countdown runs on a main-thread
 * coroutine held in job, and currentTime keeps the last shown value, so resumeCountdown can
 * continue after stopCountdown.
 */
package com.obreno.issp.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.obreno.issp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FragmentToolbar(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    val view: View = inflate(context, R.layout.widget_fragment_toolbar, this)

    private var job: Job? = null

    var title = ""
        set(value) {
            field = value
            findViewById<TextView>(R.id.titleText).text = value
        }
    var isHomeVisible = true
        set(value) {
            field = value
            findViewById<ImageButton>(R.id.buttonHome).visibility = if (value) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    var backHandler: (() -> Unit)? = null
    var homeHandler: (() -> Unit)? = null
    /**
     * Any positive value shows the countdown text; zero or less hides it.
     */
    var countdownTime = 60
        set(value) {
            field = value
            isTimerVisible = value > 0
        }
    private var countdownAutoStart = true
    var isBackVisible = true
        set(value) {
            field = value
            findViewById<ImageButton>(R.id.buttonBack).visibility = if (value) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    private var isTimerVisible = true
        set(value) {
            field = value
            findViewById<TextView>(R.id.countdownNum).visibility = if (value) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    /**
     * Seconds last shown on the countdown, which resumeCountdown restarts from.
     */
    private var currentTime = 0
    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.FragmentToolbar, 0, 0)
        try {
            isBackVisible = typedArray.getBoolean(R.styleable.FragmentToolbar_backVisible, true)
            isHomeVisible = typedArray.getBoolean(R.styleable.FragmentToolbar_homeVisible, true)
            // getString gives null when the attribute is absent; orEmpty turns that into an empty
            // title.
            title = typedArray.getString(R.styleable.FragmentToolbar_toolbarTitle).orEmpty()
            countdownTime = typedArray.getInteger(R.styleable.FragmentToolbar_countdownTime, 60)
            // Set here so a resume before any start counts down from the configured length.
            currentTime = countdownTime
            countdownAutoStart = typedArray.getBoolean(R.styleable.FragmentToolbar_countdownAutoStart, true)
        } finally {
            // In finally so the TypedArray is recycled even if reading an attribute throws.
            typedArray.recycle()
        }

        findViewById<ImageButton>(R.id.buttonBack).setOnClickListener {
            findViewById<ImageButton>(R.id.buttonBack).playSoundEffect(SoundEffectConstants.CLICK)
            backHandler?.invoke()
        }
        findViewById<ImageButton>(R.id.buttonHome).setOnClickListener {
            findViewById<ImageButton>(R.id.buttonHome).playSoundEffect(SoundEffectConstants.CLICK)
            homeHandler?.invoke()
        }
    }

    fun startCountdown(repeatTime: Int = countdownTime) {
        stopCountdown()
        // A non-positive length hides the timer and starts no coroutine.
        if (repeatTime <= 0) {
            isTimerVisible = false
            return
        }
        currentTime = repeatTime
        job = GlobalScope.launch(Dispatchers.Main) {
            repeat(repeatTime) {
                // it runs from 0 to repeatTime - 1, so with repeatTime 3 the text shows 3, 2, 1,
                // one second apart.
                val time = repeatTime - it
                currentTime = time
                findViewById<TextView>(R.id.countdownNum).text = time.toString()
                delay(1000)
                // stopCountdown cancels this same job, but no suspension point follows, so
                // homeHandler still runs once the second showing 1 has passed.
                if (time <= 1) {
                    stopCountdown()
                    homeHandler?.invoke()
                }
            }
        }
    }

    fun stopCountdown() {
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    fun resumeCountdown() {
        // currentTime holds the value on screen when the countdown stopped, so a stop at 42
        // restarts by showing 42 again.
        startCountdown(currentTime)
    }
}
