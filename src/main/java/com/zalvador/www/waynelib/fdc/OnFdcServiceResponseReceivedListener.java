package com.zalvador.www.waynelib.fdc;

import com.zalvador.www.waynelib.fdc.message.ServiceResponse;

/**
 * Registered listeners also get responses whose request has already timed out.
 */
public interface OnFdcServiceResponseReceivedListener {
    /**
     * Called with the client and the response. As the callback of one request it is called once,
     * with null when no response came before the request's timeout.
     */
    void onServiceResponseReceived(FdcClient sender, ServiceResponse serviceResponse);
}
