/*
 * Rebuilds scanner input from key events. dispatchKeyEvent turns each key press into a character
 * and appends it to mResult; on Enter it hands the collected text to the listener and clears the
 * buffer. Shift key events set mCaps, which selects the shifted character for letters, digits and
 * punctuation. The serial callbacks and start, stop and destroy do nothing, so input arrives only
 * through dispatchKeyEvent.
 */
package com.obreno.issp.driver.scan;

import android.content.Context;
import android.view.KeyEvent;

import com.obreno.issp.driver.printer.PrintStatusListen;
import com.obreno.issp.driver.serialPort.DataReceivedListener;

/**
 * USB有线扫码枪：利用dispatchKeyEvent(KeyEvent event)监听扫码枪输入的内容
 */
public class NormalScanKeyManager implements ScanManager, DataReceivedListener {
    /**
     * Holds the characters typed since the last Enter; it is emptied only after a value is
     * delivered.
     */
    private StringBuilder mResult = new StringBuilder();

    private ScanValueListener mListener;
    /**
     * True between a Shift press and its release; either Shift key sets or clears it.
     */
    private boolean mCaps;
    private final static String TAG = "NormalScanKeyManager";

    protected Context context;//context

    public NormalScanKeyManager(Context context) {
        this.context = context;
    }

    public NormalScanKeyManager(Context context, ScanValueListener listener) {
        this(context);
        mListener = listener;
    }

    @Override
    public void onDataReceived(byte[] ComRecData, ScanValueListener scanValueListener) {

    }

    @Override
    public void onDataReceived(byte[] ComRecData, PrintStatusListen printStatusListen) {

    }

    @Override
    public void onDataReceived(byte[] ComRecData) {

    }

    /**
     * Returns false only when no listener is set; otherwise every event is reported as handled.
     * Key releases only update mCaps, and presses that map to '\0', Enter included, add nothing.
     * For example, pressing 1, 2 and then Enter delivers "12".
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mListener == null) return false;
        int keyCode = event.getKeyCode();
        checkLetterStatus(event);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char aChar = getInputCode(mCaps, event.getKeyCode());
            if (aChar != '\0') mResult.append(aChar);
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // The buffer may be empty, so pressing Enter alone delivers an empty string.
                if (mListener != null) mListener.onScanValue(mResult.toString());
                mResult.delete(0, mResult.length());
            }
        }
        return true;
    }


    /**
     * 检查大小写转换键
     */
    private void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT
                || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            // A Shift release sets it false, so only the keys pressed while Shift is held come out
            // shifted.
            mCaps = event.getAction() == KeyEvent.ACTION_DOWN;
        }
    }


    /**
     * 根据KeyEvent的Code拿到输入的值
     */
    private char getInputCode(boolean caps, int keyCode) {
        char aChar;
        // Relies on KEYCODE_A to KEYCODE_Z being consecutive: KEYCODE_C is two past KEYCODE_A,
        // giving 'c', or 'C' with caps.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            // 如果按下的键是A~Z，所以获取到的就是'A' + 0~25
            aChar = (char) (keyCode - KeyEvent.KEYCODE_A + (caps ? 'A' : 'a'));
        } else {
            // 获取符号数据
            aChar = keyValue(caps, keyCode);
        }
        return aChar;
    }

    /**
     * 转换特殊字符
     */
    private char keyValue(boolean caps, int keyCode) {
        // The shifted characters follow the US keyboard layout. The numpad plus and minus ignore
        // Shift, and unlisted keys give '\0', which dispatchKeyEvent drops.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                return caps ? ')' : '0';
            case KeyEvent.KEYCODE_1:
                return caps ? '!' : '1';
            case KeyEvent.KEYCODE_2:
                return caps ? '@' : '2';
            case KeyEvent.KEYCODE_3:
                return caps ? '#' : '3';
            case KeyEvent.KEYCODE_4:
                return caps ? '$' : '4';
            case KeyEvent.KEYCODE_5:
                return caps ? '%' : '5';
            case KeyEvent.KEYCODE_6:
                return caps ? '^' : '6';
            case KeyEvent.KEYCODE_7:
                return caps ? '&' : '7';
            case KeyEvent.KEYCODE_8:
                return caps ? '*' : '8';
            case KeyEvent.KEYCODE_9:
                return caps ? '(' : '9';
            case KeyEvent.KEYCODE_MINUS:
                return caps ? '_' : '-';
            case KeyEvent.KEYCODE_GRAVE:
                return caps ? '~' : '`';
            case KeyEvent.KEYCODE_EQUALS:
                return caps ? '+' : '=';
            case KeyEvent.KEYCODE_LEFT_BRACKET:
                return caps ? '{' : '[';
            case KeyEvent.KEYCODE_RIGHT_BRACKET:
                return caps ? '}' : ']';
            case KeyEvent.KEYCODE_BACKSLASH:
                return caps ? '|' : '\\';
            case KeyEvent.KEYCODE_APOSTROPHE:
                return caps ? '"' : '\'';
            case KeyEvent.KEYCODE_PERIOD:
                return caps ? '>' : '.';
            case KeyEvent.KEYCODE_SLASH:
                return caps ? '?' : '/';
            case KeyEvent.KEYCODE_SEMICOLON:
                return caps ? ':' : ';';
            case KeyEvent.KEYCODE_COMMA:
                return caps ? '<' : ',';
            case KeyEvent.KEYCODE_NUMPAD_ADD:
                return '+';
            case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
                return '-';
            default:
                return '\0';
        }
    }

    @Override
    public void start() throws Exception {
    }

    @Override
    public void stop() throws Exception {
    }

    @Override
    public void destroy() {
    }
}
