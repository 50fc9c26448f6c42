/*
 * Volley success listener that keeps the response string in a field subclasses can read, then logs
 * it through both HandlerInterface methods.
 */
package com.example.airdetector.utils.requestServer.listener;

import com.android.volley.Response;

/**
 * 请求成功接受处理 
 *
 */
public class SeccussHandler implements Response.Listener<String>, HandlerInterface {

	protected Object obj;

	@Override
	public void onResponse(String response) {
		// Set before the calls so that both return this response.
		obj = response;
		execute(true);
		otherExecute(false, obj);
	}

	@Override
	public Object execute(Boolean entrance) {
	    System.err.println("info::::::::::::;请求状态"+entrance);
		return obj;
	}

	@Override
	public Object otherExecute(Boolean entrance, Object o) {
		System.err.println("info：：：：：：：：请求状态"+entrance+"::::::::::返回信息"+o);
		return obj;
	}

}
