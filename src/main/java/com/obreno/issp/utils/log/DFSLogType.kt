package com.obreno.issp.utils.log

/**
 * Log levels; value is the letter written before each line of the day files.
 */
enum class DFSLogType(val value: String) {
    /**
     * Declared from least to most severe, so ordinal follows severity.
     */
    Verbose("V"),
    Debug("D"),
    Info("I"),
    Warn("W"),
    Error("E")
}
