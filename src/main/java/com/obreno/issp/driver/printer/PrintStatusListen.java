/*
 * Receives each printer status code, one of the PrintStatusContants values.
 */
package com.obreno.issp.driver.printer;

public interface PrintStatusListen {
    void receivePrintStatus(int status) ;
}
