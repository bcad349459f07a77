/*
 * Stand-in for andpdf's PDF password (com.sun.pdfview.decrypt.PDFPassword), which no registry
 * serves: the password PdfOpener gives to PDFFile to open an encrypted file.
 */
package com.sun.pdfview.decrypt;

public class PDFPassword {

    private final String password;

    public PDFPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
