/*
 * Stand-in for andpdf's PDF font (com.sun.pdfview.font.PDFFont), which no registry serves: only
 * the switch PdfOpener sets; PDFPage reads it when it draws.
 */
package com.sun.pdfview.font;

public class PDFFont {

    /**
     * Whether text in a font that the file neither embeds nor names as one of the standard 14 is
     * drawn with a substitute font; when off, that text is left out.
     */
    public static boolean sUseFontSubstitution = true;
}
