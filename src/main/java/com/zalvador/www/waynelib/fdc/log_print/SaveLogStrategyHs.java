package com.zalvador.www.waynelib.fdc.log_print;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志文件保存策略: log 把每行日志交给 WriteHandler, 由它在自己的线程上追加到日志文件.
 * <p/>
 * Files are kept in HsLog on the external storage, one set a day: yyyy-MM-dd_0.log, then
 * yyyy-MM-dd_1.log once the first reaches maxFileSize bytes, and so on.
 */
public class SaveLogStrategyHs {
    private final Handler handler;

    public SaveLogStrategyHs(Handler handler) {
        this.handler = handler;
    }

    /**
     * The message is the whole line; it is written as is, followed by a line break.
     */
    public void log(int priority, String tag, String message) {
        // Returns at once; lines are written on the handler's looper, in the order of these calls.
        handler.sendMessage(handler.obtainMessage(priority, message));
    }

    /**
     * Run on a background looper, so file I/O stays off the logging threads.
     */
    static class WriteHandler extends Handler {
        private final int maxFileSize;

        WriteHandler(Looper looper, int maxFileSize) {
            super(looper);
            this.maxFileSize = maxFileSize;
        }

        @Override
        public void handleMessage(Message msg) {
            // The file is chosen again for every line, so a new day or a full file is followed
            // with no state kept.
            File file = getLogFile();
            // Opened in append mode and closed after each line, so each line is written out before
            // the next message.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                writer.write(msg.obj + "\n");
            } catch (IOException e) {
                Log.e("SaveLogStrategyHs", "Cannot write the log file " + file, e);
            }
        }

        /**
         * Today's first file that is still under maxFileSize.
         */
        private File getLogFile() {
            File folder = new File(Environment.getExternalStorageDirectory(), "HsLog");
            // Creates HsLog on first use; an existing folder is left as it is.
            folder.mkdirs();
            // Locale.US keeps the digits in the file name ASCII.
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            int index = 0;
            File file = new File(folder, day + "_" + index + ".log");
            // A missing file has length 0, so the first free index is used; with maxFileSize 1000
            // and _0 at 1200 bytes, lines go to _1. The size is checked before writing, so a line
            // can take a file past the limit.
            while (file.length() >= maxFileSize) {
                file = new File(folder, day + "_" + (++index) + ".log");
            }
            return file;
        }
    }
}
