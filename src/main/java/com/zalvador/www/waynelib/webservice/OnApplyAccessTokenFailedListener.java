/*
 * Callback run with the exception when a request for an access token fails.
 */
package com.zalvador.www.waynelib.webservice;

public interface OnApplyAccessTokenFailedListener {
    void OnError(Exception e);
}
