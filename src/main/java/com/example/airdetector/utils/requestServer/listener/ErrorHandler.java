/*
 * Volley error listener that stores the failure and logs it to standard error through both
 * HandlerInterface methods, each of which returns the most recently stored error.
 */
package com.example.airdetector.utils.requestServer.listener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ErrorHandler implements Response.ErrorListener, HandlerInterface{

    private Object obj;
    
    @Override
    public void onErrorResponse(VolleyError error) {
        // Stored first so that both calls below return this error.
        obj = error;
        execute(false);
        otherExecute(false, obj);
    }
    
    @Override
    public Object execute(Boolean entrance) {
        System.err.println("info::::::::::::;请求状态"+entrance);
        return obj;
    }

    @Override
    public Object otherExecute(Boolean entrance, Object o) {
        System.err.println("info::::::::::::;请求状态"+entrance+":::返回信息：：："+o);
        return obj;
    }
}
