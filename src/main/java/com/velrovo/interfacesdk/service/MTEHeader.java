/*
 * Builds and reads the mte_info XML header carried inside a usr folder of a message. Every setter
 * stores a string under a fixed key with setPropertyString, inherited from AbstractHeader.
 * createHeader reads those keys back through propertyText, escapes them and writes them into one
 * fixed element tree. setHeaderInformation goes the other way: it parses a received usr payload
 * and copies selected fields into the same keys, adding one to the hop count. Values must
 * therefore be set, or parsed, before createHeader is called. The static helpers wrap or pad
 * folder strings so each length is a multiple of four characters.
 */
package com.velrovo.interfacesdk.service;

import com.velrovo.interfacesdk.exception.CannotParseMessageException;
import com.velrovo.interfacesdk.header.MTEHeaderValue;
import com.velrovo.interfacesdk.spec.AbstractHeader;
import com.velrovo.interfacesdk.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class MTEHeader extends AbstractHeader implements MTEHeaderValue {
	/**
	 * Extra interface_info children, keyed by element name; createHeader writes them between
	 * intf_id and date, in HashMap iteration order rather than the order they were added.
	 */
	HashMap addHeaderItem = new HashMap();
	String adapterMode = "";

	/**
	 * Concatenates the mcd folder with Set, Type and Fmt inserted as given, without escaping, and
	 * writes the fixed text xmlnsc as the Msd element. With all three empty the string is 63
	 * characters, so the loop below adds one space to reach 64.
	 */
	public static String getMCDData(String Msd, String Set, String Type, String Fmt) {
		StringBuffer mcd = new StringBuffer();
		mcd.append("<mcd>");
		mcd.append("<Msd>");
		mcd.append("xmlnsc");
		mcd.append("</Msd>");
		mcd.append("<Set>");
		mcd.append(Set);
		mcd.append("</Set>");
		mcd.append("<Type>");
		mcd.append(Type);
		mcd.append("</Type>");
		mcd.append("<Fmt>");
		mcd.append(Fmt);
		mcd.append("</Fmt>");
		mcd.append("</mcd>");
		String mcdString = mcd.toString();
		// Appends spaces until the length is divisible by four, which adds from zero to three
		// characters; the same loop is used by both usr helpers.
		while ((mcdString.length()) % 4 != 0)
			mcdString = mcdString + " ";
		return mcdString;
	}

	/**
	 * Empty payload: "<usr></usr>" is 11 characters and gets one space of padding, giving 12.
	 */
	public static String getUSRData() {
		return getUSRData("");
	}

	/**
	 * Wraps the payload in usr tags without escaping and pads it. For "abc" the text
	 * "<usr>abc</usr>" has 14 characters and gets two spaces, giving 16. A null payload becomes
	 * the text null through string concatenation.
	 */
	public static String getUSRData(String usrData) {
		String usr = "<usr>" + usrData + "</usr>";
		while ((usr.length()) % 4 != 0)
			usr = usr + " ";
		return usr;
	}

	/**
	 * Pads a string that already holds its own tags, with no wrapping. An empty string is returned
	 * unchanged because zero is divisible by four, and a null argument throws NullPointerException
	 * at length().
	 */
	public static String getRecvUSRData(String usrData) {
		String usr = usrData;
		while ((usr.length()) % 4 != 0)
			usr = usr + " ";
		return usr;
	}

	public void setAdapterMode(String value) {
		adapterMode = value;
	}

	/**
	 * Builds the header as one string in a fixed element order. Values from properties pass
	 * through propertyText, so &, < and > are escaped. Some elements are constants or empty tags
	 * whatever the properties hold.
	 */
	public String createHeader() throws UnsupportedEncodingException {

		// These two timestamps come from the clock at each call and go only into process_info. The
		// interface_info date and time come from stored properties instead, so they stay fixed
		// across calls.
		String adtDate = Util.getDate("yyyyMMdd");
		String adtTime = Util.getDate("HHmmssSSSSSS");

		StringBuffer mteHeader = new StringBuffer();

		mteHeader.append("<mte_info>");

		mteHeader.append("<interface_info>");
		mteHeader.append("<host_id>" + propertyText("INTERFACE_INFO_HOST_ID") + "</host_id>");
		mteHeader.append("<group_id>" + propertyText("INTERFACE_INFO_GROUP_ID") + "</group_id>");
		mteHeader.append("<intf_id>" + propertyText("INTERFACE_INFO_INTERFACE_ID") + "</intf_id>");

		// Additional Header 추가
		if (addHeaderItem != null) {
			// Each extra entry is written with its key used directly as the element name and only
			// its value escaped. A key such as host_id therefore produces a second host_id element
			// next to the fixed one.
			Set key = addHeaderItem.keySet();
			for (Iterator iterator = key.iterator(); iterator.hasNext();) {
				String keyName = (String) iterator.next();
				String value = (String) addHeaderItem.get(keyName);
				mteHeader.append("<" + keyName + ">" + escapeText(value) + "</" + keyName + ">");
			}
		}

		mteHeader.append("<date>" + propertyText("INTERFACE_INFO_DATE") + "</date>");
		mteHeader.append("<time>" + propertyText("INTERFACE_INFO_TIME") + "</time>");
		mteHeader.append("<seq_no>" + propertyText("INTERFACE_INFO_SEQ_NO") + "</seq_no>");
		// biz_info is always written empty, matching setinterfaceInfoHeader, which accepts that
		// key without storing it.
		mteHeader.append("<biz_info/>");
		mteHeader.append("</interface_info>");

		mteHeader.append("<prev_host_info>");
		mteHeader.append("<host_id>" + propertyText("PREV_HOST_INFO_HOST_ID") + "</host_id>");
		mteHeader.append("<process_id>" + propertyText("PREV_HOST_INFO_PROCESS_ID") + "</process_id>");

		mteHeader.append("</prev_host_info>");
		mteHeader.append("<host_info>");
		mteHeader.append("<host_id>");

		// An empty HOST_INFO_HOST_ID falls back to the local host name from Util.getHostName,
		// escaped like any other value. Any other value is written as stored.
		if ("".equals(getPropertyString("HOST_INFO_HOST_ID"))) {
			mteHeader.append(escapeText(Util.getHostName()));
		} else {
			mteHeader.append(propertyText("HOST_INFO_HOST_ID"));
		}

		mteHeader.append("</host_id>");
		mteHeader.append("<os_type>" + propertyText("HOST_INFO_OS_TYPE") + "</os_type>");
		mteHeader.append("<os_version>" + propertyText("HOST_INFO_OS_VERSION") + "</os_version>");
		mteHeader.append("<process_id>" + propertyText("HOST_INFO_PROCESS_ID") + "</process_id>");
		mteHeader.append("<user_name>" + propertyText("HOST_INFO_USER_NAME") + "</user_name>");
		mteHeader.append("</host_info>");
		mteHeader.append("<process_info>");
		mteHeader.append("<use_traceq>" + propertyText("PROCESS_INFO_USE_TRACEQ") + "</use_traceq>");
		mteHeader.append("<use_eventq>" + propertyText("PROCESS_INFO_USE_EVENTQ") + "</use_eventq>");
		// process_info date and time are the timestamps taken at the top of this method, not
		// stored values.
		mteHeader.append("<date>" + adtDate + "</date>");
		mteHeader.append("<time>" + adtTime + "</time>");

		mteHeader.append("<hop_cnt>" + propertyText("PROCESS_INFO_HOP_CNT") + "</hop_cnt>");
		mteHeader.append("<process_mode>" + propertyText("PROCESS_INFO_PROCESS_MODE") + "</process_mode>");
		mteHeader.append("<process_type>" + propertyText("PROCESS_INFO_PROCESS_TYPE") + "</process_type>");
		mteHeader.append("<process_id>" + propertyText("PROCESS_INFO_PROCESS_ID") + "</process_id>");
		mteHeader.append("<hub_cnt>" + propertyText("PROCESS_INFO_HUB_CNT") + "</hub_cnt>");
		mteHeader.append("<recv_spoke_cnt>" + propertyText("PROCESS_INFO_RECV_SPOKE_CNT") + "</recv_spoke_cnt>");
		mteHeader.append("<timezone>" + propertyText("PROCESS_INFO_TIMEZONE") + "</timezone>");
		mteHeader.append("<elaspsed_time>" + propertyText("PROCESS_INFO_ELASPSED_TIME") + "</elaspsed_time>");
		mteHeader.append("<hub_name>" + propertyText("PROCESS_INFO_HUB_NAME") + "</hub_name>");
		mteHeader.append("</process_info>");
		mteHeader.append("<status_info>");
		mteHeader.append("<status>" + propertyText("STATUS_INFO_STATUS") + "</status>");
		mteHeader.append("<error_type>" + propertyText("STATUS_INFO_ERROR_TYPE") + "</error_type>");
		mteHeader.append("<error_code>" + propertyText("STATUS_INFO_ERROR_CODE") + "</error_code>");
		mteHeader.append("<error_reason>" + propertyText("STATUS_INFO_ERROR_REASON") + "</error_reason>");
		mteHeader.append("<error_message>" + propertyText("STATUS_INFO_ERROR_MESSAGE") + "</error_message>");
		// errorq_msgid, errorq, TargetQ and TargetHub are always empty; only TargetQMgr comes from
		// a property.
		mteHeader.append("<errorq_msgid/>");
		mteHeader.append("<errorq/>");
		mteHeader.append("<TargetQMgr>" + propertyText("STATUS_INFO_TARGETQMGR") + "</TargetQMgr>");
		mteHeader.append("<TargetQ/>");
		mteHeader.append("<TargetHub/>");
		mteHeader.append("</status_info>");
		mteHeader.append("<policy_info>");
		// error_policy is always written with no content.
		mteHeader.append("<error_policy></error_policy>");
		mteHeader.append("</policy_info>");
		mteHeader.append("<sender_info>");
		mteHeader.append("<host_id>" + propertyText("SENDER_INFO_HOSTID") + "</host_id>");
		mteHeader.append("<directory>" + propertyText("SENDER_INFO_DIRECTORY") + "</directory>");
		mteHeader.append("<file_name>" + propertyText("SENDER_INFO_FILENAME") + "</file_name>");
		mteHeader.append("<adapter_code>" + propertyText("SENDER_INFO_ADAPTER_CODE") + "</adapter_code>");
		mteHeader.append("<system>" + propertyText("SENDER_INFO_SYSTEM") + "</system>");
		mteHeader.append("<description>" + propertyText("SENDER_INFO_DESCRIPTION") + "</description>");
		mteHeader.append("</sender_info>");
		mteHeader.append("<receiver_info>");
		mteHeader.append("<host_id>" + propertyText("RECEIVER_INFO_HOSTID") + "</host_id>");
		mteHeader.append("<directory>" + propertyText("RECEIVER_INFO_DIRECTORY") + "</directory>");
		mteHeader.append("<file_name>" + propertyText("RECEIVER_INFO_FILENAME") + "</file_name>");
		mteHeader.append("<system>" + propertyText("RECEIVER_INFO_SYSTEM") + "</system>");
		mteHeader.append("<description>" + propertyText("RECEIVER_INFO_DESCRIPTION") + "</description>");
		mteHeader.append("</receiver_info>");
		mteHeader.append("<data_info>");
		mteHeader.append("<record_cnt>" + propertyText("DATA_INFO_RECORD_CNT") + "</record_cnt>");
		// record_size is always 0, and data_compress below is always N, whatever
		// DATA_INFO_DATA_COMPRESS holds.
		mteHeader.append("<record_size>0</record_size>");
		mteHeader.append("<data_size>" + propertyText("DATA_INFO_DATA_SIZE") + "</data_size>");
		mteHeader.append("<data_compress>N</data_compress>");
		// The compression and conversion elements are always empty tags.
		mteHeader.append("<compression_method/>");
		mteHeader.append("<compression_mode/>");
		mteHeader.append("<compressed_size/>");
		mteHeader.append("<data_conversion/>");
		mteHeader.append("<conv_method/>");
		mteHeader.append("<conv_mode/>");
		mteHeader.append("<converted_size/>");
		mteHeader.append("</data_info>");
		// data_key_info is always an empty tag.
		mteHeader.append("<data_key_info/>");
		mteHeader.append("<tp_info>");
		mteHeader.append("<process_type>" + propertyText("TP_INFO_PROCESS_TYPE") + "</process_type>");
		mteHeader.append("<service_name>" + propertyText("TP_INFO_SERVICE_NAME") + "</service_name>");
		mteHeader.append("<msg_format>" + propertyText("TP_INFO_MSG_FORMAT") + "</msg_format>");
		mteHeader.append("<buffer_type>" + propertyText("TP_INFO_BUFFER_TYPE") + "</buffer_type>");
		mteHeader.append("</tp_info>");
		mteHeader.append("</mte_info>");
		return mteHeader.toString();

	}

	/**
	 * Looks up a stored value and escapes it; a null result from the lookup passes through
	 * escapeText as null.
	 */
	private String propertyText(String key) {
		return escapeText(getPropertyString(key));
	}

	/**
	 * Replaces only &, < and > with entities, which is enough for element text; quotes are left
	 * alone because no value is written into an attribute. For example, "a<b&c" becomes
	 * "a&lt;b&amp;c". Null returns null.
	 */
	private static String escapeText(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the stored value without escaping, unlike what createHeader writes.
	 */
	public String getHeaderValue(String key) {
		return getPropertyString(key);
	}

	public String getStatus() {
		return getPropertyString("STATUS_INFO_STATUS");
	}

	/**
	 * A null size leaves the previously stored size unchanged.
	 */
	public void setDataInfo(String dataSize) {

		if (dataSize != null) {
			setPropertyString("DATA_INFO_DATA_SIZE", dataSize);
		}
	}

	/**
	 * Both values are stored only when dataSize is non-null, so a null data_compress is stored
	 * whenever dataSize is present.
	 */
	public void setDataInfo(String dataSize, String data_compress) {

		if (dataSize != null) {
			setPropertyString("DATA_INFO_DATA_SIZE", dataSize);
			setPropertyString("DATA_INFO_DATA_COMPRESS", data_compress);
		}
	}

	public void setDataInfoDataSize(String data_size) {
		setPropertyString("DATA_INFO_DATA_SIZE", data_size);
	}

	public void setDataInfoRecordCnt(String record_cnt) {
		setPropertyString("DATA_INFO_RECORD_CNT", record_cnt);

	}

	/**
	 * Expects a map holding the received usr folder under the key "usr". Every failure leaves this
	 * method as CannotParseMessageException, because the outer catch wraps any exception. That
	 * includes the exception thrown for a missing usr key, which becomes the cause of the new one.
	 */
	public void setHeaderInformation(Map parsedData) throws CannotParseMessageException {
		try {
			if (!parsedData.containsKey("usr")) {
				throw new CannotParseMessageException("RFH Header Not Found.");
			}
			// trim removes the trailing spaces that the padding helpers add, before the text
			// reaches the XML parser.
			String usrData = parsedData.get("usr").toString().trim();

			SAXBuilder saxb = new SAXBuilder();
			// Do not resolve external entities or DTDs from incoming messages
			saxb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// getBytes uses the platform default charset, so non-ASCII text parses correctly only
			// when the bytes match what the parser detects.
			ByteArrayInputStream ba = new ByteArrayInputStream(usrData.getBytes());
			Document doc = null;
			Element mte_info = null;
			try {
				// Both rethrown exceptions reach the outer catch and are wrapped there.
				doc = saxb.build(ba);
			} catch (JDOMException e) {
				throw e;
			} catch (IOException e) {
				throw e;
			}
			// The root is expected to be usr with mte_info as a direct child. If the root is
			// itself mte_info, getChild returns null and the method returns without changing any
			// value.
			Element usrElement = doc.getRootElement();

			try {
				mte_info = usrElement.getChild("mte_info");
			} catch (NullPointerException npe) {
			}

			// Each section is read without a null check, so a missing interface_info, host_info,
			// process_info, status_info or data_info ends in a wrapped NullPointerException. A
			// missing child inside a section makes getChildText return null, and that null is
			// stored.
			if (mte_info != null) {
				Element interface_info = mte_info.getChild("interface_info");
				// Fields copied here can be written out again by createHeader. From host_info only
				// host_id is taken, and from data_info only data_size.
				setPropertyString("INTERFACE_INFO_HOST_ID", interface_info.getChildText("host_id"));
				setPropertyString("INTERFACE_INFO_GROUP_ID", interface_info.getChildText("group_id"));
				setPropertyString("INTERFACE_INFO_INTERFACE_ID", interface_info.getChildText("intf_id"));
				setPropertyString("INTERFACE_INFO_DATE", interface_info.getChildText("date"));
				setPropertyString("INTERFACE_INFO_TIME", interface_info.getChildText("time"));

				Element host_info = mte_info.getChild("host_info");
				setPropertyString("HOST_INFO_HOST_ID", host_info.getChildText("host_id"));

				Element process_info = mte_info.getChild("process_info");
				setPropertyString("PROCESS_INFO_PROCESS_ID", process_info.getChildText("process_id"));
				setPropertyString("PROCESS_INFO_PROCESS_MODE", process_info.getChildText("process_mode"));

				// hub_cnt keeps its previous value when absent, unlike the other fields, which are
				// overwritten even with null.
				if (process_info.getChildText("hub_cnt") != null) {
					setPropertyString("PROCESS_INFO_HUB_CNT", process_info.getChildText("hub_cnt"));
				}

				setPropertyString("PROCESS_INFO_RECV_SPOKE_CNT", process_info.getChildText("recv_spoke_cnt"));

				// The incoming hop count is raised by one before being stored. For example, "3"
				// becomes 4, and an empty hop_cnt element gives 1. A missing element yields null,
				// which is not equal to "", so parseInt receives null and throws
				// NumberFormatException. A non-numeric value throws as well, and both end up
				// wrapped.
				String hopCntStr = process_info.getChildText("hop_cnt");
				int hop_cnt = 1;

				if (!("".equals(hopCntStr))) {
					hop_cnt = Integer.parseInt(hopCntStr) + 1;
				}

				setPropertyString("PROCESS_INFO_HOP_CNT", Integer.toString(hop_cnt));

				Element status_info = mte_info.getChild("status_info");
				setPropertyString("STATUS_INFO_STATUS", status_info.getChildText("status"));
				setPropertyString("STATUS_INFO_ERROR_CODE", status_info.getChildText("error_code"));
				setPropertyString("STATUS_INFO_ERROR_TYPE", status_info.getChildText("error_type"));
				setPropertyString("STATUS_INFO_ERROR_REASON", status_info.getChildText("error_reason"));
				setPropertyString("STATUS_INFO_ERROR_MESSAGE", status_info.getChildText("error_message"));

				Element data_info = mte_info.getChild("data_info");
				setPropertyString("DATA_INFO_DATA_SIZE", data_info.getChildText("data_size"));
			}

		} catch (Exception e) {
			throw new CannotParseMessageException(e);
		}
	}

	public void setHostInfo(String host_id) {
		setPropertyString("HOST_INFO_HOST_ID", host_id);
	}

	/**
	 * Sets every host_info field that createHeader writes, storing nulls as given.
	 */
	public void setHostInfo(String host_id, String os_type, String os_version, String process_id, String user_name) {
		setPropertyString("HOST_INFO_HOST_ID", host_id);
		setPropertyString("HOST_INFO_OS_TYPE", os_type);
		setPropertyString("HOST_INFO_OS_VERSION", os_version);
		setPropertyString("HOST_INFO_PROCESS_ID", process_id);
		setPropertyString("HOST_INFO_USER_NAME", user_name);

	}

	public void setPrevHostInfo(String host_id, String process_id) {
		setPropertyString("PREV_HOST_INFO_HOST_ID", host_id);
		setPropertyString("PREV_HOST_INFO_PROCESS_ID", process_id);
	}

	/**
	 * A null argument leaves the matching stored value unchanged.
	 */
	public void setInterfaceDateTime(String YYYYMMDD, String HHmmSSssssss) {
		if (YYYYMMDD != null) {
			setPropertyString("INTERFACE_INFO_DATE", YYYYMMDD);
		}
		if (HHmmSSssssss != null) {
			setPropertyString("INTERFACE_INFO_TIME", HHmmSSssssss);
		}
	}

	/**
	 * Leaves seq_no untouched; the four-argument overload also stores it.
	 */
	public void setInterfaceInfo(String host_id, String group_id, String interface_id) {
		setPropertyString("INTERFACE_INFO_HOST_ID", host_id);
		setPropertyString("INTERFACE_INFO_GROUP_ID", group_id);
		setPropertyString("INTERFACE_INFO_INTERFACE_ID", interface_id);
	}

	public void setInterfaceInfo(String host_id, String group_id, String interface_id, String seq_no) {
		setPropertyString("INTERFACE_INFO_HOST_ID", host_id);
		setPropertyString("INTERFACE_INFO_GROUP_ID", group_id);
		setPropertyString("INTERFACE_INFO_INTERFACE_ID", interface_id);
		setPropertyString("INTERFACE_INFO_SEQ_NO", seq_no);
	}

	/**
	 * Maps an interface_info element name to its property key. A null key throws
	 * NullPointerException at equals.
	 */
	public void setinterfaceInfoHeader(String key, String value) {
		if (key.equals("host_id")) {
			setPropertyString("INTERFACE_INFO_HOST_ID", value);
			setHostInfo(value);// INTERFACE_INFO의 HOST ID는 HOST_INFO의 HOST ID와 동일한 값을 갖는다.
		} else if (key.equals("group_id")) {
			setPropertyString("INTERFACE_INFO_GROUP_ID", value);
		} else if (key.equals("intf_id")) {
			setPropertyString("INTERFACE_INFO_INTERFACE_ID", value);
		} else if (key.equals("date")) {
			setPropertyString("INTERFACE_INFO_DATE", value);
		} else if (key.equals("time")) {
			setPropertyString("INTERFACE_INFO_TIME", value);
		} else if (key.equals("seq_no")) {
			setPropertyString("INTERFACE_INFO_SEQ_NO", value);
		} else if (key.equals("biz_info")) {
			// biz_info is accepted but not stored
		} else if (key.equals("date")) {
			setPropertyString("INTERFACE_INFO_DATE", value);
		} else if (key.equals("time")) {
			setPropertyString("INTERFACE_INFO_TIME", value);
		} else {
			// An unknown key only prints a stack trace; the method returns normally and the caller
			// sees no failure.
			try {
				throw new IOException("Invalid key value.");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setProcessCnt(String hub_cnt, String recv_spoke_cnt) {
		// Delegates with a hop count of "1".
		setProcessCnt(hub_cnt, recv_spoke_cnt, "1");
	}

	/**
	 * Each null argument leaves the matching stored count unchanged.
	 */
	public void setProcessCnt(String hub_cnt, String recv_spoke_cnt, String hop_cnt) {
		if (hub_cnt != null) {
			setPropertyString("PROCESS_INFO_HUB_CNT", hub_cnt);
		}
		if (recv_spoke_cnt != null) {
			setPropertyString("PROCESS_INFO_RECV_SPOKE_CNT", recv_spoke_cnt);
		}
		if (hop_cnt != null) {
			setPropertyString("PROCESS_INFO_HOP_CNT", hop_cnt);
		}
	}

	/**
	 * Only process_id is guarded against null; process_mode is stored even when null.
	 */
	public void setProcessInfo(String process_id, String process_mode) {
		if (process_id != null) {
			setPropertyString("PROCESS_INFO_PROCESS_ID", process_id);
		}
		setPropertyString("PROCESS_INFO_PROCESS_MODE", process_mode);
	}

	/**
	 * Same as the two-argument form, plus process_type stored as given.
	 */
	public void setProcessInfo(String process_id, String process_mode, String process_type) {
		if (process_id != null) {
			setPropertyString("PROCESS_INFO_PROCESS_ID", process_id);
		}
		setPropertyString("PROCESS_INFO_PROCESS_MODE", process_mode);
		setPropertyString("PROCESS_INFO_PROCESS_TYPE", process_type);
	}

	public void setProcessInfo_hot_cnt(String hop_cnt) {
		setPropertyString("PROCESS_INFO_HOP_CNT", hop_cnt);
	}

	public void setProcessInfo_recv_spoke_cnt(String recv_spoke_cnt) {
		setPropertyString("PROCESS_INFO_RECV_SPOKE_CNT", recv_spoke_cnt);
	}

	/**
	 * Apart from process_id, every argument is stored as given, so a null overwrites the previous
	 * value.
	 */
	public void setProcessInfo(String process_id, String process_mode, String process_type, String use_traceq, String use_eventq,
	    String hop_cnt, String hub_cnt, String recv_spoke_cnt) {
		if (process_id != null) {
			setPropertyString("PROCESS_INFO_PROCESS_ID", process_id);
		}
		setPropertyString("PROCESS_INFO_PROCESS_MODE", process_mode);
		setPropertyString("PROCESS_INFO_PROCESS_TYPE", process_type);
		setPropertyString("PROCESS_INFO_USE_TRACEQ", use_traceq);
		setPropertyString("PROCESS_INFO_USE_EVENTQ", use_eventq);
		setPropertyString("PROCESS_INFO_HOP_CNT", hop_cnt);
		setPropertyString("PROCESS_INFO_HUB_CNT", hub_cnt);
		setPropertyString("PROCESS_INFO_RECV_SPOKE_CNT", recv_spoke_cnt);
	}

	/**
	 * Extends the eight-argument form with timezone, elaspsed_time and hub_name, all stored as
	 * given.
	 */
	public void setProcessInfo(String process_id, String process_mode, String process_type, String use_traceq, String use_eventq,
	    String hop_cnt, String hub_cnt, String recv_spoke_cnt, String timezone, String elaspsed_time, String hub_name) {
		if (process_id != null) {
			setPropertyString("PROCESS_INFO_PROCESS_ID", process_id);
		}
		setPropertyString("PROCESS_INFO_PROCESS_MODE", process_mode);
		setPropertyString("PROCESS_INFO_PROCESS_TYPE", process_type);
		setPropertyString("PROCESS_INFO_USE_TRACEQ", use_traceq);
		setPropertyString("PROCESS_INFO_USE_EVENTQ", use_eventq);
		setPropertyString("PROCESS_INFO_HOP_CNT", hop_cnt);
		setPropertyString("PROCESS_INFO_HUB_CNT", hub_cnt);
		setPropertyString("PROCESS_INFO_RECV_SPOKE_CNT", recv_spoke_cnt);
		setPropertyString("PROCESS_INFO_TIMEZONE", timezone);
		setPropertyString("PROCESS_INFO_ELASPSED_TIME", elaspsed_time);
		setPropertyString("PROCESS_INFO_HUB_NAME", hub_name);
	}

	public void setProcessMode(String process_mode) {
		setPropertyString("PROCESS_INFO_PROCESS_MODE", process_mode);
	}

	public void setSenderInfoDescription(String description) {
		setPropertyString("SENDER_INFO_DESCRIPTION", description);
	}

	public void setSenderInfoDirectory(String directory) {
		setPropertyString("SENDER_INFO_DIRECTORY", directory);
	}

	public void setSenderInfoFileName(String file_name) {
		setPropertyString("SENDER_INFO_FILENAME", file_name);
	}

	public void setSenderInfoHostId(String host_id) {
		setPropertyString("SENDER_INFO_HOSTID", host_id);
	}

	public void setSenderInfoSystem(String system) {
		setPropertyString("SENDER_INFO_SYSTEM", system);
	}

	public void setReceiverInfoDescription(String description) {
		setPropertyString("RECEIVER_INFO_DESCRIPTION", description);
	}

	public void setReceiverInfoDirectory(String directory) {
		setPropertyString("RECEIVER_INFO_DIRECTORY", directory);
	}

	public void setReceiverInfoFileName(String file_name) {
		setPropertyString("RECEIVER_INFO_FILENAME", file_name);
	}

	public void setReceiverInfoHostId(String host_id) {
		setPropertyString("RECEIVER_INFO_HOSTID", host_id);
	}

	public void setReceiverInfoSystem(String system) {
		setPropertyString("RECEIVER_INFO_SYSTEM", system);
	}

	public void setSenderInfoAdapterCode(String adapter_code) {
		setPropertyString("SENDER_INFO_ADAPTER_CODE", adapter_code);
	}

	/**
	 * error_type, error_code and error_reason default to empty strings through the longer
	 * overloads.
	 */
	public void setStatus(String status, String error_message) {
		setStatus(status, error_message, "");
	}

	public void setStatus(String status, String error_message, String error_type) {
		setStatus(status, error_message, error_type, "", "");
	}

	/**
	 * Overwrites all five status fields but leaves STATUS_INFO_TARGETQMGR unchanged; setStatusInfo
	 * also sets that one.
	 */
	public void setStatus(String status, String error_message, String error_type, String error_code, String error_reason) {
		setPropertyString("STATUS_INFO_STATUS", status);
		setPropertyString("STATUS_INFO_ERROR_MESSAGE", error_message);
		setPropertyString("STATUS_INFO_ERROR_TYPE", error_type);
		setPropertyString("STATUS_INFO_ERROR_CODE", error_code);
		setPropertyString("STATUS_INFO_ERROR_REASON", error_reason);
	}

	public void setStatusInfo(String status, String error_message, String error_type, String error_code, String error_reason,
	    String targetqmgr) {
		setPropertyString("STATUS_INFO_STATUS", status);
		setPropertyString("STATUS_INFO_ERROR_MESSAGE", error_message);
		setPropertyString("STATUS_INFO_ERROR_TYPE", error_type);
		setPropertyString("STATUS_INFO_ERROR_CODE", error_code);
		setPropertyString("STATUS_INFO_ERROR_REASON", error_reason);
		setPropertyString("STATUS_INFO_TARGETQMGR", targetqmgr);
	}

	/**
	 * Fills every tp_info element that createHeader writes.
	 */
	public void setTpInfo(String process_type, String service_name, String msg_format, String buffer_type) {
		setPropertyString("TP_INFO_PROCESS_TYPE", process_type);
		setPropertyString("TP_INFO_SERVICE_NAME", service_name);
		setPropertyString("TP_INFO_MSG_FORMAT", msg_format);
		setPropertyString("TP_INFO_BUFFER_TYPE", buffer_type);
	}

	/**
	 * Putting the same key twice keeps only the latest value, and entries are never removed.
	 */
	public void addInterfaceInfoHeader(String key, String value) {
		addHeaderItem.put(key, value);
	}

	/**
	 * Empty body; calling it has no effect.
	 */
	@Override
	public void dump() {
	}
}
