/*
 * Static logging helpers that tag each message with the calling class's simple name, method and
 * line, read from the stack trace. Every method first checks isRelease, which returns false here,
 * so all of them log. Most overloads go straight to android.util.Log. e(String), e(String, String)
 * and v(String, String) write through MyLoggerHs instead. The o overloads serialize non-String
 * objects with Gson, and v(String, String) splits long text into chunks.
 */
package com.zalvador.www.waynelib.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalvador.www.waynelib.fdc.log_print.MyLoggerHs;

/**
 * 优化后的Log信息输出。 通过TRACE来显示文件名、代码行数、方法名。
 */
public class HsLogUtils {
    /**
     * 是否为发布版本，为 true 时不输出日志
     */
    private static boolean isRelease() {
        return false;
    }

    /**
     * Prefix joined with ":" to the tags built by generateTag(); when it is empty, the bare caller
     * tag is used.
     */
    private static String customTagPrefix = "AppLog";

    /**
     * 获取报错信息，默认前缀为customTagPrefix
     */
    private static String generateTag() {
        // Index 0 is generateTag itself and index 1 the logging method that called it, so index 2
        // is that method's caller. This holds only when a public logging method calls generateTag
        // directly. Example: "AppLog:MainActivity.onCreate(L:42)".
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String tag = "%s.%s(L:%d)";
        String callerClazzName = caller.getClassName();
        // Strips the package: "a.b.Foo" becomes "Foo". With no dot, lastIndexOf gives -1 and the
        // whole name is kept. Nested classes stay as "Outer$Inner".
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
        tag = TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":" + tag;
        return tag;
    }

    /**
     * 获取报错信息
     *
     * @param tagPrefix 自定义错误信息前缀标签。 为空时不显示
     */
    private static String generateTag(String tagPrefix) {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String tag = "%s.%s(L:%d)";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
        // Joins the prefix with ":===". An empty or null prefix gives the bare caller tag.
        tag = TextUtils.isEmpty(tagPrefix) ? tag : tagPrefix + ":===" + tag;
        return tag;
    }

    public static void d(String content) {
        if (isRelease()) return;
        String tag = generateTag();
        Log.d(tag, content);
    }

    public static void d(String content, Throwable tr) {
        if (isRelease()) return;
        String tag = generateTag();
        Log.d(tag, content, tr);
    }

    public static void d(String tagV, String content) {
        if (isRelease()) return;
        // In this overload, null or empty content is dropped without logging; the one-argument d
        // passes content straight to Log.
        if (!TextUtils.isEmpty(content)) {
            Log.d(generateTag(tagV), content);
        }

    }

    public static void e(String content) {
        if (isRelease()) return;

        String tag = generateTag();
        // Unlike the other single-argument methods, this one writes through MyLoggerHs, not Log.
        MyLoggerHs.getLogger(tag).e(content);
    }

    public static void e(String content, Throwable tr) {
        if (isRelease()) return;
        String tag = generateTag();

        Log.e(tag, content, tr);
    }

    public static void e(String tagE, String content) {
        if (isRelease()) return;
        // tagE is used as given, with no caller information added.
        MyLoggerHs.getLogger(tagE).e(content);
    }

    public static void i(String content) {
        if (isRelease()) return;
        String tag = generateTag();
        Log.i(tag, content);
    }

    public static void i(String tagI, String content) {
        if (isRelease()) return;
        String tag = generateTag(tagI);
        Log.i(tag, content);
    }

    public static void i(String content, Throwable tr) {
        if (isRelease()) return;
        String tag = generateTag();

        Log.i(tag, content, tr);
    }

    public static void v(String content) {
        if (isRelease()) return;
        if (content == null) {
            return;
        }
        String tag = generateTag();


        Log.v(tag, content);
    }

    public static void o(Object content) {
        if (isRelease()) return;
        String tag = generateTag();

        // A String is logged as is. Any other object, null included, is turned into JSON by Gson.
        // If serialization throws, a placeholder message is logged through v(String) instead.
        if (content instanceof String) {
            Log.v(tag, content.toString());
        } else {
            try {
                Log.v(tag, new Gson().toJson(content));
            } catch (Exception e) {
                v("该obj有误");
                return;
            }
        }
    }

    public static void o(String tagO, Object content) {
        if (isRelease()) return;
        String tag = generateTag(tagO);

        if (content instanceof String) {
            // tag already holds this method's caller frame. v runs generateTag again on it, and
            // that frame's caller is o, so the final tag holds both frames.
            v(tag, content.toString());
        } else {
            try {
                v(tag, new Gson().toJson(content));
            } catch (Exception e) {
                v(tag, "该obj有误");
                return;
            }
}
    }

    /**
     * 按长度分段输出，避免单条日志过长被截断
     */
    public static void v(String tag, String msg) {
        if (isRelease()) return;
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Each chunk is 2048 minus the tag length, so tag plus chunk fits in 2048 characters.
        // Example: a 48-character tag gives 2000-character chunks, and a 4500-character message is
        // logged as 2000, 2000 and 500.
        int longCount = 2048;
        tag = generateTag(tag);
        int max_str_length = longCount - tag.length();

        while (msg.length() > max_str_length) {
            MyLoggerHs.getLogger(tag).v(msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        MyLoggerHs.getLogger(tag).v(msg);

    }

    public static void o(String tagO, String tag1, Object content) {
        if (isRelease()) return;
        String tag = generateTag(tagO);

        if (content instanceof String) {
            // tag1 and a fullwidth colon are placed before the content, or before the placeholder
            // if Gson fails.
            v(tag, tag1 + "：" + content.toString());
        } else {
            try {
                v(tag, tag1 + "：" + new Gson().toJson(content));
            } catch (Exception e) {
                v(tag, tag1 + "：该obj有误");
                return;
            }
}
    }


    public static void v(String content, Throwable tr) {
        if (isRelease()) return;
        String tag = generateTag();

        Log.v(tag, content, tr);
    }

    public static void w(String tagV, String content) {
        if (isRelease()) return;
        if (!TextUtils.isEmpty(content)) {
            Log.w(generateTag(tagV), content);
        }
    }

    public static void w(String content) {
        if (isRelease()) return;
        String tag = generateTag();

        Log.w(tag, content);
    }

    public static void w(String content, Throwable tr) {
        if (isRelease()) return;
        String tag = generateTag();

        Log.w(tag, content, tr);
    }

    public static void w(Throwable tr) {
        if (isRelease()) return;
        String tag = generateTag();

        // Logs only the throwable, with no message text.
        Log.w(tag, tr);
    }

    public static void wtf(String content) {
        if (isRelease()) return;
        String tag = generateTag();

        Log.wtf(tag, content);
    }

    public static void wtf(String tagV, String content) {
        if (isRelease()) return;
        if (!TextUtils.isEmpty(content)) {
            Log.wtf(generateTag(tagV), content);
        }
    }

    public static void wtf(String content, Throwable tr) {
        if (isRelease()) return;
        String tag = generateTag();

        Log.wtf(tag, content, tr);
    }

    public static void wtf(Throwable tr) {
        if (isRelease()) return;
        String tag = generateTag();

        Log.wtf(tag, tr);
    }
}
