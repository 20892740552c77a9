/*
 * Volley request that hands the raw NetworkResponse to its listener, with a cache entry that
 * HttpHeaderParser derives from the response headers, so Volley's cache follows them. The form
 * parameters come from the map given at construction.
 */
package com.example.ms.irctc.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Delivers the raw response (callers decode it with its charset) and lets Volley cache it.
 */
public class CacheRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> mListener;
    private final Map<String, String> mParams;

    public CacheRequest(int method, String url, Map<String, String> params, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley encodes this map as the body of POST or PUT requests; a null or empty map sends
        // no body.
        return mParams;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The bytes and headers pass through unchanged; the parsed cache headers decide how long
        // Volley may serve this entry from its cache.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }
}
