/*
 * A Volley JSON object request that asks for gzip responses, inflates gzip bodies before parsing,
 * and carries extra headers such as Authorization. Each constructor adds either a Bearer token or
 * a Basic credential through addHeader. getHeaders later merges these over the default User-Agent
 * and Accept-Encoding entries. parseNetworkResponse picks a charset, decompresses when the
 * response says gzip, and returns a parsed JSONObject or a ParseError.
 */
package com.telmevo.common;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GzipJsonRequest extends JsonObjectRequest {
    /**
     * Controls both sending Accept-Encoding: gzip and inflating gzip responses.
     */
    private boolean gzipEnabled = true;
    /**
     * Created lazily by addHeader, so it stays null until the first header is added.
     */
    protected Map<String, String> headers;
    private String userAgent;

    public GzipJsonRequest(int method, String url,
            JSONObject jsonRequest, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, String authToken) {
        super(method, url, jsonRequest, listener, errorListener);
        // A null token leaves the request without an Authorization header.
        if (authToken != null) {
            addHeader("Authorization", "Bearer " + authToken);
        }
    }

    public GzipJsonRequest(int method, String url,
            JSONObject jsonRequest, Response.Listener<JSONObject> listener,
            Response.ErrorListener errorListener, String username, String password) {
        super(method, url, jsonRequest, listener, errorListener);
        if (username != null && password != null) {
            // Both parts must be non-null. For example, "a" and "b" join to "a:b", which is
            // encoded without line breaks as "Basic YTpi".
            String authString = username + ":" + password;
            String authHeader = "Basic "
                    + new String(Base64.encode(authString.getBytes(),
                            Base64.NO_WRAP));
            addHeader("Authorization", authHeader);
        }
    }

    private boolean isGzipEncoded(NetworkResponse response) {
        Map<String, String> headers = response.headers;
        // The header key lookup is exact-case, while the value comparison ignores case.
        return (headers != null
                && headers.isEmpty() == false
                && headers.containsKey("Content-Encoding") && headers.get(
                "Content-Encoding").equalsIgnoreCase("gzip"));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String charset = HttpHeaderParser.parseCharset(response.headers);
        // Volley reports ISO-8859-1 when the Content-Type has no charset. That default, and an
        // explicit ISO-8859-1, are both decoded as UTF-8 instead.
        if (charset.equals("ISO-8859-1")) {
            charset = "UTF-8";
        }

        byte[] result = null;
        
		// If inflation throws, result stays null and the raw bytes are parsed as they arrived.
		if (gzipEnabled && isGzipEncoded(response)) {
            try {
                result = decompress(response.data);
            } 
			catch (IOException e) {

            }
        }

        try {
			String jsonString = result == null ? new String(response.data, charset) : new String(result, charset);
			
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
        } 
		catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
        } 
		catch (JSONException je) {
			return Response.error(new ParseError(je));
        }
    }

    public void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    protected byte[] decompress(byte[] compressed) throws IOException {
        ByteArrayOutputStream baos = null;

        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(compressed);
            GZIPInputStream gzipStream = new GZIPInputStream(bais);
            // Reads up to 8 KB per pass until the stream returns -1, collecting the inflated
            // bytes.
            byte[] buffer = new byte[8 * 1024];
            baos = new ByteArrayOutputStream();
            int count = 0;

            while ((count = gzipStream.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, count);
            }

            return baos.toByteArray();
        } finally {
            if (baos != null) {
                baos.close();
            }
        }
    }

    @Override
    protected Map<String, String> getParams() {
        // Returns the same map that holds the added headers.
        return headers;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> customHeaders = new HashMap<String, String>();

        if (!TextUtils.isEmpty(userAgent)) {
            customHeaders.put("User-Agent", userAgent);
        }

        if (gzipEnabled) {
            customHeaders.put("Accept-Encoding", "gzip");
        }

        // These puts come last, so a header added through addHeader replaces a User-Agent or
        // Accept-Encoding entry of the same name.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                customHeaders.put(entry.getKey(), entry.getValue());
            }
        }
        return customHeaders;
    }
}
