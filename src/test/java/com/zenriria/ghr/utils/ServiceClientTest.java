/*
 * Plain JUnit tests, without the Robolectric runner, of the failure paths of JsonTool, DataService
 * and ConnectWeb. A loopback HttpServer starts once for the class and stops after all tests. Its
 * base URL goes into the weisport.server system property, where the tests expect the clients to
 * read it.
 */
package com.zenriria.ghr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The error branches of JsonTool, DataService and ConnectWeb, against a small local responder. */
public class ServiceClientTest {
	private static HttpServer responder;

	@BeforeClass
	public static void startResponder() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the property.
		responder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		responder.createContext("/", ex -> {
			// Any path ending in /missing gets 404 with body "no". Every other path gets 200 with
			// an XML body that has no string element, which sendDataByPost turns into null.
			boolean missing = ex.getRequestURI().getPath().endsWith("/missing");
			byte[] out = (missing ? "no" : "<?xml version=\"1.0\"?><other>x</other>").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(missing ? 404 : 200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		responder.start();
		System.setProperty("weisport.server", "http://127.0.0.1:" + responder.getAddress().getPort() + "/");
	}

	@AfterClass
	public static void stopResponder() {
		responder.stop(0);
	}

	@Test
	public void jsonToolGivesNoRowsForAnotherStyleAndThrowsOnBadJson() throws Exception {
		// Style 3 on a valid array is expected to yield an empty list rather than rows.
		assertTrue(JsonTool.getListByJson("[{\"a\":\"1\"}]", 3).isEmpty());
		try {
			JsonTool.getListByJson("{\"a\":", 5);
			// AssertionError is an Error, not an Exception, so the catch below does not swallow it
			// and the test fails.
			throw new AssertionError("bad JSON parsed");
		} catch (Exception expected) {
		}
	}

	@Test
	public void dataServiceGivesErrorJsonOnANon200ReplyAndNullWithoutString() throws Exception {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("StaffID", "S001");
		// The null first argument and the 404 reply give this exact error JSON, including the
		// status code.
		assertEquals("{\"Result\":0,\"Msg\":\"网络异常，错误代码：404\"}", DataService.sendDataByPost(null, "missing", form));
		assertNull(DataService.sendDataByPost(null, "Plain", form));
		// sendDataByPosts puts the same message under "res" instead of "Msg".
		assertEquals("网络异常，错误代码：404", new JSONObject(DataService.sendDataByPosts(null, "missing", form)).getString("res"));
	}

	@Test
	public void connectWebGivesNothingOnANon200Reply() {
		// A 404 reply gives an empty string rather than null or an exception.
		assertEquals("", ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "missing", new String[] { "u_id" }, new String[] { "7" }));
	}
}
