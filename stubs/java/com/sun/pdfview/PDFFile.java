/*
 * Stand-in for andpdf's PDF file (com.sun.pdfview.PDFFile), which no registry serves: only what
 * PdfOpener calls; pdfbox-android reads the file and draws its pages.
 */
package com.sun.pdfview;

import com.sun.pdfview.decrypt.PDFPassword;
import com.sun.pdfview.font.PDFFont;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImage;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.rendering.PageDrawer;
import com.tom_roush.pdfbox.rendering.PageDrawerParameters;
import com.tom_roush.pdfbox.util.Matrix;
import com.tom_roush.pdfbox.util.Vector;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.sf.andpdf.nio.ByteBuffer;
import net.sf.andpdf.refs.HardReference;

public class PDFFile {

    private final PDDocument document;

    private final PDFRenderer renderer;

    /**
     * Pages already read, by number, while HardReference.sKeepCaches is on.
     */
    private final Map<Integer, PDFPage> pages = new HashMap<>();

    public PDFFile(ByteBuffer buf) throws IOException {
        this(buf, null);
    }

    /**
     * Reads the PDF from the buffer's position to its limit; a wrong password fails with an
     * IOException.
     */
    public PDFFile(ByteBuffer buf, PDFPassword password) throws IOException {
        byte[] data = new byte[buf.remaining()];
        buf.get(data);
        document = password == null ? PDDocument.load(data) : PDDocument.load(data, password.getPassword());
        renderer = new SwitchedRenderer(document);
    }

    public int getNumPages() {
        return document.getNumberOfPages();
    }

    /**
     * Page pageNumber, counted from 1. Pages are read at once, so the page is always whole, waited
     * for or not.
     */
    public synchronized PDFPage getPage(int pageNumber, boolean wait) {
        PDFPage page = pages.get(pageNumber);
        if (page == null) {
            page = new PDFPage(renderer, document.getPage(pageNumber - 1), pageNumber - 1);
            if (HardReference.sKeepCaches) {
                pages.put(pageNumber, page);
            }
        }
        return page;
    }

    /**
     * Draws pages as the switches PDFImage.sShowImages and PDFFont.sUseFontSubstitution say.
     */
    private static class SwitchedRenderer extends PDFRenderer {

        SwitchedRenderer(PDDocument document) {
            super(document);
        }

        @Override
        protected PageDrawer createPageDrawer(PageDrawerParameters parameters) throws IOException {
            return new PageDrawer(parameters) {
                @Override
                public void drawImage(PDImage pdImage) throws IOException {
                    if (PDFImage.sShowImages) {
                        super.drawImage(pdImage);
                    }
                }

                @Override
                protected void showFontGlyph(Matrix textRenderingMatrix, PDFont font, int code, Vector displacement)
                        throws IOException {
                    // pdfbox draws a font it has no face for with a substitute.
                    if (PDFFont.sUseFontSubstitution || font.isEmbedded() || font.isStandard14()) {
                        super.showFontGlyph(textRenderingMatrix, font, code, displacement);
                    }
                }
            };
        }
    }
}
