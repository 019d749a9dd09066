/*
 * Holds int reason codes as public constants and has no behaviour. The hundreds digit groups
 * related codes, and every value is distinct, so a new code should take the next free number
 * inside its group to keep lookups by value unambiguous.
 */
package com.velrovo.interfacesdk.exception.ilink;

public final class ILinkHelperRC {
	/**
	 * The 20xx block runs from 2001 to 2005 with no gaps; 2100, 2200 and 2201, 2300 to 2302 and
	 * 2400 each open their own block.
	 */
	public static final int ILRC_Q_MGR_CANNOT_ESTABLISHED = 2001;
	public static final int ILRC_Q_CONNECTION_NOT_OBTAIN = 2002;
	public static final int ILRC_Q_SESSION_NOT_OBTAIN = 2003;
	public static final int ILRC_Q_MGR_NAME_MISSING = 2004;
	public static final int ILRC_Q_CONNECTION_CANNOT_CLOSE = 2005;
	
	public static final int ILRC_Q_NOT_FOUND = 2100;

	public static final int ILRC_DATA_IS_NULL = 2200;
	public static final int ILRC_DATA_FILE_MAX = 2201;

	public static final int ILRC_WAIT_TIME_OUT = 2300;
	public static final int ILRC_CANCEL_MSG_WAIT = 2301;
	public static final int ILRC_GET_FAIL_NOWAIT = 2302;
	
	public static final int ILRC_PROCESS_FAIL_SESSION_BROKEN = 2400;
	
	/**
	 * 2501 to 2507 share the CM prefix: invalid host, port, max connection and timeout values, and
	 * pool already existing, not found or unable to connect.
	 */
	public static final int ILRC_CM_HOST_ADDR_INVALID = 2501;
	public static final int ILRC_CM_HOST_PORT_INVALID = 2502;
	public static final int ILRC_CM_MAX_CONN_VALUE_INVALID = 2503;
	public static final int ILRC_CM_CONN_POOL_ALREADY_EXISTS = 2504;
	public static final int ILRC_CM_CONN_POOL_NOT_FOUND = 2505;
	public static final int ILRC_CM_Q_MGR_CANNOT_CONNECT = 2506;
	public static final int ILRC_CM_CONN_TIMEOUT_INVALID = 2507;
		
	/**
	 * The 26xx codes each report one null tracking field, and the tens digit picks the record:
	 * 260x interface info, 261x process info, 262x status info.
	 */
	public static final int ILRC_TRK_INTERFACE_INFO_DOT_GROUP_ID_IS_NULL		= 2601;
	public static final int ILRC_TRK_INTERFACE_INFO_DOT_INTF_ID_IS_NULL	= 2602;
	public static final int ILRC_TRK_INTERFACE_INFO_DOT_DATE_IS_NULL			= 2603;
	public static final int ILRC_TRK_INTERFACE_INFO_DOT_TIME_IS_NULL			= 2604;
	
	public static final int ILRC_TRK_PROCESS_INFO_DOT_PROCESS_ID_IS_NULL 	= 2611;
	public static final int ILRC_TRK_PROCESS_INFO_DOT_DATE_IS_NULL			= 2612;
	public static final int ILRC_TRK_PROCESS_INFO_DOT_TIME_IS_NULL			= 2613;
	public static final int ILRC_TRK_PROCESS_INFO_DOT_PROCESS_MODE_IS_NULL 	= 2614;
	public static final int ILRC_TRK_PROCESS_INFO_DOT_HUB_CNT_IS_NULL		= 2615;
	public static final int ILRC_TRK_PROCESS_INFO_DOT_HOP_CNT_IS_NULL		= 2616;
	public static final int ILRC_TRK_PROCESS_INFO_DOT_RECV_SPOKE_CNT_IS_NULL = 2617;

	public static final int ILRC_TRK_STATUS_INFO_DOT_STATUS_IS_NULL	= 2621;

	/**
	 * 2701 alone fills the 27xx block.
	 */
	public static final int ILRC_TRK_DATA_NOT_OBTAIN					= 2701;
	
}
