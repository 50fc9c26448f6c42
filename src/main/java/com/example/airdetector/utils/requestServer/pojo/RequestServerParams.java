/*
 * A plain holder filled by setters and read by getters. Every field starts null except method,
 * which has no setter, so each caller must set the url, listeners and map itself.
 */
package com.example.airdetector.utils.requestServer.pojo;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.Map;

/**
 * What RequestServerUtil sends: method (POST, so that the map goes out as the form), URL,
 * listeners and form parameters.
 */
public class RequestServerParams {
	private int method = Request.Method.POST;
	private String url;
	private Response.Listener<String> listener;
	private Response.ErrorListener errorListener;
	/**
	 * Form fields; null until setMap is called.
	 */
	private Map<String, String> map;

	public int getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Response.Listener<String> getListener() {
		return listener;
	}

	public void setListener(Response.Listener<String> listener) {
		this.listener = listener;
	}

	public Response.ErrorListener getErrorListener() {
		return errorListener;
	}

	public void setErrorListener(Response.ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
