package com.zalvador.www.waynelib.fdc;

import com.zalvador.www.waynelib.fdc.message.FdcMessage;

/**
 * Messages arrive in the order they were read.
 */
public interface OnFdcMessageReceivedListener {
    /**
     * Called with the client and each message Fusion sends unasked.
     */
    void onFdcMessageReceived(FdcClient sender, FdcMessage fdcMessage);
}
