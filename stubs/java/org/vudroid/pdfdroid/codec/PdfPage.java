/*
 * Stand-in for vudroid's PDF codec page (org.vudroid.pdfdroid.codec.PdfPage), which no registry
 * serves: only what PrintUtils calls; pdfbox-android draws the page.
 */
package org.vudroid.pdfdroid.codec;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;

public class PdfPage {

    private final PDFRenderer renderer;

    private final PDPage page;

    private final int index;

    PdfPage(PDFRenderer renderer, PDPage page, int index) {
        this.renderer = renderer;
        this.page = page;
        this.index = index;
    }

    /**
     * Draws the part of the page that pageSliceBounds selects, in fractions of the page as shown
     * (0,0 is the top left corner, 1,1 the bottom right), stretched over width by height pixels on
     * white.
     */
    public Bitmap renderBitmap(int width, int height, RectF pageSliceBounds) throws IOException {
        PDRectangle box = page.getCropBox();
        // A page turned by a quarter shows its box on its side.
        boolean turned = page.getRotation() % 180 != 0;
        float pageWidth = turned ? box.getHeight() : box.getWidth();
        float pageHeight = turned ? box.getWidth() : box.getHeight();
        float scaleX = width / (pageWidth * pageSliceBounds.width());
        float scaleY = height / (pageHeight * pageSliceBounds.height());

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-pageSliceBounds.left * pageWidth * scaleX, -pageSliceBounds.top * pageHeight * scaleY);
        // pdfbox fills the page with this paint before drawing on it.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        renderer.renderPageToGraphics(index, paint, canvas, scaleX, scaleY);
        return bitmap;
    }
}
