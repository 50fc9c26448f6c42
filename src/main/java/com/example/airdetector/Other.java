/*
 * Uploads one set of device readings to the remote user service with the parameters method, devid,
 * userId, currentdata, temp, humidity, pm, hcho and type. RequestData fills a string map, wraps it
 * in a RequestServerParams with success and error handlers, and stores it on the static
 * RequestServerUtil.RSP field. It then calls send on a new RequestServerUtil instance with this
 * activity.
 */
package com.example.airdetector;

import android.support.v4.app.FragmentActivity;

import com.example.airdetector.service.ConstServerMethod;
import com.example.airdetector.utils.Untils;
import com.example.airdetector.utils.requestServer.RequestServerUtil;
import com.example.airdetector.utils.requestServer.listener.ErrorHandler;
import com.example.airdetector.utils.requestServer.listener.SeccussHandler;
import com.example.airdetector.utils.requestServer.pojo.RequestServerParams;

import java.util.HashMap;
import java.util.Map;

public class Other extends FragmentActivity {

	public void RequestData(String devid,int pm,Float hcho,int temperature,int humidity) {
		Map<String, String> mParams = new HashMap<String, String>();
		mParams.put("method", "ud"); 
		mParams.put("devid", devid); 
		// getUserId is read twice; a null result is sent as an empty string so the map never holds
		// a null user id.
		String userId = (ConstServerMethod.getUserId(this)==null)?"": (ConstServerMethod.getUserId(this));
		mParams.put("userId", userId); 
		mParams.put("currentdata", Untils.setTime());  
		mParams.put("temp", String.valueOf(temperature)); 
		mParams.put("humidity", String.valueOf(humidity));
		mParams.put("pm", String.valueOf(pm));
		// String concatenation turns a null hcho into the text "null" instead of throwing.
		mParams.put("hcho", hcho+""); 
		mParams.put("type", String.valueOf(Untils.setType())); 
	
		RequestServerParams rsp = new RequestServerParams();
		rsp.setListener(new SeccussHandler());
		rsp.setErrorListener(new ErrorHandler());
		rsp.setUrl("http://www.airservice.example/wxj/userService");
		rsp.setMap(mParams);
		// RSP is a static field, so every caller shares it and the most recent assignment replaces
		// the previous request.
		RequestServerUtil.RSP = rsp ;
		// Prints the current time in milliseconds to standard error just before the request is
		// sent.
		System.err.println("info\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u53d1\u9001\u6d88\u606f\u7684\u65f6\u95f4\uff1a"+ System.currentTimeMillis());
		RequestServerUtil rs = new RequestServerUtil();
		rs.send(Other.this);
	}

}
