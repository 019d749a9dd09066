package com.velrovo.interfacesdk.spec;

/**
 * Named properties on a message header.
 */
public interface HeaderHandler { 
	
	public void setPropertyString(String key, String val);
	public String getPropertyString(String key);
	
	public void setPropertyInt(String key, int val);
	public int getPropertyInt(String key);
	
	public void setPropertyObject(String key, Object obj);
	public Object getPropertyObject(String key);
	
	/**
	 * 요청받은 프로퍼티 항목의 존재여부를 반환한다.
	 * 
	 * @param key java.lang.String
	 * @return boolean
	 */	
	public boolean isExist(String key);

    /**
     * Writes header contents for debugging.
     */
    public void dump();
}
