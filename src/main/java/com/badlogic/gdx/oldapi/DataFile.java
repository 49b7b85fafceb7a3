/*
 * Subclasses turn themselves into a JsonValue and read themselves back through writeData and
 * readData. The static helpers do the conversions for them. The write helpers store every value as
 * a JSON string. Each read helper treats the node it is given as the first entry and walks its
 * next siblings, so callers pass an object's first child. A null node returns an empty HashMap,
 * and unparsable numbers default to 0.
 */
package com.badlogic.gdx.oldapi;

import com.badlogic.gdx.util.StringUtil;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

public abstract class DataFile {
	public abstract void readData(JsonValue value);

	public abstract JsonValue writeData();

	/**
	 * Each Data is written as its summed value, so the random offset never reaches the JSON; a
	 * Data holding 5 becomes the string "5.0". Other values use toString.
	 */
	public static JsonValue mkJsonMap(Map<?, ?> map) {
		JsonValue json = new JsonValue(JsonValue.ValueType.object);
		for (Map.Entry<?, ?> n : map.entrySet()) {
			if (n.getValue() instanceof Data)
				json.addChild(n.getKey().toString(), new JsonValue(String
				        .valueOf(((Data) n.getValue()).getValue())));
			else
				json.addChild(n.getKey().toString(), new JsonValue(n.getValue()
				        .toString()));
		}
		return json;
	}

	public static JsonValue mkJsonArray(Iterable<?> objs) {
		JsonValue json = new JsonValue(JsonValue.ValueType.array);
		// Elements become strings, so readArrayI can read them back only if asIntArray accepts
		// numeric strings.
		for (Object obj : objs)
			json.addChild(new JsonValue(obj.toString()));
		return json;
	}

	public static Array<Integer> readArrayI(JsonValue ja) {
		Array<Integer> arr = new Array<Integer>();
		if (ja == null)
			return arr;
		int[] tmp = ja.asIntArray();
		for (int n = 0; n < tmp.length; n++)
			arr.add(tmp[n]);
		return arr;
	}

	public static Map<Integer, Integer> readMapII(JsonValue jo) {
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		if (jo == null)
			return map;
		// Each entry's name is the key and its string content the value. Names that fail to parse
		// all become key 0, so with names "a" then "b", the later entry overwrites the earlier.
		for (; jo != null; jo = jo.next) {
			int key = StringUtil.parseInt(jo.name, 0);
			int value = StringUtil.parseInt(jo.asString(), 0);
			map.put(key, value);
		}
		return map;
	}

	public static Map<String, Data> readMapSD(JsonValue jo) {
		Map<String, Data> map = new HashMap<String, Data>();
		if (jo == null)
			return map;
		for (; jo != null; jo = jo.next) {
			String key = jo.name;
			// Each entry becomes a new Data, which picks its own fresh offset, holding the parsed
			// float or 0.
			Data value = new Data(StringUtil.parseFloat(jo.asString(), 0));
			map.put(key, value);
		}
		return map;
	}

	public static Map<Integer, Data> readMapID(JsonValue jo) {
		Map<Integer, Data> map = new HashMap<Integer, Data>();
		if (jo == null)
			return map;
		for (; jo != null; jo = jo.next) {
			int key = StringUtil.parseInt(jo.name, 0);
			Data value = new Data(StringUtil.parseFloat(jo.asString(), 0));
			map.put(key, value);
		}
		return map;
	}

	public static Map<Integer, String> readMapIS(JsonValue jo) {
		Map<Integer, String> map = new HashMap<Integer, String>();
		if (jo == null)
			return map;
		for (; jo != null; jo = jo.next) {
			int key = StringUtil.parseInt(jo.name, 0);
			String value = jo.asString();
			map.put(key, value);
		}
		return map;
	}

	public static Map<String, Integer> readMapSI(JsonValue jo) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		if (jo == null)
			return map;
		// Uses JsonValue.asInt directly instead of StringUtil parsing with a 0 default.
		for (; jo != null; jo = jo.next)
			map.put(jo.name(), jo.asInt());
		return map;
	}

	public static Map<String, String> readMap(JsonValue jo) {
		Map<String, String> map = new HashMap<String, String>();
		if (jo == null)
			return map;
		for (; jo != null; jo = jo.next) {
			String value = jo.asString();
			map.put(jo.name, value);
		}
		return map;
	}


}
