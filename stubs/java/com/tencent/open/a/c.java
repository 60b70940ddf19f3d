// Stand-in for the Tencent Open SDK's log constants (obfuscated com.tencent.open.a.c), used by the
// project's logger com.tencent.open.a.f.
package com.tencent.open.a;

public class c {
    /** level mask of what goes to the log file: 2|4|8|16|32 (all but the level-1 verbose lines) */
    public static int b = 62;
    /** name of the file-writer thread */
    public static String c = "Tracer.File";
    /** log folder, under external storage or the app's files dir */
    public static String d = "tencent/openSDK_LOG";
    /** log file extension */
    public static String e = ".log";
    /** external storage is used only with more free bytes than this */
    public static long f = 8L * 1024 * 1024;
    /** max block size of one log file, bytes */
    public static int g = 256 * 1024;
    /** max buffer before a flush, bytes */
    public static int h = 8 * 1024;
    /** flush interval, ms */
    public static long i = 10 * 1000L;
    /** max block count per day */
    public static int m = 24;
    /** keep period of old logs, ms */
    public static long n = 7 * 24 * 60 * 60 * 1000L;
}
