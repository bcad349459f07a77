/*
 * Stand-in for vudroid's PDF codec document (org.vudroid.pdfdroid.codec.PdfDocument), which no
 * registry serves: only what PrintUtils calls; pdfbox-android reads and draws the file.
 */
package org.vudroid.pdfdroid.codec;

import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

public class PdfDocument {

    private final PDDocument document;

    private final PDFRenderer renderer;

    PdfDocument(PDDocument document) {
        this.document = document;
        this.renderer = new PDFRenderer(document);
    }

    /**
     * Page pageNumber, counted from 0.
     */
    public PdfPage getPage(int pageNumber) {
        return new PdfPage(renderer, document.getPage(pageNumber), pageNumber);
    }
}
