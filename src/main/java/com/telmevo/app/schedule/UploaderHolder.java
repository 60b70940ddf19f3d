package com.telmevo.app.schedule;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * One shared instance for the whole process, created at class load.
 */
public class UploaderHolder {

    // The upload host is read from "telmevo.qiniu.url"; the defaults are the SDK's own zone0 hosts.
    private static UploadManager uploader = new UploadManager(new Configuration.Builder().zone(new Zone(
            new ServiceAddress(System.getProperty("telmevo.qiniu.url", "http://upload.qiniu.com")),
            new ServiceAddress(System.getProperty("telmevo.qiniu.url", "http://up.qiniu.com")))).build());

    public static UploadManager getUploader() {
        return uploader;
    }
}
