package com.garnovex.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import java.io.File;
import java.io.IOException;

import org.vudroid.pdfdroid.codec.PdfContext;
import org.vudroid.pdfdroid.codec.PdfDocument;
import org.vudroid.pdfdroid.codec.PdfPage;

/**
 * Turns PDF pages into ARGB pixel arrays and builds raw printer command bytes; the cut height is
 * static, shared state that the last cut call overwrites.
 */
public class PrintUtils {

	/**
	 * Height of the most recently cut page data
	 */
	private static int m_iCutHeight = 0;

	/**
	 * get print data by pdf image
	 *
	 * @param strPath
	 *            (pdf path)
	 * @param iPageNumber
	 *            (pdf page number)
	 * @param iPageImageWidth
	 *            (pdf image width)
	 * @param iPageImageHeight
	 *            (pdf image height)
	 */

	public static int[] getPdfPrintData(String strPath, int iPageNumber, int iPageImageWidth, int iPageImageHeight) {
		try {
			PdfContext pdfContext = new PdfContext();
			PdfDocument pdfDocument = (PdfDocument) pdfContext.openDocument(strPath);
			// The caller's page number is 1-based, while the codec's is 0-based.
			PdfPage pdfPage = (PdfPage) pdfDocument.getPage(iPageNumber - 1);
			RectF rf = new RectF();
			// A 0-to-1 rectangle selects the whole page in normalized coordinates.
			rf.bottom = 1;
			rf.right = 1;
			Bitmap bm = pdfPage.renderBitmap(iPageImageWidth, iPageImageHeight, rf);

			return getPixelsByBitmap(bm);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Trims rows that are entirely white, meaning pixel value Color.WHITE (-1, opaque 0xFFFFFFFF),
	 * from the top and the bottom of the rendered page, and records the kept height in m_iCutHeight.
	 */
	public static int[] getPdfPrintDataCut(String strPath, int iPageNumber, int iPageImageWidth, int iPageImageHeight) {
		try {
			PdfContext pdfContext = new PdfContext();
			PdfDocument pdfDocument = (PdfDocument) pdfContext.openDocument(strPath);
			PdfPage pdfPage = (PdfPage) pdfDocument.getPage(iPageNumber - 1);
			RectF rf = new RectF();
			rf.bottom = 1;
			rf.right = 1;
			Bitmap bm = pdfPage.renderBitmap(iPageImageWidth, iPageImageHeight, rf);

			int[] dataPrint = getPixelsByBitmap(bm);

			int iCutRowBegin = -1;
			int iCutRowEnd = -1;
			int iCutDataLen = 0;

			// Finds the first row that has any non-white pixel. The scan assumes the bitmap is
			// exactly iPageImageWidth by iPageImageHeight.
			for (int i = 0; i < iPageImageHeight; i++) {
				for (int j = 0; j < iPageImageWidth; j++) {
					if (dataPrint[i * iPageImageWidth + j] != Color.WHITE) {
						iCutRowBegin = i;
						break;
					}
				}

				if (iCutRowBegin != -1) {
					break;
				}
			}

			for (int i = iPageImageHeight - 1; i >= 0; i--) {
				for (int j = 0; j < iPageImageWidth; j++) {
					if (dataPrint[i * iPageImageWidth + j] != Color.WHITE) {
						iCutRowEnd = i + 1;
						break;
					}
				}

				if (iCutRowEnd != -1) {
					break;
				}
			}

			// The end marker is one past the last inked row. Example: ink only on rows 10 through
			// 50 gives a height of 41, covering rows 10 to 50. A fully white page leaves both
			// markers at -1, which gives a height of 0 and an empty array.
			m_iCutHeight = iCutRowEnd - iCutRowBegin;
			iCutDataLen = iPageImageWidth * m_iCutHeight;
			int index = 0;

			int[] cutData = new int[iCutDataLen];


			for (int i = iCutRowBegin; i < iCutRowEnd; i++) {
				for (int j = 0; j < iPageImageWidth; j++) {
					cutData[index++] = dataPrint[i * iPageImageWidth + j];
				}
			}

			return cutData;
		} catch (Exception e) {
			e.printStackTrace();
			// The cut height is reset so getCutHeight does not report a value left over from an
			// earlier page.
			m_iCutHeight = 0;
			return null;
		}
	}

	/* Same as getPdfPrintDataCut, but renders the page through PdfOpener */
	private static int[] getPdfPrintDataCut_Ext(String strPath, int iPageNumber, int iPageImageWidth, int iPageImageHeight) {
		// The cut height is reset first, so a failure leaves 0.
		m_iCutHeight = 0;

		PdfOpener.init(); //初始化
		final PdfOpener pdfOpener = new PdfOpener();
		try {
			pdfOpener.openPdf(new File(strPath), null);

			// These are static fields, so the size set here stays in effect for every later
			// PdfOpener render.
			PdfOpener.sPageImageWidth = iPageImageWidth;
			PdfOpener.sPageImageHeight = iPageImageHeight;

			Bitmap bm = pdfOpener.getPdfPageImage(iPageNumber);

			int[] dataPrint = getPixelsByBitmap(bm);

			int iCutRowBegin = -1;
			int iCutRowEnd = -1;
			int iCutDataLen = 0;

			for (int i = 0; i < iPageImageHeight; i++) {
				for (int j = 0; j < iPageImageWidth; j++) {
					if (dataPrint[i * iPageImageWidth + j] != Color.WHITE) {
						iCutRowBegin = i;
						break;
					}
				}

				if (iCutRowBegin != -1) {
					break;
				}
			}

			for (int i = iPageImageHeight - 1; i >= 0; i--) {
				for (int j = 0; j < iPageImageWidth; j++) {
					if (dataPrint[i * iPageImageWidth + j] != Color.WHITE) {
						iCutRowEnd = i + 1;
						break;
					}
				}

				if (iCutRowEnd != -1) {
					break;
				}
			}

			m_iCutHeight = iCutRowEnd - iCutRowBegin;
			iCutDataLen = iPageImageWidth * m_iCutHeight;
			int index = 0;

			int[] cutData = new int[iCutDataLen];
			for (int i = iCutRowBegin; i < iCutRowEnd; i++) {
				for (int j = 0; j < iPageImageWidth; j++) {
					cutData[index++] = dataPrint[i * iPageImageWidth + j];
				}
			}

			return cutData;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * @brief getCutHeight:获取切纸后的高度
     * @return int cutHeight
     */
    public static int getCutHeight() {
		// Valid only right after a cut call, and shared across threads.
		return m_iCutHeight;
    }

	/**
	 * getPixelsByBitmap:get pixels data
	 *
	 * @param bm
	 *            bitmap
	 * @return int pixels [] data array
	 *
	 */

	public static int[] getPixelsByBitmap(Bitmap bm) {
		int width = bm.getWidth();
		int height =bm.getHeight();
		int iDataLen = width * height;
		int[] pixels = new int[iDataLen];
		
        // Copies pixels row by row with stride equal to width, so index = y * width + x.
        bm.getPixels(pixels, 0, width, 0, 0, width, height);
		
		return pixels;
	}

    /**
     * @brief PrintMarkcutpaper: 切纸命令（覆盖大部切）
     * @return byte[] command
     */
    public static byte[] PrintMarkcutpaper(){
        int i = 0;
        byte[] cmd = new byte[4];

        cmd[i++] = 0x1D;
        cmd[i++] = 0x56;
        cmd[i++] = 0x42;
        cmd[i++] = 0;

        return cmd;
    }

    /**
     * @brief PrintMarkcutpaper_CS: 切纸指令（覆盖大部切）
     * @return byte[] command
     */
    public static byte[] PrintMarkcutpaper_CS(){
        int i = 0;
        byte[] cmd = new byte[6];

        cmd[i++] = 0x1D;
        cmd[i++] = 0x56;
        cmd[i++] = 0x42;
        cmd[i++] = 0x00;

        cmd[i++] = 0x00;
        cmd[i++] = (byte)(0xB5);

        return cmd;
    }

    /**
     * @brief PrintFeedForward:前进y mm
     * @param iValue 	    前进的长度
     * @return  返回前进命令
     */
    public static byte[] PrintFeedForward(int iValue) {
        int i = 0;
        byte[] cmd = new byte[3];

        cmd[i++] = 0x1B;
        cmd[i++] = 0x4A;

        // Converts millimetres to motor steps of 0.125 mm each. Example: 5 mm gives 50 / 1.25 = 40
        // steps. The result is clamped to 0..240 so it fits in one byte; 240 steps equals 30 mm.
        int steps = (int) (iValue * 10 / 1.25);
        steps = (steps < 0 ? 0 : steps);
        steps = (steps > 240 ? 240 : steps);
        cmd[i++] = (byte) steps;

        return cmd;
    }

    /**
     * @brief PrintFeedForward_CS:前进y mm
     * @param iValue 	    前进的长度
     * @return  返回前进命令
     */
    public static byte[] PrintFeedForward_CS(int iValue) {
        int i = 0;
        byte[] cmd = new byte[5];

        cmd[i++] = 0x1B;
        cmd[i++] = 0x4A;

        int steps = (int) (iValue * 10 / 1.25);
        steps = (steps < 0 ? 0 : steps);
        steps = (steps > 240 ? 240 : steps);
        cmd[i++] = (byte) steps;

        // The checksum adds the bytes 0x1B (27), 0x4A (74) and n, then appends it high byte first.
        // Example: n = 40 gives a sum of 141, so the bytes are 0x00 and 0x8D.
        int sum = 27 + 74 + steps;
        cmd[i++] = (byte)(sum >> 8);
		// Because the sum is never negative, sum % 256 is the low byte.
		cmd[i++] = (byte)(sum % 256);

        return cmd;
    }

    /**
     * @brief PrintFeedBack:后退y mm
     * @param iValue 	        后退的长度
     * @return  返回后退命令
     */
    public static byte[] PrintFeedBack(int iValue) {
        int i = 0;
        byte[] cmd = new byte[3];

        cmd[i++] = 0x1B;
        cmd[i++] = 0x4B;

        int steps = (int) (iValue * 10 / 1.25);
        steps = (steps < 0 ? 0 : steps);
        steps = (steps > 240 ? 240 : steps);
        cmd[i++] = (byte) steps;

        return cmd;
    }

    /**
     * @brief CheckStatus_TS:检测接收到的的打印机的异常状态—TS指令
     * @param b_recv: 接收到的状态数据
     * @return int iRet:打印机的异常状态
     */
    public static int CheckStatus_TS(byte[] b_recv)
    {
        if((b_recv[1] & 0x04) == 0x04){
            return 103; //卡纸
        }

        if((b_recv[3] & 0x60) == 0x60){
            return 105; //切刀故障
        }

        if((b_recv[2] & 0x04) == 0x04){
            return 107; //是否缺纸 纸状态信息1
        }

        if((b_recv[2] & 0x08) == 0x08){
            return 108; //是否缺纸 纸状态信息2
        }

        if((b_recv[2] & 0x40) == 0x40){
            return 109; //是否缺纸 纸状态信息3
        }

        if((b_recv[3] & 0x01) == 0x01){
            return 110; //是否有纸
        }

        if((b_recv[3] & 0x80) == 0x80){
            return 112; //打印位置是否有纸 打印位置纸状态信息2
        }

        // The mask needs both bits 0x04 and 0x08 to be set.
        if((b_recv[3] & 0x0c) == 0x0c){
            return 111; //缺纸
        }

        if((b_recv[0] & 0x40) == 0x40){
            return 102; //打印位置 错误时信息
        }

        return 0;
    }

    /**
     * @brief CheckStatus1_TS:检测接收到的的打印机的异常状态—TS指令（每次发送一个状态）
     * @param b_recv: 接收到的状态数据
     * @return int iRet:打印机的异常状态
     */
    public static int CheckStatus1_TS(byte b_recv)
    {
        if((b_recv & 0x08) == 0x08) {
            return 101; //卡纸
        }

        if((b_recv & 0x40) == 0x40){
            return 102; //打印位置 错误时信息
        }

        return 0;
    }

    /**
     * @brief CheckStatus2_TS:检测接收到的的打印机的异常状态—TS指令（每次发送一个状态）
     * @param b_recv: 接收到的状态数据
     * @return int iRet:打印机的异常状态
     */
    public static int CheckStatus2_TS(byte b_recv)
    {
        if((b_recv & 0x04) == 0x04){
            return 103; //卡纸
        }

        if((b_recv & 0x08) == 0x08){
            return 104; //是否缺纸 纸状态信息2
        }

        if((b_recv & 0x20) == 0x20){
            return 105; //切刀故障
        }

        if((b_recv & 0x40) == 0x40){
            return 106; //缺纸
        }

        return 0;
    }

    /**
     * @brief CheckStatus3_TS:检测接收到的的打印机的异常状态—TS指令（每次发送一个状态）
     * @param b_recv: 接收到的状态数据
     * @return int iRet:打印机的异常状态
     */
    public static int CheckStatus3_TS(byte b_recv)
    {

        if((b_recv & 0x04) == 0x04){
            return 107; //是否缺纸 纸状态信息1
        }

        if((b_recv & 0x08) == 0x08){
            return 108; //是否缺纸 纸状态信息2
        }

        if((b_recv & 0x40) == 0x40){
            return 109; //是否缺纸 纸状态信息3
        }

        return 0;
    }

    /**
     * @brief CheckStatus4_TS:检测接收到的的打印机的异常状态—TS指令（每次发送一个状态）
     * @param b_recv: 接收到的状态数据
     * @return int iRet:打印机的异常状态
     */
    public static int CheckStatus4_TS(byte b_recv)
    {
        if((b_recv & 0x01) == 0x01){
            return 110; //是否有纸
        }

        if((b_recv & 0x0c) == 0x0c){
            return 111; //缺纸
        }

        // Both bits 0x20 and 0x40 must be set; bit 0x40 alone is not reported.
        if((b_recv & 0x60) == 0x60){
            return 105; //切刀故障
        }

        if((b_recv & 0x80) == 0x80){
            return 112; //打印位置是否有纸 打印位置纸状态信息2
        }

        return 0;
    }
}
