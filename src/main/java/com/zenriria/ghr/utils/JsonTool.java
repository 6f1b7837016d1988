/*
 * Uses Gson to parse a JSON array of flat objects into a list of string maps for adapters. Styles
 * 4 to 12 all run the same parse, while any other style returns an empty ArrayList without reading
 * json.
 */
package com.zenriria.ghr.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JsonTool {

	/**
     * @param json
     *            String 待解析字符串
     * @param style
     *            int 代表数据类型，用于分辨json中是哪块数据列表，以便确定转台数据类型。
     * @return List<Map<String,String>> 返回用于adapter的List数据结
     *         构。
     */

    public static List<Map<String, String>> getListByJson(String json, int style)
	    throws Exception {

	// Returned unchanged for unmatched styles, so callers get an empty list rather than null
	// there.
	List<Map<String, String>> result = new ArrayList<Map<String, String>>();

	// Each case builds its own Gson and TypeToken, but all nine produce the same List<Map<String,
	// String>> type, so style only decides whether parsing happens.
	switch (style) {

	case 7:
	    Gson gson7 = new Gson();
	    Type type7 = new TypeToken<List<Map<String, String>>>() {
	    }.getType();
	    // For json [{"name":"a","id":"1"}] the result is one map with name=a and id=1. A nested
	    // object or array as a value makes Gson throw, and that exception propagates through the
	    // declared throws Exception.
	    result = gson7.fromJson(json, type7);
	    break;

	case 8:

	    Gson gson8 = new Gson();
	    Type type8 = new TypeToken<List<Map<String, String>>>() {
	    }.getType();
	    result = gson8.fromJson(json, type8);

	    break;

	case 9:

	    Gson gson9 = new Gson();
	    Type type9 = new TypeToken<List<Map<String, String>>>() {
	    }.getType();
	    result = gson9.fromJson(json, type9);

	    break;

	case 10:

	    Gson gson10 = new Gson();
	    Type type10 = new TypeToken<List<Map<String, String>>>() {
	    }.getType();
	    result = gson10.fromJson(json, type10);

	    break;

	case 11:

	    Gson gson11 = new Gson();
	    Type type11 = new TypeToken<List<Map<String, String>>>() {
	    }.getType();
	    result = gson11.fromJson(json, type11);

	    break;

	case 4:

	    Gson gson4 = new Gson();
	    Type type4 = new TypeToken<List<Map<String, String>>>() {
	    }.getType();
	    result = gson4.fromJson(json, type4);

	    break;
	case 5:

	    Gson gson5 = new Gson();
	    Type type5 = new TypeToken<List<Map<String, String>>>() {
	    }.getType();
	    result = gson5.fromJson(json, type5);

	    break;
	case 6:

	    Gson gson6 = new Gson();
	    Type type6 = new TypeToken<List<Map<String, String>>>() {
	    }.getType();
	    result = gson6.fromJson(json, type6);

	    break;
	case 12:

	    Gson gson12 = new Gson();
	    Type type12 = new TypeToken<List<Map<String, String>>>() {
	    }.getType();
	    result = gson12.fromJson(json, type12);

	    break;

	default:
	    break;

	}

	return result;
    }
}
