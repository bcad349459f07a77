/*
 * Stand-in for andpdf's PDF paint (com.sun.pdfview.PDFPaint), which no registry serves: only the
 * switch PdfOpener sets; PDFPage reads it when it draws.
 */
package com.sun.pdfview;

public class PDFPaint {

    /**
     * Whether edges are smoothed when pages are drawn.
     */
    public static boolean s_doAntiAlias = false;
}
