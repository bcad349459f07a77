package com.garnovex.cmd;

import java.nio.charset.Charset;

/**
 * Stand-in for the printer maker's command library (com.garnovex.cmd.PrintCmd), which is not
 * published anywhere this build can reach. Only the members the app calls are here; each gives the
 * ESC/POS bytes of one printer command: text in GB18030 ended by LF, ESC a n alignment, ESC E n
 * bold, ESC d n feed, GS V n cut and the DLE EOT n status queries.
 */
public class PrintCmd {
    private static final byte LF = 0x0A;
    private static final byte ESC = 0x1B;
    private static final byte GS = 0x1D;
    private static final byte DLE = 0x10;
    private static final byte EOT = 0x04;

    /** Characters across the 58 mm paper (384 dots, 12 dots a character). */
    private static final int LINE_CHARS = 32;

    private static final Charset GB18030 = Charset.forName("GB18030");

    /**
     * Text to print; with noLineFeed 0 it is ended by LF so the line prints at once, otherwise it
     * stays in the printer's line buffer.
     */
    public static byte[] PrintString(String text, int noLineFeed) {
        byte[] bytes = text.getBytes(GB18030);
        if (noLineFeed != 0) return bytes;
        byte[] line = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, line, 0, bytes.length);
        line[bytes.length] = LF;
        return line;
    }

    /** A dashed row across the paper. */
    public static byte[] PrintChargeRow() {
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < LINE_CHARS; i++) row.append('-');
        return PrintString(row.toString(), 0);
    }

    /** ESC d n: prints the buffer and feeds n lines. */
    public static byte[] PrintFeedline(int lines) {
        return new byte[]{ESC, 'd', (byte) lines};
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public static byte[] SetAlignment(int alignment) {
        return new byte[]{ESC, 'a', (byte) alignment};
    }

    /** ESC E n: bold on for 1, off for 0. */
    public static byte[] SetBold(int bold) {
        return new byte[]{ESC, 'E', (byte) bold};
    }

    /** GS V n: 0 full cut, 1 partial cut. */
    public static byte[] PrintCutpaper(int mode) {
        return new byte[]{GS, 'V', (byte) mode};
    }

    /** DLE EOT 1: printer status (offline bit 0x08). */
    public static byte[] GetStatus1() {
        return new byte[]{DLE, EOT, 1};
    }

    /** DLE EOT 2: off-line cause (cover open 0x40, paper out 0x20). */
    public static byte[] GetStatus2() {
        return new byte[]{DLE, EOT, 2};
    }

    /** DLE EOT 4: paper sensor status. */
    public static byte[] GetStatus4() {
        return new byte[]{DLE, EOT, 4};
    }
}
