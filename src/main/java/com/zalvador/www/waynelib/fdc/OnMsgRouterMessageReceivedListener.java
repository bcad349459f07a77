/*
 * Callback receiving a router client's message: the sender's username, the event name and a string
 * payload map.
 */
package com.zalvador.www.waynelib.fdc;

import java.util.Hashtable;

public interface OnMsgRouterMessageReceivedListener {
    void onMsgRouterMessageReceived(MessageRouterClient client, String username, String event, Hashtable<String, String> payload);
}
