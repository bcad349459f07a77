/*
 * Opens a PDF file with the AndroidPDF library and renders its pages to Android bitmaps, one page
 * at a time or all pages in a background task. openPdf must succeed before any page is rendered,
 * since it stores the parsed file in the instance field that the count and render methods read.
 * The static size fields are shared by every instance and, when nonzero, replace the zoom-based
 * size. loadAllPdfPageImages reports start, progress, error or the finished array through a
 * listener.
 */
package com.garnovex.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFImage;
import com.sun.pdfview.PDFPage;
import com.sun.pdfview.PDFPaint;
import com.sun.pdfview.decrypt.PDFPassword;
import com.sun.pdfview.font.PDFFont;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import net.sf.andpdf.nio.ByteBuffer;
import net.sf.andpdf.refs.HardReference;

public class PdfOpener {
	/**
     * Initializes the AndroidPDF framework
     */
	public static void init() {
        // These are static switches of the library, so they apply to every PDF opened in the
        // process: images are drawn, anti-aliasing is on, fonts are not substituted and caches are
        // not held by hard references.
        PDFImage.sShowImages = true;
        PDFPaint.s_doAntiAlias = true;
        PDFFont.sUseFontSubstitution = false;
        HardReference.sKeepCaches = false;
       
    }

	private static final float DEFAULT_ZOOM = 1.0f;
	
	public abstract static class OnLoadPdfImageListener {
		protected void onPreLoad() {}
        public void doInBackground(int numPages, int currentPage) {}
        protected void onErrorLoad() {}
        protected void onCompleted(PdfOpener pdfOpener, Bitmap[] pageImageResultArray) {}
	}

	private PDFFile mCurrentOpenPdfFile = null;
	
	private AsyncTask<Float, Void, Bitmap[]> mCurrentLoadPdfPagesTask = null;
    /**
     * Zero means the page's own size times the zoom is used; any other value fixes that dimension
     * for every rendered page.
     */
    public static int sPageImageWidth = 0;
    public static int sPageImageHeight = 0;
	
	public void openPdf(File file, String password) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(file, "r");
        FileChannel channel = raf.getChannel();
        try {
            // The whole file is memory-mapped read-only, so the mapping stays valid after the file and
            // channel are closed below, also when the file does not parse.
            ByteBuffer bb = ByteBuffer.NEW(channel.map(FileChannel.MapMode.READ_ONLY,0,channel.size()));
 
            if (password == null) {
            	mCurrentOpenPdfFile = new PDFFile(bb);  
            } else {
            	mCurrentOpenPdfFile = new PDFFile(bb, new PDFPassword(password));
            }
        
        } finally {
            raf.close();
            channel.close();
        }
	}
	
	/**
	 * Page numbers start at 1. Without a static size set, this renders at the page's natural size.
	 */
	public Bitmap getPdfPageImage(int pageNumber) {
		return getPdfPageImage(pageNumber, DEFAULT_ZOOM);
	}
	
	public int getPdfNumPages() {
		// Zero when nothing is open, so a full load then yields an empty array.
		return mCurrentOpenPdfFile != null ? mCurrentOpenPdfFile.getNumPages() : 0;
	}
	
	public void loadAllPdfPageImages(final OnLoadPdfImageListener listener, float zoom) {
        // Only one load runs at a time; a second call during a load returns without telling its
        // listener anything.
        if(mCurrentLoadPdfPagesTask != null) {
        	return;
        }
		
		
		
		AsyncTask<Float, Void, Bitmap[]> loadTask = new AsyncTask<Float, Void, Bitmap[]>() {
			
			@Override
			protected void onPreExecute() {
				if(listener != null) {
					listener.onPreLoad();
				}
			}


			@Override
			protected Bitmap[] doInBackground(Float... zoom) {
				int numPages = getPdfNumPages();
				Bitmap[] pageImages = new Bitmap[numPages];
				try {
					for(int i = 0; i < numPages; i++) {
						// update status
						if(listener != null) {
							// Runs on the worker thread, with the page count and the 1-based page
							// now being rendered.
							listener.doInBackground(numPages, i + 1);
						}

						pageImages[i] = getPdfPageImage(i + 1, zoom[0]);
					}
				} catch (Exception ex) {
					// The error is told on the main thread, by onPostExecute, in place of the pages.
					return null;
				} finally {
			        // Cleared in finally, after success or failure, so a later call can start a
			        // new load.
			        mCurrentLoadPdfPagesTask = null;
				}
				return pageImages;
			}
			
			@Override
			protected void onPostExecute(Bitmap[] result) {
				if(listener != null) {
					if (result == null) {
						listener.onErrorLoad();
					} else {
						listener.onCompleted(PdfOpener.this, result);
					}
				}
			}
		};
		
        // The field is set before execute, so the worker's clearing always comes after it.
        mCurrentLoadPdfPagesTask = loadTask;
		loadTask.execute(zoom);
	}
	

	private Bitmap getPdfPageImage(int pageNumber, float zoom) {
		PDFPage pdfPage = mCurrentOpenPdfFile.getPage(pageNumber, true);
		float pageWidth = pdfPage.getWidth();
		float pageHeight = pdfPage.getHeight();
        // Example: a 612 by 792 page at zoom 1.5 gives 918 by 1188; with sPageImageWidth at 384
        // the width becomes 384 while the height stays 1188, so the aspect ratio is not kept.
        int width = PdfOpener.sPageImageWidth == 0 ? (int) (pageWidth * zoom) : PdfOpener.sPageImageWidth;
        int height = PdfOpener.sPageImageHeight == 0 ? (int) (pageHeight * zoom) : PdfOpener.sPageImageHeight;
 
        return pdfPage.getImage(width, height, null, true, true);
	}
}
