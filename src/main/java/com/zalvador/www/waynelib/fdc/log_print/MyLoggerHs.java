/*
 * Writes tagged, timestamped log lines through a SaveLogStrategyHs whose handler runs on a
 * background HandlerThread. getLogger hands out one shared instance, and passing it a tag replaces
 * the tag for every holder of that instance. Level calls are dropped until initSaveStrategy has
 * run once.
 */
package com.zalvador.www.waynelib.fdc.log_print;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.zalvador.www.waynelib.ui.BuildConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Android Logger.
 * <p/>
 * 日志通过 SaveLogStrategyHs 输出到文件.
 */
public class MyLoggerHs {

    /**
     * Def tag name;
     */
    public static final String tag = "";
    private static final boolean logFlag = true;
    private static boolean isDebug;

    static {
        isDebug = BuildConfig.DEBUG;
    }

    /**
     * 日志级别,配置类
     */
    private int logLevel = Log.VERBOSE;
    // 文件管理
    private static SaveLogStrategyHs saveLogStrategy;
    private String customTag = null;

    private MyLoggerHs(String customTag) {
        this.customTag = customTag;
    }

    /**
     * 初始化日志文件保存策略
     */
    public void initSaveStrategy(Context context) {
        // 创建日志模块
        if (saveLogStrategy != null)
            return;
        // Only the first call sets up the writer. Later calls keep the existing thread and
        // strategy, even when a different Context is passed.
        HandlerThread ht = new HandlerThread("MyLoggerHs");
        ht.start();
        // The handler uses the looper of the thread just started, so file writes happen off the
        // caller's thread. The value 1024 * 1024 (1,048,576) is passed to WriteHandler's
        // constructor.
        Handler handler = new SaveLogStrategyHs.WriteHandler(ht.getLooper(), 1024 * 1024);
        saveLogStrategy = new SaveLogStrategyHs(handler);
    }

    private static MyLoggerHs logger;

    /**
     * Log 初始化
     */
    public static MyLoggerHs getLogger(String tag) {
        if (logger == null) {
            logger = new MyLoggerHs(tag);
        }
        // This runs on every call, so the tag from the most recent request applies to all callers
        // sharing the instance.
        logger.setTag(tag);
        return logger;
    }

    private void setTag(String tag) {
        this.customTag = tag;
    }

    /**
     * Log 初始化
     */
    public static MyLoggerHs getLogger() {
        if (logger == null) {
            logger = new MyLoggerHs(tag);
        }
        return logger;
    }


    /**
     * level vf
     */
    public void v(Object msg) {
        logLevel = Log.VERBOSE;
        logPrint(logLevel, msg);
    }

    /**
     * level debug
     */
    public void d(Object msg) {
        logLevel = Log.DEBUG;
        logPrint(logLevel, msg);
    }

    /**
     * level info
     */

    public void i(Object msg) {
        logLevel = Log.INFO;
        logPrint(logLevel, msg);
    }

    /**
     * level warn
     */
    public void w(Object msg) {
        logLevel = Log.WARN;
        logPrint(logLevel, msg);
    }


    /**
     * level err
     */
    public void e(Object msg) {
        logLevel = Log.ERROR;
        logPrint(logLevel, msg);
    }


    /**
     * Log打印输出处理. 输出到文件.
     */
    private void logPrint(int logLevel, Object msg) {
        if (saveLogStrategy != null) {
            // Each line holds the time of day with milliseconds, then the tag and the message,
            // e.g. "14:03:07.250 Net - ok". The level and tag are also passed separately.
            saveLogStrategy.log(logLevel, customTag, new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + customTag + " - " + msg);
        }
    }
}
