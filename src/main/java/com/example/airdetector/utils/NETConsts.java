/*
 * Holds the server endpoint addresses as string constants; many names share an identical value, so
 * changing one constant does not change the others.
 */
package com.example.airdetector.utils;

public class NETConsts {
	 public static final String  ips="http://www.server.example/wxj/userService";
	
	 public static final String registration="http://www.server.example/wxj/userService";//注册
	 public static final String login="http://www.server.example/wxj/userService";//登录
	 public static final String userAddress="http://www.server.example/wxj/userService";//获取用户地址
	 public static final String urlRequst="http://www.server.example/wxj/userService";//配置基本参数
	 public static final String updatePhone="http://www.server.example/wxj/userService";
	 public static final String getVersion="http://www.server.example/wxj/userService";//版本号
	 /**
	  * This one ends with a slash, unlike the other entries.
	  */
	 public static final String getVersions="http://www.server.example/wxj/version/";//获取新的版本号
	 public static final String comment="http://www.server.example/wxj/userService";//发送评论
	 public static final String login_um="http://www.server.example/wxj/userService";//友盟方式登录
	 public static final String uploadPic="http://www.server.example/wxj/userService";//上传图片
	 public static final String downloadPic="http://www.server.example/wxj/userService";//下载
	 /**
	  * Stops at the base path, without the service segment the other download entry has.
	  */
	 public static final String downloadPics="http://www.server.example/wxj";//下载
	 
	 
	 public static final String day="http://www.server.example/wxj/userService";//天
	 /**
	  * Week and month extend the service path with further segments, while day uses the plain
	  * service address.
	  */
	 public static final String week="http://www.server.example/wxj/userService/wxj/env/listMine/week";//周
	 public static final String month="http://www.server.example/wxj/userService/wxj/env/listMine/month";//月
}
