/*
 * Reads a barcode scanner over a serial port. start sends two raw command frames and stop sends
 * one, and each received frame that ends in a carriage return is trimmed to text. The first such
 * value triggers stop and goes to the listener only if it is exactly 18 characters long and
 * ValidateUtil accepts it as a positive integer; otherwise the listener gets null.
 */
package com.obreno.issp.driver.scan;

import com.obreno.issp.driver.printer.PrintStatusListen;
import com.obreno.issp.driver.serialPort.DataReceivedListener;
import com.obreno.issp.driver.serialPort.SerialControl;
import com.obreno.issp.driver.serialPort.SerialHelper;
import com.obreno.issp.utils.ValidateUtil;
import com.obreno.issp.utils.log.DFSLog;

public class ComScanKeyManager implements ScanManager, DataReceivedListener {
    private final static String TAG = "ComScanKeyManager";
    SerialControl serialControl;
    /**
     * Set from the listener passed to onDataReceived so that destroy can release it; the listener
     * given to the constructor goes only to SerialControl.
     */
    ScanValueListener scanValueListener;

    public ComScanKeyManager(String devicePort, int baudrate, ScanValueListener scanValueListener) throws Exception {
        serialControl = new SerialControl(devicePort, baudrate, this, scanValueListener);
        OpenComPort(serialControl);
    }

    @Override
    public void onDataReceived(byte[] ComRecData, ScanValueListener scanValueListener) {
        // Frames of two bytes or fewer are ignored, which keeps the last-two-byte checks below in
        // range.
        if (ComRecData == null || ComRecData.length <= 2) return;
        try {
            // A 20-byte frame ending in 13, 10 yields an 18-character value. A frame ending in 13
            // alone is trimmed by one byte below, and a frame ending in any other byte leaves
            // value null and is dropped.
            boolean endsWithCrLf = (ComRecData[ComRecData.length - 1] == 10) && (ComRecData[ComRecData.length - 2] == 13);
            String value = null;
            if (endsWithCrLf) {
                value = new String(ComRecData, 0, ComRecData.length - 2);
            }
            if (ComRecData[ComRecData.length - 1] == 13) {
                value = new String(ComRecData, 0, ComRecData.length - 1);
            }
            if (value == null) return;
            if (scanValueListener != null) {
                this.scanValueListener = scanValueListener;
                // stop is sent before the value is checked, so it is sent for a rejected scan as
                // well.
                stop();
                if (value.length() == 18 && ValidateUtil.Companion.isPositiveInt(value)) {
                    scanValueListener.onScanValue(value);
                } else {
                    scanValueListener.onScanValue(null);
                }
            } else {
                DFSLog.Companion.e("scanValueListener is null");
            }
        } catch (Exception e) {
            DFSLog.Companion.e(e);
        }
    }

    @Override
    public void onDataReceived(byte[] ComRecData, PrintStatusListen printStatusListen) {

    }

    @Override
    public void onDataReceived(byte[] ComRecData) {
    }

    /**
     * 打开串口
     */
    private void OpenComPort(SerialHelper ComPort) throws Exception {
        try {
            ComPort.open();
        } catch (Exception e) {
            DFSLog.Companion.e(e);
            throw e;
        }
    }

    @Override
    public void start() {
        if (serialControl == null) {
            DFSLog.Companion.e("ComScanKeyManager.start", "serialControl is null");
            return;
        }
        try {
            serialControl.sendHex("07C60408008800FE9F");
            serialControl.sendHex("04E40400FF14");
        } catch (Exception e) {
            DFSLog.Companion.e(e);
        }
    }

    @Override
    public void stop() {
        if (serialControl == null) {
            DFSLog.Companion.e("ComScanKeyManager.stop", "serialControl is null");
            return;
        }
        try {
            serialControl.sendHex("04E50400FF13");
        } catch (Exception e) {
            DFSLog.Companion.e(e);
        }
    }

    @Override
    public void destroy() {
        if (scanValueListener != null) {
            scanValueListener = null;
        }
        if (serialControl != null) {
            serialControl.close();
            serialControl = null;
        }
    }


}
