/*
 * Stand-in for andpdf's cache references (net.sf.andpdf.refs.HardReference), which no registry
 * serves: only the switch PdfOpener sets; PDFFile reads it.
 */
package net.sf.andpdf.refs;

public class HardReference {

    /**
     * Whether a PDFFile keeps the pages it has read for later calls, or reads them afresh each
     * time.
     */
    public static boolean sKeepCaches = true;
}
