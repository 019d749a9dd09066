package com.velrovo.interfacesdk.impl.wmq;

import com.velrovo.interfacesdk.spec.AbstractConnectOption;

/**
 * WMQ Interface 모듈을 접속하기 위한 옵션 정보를 제공한다. 각각의 Queue Manager 구현체에 따라 사용되는 Option이
 * 달라지기 때문에 사용하는 Interface 구현체의 프로토콜에 맞게 설정하여 사용하여야 한다. WMQ 인터페이스를 접속하기위한 property
 * 명은 다음을 정의되어있다.
 * <ul>
 * <li>hostName : WMQ 서버의 host 또는 IP </li>
 * <li>port : WMQ 서버의 port</li>
 * <li>queueManagerName : 접속할 queue manager 이름</li>
 * <li>ccsid : 사용할 문자열인코딩을 ccsid로정의</li>
 * <li>channel: 사용할 채널명</li>
 * </ul>
 * 아래처럼 값을 대입하여 사용하면된다. <code>
 * WMQConnectionOption option = new WMQConnectionOption();
 * option.setPropertyString(WMQConnectionOption.hostName,"127.0.0.1");
 * </code>
 * 
 * @see com.velrovo.interfacesdk.spec.ConnectOption
 *
 */
public class WMQConnectionOption extends AbstractConnectOption{
	
	public static final String hostName = "hostName";
	public static final String queueManagerName = "queueManagerName";
	public static final String port = "port";
	public static final String ccsid = "ccsid";
	public static final String channel = "channel";
	public static final String user   = "user";
	public static final String password = "password";	
	
	
	/**
	 * Property keys for JMS sessions. The four values that follow are the only strings
	 * getSessionOption recognises.
	 */
	public static final String session          = "session";
    public static final String transacted       = "transacted";
    public static final String AUTO_ACKNOWLEDGE = "AUTO";
    public static final String CLIENT_ACKNOWLEDGE="CLIENT";
    public static final String DUPS_OK_ACKNOWLEDGE="DUPS_OK";
    public static final String SESSION_TRANSACTED="TRANSACTED";
    
    

	    
	public void dump() {}
	/**
	 * 설정한 Option Property값들중 hostName, port, queueManagerName, ccsid, channel이 있는지
	 * 여부를 확인한다.
	 */
	public boolean isValid() {
		// Only the presence of each key is checked, not its value or type. user, password, session
		// and transacted are optional.
		if(!containsKey(hostName)) return false;
		if(!containsKey(queueManagerName)) return false;
		if(!containsKey(port)) return false;
		if(!containsKey(ccsid)) return false;
		if(!containsKey(channel)) return false;
		return true;
	}
	public static int getSessionOption(String aackmode)
    {
        // Maps the strings above to javax.jms.Session constants. Matching is exact and
        // case-sensitive, so "auto" or null falls back to AUTO_ACKNOWLEDGE. For example,
        // "TRANSACTED" gives SESSION_TRANSACTED and "transacted" gives AUTO_ACKNOWLEDGE.
        int ret_val = javax.jms.Session.AUTO_ACKNOWLEDGE;
        if (AUTO_ACKNOWLEDGE.equals(aackmode))
        {
            ret_val = javax.jms.Session.AUTO_ACKNOWLEDGE;
        }
        else if (CLIENT_ACKNOWLEDGE.equals(aackmode))
        {
            ret_val = javax.jms.Session.CLIENT_ACKNOWLEDGE;
        }
        else if (DUPS_OK_ACKNOWLEDGE.equals(aackmode))
        {
            ret_val = javax.jms.Session.DUPS_OK_ACKNOWLEDGE;
        }
        else if (SESSION_TRANSACTED.equals(aackmode))
        {
            ret_val = javax.jms.Session.SESSION_TRANSACTED;
        }
        else
        {
        	ret_val = javax.jms.Session.AUTO_ACKNOWLEDGE; // 정의되지 않은 트랜젝션 모드라면 auto로....
        }

        return ret_val;
    }
}
