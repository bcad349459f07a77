package com.obreno.issp.driver.printer;

public interface PrintManager {
    /**
     * The result is delivered later through PrintStatusListen, not returned.
     */
    void getStatus2() throws Exception;//获取当前打印机状态 是否开盖 缺纸
    void getStatus1() throws Exception;//获取当前打印机状态1
}
