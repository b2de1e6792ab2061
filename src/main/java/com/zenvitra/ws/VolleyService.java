/*
 * Each call builds a string request for the url, and both of its listeners feed one callback. That
 * callback gets either the parsed model with success, or null with failure and the error. The
 * queue is made and started on first use, without a cache, so every call goes to the network.
 * Callers tell answers apart by the url passed back.
 */
package com.zenvitra.ws;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvitra.ws.interfaces.VolleyResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends backend requests on one app-wide queue. The JSON answer is parsed into the given model
 * class and handed to the listener on the main thread, with the url as the tag callers switch on.
 */
public class VolleyService {

    private static RequestQueue requestQueue;

    public static void GetMethod(String url, Class model, HashMap<String, String> params, VolleyResponseListener listener) {
        send(Request.Method.GET, url, model, params, listener);
    }

    /**
     * The params are sent as form fields.
     */
    public static void PostMethod(String url, Class model, HashMap<String, String> params, VolleyResponseListener listener) {
        send(Request.Method.POST, url, model, params, listener);
    }

    /**
     * Synchronized so that concurrent first calls still create only one queue.
     */
    private static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    private static void send(int method, final String url, final Class model, final HashMap<String, String> params,
                             final VolleyResponseListener listener) {
        StringRequest request = new StringRequest(method, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                Object response;
                try {
                    // Gson returns null for an empty body, which then arrives as a success with a
                    // null response.
                    response = new Gson().fromJson(body, model);
                } catch (JsonParseException e) {
                    // Bad JSON is reported through the same callback as a ParseError and is never
                    // thrown.
                    listener.onResponse(null, url, false, new ParseError(e));
                    return;
                }
                listener.onResponse(response, url, true, null);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResponse(null, url, false, error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Supplies the form fields; a null map means no fields are sent.
                return params;
            }
        };
        getRequestQueue().add(request);
    }
}
