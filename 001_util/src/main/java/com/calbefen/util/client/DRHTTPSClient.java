/*
 * Sends HTTPS GET and POST requests built from UTF-8 form-encoded name/value pairs. Each public
 * method puts the pairs in either the query string (GET) or the request body (POST), then hands
 * the request to one of two private senders. Both senders open a new client per call, apply the
 * shared requestConfig timeouts, HTTP/1.0 and the caller's headers, and close the client before
 * returning. One sender returns the buffered response and the other returns its body as a string.
 */
package com.calbefen.util.client;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * HTTPS请求接口
 */
@Deprecated
public final class DRHTTPSClient {

	/**
	 * All three timeouts are in milliseconds, so 60000 is 60 seconds. This one limits the time
	 * without data once connected.
	 */
	private static final int SOCKET_TIMEOUT = 60000;

	/**
	 * Limits how long opening the TCP/TLS connection may take.
	 */
	private static final int CONNECTION_TIMEOUT = 60000;

	/**
	 * Limits how long to wait for a connection from the client's connection manager.
	 */
	private static final int CONNECTION_REQUEST_TIMEOUT = 60000;

	private static CloseableHttpClient createSSLClientDefault() {
		// Builds a new client whose HTTPS sockets come from the JVM's default SSL context. Nothing
		// is pooled or reused between calls.
		return HttpClients.custom().setSSLSocketFactory(SSLConnectionSocketFactory.getSocketFactory()).build();
	}

	/**
	 * 发送post请求
	 * 
	 * @param actionUrl
	 * @param headers
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public static HttpResponse sendHTTPRequestPost(String actionUrl, Header[] headers,
			List<NameValuePair> params) throws IOException {
		HttpPost httpRequest = new HttpPost(actionUrl);
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, "UTF-8");
		httpRequest.setEntity(formEntity);
		return sendHTTPRequest(httpRequest, headers);
	}

	/**
	 * 发送get请求
	 * 
	 * @param actionUrl
	 * @param headers
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public static HttpResponse sendHTTPRequestGet(String actionUrl, Header[] headers,
			List<NameValuePair> params) throws IOException {
		// The GET variants reuse the form encoder only to build the query string. For example,
		// pairs (q,"a b") and (n,"1") encode to "q=a+b&n=1".
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, "UTF-8");
		String parms = EntityUtils.toString(formEntity);
		// With an empty list the URL still ends in "?".
		HttpGet httpRequest = new HttpGet(actionUrl + "?" + parms);
		return sendHTTPRequest(httpRequest, headers);
	}

	/**
	 * GET url返回字符串
	 * @param actionUrl
	 * @param headers
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public static String sendHTTPRequestGetToString(String actionUrl, Header[] headers,
			List<NameValuePair> params) throws IOException {
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, "UTF-8");
		String parms = EntityUtils.toString(formEntity);
		HttpGet httpRequest = new HttpGet(actionUrl + "?" + parms);
		return sendHTTPRequestToString(httpRequest, headers);
	}
	
	
	/**
	 * POST url返回字符串
	 * @param actionUrl
	 * @param headers
	 * @param params
	 * @return
	 * @throws IOException
	 */
	public static String sendHTTPRequestPostToString(String actionUrl, Header[] headers,
			List<NameValuePair> params) throws IOException {
		HttpPost httpRequest = new HttpPost(actionUrl);
		UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, "UTF-8");
		httpRequest.setEntity(formEntity);
		return sendHTTPRequestToString(httpRequest, headers);
	}
	
	
	
	/**
	 * 发送请求
	 * @param method
	 * @param headers
	 * @return
	 * @throws IOException
	 */
	private static HttpResponse sendHTTPRequest(HttpRequestBase method, Header[] headers)
			throws IOException {
		CloseableHttpClient httpsClient = null;
		try {
			// Created inside the try so that the finally block closes it only if creation
			// succeeded.
			httpsClient = createSSLClientDefault();
			method.setConfig(requestConfig);
			// HTTP/1.0 matches the per-call client, which is closed right after the exchange.
			method.setProtocolVersion(HttpVersion.HTTP_1_0);
			method.setHeader("Connection", "Close");
			method.setHeaders(headers);
			HttpResponse response = httpsClient.execute(method);
			// The body is buffered here, so it can still be read after the finally block closes the client.
			if (response.getEntity() != null) {
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} finally {
			if (httpsClient != null) {
				// Closing the client releases its connections, so the response body must be
				// buffered or read before this point.
				httpsClient.close();
			}
		}
	}
	 /**
     * 发送请求
     * @param method
     * @param headers
     * @return
     * @throws IOException
     */
    private static String sendHTTPRequestToString(HttpRequestBase method, Header[] headers)
            throws IOException {
        CloseableHttpClient httpsClient = null;
        try {
            httpsClient = createSSLClientDefault();
            method.setConfig(requestConfig);
            method.setProtocolVersion(HttpVersion.HTTP_1_0);
            method.setHeader("Connection", "Close");
            method.setHeaders(headers);
            HttpResponse result = httpsClient.execute(method);
            // The body is read here, before the finally block closes the client. UTF-8 is used
            // only when the response's Content-Type names no charset.
            return EntityUtils.toString(result.getEntity(), "UTF-8");
        } finally {
            if (httpsClient != null) {
                httpsClient.close();
            }
        }
    }
	/**
	 * This field is built once at class initialisation and shared by every request. It is declared
	 * after the methods, but the timeout constants are compile-time values, so they are already
	 * set when it is built.
	 */
	private static RequestConfig requestConfig = RequestConfig.custom().setConnectionRequestTimeout(
			CONNECTION_REQUEST_TIMEOUT).setSocketTimeout(SOCKET_TIMEOUT).setConnectTimeout(CONNECTION_TIMEOUT)
			.build();

}
