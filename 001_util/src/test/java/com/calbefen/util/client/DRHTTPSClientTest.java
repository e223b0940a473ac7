/*
 * Tests DRHTTPSClient's GET and POST helpers against an in-process JDK HttpServer on a free
 * loopback port, started once for the class and stopped after it. The /echo context sends back the
 * method, raw query, body and X-Test header joined by pipes, so each assertion shows how the
 * client encoded parameters and headers. The /hold context parks each request on a latch published
 * through the shared queue. This lets a test choose the order in which concurrent requests finish.
 */
package com.calbefen.util.client;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class DRHTTPSClientTest {

	private static HttpServer server;

	/**
	 * Full /echo address, set in startServer once the port is known.
	 */
	private static String url;

	/**
	 * A latch for each request held at /hold, which answers once its latch is counted down.
	 */
	private static final BlockingQueue<CountDownLatch> held = new LinkedBlockingQueue<>();

	/**
	 * Sent with every request, so each echo reply ends in "t1".
	 */
	private final Header[] headers = { new BasicHeader("X-Test", "t1") };

	/**
	 * The space and the non-ASCII letter check form encoding: the space becomes + and é becomes
	 * its UTF-8 bytes %C3%A9.
	 */
	private final List<NameValuePair> params = Arrays.<NameValuePair> asList(
			new BasicNameValuePair("a", "1"), new BasicNameValuePair("b", "x y\u00e9"));

	/**
	 * Starts a loopback server that answers "method|query|body|X-Test header".
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when url is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = exchange.getRequestBody()) {
				byte[] buf = new byte[1024];
				for (int n; (n = in.read(buf)) > 0;) {
					body.write(buf, 0, n);
				}
			}
			// String concatenation writes an absent query as the text "null", which the POST
			// expectations rely on.
			byte[] answer = (exchange.getRequestMethod() + "|" + exchange.getRequestURI().getRawQuery() + "|"
					+ body.toString("UTF-8") + "|" + exchange.getRequestHeaders().getFirst("X-Test"))
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.createContext("/hold", exchange -> {
			// The latch is queued before waiting, so a test's take() returns only once this
			// request has reached the server.
			CountDownLatch release = new CountDownLatch(1);
			held.add(release);
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.sendResponseHeaders(200, 2);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("ok".getBytes(StandardCharsets.US_ASCII));
			}
		});
		// A cached pool gives each exchange its own thread; on the server's default dispatcher
		// thread, a held request would stop the second from being handled.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/echo";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void getSendsParametersInTheQuery() throws Exception {
		assertEquals("GET|a=1&b=x+y%C3%A9||t1", DRHTTPSClient.sendHTTPRequestGetToString(url, headers, params));
		// An empty parameter list leaves both query and body empty, but the header is still sent.
		assertEquals("GET|||t1", DRHTTPSClient.sendHTTPRequestGetToString(url, headers, new ArrayList<>()));
		assertEquals(200, DRHTTPSClient.sendHTTPRequestGet(url, headers, params).getStatusLine().getStatusCode());
	}

	@Test
	public void postSendsParametersAsForm() throws Exception {
		assertEquals("POST|null|a=1&b=x+y%C3%A9|t1", DRHTTPSClient.sendHTTPRequestPostToString(url, headers, params));
		// A body larger than the client's 8 KB read buffer has to be read after the call returns.
		String large = String.join("", Collections.nCopies(20000, "x"));
		// The response is returned unread; its 20000-character body is consumed below through
		// EntityUtils.
		HttpResponse response = DRHTTPSClient.sendHTTPRequestPost(url, headers,
				Arrays.<NameValuePair> asList(new BasicNameValuePair("a", large)));
		assertEquals(200, response.getStatusLine().getStatusCode());
		assertEquals("POST|null|a=" + large + "|t1", EntityUtils.toString(response.getEntity(), "UTF-8"));
	}

	@Test
	public void firstRequestToEndLeavesTheOtherRunning() throws Exception {
		ExecutorService callers = Executors.newFixedThreadPool(2);
		String holdUrl = url.replace("/echo", "/hold");
		Future<String> first = callers.submit(() -> DRHTTPSClient.sendHTTPRequestGetToString(holdUrl, headers, params));
		// Blocks until the first request is held on the server, so the second is sent while the
		// first is still open.
		CountDownLatch firstHeld = held.take();
		Future<String> second = callers.submit(() -> DRHTTPSClient.sendHTTPRequestPostToString(holdUrl, headers, params));
		CountDownLatch secondHeld = held.take();
		// The first request is released while the second stays held, so it must complete without
		// waiting for the other.
		firstHeld.countDown();
		assertEquals("ok", first.get());
		secondHeld.countDown();
		assertEquals("ok", second.get());
		callers.shutdown();
	}
}
