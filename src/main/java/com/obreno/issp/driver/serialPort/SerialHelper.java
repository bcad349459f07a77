package com.obreno.issp.driver.serialPort;

import com.obreno.issp.utils.log.DFSLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A serial port opened at its device path: the tty is read and written as a file, and its speed
 * and raw mode are set with stty where the system has it. While the port is open a reader thread
 * hands each received chunk to onDataReceived, and a loop thread sends the loop data, when set,
 * every LOOP_DELAY milliseconds (a printer's status query keeps the printer polled this way).
 */
public abstract class SerialHelper {
    private static final String TAG = "SerialHelper";
    // How often the reader looks for received bytes, and how often the loop data is sent.
    private static final int READ_DELAY = 50;
    private static final int LOOP_DELAY = 500;

    private final String sPort;
    private final int iBaudRate;
    private FileInputStream mInputStream;
    private FileOutputStream mOutputStream;
    private Thread mReadThread;
    private Thread mLoopThread;
    /**
     * Volatile because close() clears it from another thread while both worker loops read it.
     */
    private volatile boolean _isOpen = false;
    /**
     * Volatile because it may be set from any thread; the loop reads it once per round.
     */
    private volatile byte[] _bLoopData;

    public SerialHelper(String sPort, int iBaudRate) {
        this.sPort = sPort;
        this.iBaudRate = iBaudRate;
    }

    /**
     * Throws when the device cannot be opened (missing path, no permission); a failed stty only
     * leaves the line settings as they were.
     */
    public void open() throws IOException {
        File device = new File(sPort);
        // The same tty is opened twice, one stream to read and one to write.
        mInputStream = new FileInputStream(device);
        try {
            mOutputStream = new FileOutputStream(device);
        } catch (IOException e) {
            // Closes the input so a failed open leaves no descriptor behind.
            mInputStream.close();
            throw e;
        }
        // Runs before the threads start, so the first bytes already go at the set speed.
        configure();
        // Must be set before the threads start, or their loops would exit at once.
        _isOpen = true;
        mReadThread = new Thread(() -> read(mInputStream), "serial-read " + sPort);
        mReadThread.start();
        mLoopThread = new Thread(this::loop, "serial-loop " + sPort);
        mLoopThread.start();
    }

    /** Sets the speed and raw mode (no echo, no line editing, bytes passed as they are). */
    private void configure() {
        try {
            Process stty = new ProcessBuilder("stty", "-F", sPort, String.valueOf(iBaudRate), "raw", "-echo")
                    .redirectErrorStream(true).start();
            if (stty.waitFor() != 0) {
                DFSLog.Companion.w(TAG, "stty failed for " + sPort);
            }
        } catch (Exception e) {
            DFSLog.Companion.w(TAG, "no stty, " + sPort + " keeps its settings: " + e);
        }
    }

    public void close() {
        // Cleared first so the loops stop, and the reader's error from the closed stream is not
        // logged.
        _isOpen = false;
        if (mReadThread != null) mReadThread.interrupt();
        if (mLoopThread != null) mLoopThread.interrupt();
        try {
            if (mInputStream != null) mInputStream.close();
            if (mOutputStream != null) mOutputStream.close();
        } catch (IOException e) {
            DFSLog.Companion.e(TAG, e);
        }
    }

    /**
     * Synchronized because the loop thread and callers share one stream, which keeps commands from
     * interleaving.
     */
    public synchronized void send(byte[] bOutArray) throws IOException {
        // Also throws before open() and after close().
        if (!_isOpen) throw new IOException(sPort + " is not open");
        mOutputStream.write(bOutArray);
        mOutputStream.flush();
    }

    /** Sends a command written as hex digits, two a byte, e.g. "04E40400FF14". */
    public void sendHex(String sHex) throws IOException {
        // "04E40400FF14" gives 6 bytes. An odd last digit is dropped, and a non-hex pair throws
        // NumberFormatException before anything is sent.
        byte[] bytes = new byte[sHex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(sHex.substring(2 * i, 2 * i + 2), 16);
        }
        send(bytes);
    }

    /** Data sent again and again while the port is open; null sends nothing. */
    public void setbLoopData(byte[] bLoopData) {
        _bLoopData = bLoopData;
    }

    /**
     * A blocking read on a tty is not woken when the stream is closed, so the reader takes only
     * what the tty says is waiting and can stop with the port. Bytes that arrive together make
     * one chunk.
     */
    private void read(FileInputStream input) {
        byte[] buffer = new byte[1024];
        while (_isOpen) {
            try {
                Thread.sleep(READ_DELAY);
                int size = input.available();
                // If nothing is waiting, it sleeps again rather than blocking in read.
                if (size <= 0) continue;
                // At most 1024 bytes per chunk; the rest is read on the next round.
                size = input.read(buffer, 0, Math.min(size, buffer.length));
                if (size > 0) onDataReceived(new ComBean(buffer, size));
            } catch (InterruptedException e) {
                // The interrupt from close() ends the thread during its sleep.
                return;
            } catch (IOException e) {
                if (_isOpen) DFSLog.Companion.e(TAG, e);
                return;
            }
        }
    }

    private void loop() {
        while (_isOpen) {
            try {
                Thread.sleep(LOOP_DELAY);
                byte[] loopData = _bLoopData;
                // Read once, so a concurrent setbLoopData cannot change it between the null check
                // and the send.
                if (loopData != null) send(loopData);
            } catch (InterruptedException e) {
                return;
            } catch (IOException e) {
                // A failed write stops polling until the port is reopened, while the reader keeps
                // running.
                if (_isOpen) DFSLog.Companion.e(TAG, e);
                return;
            }
        }
    }

    protected abstract void onDataReceived(ComBean ComRecData);
}
