package com.obreno.issp.utils.download

/**
 * A download that the upgrade screen keeps while it runs.
 */
interface DownloadAction
