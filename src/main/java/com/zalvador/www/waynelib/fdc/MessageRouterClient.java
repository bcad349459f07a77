package com.zalvador.www.waynelib.fdc;

/**
 * Client of the message router; OnMsgRouterMessageReceivedListener names it as the sender of each
 * message it hands on.
 */
public class MessageRouterClient {
}
