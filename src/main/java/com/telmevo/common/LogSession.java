/*
 * Process-wide log settings: the chosen output target and a log file path for each launch.
 */
package com.telmevo.common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogSession {
    private static LogSession instance = new LogSession();
    private LogTarget logTarget = LogTarget.NONE;
    private String logFilePath;

    public static LogSession getInstance() {
        return instance;
    }

    private String getTimestamp() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        return dateFormat.format(Calendar.getInstance().getTime());
    }

    private String getLogFileName() {
        return "log-" + getTimestamp() + "-" + android.os.Process.myPid() + ".txt";
    }

    public void init(Context context, LogTarget target) {
        this.logTarget = target;
        // Must run after FileStorage.initCacheDir. The file is log-<yyyyMMdd-HHmmss>-<pid>.txt in
        // the log folder of the cache directory, so separate launches and processes get separate
        // files.
        this.logFilePath = FileStorage.getFilePath("log", getLogFileName());
    }

}
