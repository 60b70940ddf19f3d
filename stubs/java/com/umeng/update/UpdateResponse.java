// Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse (no registry serves it).
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public int versionCode;
    public String updateLog;
}
