package com.pritario.common.PritarioAgent;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpEntityEnclosingRequest;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Sends one request per call over the AAAP/1.0 protocol to port 9725. It tries the current host
 * first, and the other host only if the name cannot be resolved.
 */
public final class ReportClient  {
	
	/**
	 * Sends a request with no body.
	 */
	public static HttpResponse send(String method, String path) {
		return sendEntity(method, path, null);
	}
	
	/**
	 * The bytes become the request body, and encoding is set as its Content-Encoding value.
	 */
	public static HttpResponse sendBytes(String method, String path, byte[] entity, String encoding) {
		ByteArrayEntity ent = new ByteArrayEntity(entity);
		ent.setContentEncoding(encoding);
		return sendEntity(method, path, ent);
	}
	
	private static HttpResponse sendEntity(String method, String path, HttpEntity entity) {
		String methodName = com.pritario.smartwifi.util.Logger.getCallerMethodName();
		Log.e("network", "AaapClient" + "::" + methodName);
		// The status line carries protocol "AAAP" version 1.0 instead of HTTP.
		ProtocolVersion protocolVersion = new ProtocolVersion("AAAP", 1, 0);
		HttpClient httpClient = AndroidHttpClient.newInstance("Android");
		BasicHttpEntityEnclosingRequest request = new BasicHttpEntityEnclosingRequest(method, path, protocolVersion);
		if (entity != null) {
			request.setEntity(entity);
		}
		
		HttpParams params = httpClient.getParams();
		// 10000 ms limits for connecting and for each read, and a 10240-byte socket buffer.
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpConnectionParams.setSocketBufferSize(params, 10240);
		// The request is given the client's parameters, timeouts included.
		request.setParams(params);
		
		HttpHost targetHost = null;
		HttpResponse httpResponse = null;
		
		Logger.info("", Logger.getCallerMethodName(), "reporting", true);
		
		try {
			// send to current host
			targetHost = new HttpHost(AgentCore.globals.currentHost(), 9725);
			httpResponse = httpClient.execute(targetHost, request);
		} catch (UnknownHostException e) {
			Logger.error("", Logger.getCallerMethodName(), "UnknownHostException", true);
			// toggle host
			try {
				targetHost = new HttpHost(AgentCore.globals.otherHost(), 9725);
				httpResponse = httpClient.execute(targetHost, request);
				// Toggled only after the other host answered, so later calls start there.
				AgentCore.globals.toggleHost();
			} catch (ClientProtocolException e2) {
				Logger.error("", Logger.getCallerMethodName(), "ClientProtocolException-2", true);
				e2.printStackTrace();
			} catch (UnknownHostException e2) {
				Logger.error("", Logger.getCallerMethodName(), "UnknownHostException-2", true);
				e2.printStackTrace();
			} catch (IOException e2) {
				Logger.error("", Logger.getCallerMethodName(), "IOException-2", true);
				e2.printStackTrace();
			}
			
		} catch (ClientProtocolException e) {
			Logger.error("", Logger.getCallerMethodName(), "ClientProtocolException", true);
			e.printStackTrace();
		} catch (IOException e) {
			Logger.error("", Logger.getCallerMethodName(), "IOException", true);
			e.printStackTrace();
		}
		
		// Null means no attempt produced a response; callers must handle a null return.
		if (httpResponse == null) {
			Logger.error("", Logger.getCallerMethodName(), "fail to report: ", true);
		} else {
			Logger.info("", Logger.getCallerMethodName(), "complete to report: " + httpResponse.getStatusLine().getReasonPhrase(), true);
		}
		
		return httpResponse;
	}
}
