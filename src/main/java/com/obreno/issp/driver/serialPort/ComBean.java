package com.obreno.issp.driver.serialPort;

/**
 * One chunk of bytes received on a serial port.
 */
public class ComBean {
    public byte[] bRec;

    public ComBean(byte[] buffer, int size) {
        // Copies the bytes because the reader reuses its buffer for the next chunk.
        bRec = new byte[size];
        System.arraycopy(buffer, 0, bRec, 0, size);
    }
}
