/*
 * Requests objects by type and id with a POST to the API's /obj/read endpoint.
 * MediaResponseListener and ObjErrorListener share one random request id. The id is returned so
 * callers can match the MediaResponse event, and it forms the RequestManager tag that
 * cancelReadObj uses. -1 is returned when building or queueing threw.
 */
package com.telmevo.channel.request;

import com.android.volley.Request;
import com.telmevo.channel.cache.ServerConfig;
import com.telmevo.channel.loader.ResourceKey;
import com.telmevo.common.CommonUtil;
import com.telmevo.common.GzipJsonRequest;
import com.telmevo.common.RequestManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadObjHelper {
    public static int requestReadObj(
            String token, List<ResourceKey> keys) {
        int requestId;
        try {
            JSONObject entity = new JSONObject();
            JSONArray idArray = new JSONArray();
            // Each key becomes {"obj_type":type,"obj_id":id}, in list order. For example, two keys
            // give a two-element "id" array, and an empty list sends an empty array.
            for (ResourceKey key : keys) {
                JSONObject idEntity = new JSONObject();
                idEntity.put("obj_type", key.type);
                idEntity.put("obj_id", key.id);
                idArray.put(idEntity); 
            }
            entity.put("id", idArray);
            requestId = CommonUtil.randomNumber();

            GzipJsonRequest request = new GzipJsonRequest(
                    Request.Method.POST,
                    readObjUrl(),
                    entity,
                    new MediaResponseListener(requestId),
                    new ObjErrorListener(requestId),
                    token);
            RequestManager.addRequest(request, readObjTag(requestId));
        } catch (Exception e) {
            e.printStackTrace();
            requestId = -1;
        }

        return requestId;
    }

    private static String readObjUrl() {
        return ServerConfig.getInstance().getApiUrl() + "/obj/read";
    }

    public static void cancelReadObj(int requestId) {
        RequestManager.cancelRequests(readObjTag(requestId));
    }

    private static String readObjTag(int requestId) {
        // For example, id 42 gives "ReadObjHelper42".
        return "ReadObjHelper"
                + Integer.toString(requestId);
    }
}
