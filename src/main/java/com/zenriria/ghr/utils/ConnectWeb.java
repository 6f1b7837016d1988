/*
 * Sends form-encoded HTTP POST requests with Apache HttpClient and returns the response body as a
 * UTF-8 string. Both methods use 8000 ms connect and read timeouts. They read the body through
 * StreamTool.getBytes only on status 200 and otherwise return an empty string. Exceptions inside
 * the try block are printed and swallowed.
 */
package com.zenriria.ghr.utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ConnectWeb {

	/**
	 * key and value are parallel arrays where pair i is key[i]=value[i]. value needs at least
	 * key.length entries, or this loop throws before the try block can catch anything.
	 */
	public static String sendPost(String url,String key[],String value[]) {
		  
		String result = "";  
		HttpPost httpPost = new HttpPost(url);  
		List<NameValuePair> params = new ArrayList<NameValuePair>();  
	
		for (int i = 0,j=key.length; i < j; i++) {  
		        params.add(new BasicNameValuePair(key[i], value[i]));  
		    }  
		try {  
		      // Parameters are encoded as UTF-8. For example, keys {"a","b"} with values {"1","x
		      // y"} give the body a=1&b=x+y.
		      httpPost.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));  
		      HttpClient httpclient = new DefaultHttpClient();  

		      HttpParams httpParams=httpclient.getParams();  
		      HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
		      /* 读取超时 */
		      HttpConnectionParams.setSoTimeout(httpParams, 8000);

		      HttpResponse httpResponse = httpclient.execute(httpPost);  
		      // Any status other than 200 leaves result as the empty string, the same value
		      // returned after a network exception, so an empty result can mean either.
		      if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)  
	        {  
	            InputStream is = httpResponse.getEntity().getContent();

	            byte[] results = StreamTool.getBytes(is);
	            result = new String(results,"UTF-8");
	        }  
		    } catch (Exception e) {  
		    	System.out.println(" String:ConnectWeb.sendPost网络异常");
			}
		return result;  
	}
	/**
	 * Same flow as sendPost, but the POST carries no form body, so any parameters must already be
	 * in url.
	 */
	public static String sendPosting(String url) {
		  
		String result = "";  
		HttpPost httpPost = new HttpPost(url);  

		try {  

		      HttpClient httpclient = new DefaultHttpClient();  
		      HttpParams httpParams=httpclient.getParams();  
		      HttpConnectionParams.setConnectionTimeout(httpParams, 8000);
		      /* 读取超时 */
		      HttpConnectionParams.setSoTimeout(httpParams, 8000);

		      HttpResponse httpResponse = httpclient.execute(httpPost);  
		      if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)  
	        {  
	            InputStream is = httpResponse.getEntity().getContent();
	   
	            byte[] results = StreamTool.getBytes(is);
	            result = new String(results,"UTF-8");
	        }  
		    } catch (Exception e) {  
		    	System.out.println(" String:ConnectWeb.sendPosting网络异常");		     
		  		}   
		return result;  
	}
}
