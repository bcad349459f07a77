/*
 * Stand-in for andpdf's PDF page (com.sun.pdfview.PDFPage), which no registry serves: only what
 * PdfOpener calls; pdfbox-android draws the page.
 */
package com.sun.pdfview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;

import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.io.UncheckedIOException;

public class PDFPage {

    private final PDFRenderer renderer;

    private final PDPage page;

    private final int index;

    PDFPage(PDFRenderer renderer, PDPage page, int index) {
        this.renderer = renderer;
        this.page = page;
        this.index = index;
    }

    /**
     * Width of the page as shown, in points (a page turned by a quarter shows its box on its side).
     */
    public float getWidth() {
        return page.getRotation() % 180 == 0 ? page.getCropBox().getWidth() : page.getCropBox().getHeight();
    }

    public float getHeight() {
        return page.getRotation() % 180 == 0 ? page.getCropBox().getHeight() : page.getCropBox().getWidth();
    }

    /**
     * Draws the clip area of the page (in points from its top left corner; null for the whole
     * page) stretched over width by height pixels, on white when drawbg is set, else on
     * transparent pixels. The image is drawn before this returns, waited for or not.
     */
    public Bitmap getImage(int width, int height, RectF clip, boolean drawbg, boolean wait) {
        RectF area = clip != null ? clip : new RectF(0, 0, getWidth(), getHeight());
        float scaleX = width / area.width();
        float scaleY = height / area.height();

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (!PDFPaint.s_doAntiAlias) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, 0));
        }
        canvas.translate(-area.left * scaleX, -area.top * scaleY);
        // pdfbox fills the page with this paint before drawing on it.
        Paint paint = new Paint();
        paint.setColor(drawbg ? Color.WHITE : Color.TRANSPARENT);
        try {
            renderer.renderPageToGraphics(index, paint, canvas, scaleX, scaleY);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bitmap;
    }
}
