/*
 * Stand-in for andpdf's PDF image (com.sun.pdfview.PDFImage), which no registry serves: only the
 * switch PdfOpener sets; PDFPage reads it when it draws.
 */
package com.sun.pdfview;

public class PDFImage {

    /**
     * Whether the images of a page are drawn; when off, pages are drawn without them.
     */
    public static boolean sShowImages = false;
}
