/*
 * Callback interface for raw bytes received on a serial port, with variants that also pass along a
 * PrintStatusListen or ScanValueListener.
 */
package com.obreno.issp.driver.serialPort;

import com.obreno.issp.driver.printer.PrintStatusListen;
import com.obreno.issp.driver.scan.ScanValueListener;

public interface DataReceivedListener {
    void onDataReceived(byte[] bytes);

    void onDataReceived(byte[] bytes, PrintStatusListen printStatusListen);

    void onDataReceived(byte[] bytes, ScanValueListener scanValueListener);
}
