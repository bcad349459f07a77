package com.obreno.issp.api.ftp

import com.obreno.issp.utils.log.DFSLog
import com.obreno.issp.utils.thread.ThreadUtil
import java.io.File
import java.io.FileInputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply

/**
 * Wayne FTP上传类
 */
class WayneFTPClient(private val host: String, private val username: String, private val password: String) {

    /**
     * Set only after a successful login and cleared by close(); uploadFile reads it to decide
     * whether to connect first.
     */
    private var isConnected = false    //连接状态
    private val clientFTP: FTPClient = FTPClient()


    //连接FTP服务器
    suspend fun connect(): Boolean {
        // An exception (no server, say) is logged and resumes with false, unless a path above has
        // resumed already.
        return suspendCoroutine {
            ThreadUtil.io(Runnable { try {
                //连接服务器
                clientFTP.connect(host)
                // A negative reply code or a failed login disconnects.
                if (!FTPReply.isPositiveCompletion(clientFTP.replyCode)) {
                    it.resume(false)
                    clientFTP.disconnect()
                    return@Runnable
                }

                if (!clientFTP.login(username, password)) {
                    it.resume(false)
                    clientFTP.disconnect()
                    return@Runnable
                }
                isConnected = true
                it.resume(true)
            } catch (e: Exception) {
                DFSLog.e(e)
                runCatching { it.resume(false) }
            }
            })
        }

    }

    /**
     * 上传文件
     * @param file 文件
     * @param remoteFolder FTP目录
     * @param fileType 文件类型 0：文本类型 2：二进制类型
     */
    suspend fun uploadFile(file: File?, remoteFolder: String, fileType: Int = FTP.BINARY_FILE_TYPE): Boolean {
        return suspendCoroutine {
            GlobalScope.launch {
                // A failed connect resolves the upload as false without touching the server.
                if (!isConnected) {
                    if (!connect()) {
                        it.resume(false)
                        return@launch
                    }
                }
                ThreadUtil.io(Runnable { try {
                    clientFTP.setFileType(fileType) // 设置文件格式
                    // The result of makeDirectory is ignored so an existing folder is not an
                    // error; changeWorkingDirectory decides success.
                    clientFTP.makeDirectory(remoteFolder)
                    val resultChangeDirectory = clientFTP.changeWorkingDirectory(remoteFolder)
                    if (!resultChangeDirectory) {
                        it.resume(false)
                        DFSLog.e("FTP服务器目录「$remoteFolder」创建失败")
                        // Closing clears isConnected, so the next upload reconnects from scratch.
                        close()//关闭连接
                        return@Runnable
                    }
                    // A missing file or a null file throws here, and the upload resumes with false.
                    val inputStream = FileInputStream(file)
                    try {
                        // storeFile replaces a remote file of the same name.
                        val result = clientFTP.storeFile(file!!.name, inputStream)
                        it.resume(result)
                    } catch (e: Exception) {
                        it.resume(false)
                        DFSLog.e(e)
                    } finally {
                        inputStream.close()
                    }
                } catch (e: Exception) {
                    // A dropped connection or an unreadable file ends the upload as a failure.
                    DFSLog.e(e)
                    runCatching { it.resume(false) }
                }
                })
            }
        }
    }

    /**
     * 上传文件
     * @param filePath 文件目录
     * @param remoteFolder FTP目录
     * @param fileType 文件类型 0：文本类型 2：二进制类型
     */
    suspend fun uploadFile(filePath: String, remoteFolder: String, fileType: Int = FTP.BINARY_FILE_TYPE): Boolean =
            uploadFile(File(filePath), remoteFolder, fileType)



    /**
     * 关闭FTP连接
     */
    fun close() {
        // Cleared before disconnect so the flag is false even if disconnect throws.
        isConnected = false
        clientFTP.disconnect()
    }
}
