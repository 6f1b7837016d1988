/*
 * Posts form-encoded parameters to paths under Constfinal.WEISPORT_SERVICE_URL and returns the
 * text of the first <string> element in the XML reply. All three methods run the same pipeline and
 * differ only in the URL they build and the error text they produce. The pipeline builds a client
 * with 5000 ms connect and 2000 ms read timeouts, encodes the map as UTF-8 form fields, checks for
 * status 200, parses the body with external entities turned off, and pulls out the string. Each
 * method catches every Exception itself, so callers receive the reply text, an error text for a
 * non-200 status, or null.
 */
package com.zenriria.ghr.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DataService {

	/**
	 * Milliseconds the socket may wait for data once connected.
	 */
	private static final int SO_TIMEOUT = 2000; // 数据传输超时时间。

	/**
	 * Milliseconds allowed for establishing the connection.
	 */
	private static final int REQUEST_TIMEOUT = 5000; // 直接连接超时时间

	/**
	 * Posts to WEISPORT_SERVICE_URL + servletURL, with no _USERPATH in between. On a non-200
	 * status the result is {"state":false,"res":"网络异常，错误代码：<code>"}, whose keys differ from the
	 * Result/Msg text of the other two methods.
	 */
	public static String sendDataByPosts(Context context, String servletURL,
			Map<String, String> maps) throws Exception {
		String res = null;
		try {
			
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
			HttpClient client = new DefaultHttpClient(params);
			if (client != null) {
			HttpPost httppost = new HttpPost(
						Constfinal.WEISPORT_SERVICE_URL + servletURL);
				System.out.println("@@@@@" + Constfinal.WEISPORT_SERVICE_URL + servletURL);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				// A null map sends an empty form body instead of failing.
				if (maps != null) {
					Set<String> keys = maps.keySet();
					Iterator<String> its = keys.iterator();
					// Fields follow the map's own iteration order, so a HashMap gives no fixed
					// order.
					while (its.hasNext()) {
						String key = its.next();
						parameters
								.add(new BasicNameValuePair(key, maps.get(key)));
					}
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						parameters, "utf-8");
				httppost.setEntity(entity);

				HttpResponse ressponse = client.execute(httppost);
				int code = ressponse.getStatusLine().getStatusCode();
				if (code != HttpStatus.SC_OK) {
					// res is set before the throw, so once the outer catch swallows the exception
					// this text is what gets returned. For example, status 500 ends the text with
					// 错误代码：500.
					res = "{\"state\":false,\"res\":\"网络异常，错误代码：" + code + "\"}";
					throw new IllegalStateException("服务器状态异常");
				}
				InputStream is = ressponse.getEntity().getContent();
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 禁止解析外部实体
				factory.setExpandEntityReferences(false);
				// Parsers that reject these feature names throw ParserConfigurationException,
				// which is ignored, so parsing continues with setExpandEntityReferences(false)
				// alone.
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// 解析器不支持时沿用默认设置
				}
				DocumentBuilder builder = null;
				// If this fails, builder stays null, and the parse call below throws
				// NullPointerException, which the outer catch turns into a null result.
				try {
					builder = factory.newDocumentBuilder();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}
				Document doc = null;
				// A malformed body leaves doc null after the stack trace is printed, so the lookup
				// below fails and the method returns null.
				try {
					doc = builder.parse(is);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// For the body <string>{"Result":1}</string>, res becomes {"Result":1}. A reply
				// with no <string> element, or an empty one with no child node, throws
				// NullPointerException, and the method then returns null.
				NodeList nl = doc.getElementsByTagName("string"); // 取<string>元素的文本
				res = nl.item(0).getFirstChild().getNodeValue().toString();
			}
		} catch (Exception e) {
		}
		// Null unless a 200 reply was parsed or a non-200 status set the error text.
		return res;
	}
	
	/**
	 * Same pipeline as sendDataByPosts, but the URL is WEISPORT_SERVICE_URL + _USERPATH +
	 * servletURL, and a non-200 status yields {"Result":0,"Msg":"网络异常，错误代码：<code>"}.
	 */
	public static String sendDataByPost(Context context, String servletURL,
			Map<String, String> maps) throws Exception {
		String res = null;
		try {
			
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
			HttpClient client = new DefaultHttpClient(params);
			if (client != null) {
				
	HttpPost httppost = new HttpPost(
						Constfinal.WEISPORT_SERVICE_URL + Constfinal._USERPATH
						+ servletURL);
System.out.println("******"+Constfinal.WEISPORT_SERVICE_URL + Constfinal._USERPATH
						+ servletURL);
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				if (maps != null) {
					Set<String> keys = maps.keySet();
					Iterator<String> its = keys.iterator();
					while (its.hasNext()) {
						String key = its.next();
						parameters
								.add(new BasicNameValuePair(key, maps.get(key)));
					}
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						parameters, "utf-8");
				httppost.setEntity(entity);

				HttpResponse ressponse = client.execute(httppost);
				int code = ressponse.getStatusLine().getStatusCode();
				// The error text uses the Result/Msg keys; for example, status 503 gives Result 0
				// and a Msg ending in 503.
				if (code != HttpStatus.SC_OK) {
					res = "{\"Result\":0,\"Msg\":\"网络异常，错误代码：" + code + "\"}";
					throw new IllegalStateException("服务器状态异常");
				}
				InputStream is = ressponse.getEntity().getContent();
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 禁止解析外部实体
				factory.setExpandEntityReferences(false);
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// 解析器不支持时沿用默认设置
				}
				DocumentBuilder builder = null;
				try {
					builder = factory.newDocumentBuilder();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}
				Document doc = null;
				try {
					doc = builder.parse(is);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				NodeList nl = doc.getElementsByTagName("string"); // 取<string>元素的文本
				res = nl.item(0).getFirstChild().getNodeValue().toString();
			}
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * Same pipeline again, but with the fixed URL WEISPORT_SERVICE_URL + _IMAGEPATH, so all
	 * request data must travel in maps as form fields. Errors use the same Result/Msg text as
	 * sendDataByPost.
	 */
	public static String sendImageByPost(Context context,
			Map<String, String> maps) throws Exception {
		String res = null;
		try {
			
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
			HttpClient client = new DefaultHttpClient(params);
			if (client != null) {
				

			HttpPost httppost = new HttpPost(
					Constfinal.WEISPORT_SERVICE_URL + Constfinal._IMAGEPATH);

				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				if (maps != null) {
					Set<String> keys = maps.keySet();
					Iterator<String> its = keys.iterator();
					while (its.hasNext()) {
						String key = its.next();
						parameters
								.add(new BasicNameValuePair(key, maps.get(key)));
					}
				}
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						parameters, "utf-8");

				httppost.setEntity(entity);
				HttpResponse ressponse = client.execute(httppost);
				int code = ressponse.getStatusLine().getStatusCode();
				if (code != HttpStatus.SC_OK) {
					res = "{\"Result\":0,\"Msg\":\"网络异常，错误代码：" + code + "\"}";
					throw new IllegalStateException("服务器状态异常");
				}
				InputStream is = ressponse.getEntity().getContent();
				DocumentBuilderFactory factory = DocumentBuilderFactory
						.newInstance();
				// 禁止解析外部实体
				factory.setExpandEntityReferences(false);
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
					// 解析器不支持时沿用默认设置
				}
				DocumentBuilder builder = null;
				try {
					builder = factory.newDocumentBuilder();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				}
				Document doc = null;
				try {
					doc = builder.parse(is);
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				NodeList nl = doc.getElementsByTagName("string"); // 取<string>元素的文本
				res = nl.item(0).getFirstChild().getNodeValue().toString();
			}
		} catch (Exception e) {
		}
		return res;
	}
}
