package com.telmevo.app.schedule;

import com.qiniu.android.b.r;

/**
 * One shared instance for the whole process, created at class load.
 */
public class UploaderHolder {

    private static r uploader = new r();

    public static r getUploader() {
        return uploader;
    }
}
