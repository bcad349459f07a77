/*
 * Stand-in for vudroid's PDF codec context (org.vudroid.pdfdroid.codec.PdfContext), which no
 * registry serves: only what PrintUtils calls; pdfbox-android reads and draws the file.
 */
package org.vudroid.pdfdroid.codec;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PdfContext {

    /**
     * Opens the PDF file at fileName. The file is read whole, so nothing stays open when the
     * document is dropped without being closed.
     */
    public PdfDocument openDocument(String fileName) throws IOException {
        return new PdfDocument(PDDocument.load(Files.readAllBytes(new File(fileName).toPath())));
    }
}
