/*
 * Serial port helper that hands each received block of bytes to a DataReceivedListener, along with
 * the second listener the constructor was given. One constructor stores a scan listener and the
 * other a print status listener, so at most one of the two is set.
 */
package com.obreno.issp.driver.serialPort;

import com.obreno.issp.driver.printer.PrintStatusListen;
import com.obreno.issp.driver.scan.ScanValueListener;

public class SerialControl extends SerialHelper {
    private static final String TAG = "SerialControl";
    DataReceivedListener listener;
    PrintStatusListen printStatusListen;
    ScanValueListener scanValueListener;

    public SerialControl(String sPort, int iBaudRate, DataReceivedListener listener, ScanValueListener scanValueListener) {
        super(sPort, iBaudRate);
        this.listener = listener;
        this.scanValueListener = scanValueListener;
    }

    public SerialControl(String sPort, int iBaudRate, DataReceivedListener listener, PrintStatusListen printStatusListen) {
        super(sPort, iBaudRate);
        this.listener = listener;
        this.printStatusListen = printStatusListen;
    }

    @Override
    protected void onDataReceived(ComBean ComRecData) {
        // Nothing is delivered without a listener. The scan variant takes precedence over the
        // print status one, and the plain callback runs only when neither is set.
        if (listener != null) {
            if (scanValueListener != null) {
                listener.onDataReceived(ComRecData.bRec, scanValueListener);
            } else if(printStatusListen != null) {
                listener.onDataReceived(ComRecData.bRec, printStatusListen);
            } else {
                listener.onDataReceived(ComRecData.bRec);
            }
        }
    }


    @Override
    public void close() {
        // Only the scan listener is cleared after the port closes.
        super.close();
        scanValueListener = null;
    }
}
