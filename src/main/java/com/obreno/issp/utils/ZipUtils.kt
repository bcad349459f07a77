package com.obreno.issp.utils

import com.obreno.issp.utils.log.DFSLog
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {

    /**
     * Zips the file or folder at sourcePath into zipPath. An existing zip is replaced only when
     * overwrite is true. Returns false when nothing could be written.
     */
    fun buildZip(sourcePath: String, zipPath: String, overwrite: Boolean): Boolean {
        val source = File(sourcePath)
        val zipFile = File(zipPath)
        if (!source.exists()) return false
        // Without overwrite an existing zip is left as it is, and the call fails.
        if (zipFile.exists() && !overwrite) return false
        return try {
            // Skipping zipFile keeps a zip written inside the source folder out of itself; a
            // folder's entries start with the folder's own name.
            ZipOutputStream(zipFile.outputStream().buffered()).use { zip ->
                source.walkTopDown().filter { it.isFile && it != zipFile }.forEach { file ->
                    val name = if (source.isFile) file.name else file.relativeTo(source.parentFile ?: source).path
                    zip.putNextEntry(ZipEntry(name))
                    file.inputStream().use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            true
        } catch (e: Exception) {
            DFSLog.e(e)
            // A partly written zip is removed, so no broken archive is left behind.
            zipFile.delete()
            false
        }
    }
}
