/*
 * Static file helpers built around one application cache directory. initCacheDir picks and creates
 * the directory and stores its path. getFilePath then creates category folders beneath it, so
 * initCacheDir must run first. readFile and writeFile move whole strings to and from a path,
 * printing and swallowing any exception; readFile returns null when it fails.
 */
package com.telmevo.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileStorage {
    /**
     * Set by initCacheDir and read by getFilePath.
     */
    private static String cachePath = "";

    public static String getCachePath() {
        return cachePath;
    }

    public static String readFile(String path) {

        String result = null;
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(path);

            // The buffer is sized from available() and filled with a single read, and the bytes
            // are decoded as one UTF-8 string.
            byte[] buffer = new byte[inputStream.available()];

            inputStream.read(buffer);
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtil.closeStream(inputStream);
        }

        return result;
    }

    public static String getFilePath(String category, String filename) {
        File directory = new File(getCachePath(), category);

        // Creates the category folder on demand, so callers can open the returned path directly.
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File file = new File(directory, filename);
        return file.getPath();
    }

    public static void initCacheDir(Context context, String subdir) {
        File directory;

        // Uses the external storage root when it is mounted, otherwise the app's internal cache
        // directory. For example, subdir "app" becomes a folder named app under whichever root is
        // chosen.
        boolean external = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());

        if (external) {
            directory = new File(Environment.getExternalStorageDirectory(),
                    subdir);
        } else {
            directory = new File(context.getCacheDir(), subdir);
        }

        if (!directory.exists()) {
            directory.mkdirs();
        }

        cachePath = directory.getPath();
    }

    public static String getPicturesFilePath(String category, String filename) {

        // Does not depend on cachePath; it resolves under the shared public Pictures directory.
        File directory = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                category);

        if (!directory.exists()) {
            directory.mkdirs();
        }

        File file = new File(directory, filename);
        return file.getPath();
    }

    public static void writeFile(String path, String content) {
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(path);

            // getBytes() uses the platform default charset, and the file is overwritten rather
            // than appended.
            outputStream.write(content.getBytes());
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CommonUtil.closeStream(outputStream);
        }
    }

}
