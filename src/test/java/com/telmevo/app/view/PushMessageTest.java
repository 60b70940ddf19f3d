/*
 * Drives the push receiver through a real broadcast and checks which activity, if any, it starts.
 * The helper push reads the app id from the manifest meta-data, sends the intent the Getui SDK
 * would, drains the main looper so the receiver runs, then takes the next started activity. Each
 * call therefore uses up at most one started intent. The test varies the action code and the
 * payload to show that only action 10001 with a JSON post_id opens PostActivity.
 */
package com.telmevo.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;

/** GetuiMsgReceiver: a pass-through push message with a post_id opens that post. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest extends MediaSupport {

    /** Broadcasts a message the way the Getui SDK hands it to the app: action com.igexin.sdk.action.{PUSH_APPID}. */
    static Intent push(int action, String payload) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast action must end in the PUSH_APPID that the manifest carries; with any
        // other suffix the receiver's filter would not match, and every push would return null.
        String appId = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("PUSH_APPID");
        app.sendBroadcast(new Intent("com.igexin.sdk.action." + appId).putExtra("action", action)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)).putExtra("taskid", "T1").putExtra("messageid", "M1"));
        // Receivers run on the main looper, so until it is idled no activity has been started.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so a later push cannot see this
        // push's activity again; null means the push started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void messageWithPostIdOpensThatPost() throws Exception {
        Intent open = push(10001, "{\"post_id\":103}");
        assertEquals(PostActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(103, open.getLongExtra("ObjId", -1));
        // Masking keeps other flags on the intent out of the comparison; only NEW_TASK must be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(101, push(10001, "{\"post_id\":101,\"title\":\"今天教孩子唱《小星星》\"}").getLongExtra("ObjId", -1));

        // messages without a post, or not a payload (10002 hands over the client id), open nothing
        assertNull(push(10001, "{\"title\":\"早安\"}"));
        assertNull(push(10001, "post 101"));
        assertNull(push(10002, "{\"post_id\":101}"));
        // A valid push at the end still opens something, which shows that the nulls above came
        // from their payloads and not from a receiver that stopped working after bad input.
        assertNotNull(push(10001, "{\"post_id\":104}"));
    }
}
