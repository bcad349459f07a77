package com.garnovex.utils

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testsupport.AppTestRunner
import testsupport.Device
import java.io.File
import java.time.Duration

@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// PrintUtils and PdfOpener stand apart from the app, so a plain Application hosts them.
@Config(application = Application::class)
class PrintUtilsTest {
    private val device = Device()
    private lateinit var pdf: File

    /**
     * Two 100 x 100 pt pages: page 1 has a black band over pixel rows 40 to 59 and a line of text
     * below it in Helvetica, a standard font the PDF does not embed; page 2 is blank.
     */
    @Before
    fun makePdf() {
        // PDFBox on Android must be initialised with a context before it can load the standard
        // font metrics Helvetica needs.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication())
        pdf = File.createTempFile("receipt", ".pdf").apply { deleteOnExit() }
        PDDocument().use { doc ->
            val page = PDPage(PDRectangle(100f, 100f))
            doc.addPage(page)
            PDPageContentStream(doc, page).use {
                // PDF y runs upward from the bottom. A band from y 40 to 60 on a 100 pt page
                // rendered at 100 px covers pixel rows 100-60 = 40 to 59.
                it.addRect(10f, 40f, 80f, 20f)
                it.fill()
                it.beginText()
                it.setFont(PDType1Font.HELVETICA, 12f)
                // The baseline at y 15 puts the text near the bottom, below the band. That is why
                // the last inked row is past 70.
                it.newLineAtOffset(10f, 15f)
                it.showText("TOTAL 136.71")
                it.endText()
            }
            doc.addPage(PDPage(PDRectangle(100f, 100f)))
            doc.save(pdf)
        }
    }

    @Test
    fun pdfToPrintPixelsPagesAndPrinterBytes() {
        // Pages are numbered from 1. The result is width * height pixels, row by row, so pixel (x,
        // y) is at y * 100 + x.
        val whole = PrintUtils.getPdfPrintData(pdf.path, 1, 100, 100)!!
        assertEquals(100 * 100, whole.size)
        assertEquals(Color.WHITE, whole[0])
        // Row 50, column 50 lies inside the band.
        assertEquals(Color.BLACK, whole[50 * 100 + 50])
        // The white rows go: the band's first row to the text's last stay.
        val last = (99 downTo 0).first { row -> (0 until 100).any { whole[row * 100 + it] != Color.WHITE } }
        assertTrue(last > 70)
        val cut = PrintUtils.getPdfPrintDataCut(pdf.path, 1, 100, 100)!!
        // The cut starts at the first inked row, 40, and ends at the last one. Its height is last
        // - 40 + 1.
        assertEquals(last - 40 + 1, PrintUtils.getCutHeight())
        assertEquals(whole.copyOfRange(40 * 100, (last + 1) * 100).toList(), cut.toList())

        // PdfOpener.init() runs before the first PdfOpener is made.
        PdfOpener.init()
        val opener = PdfOpener()
        opener.openPdf(pdf, null)
        assertEquals(2, opener.getPdfNumPages())
        val image = opener.getPdfPageImage(1)
        assertEquals(listOf(100, 100, Color.BLACK), listOf(image.width, image.height, image.getPixel(50, 50)))

        var pages: Array<Bitmap>? = null
        opener.loadAllPdfPageImages(object : PdfOpener.OnLoadPdfImageListener() {
            override fun onCompleted(pdfOpener: PdfOpener, pageImageResultArray: Array<Bitmap>) {
                pages = pageImageResultArray
            }
        }, 2f)
        // The batch loads off the test thread, so the test runs the device until the listener has
        // fired.
        device.runUntil { pages != null }
        assertEquals(listOf(200, Color.BLACK, Color.WHITE), listOf(pages!![0].width) + pages!!.map { it.getPixel(100, 100) })

        // 0x1D 0x56 is the ESC/POS GS V cut command. The feed is counted in 0.125 mm steps, so 5
        // mm is 40.
        assertArrayEquals(bytes(0x1D, 0x56, 0x42, 0), PrintUtils.PrintMarkcutpaper())
        assertArrayEquals(bytes(0x1B, 0x4A, 40), PrintUtils.PrintFeedForward(5))
        assertEquals(106, PrintUtils.CheckStatus2_TS(0x40))
        // A status with no bits set reports 0.
        assertEquals(0, PrintUtils.CheckStatus_TS(ByteArray(4)))
    }

    /** A blank page cuts to nothing; a failed render gives null and leaves no old cut height. */
    @Test
    fun cutOfBlankPageAndFailedRender() {
        // A blank page has no inked row, so the cut is empty and the height is 0.
        assertEquals(0, PrintUtils.getPdfPrintDataCut(pdf.path, 2, 100, 100)!!.size)
        assertEquals(0, PrintUtils.getCutHeight())
        // This successful cut sets a height. The failed render below must reset it to 0, not keep
        // it.
        PrintUtils.getPdfPrintDataCut(pdf.path, 1, 100, 100)
        // Page 3 of a two-page file cannot render.
        assertNull(PrintUtils.getPdfPrintDataCut(pdf.path, 3, 100, 100))
        assertEquals(0, PrintUtils.getCutHeight())
        assertNull(PrintUtils.getPdfPrintData(File(pdf.parent, "missing.pdf").path, 1, 100, 100))

        // A page with no area cannot render: the batch tells of the error on the main thread, and
        // of no pages.
        val flat = File.createTempFile("flat", ".pdf").apply { deleteOnExit() }
        PDDocument().use { it.addPage(PDPage(PDRectangle(0f, 0f))); it.save(flat) }
        val told = ArrayList<String>()
        PdfOpener().apply { openPdf(flat, null) }.loadAllPdfPageImages(object : PdfOpener.OnLoadPdfImageListener() {
            override fun onErrorLoad() { told += "error on main: ${Looper.myLooper() == Looper.getMainLooper()}" }
            override fun onCompleted(pdfOpener: PdfOpener, pageImageResultArray: Array<Bitmap>) { told += "completed" }
        }, 1f)
        device.runUntil { told.isNotEmpty() }
        // A further 100 ms shows that no onCompleted follows the error.
        device.run(Duration.ofMillis(100))
        assertEquals(listOf("error on main: true"), told)
    }


    /** Feeds are 0.125 mm steps within 0..240; the _CS forms end with the byte sum, high byte first. */
    @Test
    fun feedAndCutCommands() {
        // A negative length is clamped to 0 steps.
        assertArrayEquals(bytes(0x1B, 0x4A, 0), PrintUtils.PrintFeedForward(-1))
        // 31 mm is 248 steps, which is clamped to 240.
        assertArrayEquals(bytes(0x1B, 0x4B, 240), PrintUtils.PrintFeedBack(31))
        // 30 mm is 240 steps. The sum 0x1B + 0x4A + 0xF0 = 341 = 0x0155 is appended as 0x01 0x55.
        assertArrayEquals(bytes(0x1B, 0x4A, 240, 0x01, 0x55), PrintUtils.PrintFeedForward_CS(30))
        // 0x1D + 0x56 + 0x42 + 0 = 181, appended as 0x00 0xB5.
        assertArrayEquals(bytes(0x1D, 0x56, 0x42, 0, 0, 0xB5), PrintUtils.PrintMarkcutpaper_CS())
    }

    /** The first rule that matches wins; the two-bit masks need both bits. */
    @Test
    fun statusCodes() {
        // Byte 0 alone gives 102. With 0x04 in byte 1 an earlier rule matches and gives 103.
        assertEquals(103, PrintUtils.CheckStatus_TS(bytes(0x40, 0x04, 0, 0)))
        assertEquals(102, PrintUtils.CheckStatus_TS(bytes(0x40, 0, 0, 0)))
        assertEquals(105, PrintUtils.CheckStatus_TS(bytes(0, 0, 0x04, 0x60)))
        // 0x8C holds both bits of the 0x0C mask. The single bit 0x04 below matches no rule.
        assertEquals(112, PrintUtils.CheckStatus_TS(bytes(0, 0, 0, 0x8C)))
        assertEquals(0, PrintUtils.CheckStatus_TS(bytes(0, 0, 0, 0x04)))
        assertEquals(101, PrintUtils.CheckStatus1_TS(0x48))
        assertEquals(108, PrintUtils.CheckStatus3_TS(0x48))
        assertEquals(listOf(111, 0, 105), listOf(0x0C, 0x40, 0x60).map { PrintUtils.CheckStatus4_TS(it.toByte()) })
    }

    /**
     * The bytes are taken as Ints so values above 0x7F can be written. toByte() wraps them into
     * the signed byte range.
     */
    private fun bytes(vararg b: Int) = ByteArray(b.size) { b[it].toByte() }
}
