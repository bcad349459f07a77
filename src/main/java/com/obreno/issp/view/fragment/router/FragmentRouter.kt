/*
 * Turns the activity's fragment manager into a stack navigator over one container view. push, pop,
 * replace and popBottom only issue transactions. fragmentList is kept up by the attach and detach
 * callbacks, so it mirrors attached fragments in attach order, with index 0 being the home page.
 * Each attach or detach notifies the route listener and sets up the toolbar from the fragment that
 * is now current. The callbacks are registered on the activity's ON_CREATE and removed on
 * ON_DESTROY, when the toolbar and listener references are also dropped.
 */
package com.obreno.issp.view.fragment.router

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obreno.issp.view.fragment.FragmentBasic
import com.obreno.issp.view.widget.FragmentToolbar

class FragmentRouter(
    activity: AppCompatActivity,
    private val fragmentViewId: Int
) : LifecycleObserver {

    // 嵌入App的上Bar
    private var fragmentToolbar: FragmentToolbar? = null

    // 监听Fragment在Bottom是否发生变化
    private var mOnRouteChangeListener: OnRouteChangeListener? = null

    private val activity: AppCompatActivity
    private val fragmentList = ArrayList<Fragment>()
    private var isNavigateForward = true

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun create() {
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentEvent, false)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun destroy() {
        fragmentToolbar = null
        mOnRouteChangeListener = null
        activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentEvent)
    }

    fun push(fragment: FragmentBasic) {
        activity.supportFragmentManager.beginTransaction().apply {
            replace(fragmentViewId, fragment)
            // The home fragment gets no back-stack entry, so pop can never remove it; later
            // entries are named by class so that popBottom can find them.
            if (fragmentList.isNotEmpty()) addToBackStack(fragment.javaClass.simpleName)
            commit()
        }
    }

    fun pop() {
        if (fragmentList.size > 1) activity.supportFragmentManager.popBackStack()
    }

    fun replace(fragment: FragmentBasic) {
        // A pop asked for just before (popBottom) is carried out first, so the list is current.
        activity.supportFragmentManager.executePendingTransactions()
        // With only the home fragment shown, it is dropped from the list by hand because it has no
        // back-stack entry. Otherwise the top entry is popped at once: for example, [A, B, C]
        // becomes [A, B], and push then gives [A, B, D].
        if (fragmentList.size == 1) fragmentList.removeAt(0)
        else if (fragmentList.size > 1) activity.supportFragmentManager.popBackStackImmediate()
        push(fragment)
    }

    fun setHomeFragment(fragment: FragmentBasic) {
        // For example, with [A, B, C], popBottom queues popping B and C, replace runs that pop,
        // then swaps A for the new fragment with no back-stack entry.
        popBottom()
        replace(fragment)
    }

    fun popBottom() {
        // fragmentList[1] holds the first pushed entry, so popping its name inclusively clears
        // everything above home.
        if (fragmentList.size > 1) activity.supportFragmentManager.popBackStack(fragmentList[1].javaClass.simpleName,
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun setOnRouteChangeListener(listener: OnRouteChangeListener) {
        mOnRouteChangeListener = listener
    }

    fun setFragmentToolbar(toolbar: FragmentToolbar) {
        this.fragmentToolbar = toolbar
        this.fragmentToolbar?.homeHandler = { popBottom() }
        this.fragmentToolbar?.backHandler = { pop() }
    }

    fun stopFragmentToolbarTimer() {
        fragmentToolbar?.stopCountdown()
    }

    fun resumeFragmentToolbarTimer() {
        fragmentToolbar?.resumeCountdown()
    }

    private fun handleToolbarAsRoute(fragment: FragmentBasic) {
        if (null == fragmentToolbar) return
        val isFirst = fragmentList.size == 1

        // tool bar 可视
        fragmentToolbar?.setVisibility(if (fragment.useActionBar) View.VISIBLE else View.GONE)
        // tool bar 显示标题
        fragmentToolbar?.title = fragment.title
        // tool bar 可回退，不在首页，且 fragment 需要此按钮
        fragmentToolbar?.isBackVisible = !isFirst && fragment.showButtonBack
        // tool bar 回主界面按钮，不在首页，且 fragment 需要此按钮
        fragmentToolbar?.isHomeVisible = !isFirst && fragment.showButtonHome

        // 在首页，不开启 countdown
        val countdownRealTime = if (isFirst) -1 else fragment.countdownTime
        // set countdown status
        fragmentToolbar?.countdownTime = countdownRealTime
        fragmentToolbar?.startCountdown(countdownRealTime)
    }

    private val fragmentEvent: FragmentManager.FragmentLifecycleCallbacks =
        object : FragmentManager.FragmentLifecycleCallbacks() {

            override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
                isNavigateForward = true
                fragmentList.add(f)
                mOnRouteChangeListener?.onRouteForward()
                handleToolbarAsRoute(f as FragmentBasic)
            }

            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                isNavigateForward = false
                val currentIndex = fragmentList.indexOf(f)
                fragmentList.remove(f)
                // isBottom is true once at most the home fragment remains.
                mOnRouteChangeListener?.onRouteBackward(fragmentList.size <= 1)
                // The fragment below the detached one becomes current; detaching home or a
                // fragment not in the list leaves the toolbar as it is.
                if (currentIndex >= 1) handleToolbarAsRoute(fragmentList[currentIndex - 1] as FragmentBasic)
            }
        }

    // the callbacks must exist before the observer is added, as ON_CREATE may be dispatched at once
    init {
        this.activity = activity
        activity.lifecycle.addObserver(this)
    }

}
