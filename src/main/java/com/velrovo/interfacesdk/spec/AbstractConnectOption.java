package com.velrovo.interfacesdk.spec;

import java.util.Hashtable;
import java.util.Map;

/**
 * Property bag backed by a Hashtable, so setting a null key or value throws NullPointerException.
 */
public abstract class AbstractConnectOption implements ConnectOption {
	
	private Map properties = new Hashtable();

    @SuppressWarnings("unused")
	private boolean duplicate = false;

    public AbstractConnectOption(){}

    /**
    *
    * @param propertiesMap java.util.Map
    */
    public AbstractConnectOption(Map propertiesMap) {
    	properties = propertiesMap;
    }

    /**
    *
    * @param name java.lang.String
    * @return boolean
    */
    public boolean containsKey(String name) {
    	return properties.containsKey(name);
    }

    /**
    *
    * @param key java.lang.String
    * @param val java.lang.String
    */
    public void setPropertyString(String key, String val) {
    	properties.put(key, val);
    }

    /**
    *
    * @param key java.lang.String
    * @return java.lang.String
    */
    public String getPropertyString(String key) {
    	return (String)properties.get(key);
    }

    /**
    *
    * @param key java.lang.String
    * @param val int
    */
    public void setPropertyInt(String key, int val) {
    	// Stores ints as strings so getPropertyInt and getPropertyString read the same entry.
    	properties.put(key, Integer.toString(val));
    }

    /**
    *
    * @param key java.lang.String
    * @return int
    */
    public int getPropertyInt(String key) {
    	// Throws NullPointerException for a missing key and NumberFormatException for a
    	// non-numeric value.
    	return Integer.parseInt(properties.get(key).toString());
    }

	/**
	*
	* @param key java.lang.String
	* @param val java.lang.Object
	*/
	public void setPropertyObject(String key, Object val) {
		properties.put(key, val);
	}

	/**
	*
	* @param key java.lang.String
	* @return java.lang.Object
	*/
	public Object getPropertyObject(String key) {
		return properties.get(key);
	}
	
	public abstract void dump();
	
	public abstract boolean isValid();
}
