package com.example.airdetector.utils.requestServer;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.airdetector.utils.requestServer.pojo.RequestServerParams;

import java.util.Map;

/**
 * Volley string request whose form parameters and, for the no-arg constructor, method, URL and
 * listeners all come from the shared static RSP.
 */
public class RequestServerUtil extends StringRequest{

    public static RequestServerParams RSP;
    public static RequestQueue request;
    /** The RSP in force when this request was made. */
    private final RequestServerParams rsp = RSP;

    /**
     * RSP must be set before this runs, or construction fails on null.
     */
    public RequestServerUtil() {
        super(RSP.getMethod(), RSP.getUrl(), RSP.getListener(),RSP.getErrorListener());
    }

    public RequestServerUtil(int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
    
    /**
     * The map of the RSP this request was made with, so a later RSP does not alter this request's body.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return rsp.getMap();
    }

    /**
     * The queue is created once from the first activity passed in and reused by every later send.
     */
    public void send(Activity at) {
        if (request == null)
            request = Volley.newRequestQueue(at);

        request.add(this);
        // Clears the whole shared cache after each add.
        request.getCache().clear();
    }
}
