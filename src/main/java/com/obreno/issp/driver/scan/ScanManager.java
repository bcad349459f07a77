/*
 * Start, stop and release operations shared by the scanner managers.
 */
package com.obreno.issp.driver.scan;

public interface ScanManager {
    //开始扫码
    void start() throws Exception;

    //停止扫码
    void stop() throws Exception;

    void destroy();
}
