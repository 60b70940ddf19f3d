// Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener (no registry serves it).
package com.umeng.update;

public interface UmengUpdateListener {
    /** status as the SDK's UpdateStatus: 0 has update, 1 no update, 2 not on Wi-Fi, 3 timeout or error. */
    void onUpdateReturned(int status, UpdateResponse response);
}
