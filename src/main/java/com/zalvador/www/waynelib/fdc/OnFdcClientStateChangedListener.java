package com.zalvador.www.waynelib.fdc;

/**
 * Called on the client's callbackHandler, or on the client's own threads when none was given.
 */
public interface OnFdcClientStateChangedListener {
    /**
     * Called with the client and the state it has just entered.
     */
    void onFdcClientStateChanged(FdcClient sender, FdcClient.FdcClientState state);
}
