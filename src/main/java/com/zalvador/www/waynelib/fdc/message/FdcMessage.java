package com.zalvador.www.waynelib.fdc.message;

import org.w3c.dom.Element;

/**
 * A message Fusion sends on its own, such as the FDCHeartBeat.
 */
public class FdcMessage {
    private String messageType;

    public String getMessageType() {
        return messageType;
    }

    /** Reads an FDCMessage element. */
    public static FdcMessage fromXml(Element root) {
        FdcMessage message = new FdcMessage();
        // Null when the element has no MessageType attribute.
        message.messageType = FdcData.attribute(root, "MessageType");
        return message;
    }
}
