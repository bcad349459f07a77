/*
 * Drives a serial receipt printer: it prints a payment slip as a series of printer commands, then
 * polls two printer status replies and reports the outcome as a PrintStatusContants code through a
 * PrintStatusListen. getStatus_flag records which query was sent last, and onDataReceived decodes
 * each reply against it. status_1 keeps an offline result from the first query until the second
 * reply is reported. After the slip is cut, a status-2 query is sent 2500 ms later on its own
 * thread, and checkReceived reports ERROR_CONNECT_FAIL if no reply has set isReceived within 500
 * ms after that.
 */
package com.obreno.issp.driver.printer;

import android.text.TextUtils;

import com.obreno.issp.api.dto.ResultPayment;
import com.obreno.issp.data.GlobalData;
import com.obreno.issp.driver.scan.ScanValueListener;
import com.obreno.issp.driver.serialPort.DataReceivedListener;
import com.obreno.issp.driver.serialPort.SerialControl;
import com.obreno.issp.driver.serialPort.SerialHelper;
import com.obreno.issp.utils.log.DFSLog;
import com.garnovex.cmd.PrintCmd;
import com.zalvador.www.waynelib.fdc.message.DeviceClass;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ComPrintManager implements PrintManager, DataReceivedListener {

    /**
     * Set to null by destroy, after which printOrderOkBillHs and getStatus2 return without sending
     * anything.
     */
    public SerialControl serialControl;
    /**
     * Reset to DEFAULT by getStatus1 and set to ERROR_STATE1_OFFLINE by its reply; it is reported
     * ahead of status_2 when the status-2 reply arrives.
     */
    private int status_1 = PrintStatusContants.DEFAULT;     //状态1
    private int status_2 = PrintStatusContants.DEFAULT;     //是否开盖 缺纸
    /**
     * Holds GETSTATUS_1 or GETSTATUS_2 after a query; it starts at 0, so any reply that comes
     * before the first query is ignored by onDataReceived.
     */
    private int getStatus_flag;//当前查询的状态类型
    private PrintStatusListen printStatusListen;
    /**
     * Cleared by getStatus2 and set by the status-2 branch of onDataReceived; checkReceived reads
     * it to tell whether that reply came.
     */
    private boolean isReceived = false;//是否读到数据

    /**
     * The port is opened before the constructor returns, and an open failure is rethrown, so no
     * manager is built on a port that failed to open.
     */
    public ComPrintManager(String deviceName, int baudrate, PrintStatusListen printStatusListen) throws Exception {

        serialControl = new SerialControl(deviceName, baudrate, this, printStatusListen);
        // Kept from the start, so checkReceived can tell of a printer that never answers.
        this.printStatusListen = printStatusListen;
        serialControl.setbLoopData(PrintCmd.GetStatus4());   //设置打印机每隔一定时间就接收一次数据

        OpenComPort(serialControl);  //打开串口
    }

    private void printEnd() throws Exception {
        if (serialControl == null) return;
        serialControl.send(PrintCmd.PrintChargeRow());//打印分割线
        serialControl.send(PrintCmd.PrintString("\u611f\u8c22\u60a8\u4f7f\u7528\uff0c\u8bf7\u59a5\u5584\u4fdd\u7ba1\u4ea4\u6613\u51ed\u6761", 0));
        serialControl.send(PrintCmd.PrintString("\u6b22\u8fce\u4e0b\u6b21\u5149\u4e34", 0));
        /*往打印机发送走纸指令*/
        serialControl.send(PrintCmd.PrintFeedline(3));
        serialControl.send(PrintCmd.PrintFeedline(3));
        /*往打印机发送切纸指令*/
        serialControl.send(PrintCmd.PrintCutpaper(1));
    }

    /*************************************************************************
     * 功       能:打印支付小票
     *************************************************************************/
    public void printOrderOkBillHs(DeviceClass deviceClass, ResultPayment.PosTrxBean posBean, String oilerEmployeeName) throws Exception {
        // Returns without printing when the port is closed or either argument is null. Otherwise
        // it queries status 1 first, sends the slip lines in print order, cuts the paper, and
        // schedules the status-2 check for 2500 ms later.
        if (serialControl == null) return;
        if (posBean == null || deviceClass == null) return;
        // Resets status_1 and flags the status-1 query, so an offline reply that arrives while the
        // slip is being sent is stored and is reported again with the status-2 result.
        getStatus1();
        serialControl.send(PrintCmd.SetAlignment(1));
        serialControl.send(PrintCmd.PrintString("\u81ea\u52a9\u673a\u52a0\u6cb9\u652f\u4ed8\u5c0f\u7968", 0));//支付小票
        serialControl.send(PrintCmd.PrintFeedline(2));
        serialControl.send(PrintCmd.SetAlignment(0));
        // Only the business name is tested; the belong name is printed with it whatever its value.
        if (!TextUtils.isEmpty(GlobalData.INSTANCE.getBusinessName().get())) {
            serialControl.send(PrintCmd.PrintString("\u52a0\u6cb9\u7ad9\u540d\u79f0\uff1a" + GlobalData.INSTANCE.getBelongName().get() + " " + GlobalData.INSTANCE.getBusinessName().get(), 0));
        }
        if (!GlobalData.INSTANCE.getStationTel().get().isEmpty()) {
            serialControl.send(PrintCmd.PrintString("\u8054\u7cfb\u7535\u8bdd\uff1a" + GlobalData.INSTANCE.getStationTel().get(), 0));
        }
        serialControl.send(PrintCmd.SetBold(1));
        serialControl.send(PrintCmd.PrintString("\u6cb9\u67aa\u53f7\uff1a" + deviceClass.getNozzleNo() + "\u53f7\u67aa", 0));
        serialControl.send(PrintCmd.PrintString("\u52a0\u6cb9\u91d1\u989d\uff1a" + deviceClass.getMyAmount() + "\u5143", 0));
        serialControl.send(PrintCmd.SetBold(0));
        serialControl.send(PrintCmd.PrintString("\u4f18\u60e0\u91d1\u989d\uff1a" + posBean.getDiscount() + "\u5143", 0));
        serialControl.send(PrintCmd.PrintString("\u652f\u4ed8\u91d1\u989d\uff1a" + posBean.getNetAmount() + "\u5143", 0));
        serialControl.send(PrintCmd.PrintString("\u52a0\u6cb9\u5347\u6570\uff1a" + deviceClass.getVolume() + "\u5347", 0));
        serialControl.send(PrintCmd.PrintString("\u6cb9\u54c1\u540d\u79f0\uff1a" + deviceClass.getProductName(), 0));
        // Only the first item is read: its unit price when it has a pos item, and its card number
        // when it has a tag.
        if (!posBean.getItems().isEmpty()) {
            if (posBean.getItems().get(0).getPosItem() != null) {
                serialControl.send(PrintCmd.PrintString("\u6cb9\u54c1\u5355\u4ef7\uff1a" + posBean.getItems().get(0).getPosItem().getPrice() + "/\u5347", 0));
            }
            if (posBean.getItems().get(0).isHaveTagId()) {
                serialControl.send(PrintCmd.PrintString("\u5458\u5de5\u5361\u53f7\uff1a" + posBean.getItems().get(0).getCardNo(), 0));
            }
        }
        if (!oilerEmployeeName.isEmpty()) {
            serialControl.send(PrintCmd.PrintString("\u5458\u5de5\u59d3\u540d\uff1a" + oilerEmployeeName, 0));
        }
        serialControl.send(PrintCmd.PrintFeedline(1));
        String transactionInitTimeInPos = posBean.getTransactionInitTimeInPos();
        // Prints at most the first 19 characters: a 25-character time string is cut to 19, and a
        // 10-character one prints whole.
        serialControl.send(PrintCmd.PrintString("\u652f\u4ed8\u65f6\u95f4\uff1a" + transactionInitTimeInPos.substring(0, Math.min(19, transactionInitTimeInPos.length())), 0));
        serialControl.send(PrintCmd.PrintFeedline(1));
        serialControl.send(PrintCmd.SetAlignment(1));
        serialControl.send(PrintCmd.PrintString("\u611f\u8c22\u60a8\u4f7f\u7528\uff0c\u8bf7\u59a5\u5584\u4fdd\u7ba1\u4ea4\u6613\u51ed\u6761", 0));
        serialControl.send(PrintCmd.PrintString("\u6b22\u8fce\u4e0b\u6b21\u5149\u4e34", 0));
        /*往打印机发送走纸指令*/
        serialControl.send(PrintCmd.PrintFeedline(3));
        serialControl.send(PrintCmd.PrintFeedline(3));
        /*往打印机发送切纸指令*/
        serialControl.send(PrintCmd.PrintCutpaper(1));
        // The check runs on another thread, so this method returns before the status-2 result is
        // known; that result arrives through the listener.
        getStatus2Later(2500);
    }


    /*************************************************************************
     * 功       能:获取当前打印机状态 是否开盖 缺纸
     *************************************************************************/
    @Override
    public void getStatus2() throws Exception {
        // Resets status_2, switches the flag to the status-2 query and clears isReceived before
        // sending, so the reply is decoded as status 2 and checkReceived counts only a reply to
        // this query.
        status_2 = PrintStatusContants.DEFAULT;
        getStatus_flag = PrintStatusContants.GETSTATUS_2;
        isReceived = false;
        if (PrintCmd.GetStatus2() != null && serialControl != null) {
            serialControl.send(PrintCmd.GetStatus2());
        }
    }

    /**
     * @description 延迟一定时间获取状态
     */
    public void getStatus2Later(int waittime) {
        // Each call makes a new single-thread scheduler that holds a single delayed task.
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();
        executorService.schedule(new Runnable() {
            public void run() {
                try {
                    getStatus2();
                    // Runs on the same thread right after the query is sent, so its 500 ms wait is
                    // measured from the send.
                    checkReceived();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The waiting print is told the printer could not be asked.
                    if (printStatusListen != null) {
                        printStatusListen.receivePrintStatus(PrintStatusContants.ERROR_CONNECT_FAIL);
                    }
                }
            }
        }, waittime, TimeUnit.MILLISECONDS);
        // The scheduled check still runs; the thread ends after it.
        executorService.shutdown();
    }

    /**
     * Blocks the calling thread for 500 ms, then reports ERROR_CONNECT_FAIL only if the flag still
     * marks the status-2 query and no reply to it has arrived; if another query has changed the
     * flag in the meantime, nothing is reported.
     */
    public void checkReceived() {
        try {
            Thread.sleep(500);
            if (getStatus_flag == PrintStatusContants.GETSTATUS_2 && !isReceived) {
                if (this.printStatusListen != null) {
                    printStatusListen.receivePrintStatus(PrintStatusContants.ERROR_CONNECT_FAIL);
                }
            }
        } catch (Exception e) {
            DFSLog.Companion.e(e);
        }
    }

    /*************************************************************************
     * 功       能:获取当前打印机状态1
     *************************************************************************/
    @Override
    public void getStatus1() throws Exception {
        // Unlike getStatus2, this leaves isReceived as it is and affects checkReceived only by
        // changing the flag.
        status_1 = PrintStatusContants.DEFAULT;
        getStatus_flag = PrintStatusContants.GETSTATUS_1;
        serialControl.send(PrintCmd.GetStatus1());
    }

    /**
     * 打开串口
     */
    private void OpenComPort(SerialHelper ComPort) throws Exception {
        // The exception is logged and rethrown, so the constructor fails as well.
        try {
            ComPort.open();
        } catch (Exception e) {
            DFSLog.Companion.e(e);
            e.printStackTrace();
            throw e;
        }
    }


    /**
     * 返回收到的状态
     */
    @Override
    public void onDataReceived(byte[] ComRecData, PrintStatusListen printStatusListen) {
        if (ComRecData == null) return;
        // A listener passed in is kept for checkReceived when there is none yet; otherwise it is used
        // for this call only.
        if (this.printStatusListen == null) {
            this.printStatusListen = printStatusListen;
        }
        //状态1
        if (getStatus_flag == PrintStatusContants.GETSTATUS_1) {
            // Only bit 0x08 of the first reply byte is tested: a byte of 0x08 stores and reports
            // ERROR_STATE1_OFFLINE, while 0x00 reports nothing and leaves status_1 at DEFAULT.
            if ((ComRecData[0] & 0x08) == 0x08) {//离线
                status_1 = PrintStatusContants.ERROR_STATE1_OFFLINE;
                if (printStatusListen != null) {
                    printStatusListen.receivePrintStatus(PrintStatusContants.ERROR_STATE1_OFFLINE);
                }
            }
        }
        //判断是否缺纸、开盖，即状态2
        else if (getStatus_flag == PrintStatusContants.GETSTATUS_2) {
            // Set before any bit is tested, so a reply counts as received even when it reports a
            // fault.
            isReceived = true;
            // Bit 0x20 is tested before bit 0x40, so a byte of 0x60 reports
            // ERROR_STATE2_PRINTINGPAPER_USEDUP and returns. With no listener, both bits are
            // stored in turn and status_2 ends as ERROR_STATE2.
            if ((ComRecData[0] & 0x20) == 0x20) {
                status_2 = PrintStatusContants.ERROR_STATE2_PRINTINGPAPER_USEDUP;
                if (printStatusListen != null) {
                    printStatusListen.receivePrintStatus(PrintStatusContants.ERROR_STATE2_PRINTINGPAPER_USEDUP);//缺纸状态
                    return;
                }
            }
            if ((ComRecData[0] & 0x40) == 0x40) {//开盖
                status_2 = PrintStatusContants.ERROR_STATE2;
                if (printStatusListen != null) {
                    printStatusListen.receivePrintStatus(PrintStatusContants.ERROR_STATE2);
                    return;
                }
            }
            // Reached with neither bit reported, so an offline status_1 stored by the earlier
            // query is reported here even when this byte is clean; otherwise DEFAULT is reported.
            if (printStatusListen != null) {
                if (status_1 != PrintStatusContants.DEFAULT) {
                    printStatusListen.receivePrintStatus(status_1);
                } else if (status_2 != PrintStatusContants.DEFAULT) {
                    printStatusListen.receivePrintStatus(status_2);
                } else {
                    printStatusListen.receivePrintStatus(PrintStatusContants.DEFAULT);
                }
            }
        }
    }

    /**
     * Printer replies are decoded only by the overload that takes a PrintStatusListen; this
     * overload and the scan overload do nothing.
     */
    @Override
    public void onDataReceived(byte[] ComRecData) {
    }

    @Override
    public void onDataReceived(byte[] ComRecData, ScanValueListener scanValueListener) {
    }


    /**
     * The listener is dropped before the port is closed, so a checkReceived still pending finds no
     * listener and reports nothing.
     */
    public void destroy() {
        if (printStatusListen != null) {
            printStatusListen = null;
        }
        if (serialControl != null) {
            serialControl.close();
            serialControl = null;
        }
    }
}
