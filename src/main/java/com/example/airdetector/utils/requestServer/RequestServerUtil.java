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
     * Reads RSP at send time, so changing RSP before the queue runs alters this request's body.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return RSP.getMap();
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
