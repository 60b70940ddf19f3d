/*
 * An HTTP stack that sends MultipartRequest instances as POSTs through Apache HttpClient and
 * passes every other request to the HurlStack superclass. For a multipart request it builds the
 * POST with the request's entity and content type, copies both header maps, sets timeouts and
 * executes the POST on a newly built client.
 */
package com.telmevo.common;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MultipartHttpStack extends HurlStack {

    /**
     * Requests that are not multipart get no entity here.
     */
    private static void setRequestBody(HttpEntityEnclosingRequestBase httpPost,
            Request<?> request) {
        if (request instanceof MultipartRequest) {
            httpPost.setEntity(((MultipartRequest) request).getEntity());
        }
    }

    private void addHeaders(HttpPost httpPost, Map<String, String> headers) {
        for (String key : headers.keySet()) {
            httpPost.setHeader(key, headers.get(key));
        }
    }

    @Override
    public HttpResponse performRequest(Request<?> request,
            Map<String, String> additionalHeaders) throws IOException, AuthFailureError {

        if (!(request instanceof MultipartRequest)) {
            return super.performRequest(request, additionalHeaders);
        }

        // Always a POST, whatever method the request itself declares.
        HttpPost httpPost = new HttpPost(request.getUrl());

        httpPost.addHeader("Content-Type", request.getBodyContentType());

        setRequestBody(httpPost, request);
        // setHeader replaces by name, so request headers copied second override additionalHeaders
        // with the same key.
        addHeaders(httpPost, additionalHeaders);
        addHeaders(httpPost, request.getHeaders());

        HttpParams params = httpPost.getParams();
        int timeoutMs = request.getTimeoutMs();
        // The connect timeout is fixed at 5 s, while the read timeout follows the request's own
        // timeout.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, timeoutMs);

        // A fresh scheme registry, connection manager and client are built for every multipart
        // call, covering plain http on port 80 and https on port 443.
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", new PlainSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory
                .getSocketFactory(), 443));
        ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(
                params, schemeRegistry);
        HttpClient httpClient = new DefaultHttpClient(connectionManager, params);

        return httpClient.execute(httpPost);
    }

}
