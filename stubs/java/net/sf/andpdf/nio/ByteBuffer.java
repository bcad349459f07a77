/*
 * Stand-in for andpdf's byte buffer (net.sf.andpdf.nio.ByteBuffer), which no registry serves: it
 * wraps a java.nio buffer; PdfOpener makes one with NEW and PDFFile reads it.
 */
package net.sf.andpdf.nio;

public class ByteBuffer {

    private final java.nio.ByteBuffer buffer;

    private ByteBuffer(java.nio.ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static ByteBuffer NEW(java.nio.ByteBuffer buffer) {
        return new ByteBuffer(buffer);
    }

    /**
     * Bytes left between the position and the limit.
     */
    public int remaining() {
        return buffer.remaining();
    }

    /**
     * Copies dst.length bytes from the position on and moves the position past them.
     */
    public void get(byte[] dst) {
        buffer.get(dst);
    }
}
