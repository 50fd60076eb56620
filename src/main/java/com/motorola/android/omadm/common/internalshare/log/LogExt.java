/*
 * A static logging facade that sends each message to a list of logger plugins, where each plugin
 * is given the level, a composite tag and the message. Before init runs, the static block installs
 * a single logcat plugin at DEBUG level on debuggable builds and INFO otherwise. init clears that
 * list, reads the app label and version name into the shared tag fields, then adds a logcat plugin
 * and, if the config asks for file logging, a file logger. Each d/w/e call and logEnterMethod
 * funnels into the same private log method.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.util.Log;

import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LogExt {

    /**
     * Tag used for this class's own error output, kept separate from sTag so label lookup failures
     * can still be logged.
     */
    private static final String SELF_TAG = Utils.getShortClassName(LogExt.class);

    private static final boolean DBG = SystemProperties.getInt("ro.debuggable", 0) == 1;

    /**
     * Stay at these defaults until init succeeds; a failed package or resource lookup leaves the
     * earlier value in place.
     */
    private static String sTag = "OmaDmClient";
    private static String sVersion = "1.0";

    /**
     * Plugins in call order; every log call walks this list in full.
     */
    private static final List<AbstractLog> sLoggerList = new ArrayList<AbstractLog>();

    static {
        addDefaultLogPlugin();
    }

    private static void addDefaultLogPlugin() {

        Properties properties = new Properties();

        // ro.debuggable is read once at class load, so this default level cannot change later.
        if (DBG) {
            properties.put("LOG_LEVEL", LogLevel.DEBUG.name());
        } else {
            properties.put("LOG_LEVEL", LogLevel.INFO.name());
        }

        LogConfig config = new LogConfig(properties);

        LogcatExt logcatExt = new LogcatExt(config);
        sLoggerList.add(logcatExt);
    }

    /**
     * must call when application is loaded
     *
     * @param context
     *            application context
     * @param config
     *            configuration properties
     * @throws IOException
     *             if failed to create folder
     */
    public static void init(Context context, Properties config) throws IOException {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForNull(config);

        // Clearing first drops the static default plugin, so init swaps out the default logcat
        // logger instead of logging each message twice.
        cleanExistentLogPlugin();
        // Must run before initLoggerExt, because the file logger is built with sTag.
        initLogLabel(context);
        LogConfig logConfig = new LogConfig(config);

        initLogcatExt(logConfig);
        initLoggerExt(context, logConfig);
    }

    private static void cleanExistentLogPlugin() {
        sLoggerList.clear();
    }

    private static void initLogLabel(Context context) {
        getMasterTag(context);
        getVersion(context);
    }

    private static void getMasterTag(Context context) {
        try {
            int labelRes = context.getPackageManager()
                .getPackageInfo(context.getPackageName(),0).applicationInfo.labelRes;
            sTag = context.getResources().getString(labelRes);
        } catch (Resources.NotFoundException e) {
            Log.e(SELF_TAG, "", e);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SELF_TAG, "", e);
        }
    }

    private static void getVersion(Context context) {
        try {
            sVersion = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SELF_TAG, "", e);
        }
    }

    private static void initLogcatExt(LogConfig config) {
        LogcatExt logcatExt = new LogcatExt(config);
        sLoggerList.add(logcatExt);
    }

    private static void initLoggerExt(Context context, LogConfig logConfig)
            throws IOException {
        if (logConfig.logToFile()) {

            // The directory is created if absent; an IOException here leaves logcat already added
            // but no file logger.
            File logDir = makeLogDir(logConfig.getLogFileDirectory());
            LoggerExt loggerExt = new LoggerExt(context.getPackageName(),
                    sTag, logDir.getAbsolutePath(), logConfig);
            sLoggerList.add(loggerExt);
        }
    }

    private static File makeLogDir(String dirPath) throws IOException {
        File result = new File(dirPath);

        IoUtils.mkDirIfNotExists(result);
        return result;
    }

    private static void log(LogLevel level, String tag, String msg) {
        log(level, tag, msg, null);
    }

    private static void log(LogLevel level, String tag, String msg, Throwable tr) {

        ArgumentUtils.checkForNull(level);
        ArgumentUtils.checkForNull(tag);

        String finalTag = getTAG();

        // For example, thread 12 named main with tag "Net" gives "[12-main][Net]"; the message is
        // prefixed with it, and a null msg becomes "[12-main][Net]null".
        String subTag = getSubTag(tag);
        String finalMsg = subTag + msg;

        for (int i = 0 ; i < sLoggerList.size(); i++) {
            AbstractLog logger = sLoggerList.get(i);

            // Plugins get the Throwable overload only when one was passed, so plugins without a
            // throwable never see a null one.
            if (tr != null) {
                logger.log(level, finalTag, subTag, finalMsg, tr);
            } else {
                logger.log(level, finalTag, subTag, finalMsg);
            }
        }
    }

    private static String getSubTag(String tag) {
        return "[" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName() + "]"
                + "[" + tag + "]";
    }

    private static String getTAG() {
        // For example, the defaults give "OmaDmClient[1.0]".
        return sTag + "[" + sVersion + "]";
    }

    public static void d(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        log(LogLevel.DEBUG, tag, msg, tr);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(LogLevel.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(LogLevel.ERROR, tag, msg, tr);
    }

    public static void d(String tag, Exception e) {
        d(tag, "", e);
    }

    public static void w(String tag, Exception e) {
        w(tag, "", e);
    }

    public static void e(String tag, Throwable tr) {
        e(tag, "", tr);
    }

    public static void logEnterMethod(String tag, String... params) {
        // Stack frame 1 is the method that called logEnterMethod, so its name opens the line.
        StringBuffer log = new StringBuffer(new Exception().getStackTrace()[1]
                .getMethodName());
        log.append('(');
        for (String str : params) {
            log.append(str);
            log.append(',');
        }
        if (params.length == 0) {
            log.append(')');
        } else {
            // Replaces the trailing comma, so foo called with "a","b" logs "foo(a,b) is called",
            // and foo called with no params logs "foo() is called".
            log.setCharAt(log.length() - 1, ')');
        }
        log.append(" is called");

        d(tag, log.toString());
    }

}
