package com.valvolia.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Turns SDK results into the JSON strings sent to Unity, since messages to Unity carry only
 * strings.
 */
public final class JSONHelper {

	private JSONHelper() {}

	/**
	 * A map becomes one JSON object, e.g. the rank tags {"weekly":"Weekly Rank"}.
	 */
	public static String toJSON(Map<String, String> map) {
		return new JSONObject(map).toString();
	}

	/**
	 * An array becomes a JSON array with one object per element: a map's entries, or else the
	 * element's public fields, as for HualeAchievement.
	 */
	public static String toJSON(Object[] items) {
		JSONArray array = new JSONArray();
		for (Object item : items) {
			if (item instanceof Map) {
				array.put(new JSONObject((Map<?, ?>) item));
			} else {
				JSONObject object = new JSONObject();
				try {
					for (Field field : item.getClass().getFields()) {
						object.put(field.getName(), field.get(item));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				array.put(object);
			}
		}
		return array.toString();
	}
}
