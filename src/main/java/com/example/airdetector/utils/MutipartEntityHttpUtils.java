/*
 * Runs HTTP requests on new background threads. postFile builds a multipart form from string
 * fields plus an optional file, posts it and reports the outcome through OnMutipartFinishListener.
 * downFile posts a token to a fixed address and streams the response body into a file under the
 * external storage cameras directory. Both methods return as soon as their thread starts, so
 * callers learn postFile's result only through the listener, and downFile has no callback at all.
 * Listener methods run on the worker thread, not the UI thread.
 */
package com.example.airdetector.utils;

import android.os.Environment;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * MutipartEntity实现带表单的文件HTTP上传
 * 
 */
public class MutipartEntityHttpUtils {
	private static final String TAG = "MutipartEntityHttpUtils";

	/**
	 * 仿照PC表单实现带表单数据的POST请求，在新线程中执行
	 * 
	 * @param url
	 *            上传地址
	 * @param fileParamName
	 *            上传文件 说明
	 * @param file
	 *            上传文件对象，可为null
	 * @param param
	 *            表单数据
	 * @param listener
	 *            对服务器返回的结果进行处理的接口
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static void postFile(final String url, final String fileParamName,
			final File file, final Map<String, String> param,
			OnMutipartFinishListener listener)
			throws ClientProtocolException, IOException {
		// All work happens inside run, so the declared exceptions never leave this method;
		// failures reach the listener instead.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(url);
					MultipartEntity reqEntity = new MultipartEntity();
					
					// Each map entry becomes a UTF-8 text part named by its key; param must not be
					// null. An empty map sends only the file part, if there is one.
					for(Map.Entry<String, String> m : param.entrySet())
					{
						String key = m.getKey();
						System.out.println(m.getValue()+"==m.getvalue()");
						StringBody part= new StringBody(m.getValue(), Charset.forName("UTF-8"));
						reqEntity.addPart(key, part);
					}

					// The file part's field name is fixed as imgFile.
					if (file!=null) {
						FileBody fileBody = new FileBody(file);
						reqEntity.addPart("imgFile", fileBody);
					}
					httppost.setEntity(reqEntity);
					Log.i(TAG, "执行: " + httppost.getRequestLine());
					HttpResponse response = httpclient.execute(httppost);
					Log.i(TAG,
							"statusCode is "
									+ response.getStatusLine().getStatusCode());
					// Only status 200 counts as success; any other code, including other 2xx
					// codes, goes to onFaile with that number.
					if (200 == response.getStatusLine().getStatusCode()) {

						HttpEntity resEntity = response.getEntity();
						Log.i(TAG, "----------------------------------------");
						Log.i(TAG,
								"the content : "
										+ response.getStatusLine());
						// A 200 response with no entity calls neither onSuccess nor onFaile.
						if (resEntity != null) {
							// 服务器返回的消息实体
							InputStream in = resEntity.getContent();
							// 将消息给 回调接口
							listener.onSuccess(StringUtils.IO2String(in));

						}
						if (resEntity != null) {
							// Called after the body has been read into a string, to release the
							// connection's content.
							resEntity.consumeContent();
						}

					} else {
						listener.onFaile(response.getStatusLine()
								.getStatusCode());
					}

				} catch (UnsupportedEncodingException e) {
					// Each of the three catches passes the exception to onFaileException; runtime
					// exceptions are not caught here and never reach the listener.
					listener.onFaileException(e );
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					listener.onFaileException(e );
					e.printStackTrace();
				} catch (IOException e) {
					listener.onFaileException(e );
					e.printStackTrace();
				}
			}
		}).start();

	}
	
	/**
	 * 用token向固定地址请求文件，保存到外部存储的cameras目录；url参数不使用
	 */
	public static void downFile(final String url,final Map<String, String> param
			 ) throws ClientProtocolException,
			IOException {
		 new Thread(new Runnable() {
			@Override
			public void run() {
				URL obj;
				try {
					obj = new URL("http://www.server.example/wxj/userService");
					HttpURLConnection httpConn = (HttpURLConnection) obj
							.openConnection();
					httpConn.setRequestMethod("POST");
					httpConn.setDoOutput(true);
					OutputStream outputStream = httpConn.getOutputStream();
					DataOutputStream wr = new DataOutputStream(outputStream);
					// The body is form text token=value with no URL encoding; a null token is sent
					// as the text null, and writeBytes keeps only the low byte of each char.
					wr.writeBytes("token="+param.get("token"));
					wr.flush();
					wr.close();
					// getResponseCode sends the request and blocks until the status line arrives.
					int responseCode = httpConn.getResponseCode();

					// always check HTTP response code first
					if (responseCode == HttpURLConnection.HTTP_OK) {
						String fileName = "";
						String disposition = httpConn.getHeaderField("Content-Disposition");
						// 从Content-Disposition头中取文件名
						if (disposition != null && disposition.contains("filename=")) {
				                // Example: attachment; filename="a.jpg"; size=3 splits to "a.jpg"
				                // with quotes, then to a.jpg after the quotes are removed and the
				                // text is trimmed.
				                fileName =disposition.split("filename=")[1].split(";")[0].replace("\"", "").trim();
						}
						File file = Environment.getExternalStorageDirectory();
						System.out.println(file+"==file");
						File saveDir = new File(file, "cameras");
						// getName keeps only the last path segment, so x/../y.jpg becomes y.jpg. A
						// missing header leaves fileName empty, making saveFile the directory
						// itself; the check below then throws, and the outer catch ends the
						// download without writing anything.
						File saveFile = new File(saveDir, new File(fileName).getName());
						if (!saveFile.getCanonicalPath().startsWith(
								saveDir.getCanonicalPath() + File.separator)) {
							throw new IOException("Invalid file name: " + fileName);
						}
					  //opens input stream from the HTTP connection
						InputStream inputStream = httpConn.getInputStream();
					    String saveFilePath = saveFile.getPath();
					    System.out.println(saveFilePath+"==saveFliepath");
					    
					      //opens an output stream to save into file
					    FileOutputStream outputStream2 = new FileOutputStream(saveFilePath);
					      
					    int bytesRead = -1;
					    byte[] buffer = new byte[1024];
					    // Copies up to 1024 bytes per read until read returns -1 at end of stream.
					    while ((bytesRead = inputStream.read(buffer)) != -1) {
						        outputStream2.write(buffer, 0, bytesRead);
						    }
					      
					    outputStream2.close();
					    inputStream.close();
					} else {
						 // A non-200 reply is only printed; downFile has no callback to report it.
						 System.out.println("No file to download. Server replied HTTP code: " + responseCode);
					}
					httpConn.disconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
					
			}
		}).start();


	}

	/**
	 * The callbacks postFile uses to report its outcome; each is invoked on the background thread.
	 */
	public interface OnMutipartFinishListener {
		/**
		 * 成功，参数是服务器返回的字符串
		 * 
		 * @param bodyStr
		 */
		void onSuccess(String bodyStr);

		/**
		 * 请求服务器失败，参数是状态码
		 */
		void onFaile(int code);
		
		/**
		 * 发生异常失败异常
		 */
		void onFaileException(Exception e);
	}

}
