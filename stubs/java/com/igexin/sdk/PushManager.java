// Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (no registry serves it).
// No push service runs; it only keeps the initialized and on/off state.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();

    private Context context;
    private boolean pushTurnedOn = false;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    public void turnOnPush(Context context) {
        // Only sets the flag; unlike the Getui SDK, no push service is started.
        pushTurnedOn = true;
    }

    public void turnOffPush(Context context) {
        pushTurnedOn = false;
    }

    /** Stand-in only: whether initialize(Context) has run. */
    public boolean isInitialized() {
        return context != null;
    }

    /** Stand-in only: the state set by the last turnOnPush/turnOffPush (off at start). */
    public boolean isPushTurnedOn() {
        return pushTurnedOn;
    }
}
