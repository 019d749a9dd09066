package com.velrovo.interfacesdk.spec;

/**
 * Key/value connection settings; implementations decide how values are stored and converted.
 */
public interface ConnectOption {
	
	/**
	*
	* @param key java.lang.String
	* @param val java.lang.String
	*/
	public void setPropertyString(String key, String val);
	
	/**
	*
	* @param key java.lang.String
	* @return java.lang.String
	*/
	public String getPropertyString(String key) ;
	
	/**
	*
	* @param key java.lang.String
	* @param val int
	*/
	public void setPropertyInt(String key, int val);
	
	/**
	*
	* @param key java.lang.String
	* @return int
	*/
	public int getPropertyInt(String key);
	
	/**
	*
	* @param key java.lang.String
	* @param val java.lang.Object
	*/
	public void setPropertyObject(String key, Object val);
	
	/**
	*
	* @param key java.lang.String
	* @return java.lang.Object
	*/
	public Object getPropertyObject(String key);

    /**
     * 설정 내용을 화면으로 출력한다. (디버깅용)
     */
    public void dump();
    
    /**
     * 접속옵션 정보를 검증한다.
     * @return boolean
     */
    public boolean isValid();
}
