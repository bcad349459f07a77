/*
 * Receives a scanned value; ComScanKeyManager passes null for rejected scans.
 */
package com.obreno.issp.driver.scan;

public interface ScanValueListener {
    void onScanValue(String scanValue);
}
