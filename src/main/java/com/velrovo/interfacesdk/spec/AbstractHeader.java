package com.velrovo.interfacesdk.spec;

import java.util.Hashtable;
import java.util.Map;

/**
 * Header property store; string values are never null, and a missing string key reads as empty.
 */
public abstract class AbstractHeader implements HeaderHandler {

	protected Map header = null;

	public AbstractHeader() {
		header = new Hashtable();
	}

	/**
	 *
	 * @param key java.lang.String
	 * @param val java.lang.String
	 */
	public void setPropertyString(String key, String val) {
		// Hashtable rejects null values, so null is stored as an empty string instead.
		if (header.containsKey(key))
			header.remove(key);
		if (val == null)
			val = "";
		header.put(key, val);
	}

	/**
	 *
	 * @param key java.lang.String
	 * @return java.lang.String
	 */
	public String getPropertyString(String key) {
		// A missing key returns "" rather than null, so callers cannot tell absent from empty.
		if (header.containsKey(key))
			return (String)header.get(key);
		else
			return "";
	}

	/**
	 *
	 * @param key java.lang.String
	 * @param val int
	 */
	public void setPropertyInt(String key, int val) {
		if (header.containsKey(key))
			header.remove(key);
		header.put(key, Integer.toString(val));
	}

	/**
	 *
	 * @param key java.lang.String
	 * @return int
	 */
	public int getPropertyInt(String key) {
		// Unlike getPropertyString, a missing key throws, because parseInt receives null.
		return Integer.parseInt((String)header.get(key));
	}

	/**
	 *
	 * @param key java.lang.String
	 * @param val java.lang.Object
	 */
	public void setPropertyObject(String key, Object val) {
		// A null val makes the Hashtable put throw after the old entry has already been removed.
		if (header.containsKey(key))
			header.remove(key);
		header.put(key, val);
	}

	/**
	 *
	 * @param key java.lang.String
	 * @return java.lang.Object
	 */
	public Object getPropertyObject(String key) {
		return header.get(key);
	}

	public abstract void dump();

	/**
	 * 요청받은 프로퍼티 항목의 존재여부를 반환한다.
	 *
	 * @param key java.lang.String
	 * @return boolean
	 */
	public boolean isExist(String key) {
		return header.containsKey(key);
	}

	/**
	 * 모든 내용을 초기화한다.
	 *
	 */
	public void clear() {
		if (header != null) {
			header.clear();
		}
	}
}
