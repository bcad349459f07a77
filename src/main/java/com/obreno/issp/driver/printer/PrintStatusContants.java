package com.obreno.issp.driver.printer;

/**
 * Error codes are negative and DEFAULT is 0, so a listener can treat any non-zero value as a
 * fault.
 */
public class PrintStatusContants {
    //打印机后续检查状态相关
    public static final int GETSTATUS_1 = 1;
    public static final int GETSTATUS_2 = 2;
    public static final int GETSTATUS_4 = 4;

    public static final int ERROR_CONNECT_FAIL = -1;//打印机连接失败 未识别到状态
    public static final int DEFAULT = 0;//打印机正常

    //状态1
    public static final int ERROR_STATE1_OFFLINE = -13;//打印机离线

    //状态2
    public static final int ERROR_STATE2_PRINTINGPAPER_USEDUP = -25;//打印机缺纸
    public static final int ERROR_STATE2 = -26;//打印机开盖

    //状态4
    public static final int ERROR_STATE4_PRINTINGPAPER_WANETOTHECLOSE = -43;//即将缺纸 状态4
    public static final int ERROR_STATE4_PRINTINGPAPER_USEDUP = -46;//打印机缺纸 状态4
}
