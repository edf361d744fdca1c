/*
 * Writes log lines that only appear while enabled, prefixed with the caller's file, line and
 * method read from the current thread's stack. Each public logging method forwards to printLog
 * with a level, and a null tag becomes the caller's file name. enabled starts from
 * BuildConfig.DEBUG and is public, so it can be changed at runtime.
 */
package app.common2;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log line format:
 * <p>
 * [ (LaFragment.java:129)#sendMessage ] send msg = [].
 * <p>
 * [ (LaFragment.java:129)#onBindViewHolder(type) ] holder = null
 */
public final class Logger {

    public static boolean enabled = BuildConfig.DEBUG;

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static void logVerbose(
            String tag,
            Object msg
    ) {
        printLog(Log.VERBOSE, tag, msg);
    }

    public static void logWarn(Object msg) {
        printLog(Log.WARN, null, msg);
    }

    public static void logWarnWithTag(String tag, Object msg) {
        printLog(Log.WARN, tag, msg);
    }

    public static void logDebug(Object msg) {
        printLog(Log.DEBUG, null, msg);
    }

    public static void logDebugWithTag(String tag, Object msg) {
        printLog(Log.DEBUG, tag, msg);
    }

    public static void setLoggingBusy(String tag, boolean loggingBusy) {
    }

    /**
     * Frame 4 is taken as the call site, which assumes one wrapper method sits between the caller
     * and printLog. Calling printLog directly shifts the reported file, line and method by one
     * frame.
     */
    public static void printLog(int type, String tag, Object msg) {
        if (!enabled) {
            return;
        }
        // 1. 获取整个栈信息
        StackTraceElement[] finishedStackTraces = Thread.currentThread().getStackTrace();
        // 1.1 捕获文件名信息
        String fileName = finishedStackTraces[4].getFileName();
        // 1.2 捕获方法名信息
        String methodName = finishedStackTraces[4].getMethodName();
        // 1.3 捕获代码行
        int lineNumber = finishedStackTraces[4].getLineNumber();
        if (tag == null) {
            tag = fileName;
        }
        // 1.4 捕获方法名信息-大写
        String capitalizedMethod = (methodName.substring(0, 1).toUpperCase() + methodName.substring(1));
        // 2. 初始化Build实例
        StringBuilder logContent = new StringBuilder();
        logContent.append("[ (").append(fileName).append(":").append(lineNumber).append(")#").append(capitalizedMethod).append(" ] ");
        // 4.1 msg设置默认值
        String msgText = msg == null ? "Log with null Object" : msg.toString();
        // For ASSERT the message is kept out of the header, because that branch formats it
        // separately.
        if (type != Log.ASSERT) {
            logContent.append(msgText);
        }
        String logText = logContent.toString();
        switch (type) {
            // ERROR is written through Log.wtf rather than Log.e.
            case Log.ERROR:
                Log.wtf(tag, logText);
                break;
            case Log.ASSERT:
                if (TextUtils.isEmpty(msgText)) {
                    return;
                }
                String message = null;
                try {
                    // Only text starting with { or [ is parsed and re-indented with 4 spaces. Text
                    // that fails to parse is logged at WARN with the parser's message instead.
                    if (msgText.startsWith("{")) {
                        JSONObject jsonObject = new JSONObject(msgText);
                        message = jsonObject.toString(4);
                    } else if (msgText.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(msgText);
                        message = jsonArray.toString(4);
                    }
                } catch (JSONException e) {
                    logWarnWithTag(tag, e.getMessage() + "\n" + msgText);
                    return;
                }
                setLoggingBusy(tag, true);
                String[] lines = (logText + LINE_SEPARATOR + message).split(LINE_SEPARATOR);
                StringBuilder jsonContent = new StringBuilder();
                for (String line : lines) {
                    jsonContent.append("║ ").append(line).append(LINE_SEPARATOR);
                }
                // the content is only split into chunks of maxLength, nothing is printed
                int maxLength = 3200;
                if (jsonContent.toString().length() > maxLength) {
                    String lengthInfo = "jsonContent.length = " + jsonContent.toString().length();
                    // The chunk bounds step by maxLength: for 7000 characters count is 2, giving
                    // ranges 0 to 3200, 3200 to 6400 and 6400 to the end.
                    for (int i = 0, count = jsonContent.toString().length() / maxLength; i <= count; i++) {
                        int start = maxLength * i;
                        int end = maxLength * (i + 1);
                        if (end >= jsonContent.toString().length()) {
                            jsonContent.toString().substring(start);
                        } else {
                            jsonContent.toString().substring(start, end);
                        }
                    }
                } else {
                    jsonContent.toString();
                }
                setLoggingBusy(tag, false);
                break;
            default:
                // VERBOSE, DEBUG, WARN and any other level go to Log.println with the level
                // unchanged.
                Log.println(type, tag, logText);
                break;
        }
    }
}
