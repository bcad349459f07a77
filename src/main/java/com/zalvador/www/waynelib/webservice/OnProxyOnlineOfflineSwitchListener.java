/*
 * Callback told which mode the proxy switched to; the two constants are the state strings that
 * switchTo receives.
 */
package com.zalvador.www.waynelib.webservice;

/**
 * 代理的离线模式和在线模式的监听器
 */

public interface OnProxyOnlineOfflineSwitchListener {
    String State_Offline = "Offline";
    String State_Online = "Online";

    /*
    * 切换到的模式
    * */
    void switchTo(String State_Offline_Or_Online);
}
