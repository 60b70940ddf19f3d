/*
 * A JSON-response request whose body is a multipart entity assembled by a MultipartEntityBuilder.
 * MultipartHttpStack reads the entity and its content type from this request to send the upload.
 */
package com.telmevo.common;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartRequest extends JsonRequest<JSONObject> {
    /**
     * Returned as is by getHeaders, so any entries put here are sent with the request.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    private MultipartEntityBuilder multipartBuilder;

    /**
     * Method GET, null URL and listeners; multipartBuilder must be set before getBodyContentType() or getEntity() is
     * called.
     */
    protected MultipartRequest() {
        super(Method.GET, null, null, null, null);
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Builds the entity only to read its content type, which carries the multipart boundary.
        // Each call builds the entity afresh.
        return multipartBuilder.build().getContentType().getValue();
    }

    public HttpEntity getEntity() {
        return multipartBuilder.build();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // Uses the charset exactly as reported, with no gzip inflation. Invalid JSON or an unknown
        // charset becomes a ParseError.
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
