/*
 * Handles push broadcasts. For action 10001 it reads a byte payload as UTF-8 JSON and, when that
 * JSON has a post_id, opens PostActivity on that post.
 */
package com.telmevo.app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telmevo.app.view.PostActivity;

import org.json.JSONObject;

public class GetuiMsgReceiver extends BroadcastReceiver {
    private void openPost(Context context, long postId) {
        Intent i = new Intent(context, PostActivity.class);
        // This flag is needed because the activity is started from a receiver's context, not from
        // an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putLong("ObjId", postId);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Any other action code matches no case in the switch and is ignored.
        switch (bundle.getInt("action")) {
            case 10001: {
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    try {
                        String data = new String(payload, "UTF-8");
                        JSONObject json = new JSONObject(data);
                        if (json.has("post_id")) {
                            openPost(context, json.getLong("post_id"));
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
