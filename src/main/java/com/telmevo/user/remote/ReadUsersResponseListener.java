package com.telmevo.user.remote;

import com.android.volley.Response;
import com.telmevo.common.ErrorCode;
import com.telmevo.user.event.UsersLoadedEvent;
import com.telmevo.user.model.User;
import com.telmevo.user.util.UserUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Converts a batch read response into a map keyed by user id, then reports it under the request
 * code.
 */
class ReadUsersResponseListener implements Response.Listener<JSONObject> {
    private int requestCode;

    public ReadUsersResponseListener(int requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(JSONObject response) {
        int code;
        String msg;
        Map<Long, User> users = null;
        try {
            code = response.getInt("code");
            // The "user" array is read only on a success code; otherwise the server's msg is
            // passed on with null users.
            if (code == ErrorCode.NO_ERROR.getCode()) {
                users = new HashMap<Long, User>();

                JSONArray rawUsers = response.getJSONArray("user");
                User user = null;
                JSONObject userJson = null;
                for (int i = 0; i < rawUsers.length(); i++) {
                    userJson = rawUsers.getJSONObject(i);
                    user = new User();
                    UserUtils.updateUserFromJson(user, userJson);
                    // When ids repeat, the later entry in the array replaces the earlier one.
                    users.put(user.getId(), user);
                }

                msg = "";
            } else {
                msg = response.getString("msg");
            }
        } catch (Exception e) {
            code = ErrorCode.INTERNAL_ERROR.getCode();
            msg = e.getMessage();
            users = null;
        }

        UsersLoadedEvent result = new UsersLoadedEvent(code, msg, requestCode, users);

        EventBus.getDefault().post(result);
    }
}
