package com.zenriria.ghr.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** JsonTool's style rule, and DataService / ConnectWeb against a small local responder. */
public class ServiceClientTest {
	private static HttpServer responder;

	@BeforeClass
	public static void startResponder() throws Exception {
		responder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		responder.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			String body = URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
			int code = 200;
			String reply = body;
			if (path.endsWith("/GhrApp.asmx/Ok"))
				reply = "<?xml version=\"1.0\"?><string xmlns=\"http://tempuri.org/\">{\"Result\":1,\"Data\":\"" + body + "\"}</string>";
			else if (path.endsWith("/GhrApp.asmx/Plain"))
				reply = "<?xml version=\"1.0\"?><other>x</other>";
			else if (path.endsWith("/missing")) {
				code = 404;
				reply = "no";
			}
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(code, out.length);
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
	public void jsonToolParsesRowsForStylesFourToTwelveOnly() throws Exception {
		String json = "[{\"a\":\"1\",\"b\":\"x\"},{\"a\":\"2\"}]";
		for (int style = 4; style <= 12; style++) {
			List<Map<String, String>> rows = JsonTool.getListByJson(json, style);
			assertEquals(2, rows.size());
			assertEquals("x", rows.get(0).get("b"));
		}
		assertTrue(JsonTool.getListByJson(json, 3).isEmpty());
		assertTrue(JsonTool.getListByJson(json, 13).isEmpty());
		try {
			JsonTool.getListByJson("{\"a\":", 5);
			throw new AssertionError("bad JSON parsed");
		} catch (Exception expected) {
		}
	}

	@Test
	public void dataServiceReturnsStringTextOrErrorJsonOrNull() throws Exception {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("StaffID", "张三");
		assertEquals("{\"Result\":1,\"Data\":\"StaffID=张三\"}", DataService.sendDataByPost(null, "Ok", form));
		assertEquals("{\"Result\":0,\"Msg\":\"网络异常，错误代码：404\"}", DataService.sendDataByPost(null, "missing", form));
		assertNull(DataService.sendDataByPost(null, "Plain", form));
	}

	@Test
	public void connectWebPostsUtf8FormAndReturnsBodyOnlyOn200() {
		assertEquals("u_id=7&p_desc=好",
				ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "echo", new String[] { "u_id", "p_desc" }, new String[] { "7", "好" }));
		assertEquals("", ConnectWeb.sendPost(Constfinal.WEISPORT_SERVICE_URL + "missing", new String[] { "u_id" }, new String[] { "7" }));
	}
}
