package com.telmevo.user.remote;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.Request.Method;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;
import com.telmevo.user.session.ServerConfig;

/**
 * Queues an asynchronous POST that asks the short-URL server for several users by id. It returns a
 * random request code, which the later UsersLoadedEvent carries and which cancelRequest takes to
 * cancel the call.
 */
public class ReadUsersHelper {
    
    public static int readUsers(String token, Set<Long> userIds, int flag) {
        try {
            JSONObject json = new JSONObject();
            // "f" carries the caller's flag and "id" the requested ids as a JSON array.
            json.put("f", flag);
            
            JSONArray array = new JSONArray(userIds);
            json.put("id", array);
                    
            int requestCode = CommonUtil.randomNumber();
            GzipJsonRequest request = new GzipJsonRequest(Method.POST, getReadUsersUrl(), json,
                    new ReadUsersResponseListener(requestCode), new ReadUsersErrorListener(requestCode), token);
            
            RequestManager.addRequest(request, buildRequestTag(requestCode));
            return requestCode;
        } catch (Exception e) {
            e.printStackTrace();
            // -1 means no request was queued.
            return -1;
        }
    }
    
    private static String getReadUsersUrl() {
        return ServerConfig.getInstance().getShortUrl() + "/user/read";
    }

    public static void cancelRequest(int requestCode) {
        RequestManager.cancelRequests(buildRequestTag(requestCode));
    }

    /**
     * The tag is a fixed prefix plus the request code. readUsers and cancelRequest both build it
     * here, so a cancel matches only the request started with that code.
     */
    private static String buildRequestTag(int requestCode) {
        return "ReadUserHelper" + Integer.toString(requestCode);
    }
}
