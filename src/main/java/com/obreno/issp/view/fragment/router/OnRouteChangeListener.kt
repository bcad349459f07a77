package com.obreno.issp.view.fragment.router

/**
 * 监听路径更改事件，非具体监听每个Fragment
 */
interface OnRouteChangeListener {
    /**
     * fragment add
     */
    fun onRouteForward() {
        // default do nothing
    }

    /**
     * fragment detached
     * @param isBottom 栈是否出底
     */
    fun onRouteBackward(isBottom: Boolean) {
        // default do nothing
    }
}
