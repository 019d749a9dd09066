/*
 * Turns a numeric reason code into the symbolic constant name stored for it, so a caller holding
 * only an int can log or show a readable name. All mappings live in one private static map that
 * the static initializer fills while the class is initialized. After that block finishes, nothing
 * in this class writes to the map again, and the single public method only reads from it. A lookup
 * turns the int into its decimal string and fetches that exact key. A code that was never stored
 * gives null rather than an exception, so callers have to handle a null result.
 */
package com.velrovo.interfacesdk.impl.wmq;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance state; its one public method depends only on the shared map. Once class
 * initialization is done, every call sees the same table contents, wherever it is made from.
 */
public class WMQErrorCodeTable {
    
    /**
     * Keys are decimal strings rather than Integer objects, so each lookup must first turn its int
     * argument into text. The field is private and is written only by the static block below. The
     * JVM completes class initialization before getReason can run, so a reader on any thread sees
     * the fully populated map without extra locking. A new code can only be added by another put
     * inside that block, because no method writes to the map.
     */
    private static Map<String,String> codeTable = new HashMap<>();
    
    static {
        
        // Code 0 is stored like any other key, so getReason(0) yields "MQRC_NONE" instead of null.
        // A zero code therefore cannot be told apart from other stored codes by a null check
        // alone; compare the code itself if zero needs special handling.
        codeTable.put("0", "MQRC_NONE");
        // Only the two endpoint values, 900 and 999, are stored, not the numbers between them. For
        // example, getReason(950) builds the key "950", finds no entry and returns null, while
        // getReason(900) and getReason(999) return their names.
        codeTable.put("900", "MQRC_APPL_FIRST");
        codeTable.put("999", "MQRC_APPL_LAST");
        // From here on the codes mostly run in ascending order, with holes. The order of puts does
        // not affect lookups of distinct keys, because a HashMap finds entries by hash, not by
        // insertion order. A new entry may go anywhere in the block, but keeping numeric order
        // makes gaps and repeated keys easy to spot. Order only matters when the same key is put
        // twice.
        codeTable.put("2001", "MQRC_ALIAS_BASE_Q_TYPE_ERROR");
        codeTable.put("2002", "MQRC_ALREADY_CONNECTED");
        codeTable.put("2003", "MQRC_BACKED_OUT");
        codeTable.put("2004", "MQRC_BUFFER_ERROR");
        codeTable.put("2005", "MQRC_BUFFER_LENGTH_ERROR");
        codeTable.put("2006", "MQRC_CHAR_ATTR_LENGTH_ERROR");
        codeTable.put("2007", "MQRC_CHAR_ATTRS_ERROR");
        codeTable.put("2008", "MQRC_CHAR_ATTRS_TOO_SHORT");
        codeTable.put("2009", "MQRC_CONNECTION_BROKEN");
        codeTable.put("2010", "MQRC_DATA_LENGTH_ERROR");
        codeTable.put("2011", "MQRC_DYNAMIC_Q_NAME_ERROR");
        codeTable.put("2012", "MQRC_ENVIRONMENT_ERROR");
        codeTable.put("2013", "MQRC_EXPIRY_ERROR");
        codeTable.put("2014", "MQRC_FEEDBACK_ERROR");
        // 2015 is skipped between the previous put and this one, so getReason(2015) returns null.
        // The same holds for every other number missing from the sequence, such as 2028 and 2032.
        // Nothing fills a gap by range or falls back to the nearest key; the lookup is exact-match
        // only.
        codeTable.put("2016", "MQRC_GET_INHIBITED");
        codeTable.put("2017", "MQRC_HANDLE_NOT_AVAILABLE");
        codeTable.put("2018", "MQRC_HCONN_ERROR");
        codeTable.put("2019", "MQRC_HOBJ_ERROR");
        codeTable.put("2020", "MQRC_INHIBIT_VALUE_ERROR");
        codeTable.put("2021", "MQRC_INT_ATTR_COUNT_ERROR");
        codeTable.put("2022", "MQRC_INT_ATTR_COUNT_TOO_SMALL");
        codeTable.put("2023", "MQRC_INT_ATTRS_ARRAY_ERROR");
        codeTable.put("2024", "MQRC_SYNCPOINT_LIMIT_REACHED");
        codeTable.put("2025", "MQRC_MAX_CONNS_LIMIT_REACHED");
        codeTable.put("2026", "MQRC_MD_ERROR");
        codeTable.put("2027", "MQRC_MISSING_REPLY_TO_Q");
        codeTable.put("2029", "MQRC_MSG_TYPE_ERROR");
        codeTable.put("2030", "MQRC_MSG_TOO_BIG_FOR_Q");
        codeTable.put("2031", "MQRC_MSG_TOO_BIG_FOR_Q_MGR");
        codeTable.put("2033", "MQRC_NO_MSG_AVAILABLE");
        codeTable.put("2034", "MQRC_NO_MSG_UNDER_CURSOR");
        codeTable.put("2035", "MQRC_NOT_AUTHORIZED");
        codeTable.put("2036", "MQRC_NOT_OPEN_FOR_BROWSE");
        codeTable.put("2037", "MQRC_NOT_OPEN_FOR_INPUT");
        codeTable.put("2038", "MQRC_NOT_OPEN_FOR_INQUIRE");
        codeTable.put("2039", "MQRC_NOT_OPEN_FOR_OUTPUT");
        codeTable.put("2040", "MQRC_NOT_OPEN_FOR_SET");
        codeTable.put("2041", "MQRC_OBJECT_CHANGED");
        codeTable.put("2042", "MQRC_OBJECT_IN_USE");
        codeTable.put("2043", "MQRC_OBJECT_TYPE_ERROR");
        codeTable.put("2044", "MQRC_OD_ERROR");
        codeTable.put("2045", "MQRC_OPTION_NOT_VALID_FOR_TYPE");
        codeTable.put("2046", "MQRC_OPTIONS_ERROR");
        codeTable.put("2047", "MQRC_PERSISTENCE_ERROR");
        codeTable.put("2048", "MQRC_PERSISTENT_NOT_ALLOWED");
        codeTable.put("2049", "MQRC_PRIORITY_EXCEEDS_MAXIMUM");
        codeTable.put("2050", "MQRC_PRIORITY_ERROR");
        codeTable.put("2051", "MQRC_PUT_INHIBITED");
        codeTable.put("2052", "MQRC_Q_DELETED");
        codeTable.put("2053", "MQRC_Q_FULL");
        codeTable.put("2055", "MQRC_Q_NOT_EMPTY");
        codeTable.put("2056", "MQRC_Q_SPACE_NOT_AVAILABLE");
        codeTable.put("2057", "MQRC_Q_TYPE_ERROR");
        codeTable.put("2058", "MQRC_Q_MGR_NAME_ERROR");
        codeTable.put("2059", "MQRC_Q_MGR_NOT_AVAILABLE");
        codeTable.put("2061", "MQRC_REPORT_OPTIONS_ERROR");
        codeTable.put("2062", "MQRC_SECOND_MARK_NOT_ALLOWED");
        codeTable.put("2063", "MQRC_SECURITY_ERROR");
        codeTable.put("2065", "MQRC_SELECTOR_COUNT_ERROR");
        codeTable.put("2066", "MQRC_SELECTOR_LIMIT_EXCEEDED");
        codeTable.put("2067", "MQRC_SELECTOR_ERROR");
        codeTable.put("2068", "MQRC_SELECTOR_NOT_FOR_TYPE");
        codeTable.put("2069", "MQRC_SIGNAL_OUTSTANDING");
        codeTable.put("2070", "MQRC_SIGNAL_REQUEST_ACCEPTED");
        codeTable.put("2071", "MQRC_STORAGE_NOT_AVAILABLE");
        codeTable.put("2072", "MQRC_SYNCPOINT_NOT_AVAILABLE");
        codeTable.put("2075", "MQRC_TRIGGER_CONTROL_ERROR");
        codeTable.put("2076", "MQRC_TRIGGER_DEPTH_ERROR");
        codeTable.put("2077", "MQRC_TRIGGER_MSG_PRIORITY_ERR");
        codeTable.put("2078", "MQRC_TRIGGER_TYPE_ERROR");
        codeTable.put("2079", "MQRC_TRUNCATED_MSG_ACCEPTED");
        codeTable.put("2080", "MQRC_TRUNCATED_MSG_FAILED");
        codeTable.put("2082", "MQRC_UNKNOWN_ALIAS_BASE_Q");
        codeTable.put("2085", "MQRC_UNKNOWN_OBJECT_NAME");
        codeTable.put("2086", "MQRC_UNKNOWN_OBJECT_Q_MGR");
        codeTable.put("2087", "MQRC_UNKNOWN_REMOTE_Q_MGR");
        codeTable.put("2090", "MQRC_WAIT_INTERVAL_ERROR");
        codeTable.put("2091", "MQRC_XMIT_Q_TYPE_ERROR");
        codeTable.put("2092", "MQRC_XMIT_Q_USAGE_ERROR");
        codeTable.put("2093", "MQRC_NOT_OPEN_FOR_PASS_ALL");
        codeTable.put("2094", "MQRC_NOT_OPEN_FOR_PASS_IDENT");
        codeTable.put("2095", "MQRC_NOT_OPEN_FOR_SET_ALL");
        codeTable.put("2096", "MQRC_NOT_OPEN_FOR_SET_IDENT");
        codeTable.put("2097", "MQRC_CONTEXT_HANDLE_ERROR");
        codeTable.put("2098", "MQRC_CONTEXT_NOT_AVAILABLE");
        codeTable.put("2099", "MQRC_SIGNAL1_ERROR");
        codeTable.put("2100", "MQRC_OBJECT_ALREADY_EXISTS");
        codeTable.put("2101", "MQRC_OBJECT_DAMAGED");
        codeTable.put("2102", "MQRC_RESOURCE_PROBLEM");
        codeTable.put("2103", "MQRC_ANOTHER_Q_MGR_CONNECTED");
        codeTable.put("2104", "MQRC_UNKNOWN_REPORT_OPTION");
        codeTable.put("2105", "MQRC_STORAGE_CLASS_ERROR");
        codeTable.put("2106", "MQRC_COD_NOT_VALID_FOR_XCF_Q");
        codeTable.put("2107", "MQRC_XWAIT_CANCELED");
        codeTable.put("2108", "MQRC_XWAIT_ERROR");
        codeTable.put("2109", "MQRC_SUPPRESSED_BY_EXIT");
        codeTable.put("2110", "MQRC_FORMAT_ERROR");
        codeTable.put("2111", "MQRC_SOURCE_CCSID_ERROR");
        codeTable.put("2112", "MQRC_SOURCE_INTEGER_ENC_ERROR");
        codeTable.put("2113", "MQRC_SOURCE_DECIMAL_ENC_ERROR");
        codeTable.put("2114", "MQRC_SOURCE_FLOAT_ENC_ERROR");
        codeTable.put("2115", "MQRC_TARGET_CCSID_ERROR");
        codeTable.put("2116", "MQRC_TARGET_INTEGER_ENC_ERROR");
        codeTable.put("2117", "MQRC_TARGET_DECIMAL_ENC_ERROR");
        codeTable.put("2118", "MQRC_TARGET_FLOAT_ENC_ERROR");
        codeTable.put("2119", "MQRC_NOT_CONVERTED");
        codeTable.put("2120", "MQRC_CONVERTED_MSG_TOO_BIG");
        codeTable.put("2121", "MQRC_NO_EXTERNAL_PARTICIPANTS");
        codeTable.put("2122", "MQRC_PARTICIPANT_NOT_AVAILABLE");
        codeTable.put("2123", "MQRC_OUTCOME_MIXED");
        codeTable.put("2124", "MQRC_OUTCOME_PENDING");
        codeTable.put("2125", "MQRC_BRIDGE_STARTED");
        codeTable.put("2126", "MQRC_BRIDGE_STOPPED");
        codeTable.put("2127", "MQRC_ADAPTER_STORAGE_SHORTAGE");
        codeTable.put("2128", "MQRC_UOW_IN_PROGRESS");
        codeTable.put("2129", "MQRC_ADAPTER_CONN_LOAD_ERROR");
        codeTable.put("2130", "MQRC_ADAPTER_SERV_LOAD_ERROR");
        codeTable.put("2131", "MQRC_ADAPTER_DEFS_ERROR");
        codeTable.put("2132", "MQRC_ADAPTER_DEFS_LOAD_ERROR");
        codeTable.put("2133", "MQRC_ADAPTER_CONV_LOAD_ERROR");
        codeTable.put("2134", "MQRC_BO_ERROR");
        codeTable.put("2135", "MQRC_DH_ERROR");
        codeTable.put("2136", "MQRC_MULTIPLE_REASONS");
        codeTable.put("2137", "MQRC_OPEN_FAILED");
        codeTable.put("2138", "MQRC_ADAPTER_DISC_LOAD_ERROR");
        codeTable.put("2139", "MQRC_CNO_ERROR");
        codeTable.put("2140", "MQRC_CICS_WAIT_FAILED");
        codeTable.put("2141", "MQRC_DLH_ERROR");
        codeTable.put("2142", "MQRC_HEADER_ERROR");
        codeTable.put("2143", "MQRC_SOURCE_LENGTH_ERROR");
        codeTable.put("2144", "MQRC_TARGET_LENGTH_ERROR");
        codeTable.put("2145", "MQRC_SOURCE_BUFFER_ERROR");
        codeTable.put("2146", "MQRC_TARGET_BUFFER_ERROR");
        codeTable.put("2148", "MQRC_IIH_ERROR");
        codeTable.put("2149", "MQRC_PCF_ERROR");
        codeTable.put("2150", "MQRC_DBCS_ERROR");
        codeTable.put("2152", "MQRC_OBJECT_NAME_ERROR");
        codeTable.put("2153", "MQRC_OBJECT_Q_MGR_NAME_ERROR");
        codeTable.put("2154", "MQRC_RECS_PRESENT_ERROR");
        codeTable.put("2155", "MQRC_OBJECT_RECORDS_ERROR");
        codeTable.put("2156", "MQRC_RESPONSE_RECORDS_ERROR");
        codeTable.put("2157", "MQRC_ASID_MISMATCH");
        codeTable.put("2158", "MQRC_PMO_RECORD_FLAGS_ERROR");
        codeTable.put("2159", "MQRC_PUT_MSG_RECORDS_ERROR");
        codeTable.put("2160", "MQRC_CONN_ID_IN_USE");
        codeTable.put("2161", "MQRC_Q_MGR_QUIESCING");
        codeTable.put("2162", "MQRC_Q_MGR_STOPPING");
        codeTable.put("2163", "MQRC_DUPLICATE_RECOV_COORD");
        // The numbering jumps from 2163 straight to 2173 here, and from 2173 to 2183 on the next
        // line. Every code from 2164 to 2172, and from 2174 to 2182, therefore comes back null.
        // For example, getReason(2170) builds "2170", which no put created.
        codeTable.put("2173", "MQRC_PMO_ERROR");
        codeTable.put("2183", "MQRC_API_EXIT_LOAD_ERROR");
        codeTable.put("2184", "MQRC_REMOTE_Q_NAME_ERROR");
        codeTable.put("2185", "MQRC_INCONSISTENT_PERSISTENCE");
        codeTable.put("2186", "MQRC_GMO_ERROR");
        codeTable.put("2187", "MQRC_CICS_BRIDGE_RESTRICTION");
        codeTable.put("2188", "MQRC_STOPPED_BY_CLUSTER_EXIT");
        codeTable.put("2189", "MQRC_CLUSTER_RESOLUTION_ERROR");
        codeTable.put("2190", "MQRC_CONVERTED_STRING_TOO_BIG");
        codeTable.put("2191", "MQRC_TMC_ERROR");
        codeTable.put("2192", "MQRC_PAGESET_FULL");
        // This is the second put for key "2192". HashMap.put replaces the value stored by the
        // previous line and keeps a single entry, so getReason(2192) returns
        // "MQRC_STORAGE_MEDIUM_FULL". The name put one line above can no longer be reached through
        // this table. Swapping these two lines would flip which name is returned, so their order
        // decides the result for 2192.
        codeTable.put("2192", "MQRC_STORAGE_MEDIUM_FULL");
        codeTable.put("2193", "MQRC_PAGESET_ERROR");
        codeTable.put("2194", "MQRC_NAME_NOT_VALID_FOR_TYPE");
        codeTable.put("2195", "MQRC_UNEXPECTED_ERROR");
        codeTable.put("2196", "MQRC_UNKNOWN_XMIT_Q");
        codeTable.put("2197", "MQRC_UNKNOWN_DEF_XMIT_Q");
        codeTable.put("2198", "MQRC_DEF_XMIT_Q_TYPE_ERROR");
        codeTable.put("2199", "MQRC_DEF_XMIT_Q_USAGE_ERROR");
        // No put exists for 2200, since the previous line stores 2199 and this one 2201. A lookup
        // of 2200 falls through to null like any other absent key.
        codeTable.put("2201", "MQRC_NAME_IN_USE");
        codeTable.put("2202", "MQRC_CONNECTION_QUIESCING");
        codeTable.put("2203", "MQRC_CONNECTION_STOPPING");
        codeTable.put("2204", "MQRC_ADAPTER_NOT_AVAILABLE");
        codeTable.put("2206", "MQRC_MSG_ID_ERROR");
        codeTable.put("2207", "MQRC_CORREL_ID_ERROR");
        codeTable.put("2208", "MQRC_FILE_SYSTEM_ERROR");
        codeTable.put("2209", "MQRC_NO_MSG_LOCKED");
        // Codes 2210 through 2216 are absent; the preceding put stores 2209 and this one jumps to
        // 2217. Each of those seven values yields null.
        codeTable.put("2217", "MQRC_CONNECTION_NOT_AUTHORIZED");
        codeTable.put("2218", "MQRC_MSG_TOO_BIG_FOR_CHANNEL");
        codeTable.put("2219", "MQRC_CALL_IN_PROGRESS");
        codeTable.put("2220", "MQRC_RMH_ERROR");
        codeTable.put("2222", "MQRC_Q_MGR_ACTIVE");
        codeTable.put("2223", "MQRC_Q_MGR_NOT_ACTIVE");
        codeTable.put("2224", "MQRC_Q_DEPTH_HIGH");
        codeTable.put("2225", "MQRC_Q_DEPTH_LOW");
        codeTable.put("2226", "MQRC_Q_SERVICE_INTERVAL_HIGH");
        codeTable.put("2227", "MQRC_Q_SERVICE_INTERVAL_OK");
        codeTable.put("2232", "MQRC_UNIT_OF_WORK_NOT_STARTED");
        codeTable.put("2233", "MQRC_CHANNEL_AUTO_DEF_OK");
        codeTable.put("2234", "MQRC_CHANNEL_AUTO_DEF_ERROR");
        codeTable.put("2235", "MQRC_CFH_ERROR");
        codeTable.put("2236", "MQRC_CFIL_ERROR");
        codeTable.put("2237", "MQRC_CFIN_ERROR");
        codeTable.put("2238", "MQRC_CFSL_ERROR");
        codeTable.put("2239", "MQRC_CFST_ERROR");
        codeTable.put("2241", "MQRC_INCOMPLETE_GROUP");
        codeTable.put("2242", "MQRC_INCOMPLETE_MSG");
        codeTable.put("2243", "MQRC_INCONSISTENT_CCSIDS");
        codeTable.put("2244", "MQRC_INCONSISTENT_ENCODINGS");
        codeTable.put("2245", "MQRC_INCONSISTENT_UOW");
        codeTable.put("2246", "MQRC_INVALID_MSG_UNDER_CURSOR");
        codeTable.put("2247", "MQRC_MATCH_OPTIONS_ERROR");
        codeTable.put("2248", "MQRC_MDE_ERROR");
        codeTable.put("2249", "MQRC_MSG_FLAGS_ERROR");
        codeTable.put("2250", "MQRC_MSG_SEQ_NUMBER_ERROR");
        codeTable.put("2251", "MQRC_OFFSET_ERROR");
        codeTable.put("2252", "MQRC_ORIGINAL_LENGTH_ERROR");
        codeTable.put("2253", "MQRC_SEGMENT_LENGTH_ZERO");
        codeTable.put("2255", "MQRC_UOW_NOT_AVAILABLE");
        codeTable.put("2256", "MQRC_WRONG_GMO_VERSION");
        codeTable.put("2257", "MQRC_WRONG_MD_VERSION");
        codeTable.put("2258", "MQRC_GROUP_ID_ERROR");
        codeTable.put("2259", "MQRC_INCONSISTENT_BROWSE");
        codeTable.put("2260", "MQRC_XQH_ERROR");
        codeTable.put("2261", "MQRC_SRC_ENV_ERROR");
        codeTable.put("2262", "MQRC_SRC_NAME_ERROR");
        codeTable.put("2263", "MQRC_DEST_ENV_ERROR");
        codeTable.put("2264", "MQRC_DEST_NAME_ERROR");
        codeTable.put("2265", "MQRC_TM_ERROR");
        codeTable.put("2266", "MQRC_CLUSTER_EXIT_ERROR");
        codeTable.put("2267", "MQRC_CLUSTER_EXIT_LOAD_ERROR");
        codeTable.put("2268", "MQRC_CLUSTER_PUT_INHIBITED");
        codeTable.put("2269", "MQRC_CLUSTER_RESOURCE_ERROR");
        codeTable.put("2270", "MQRC_NO_DESTINATIONS_AVAILABLE");
        codeTable.put("2271", "MQRC_CONN_TAG_IN_USE");
        codeTable.put("2273", "MQRC_CONNECTION_ERROR");
        codeTable.put("2274", "MQRC_OPTION_ENVIRONMENT_ERROR");
        // Keys 2272, 2275 and 2276 are never stored around this part of the table, so getReason
        // for any of them returns null, while the neighbouring 2271, 2273, 2274 and 2277 resolve
        // to names.
        codeTable.put("2277", "MQRC_CD_ERROR");
        codeTable.put("2278", "MQRC_CLIENT_CONN_ERROR");
        codeTable.put("2279", "MQRC_CHANNEL_STOPPED_BY_USER");
        codeTable.put("2280", "MQRC_HCONFIG_ERROR");
        codeTable.put("2281", "MQRC_FUNCTION_ERROR");
        codeTable.put("2282", "MQRC_CHANNEL_STARTED");
        codeTable.put("2283", "MQRC_CHANNEL_STOPPED");
        codeTable.put("2284", "MQRC_CHANNEL_CONV_ERROR");
        codeTable.put("2285", "MQRC_SERVICE_NOT_AVAILABLE");
        codeTable.put("2286", "MQRC_INITIALIZATION_FAILED");
        codeTable.put("2287", "MQRC_TERMINATION_FAILED");
        codeTable.put("2288", "MQRC_UNKNOWN_Q_NAME");
        codeTable.put("2289", "MQRC_SERVICE_ERROR");
        codeTable.put("2290", "MQRC_Q_ALREADY_EXISTS");
        codeTable.put("2291", "MQRC_USER_ID_NOT_AVAILABLE");
        codeTable.put("2292", "MQRC_UNKNOWN_ENTITY");
        codeTable.put("2293", "MQRC_UNKNOWN_AUTH_ENTITY");
        codeTable.put("2294", "MQRC_UNKNOWN_REF_OBJECT");
        codeTable.put("2295", "MQRC_CHANNEL_ACTIVATED");
        codeTable.put("2296", "MQRC_CHANNEL_NOT_ACTIVATED");
        codeTable.put("2297", "MQRC_UOW_CANCELED");
        codeTable.put("2298", "MQRC_FUNCTION_NOT_SUPPORTED");
        codeTable.put("2299", "MQRC_SELECTOR_TYPE_ERROR");
        codeTable.put("2300", "MQRC_COMMAND_TYPE_ERROR");
        codeTable.put("2301", "MQRC_MULTIPLE_INSTANCE_ERROR");
        codeTable.put("2302", "MQRC_SYSTEM_ITEM_NOT_ALTERABLE");
        codeTable.put("2303", "MQRC_BAG_CONVERSION_ERROR");
        codeTable.put("2304", "MQRC_SELECTOR_OUT_OF_RANGE");
        codeTable.put("2305", "MQRC_SELECTOR_NOT_UNIQUE");
        codeTable.put("2306", "MQRC_INDEX_NOT_PRESENT");
        codeTable.put("2307", "MQRC_STRING_ERROR");
        codeTable.put("2308", "MQRC_ENCODING_NOT_SUPPORTED");
        codeTable.put("2309", "MQRC_SELECTOR_NOT_PRESENT");
        codeTable.put("2310", "MQRC_OUT_SELECTOR_ERROR");
        codeTable.put("2311", "MQRC_STRING_TRUNCATED");
        codeTable.put("2312", "MQRC_SELECTOR_WRONG_TYPE");
        codeTable.put("2313", "MQRC_INCONSISTENT_ITEM_TYPE");
        codeTable.put("2314", "MQRC_INDEX_ERROR");
        codeTable.put("2315", "MQRC_SYSTEM_BAG_NOT_ALTERABLE");
        codeTable.put("2316", "MQRC_ITEM_COUNT_ERROR");
        codeTable.put("2317", "MQRC_FORMAT_NOT_SUPPORTED");
        codeTable.put("2318", "MQRC_SELECTOR_NOT_SUPPORTED");
        codeTable.put("2319", "MQRC_ITEM_VALUE_ERROR");
        codeTable.put("2320", "MQRC_HBAG_ERROR");
        codeTable.put("2321", "MQRC_PARAMETER_MISSING");
        codeTable.put("2322", "MQRC_CMD_SERVER_NOT_AVAILABLE");
        codeTable.put("2323", "MQRC_STRING_LENGTH_ERROR");
        codeTable.put("2324", "MQRC_INQUIRY_COMMAND_ERROR");
        codeTable.put("2325", "MQRC_NESTED_BAG_NOT_SUPPORTED");
        codeTable.put("2326", "MQRC_BAG_WRONG_TYPE");
        codeTable.put("2327", "MQRC_ITEM_TYPE_ERROR");
        codeTable.put("2328", "MQRC_SYSTEM_BAG_NOT_DELETABLE");
        codeTable.put("2329", "MQRC_SYSTEM_ITEM_NOT_DELETABLE");
        codeTable.put("2330", "MQRC_CODED_CHAR_SET_ID_ERROR");
        codeTable.put("2331", "MQRC_MSG_TOKEN_ERROR");
        codeTable.put("2332", "MQRC_MISSING_WIH");
        codeTable.put("2333", "MQRC_WIH_ERROR");
        codeTable.put("2334", "MQRC_RFH_ERROR");
        codeTable.put("2335", "MQRC_RFH_STRING_ERROR");
        codeTable.put("2336", "MQRC_RFH_COMMAND_ERROR");
        codeTable.put("2337", "MQRC_RFH_PARM_ERROR");
        codeTable.put("2338", "MQRC_RFH_DUPLICATE_PARM");
        codeTable.put("2339", "MQRC_RFH_PARM_MISSING");
        codeTable.put("2340", "MQRC_CHAR_CONVERSION_ERROR");
        codeTable.put("2341", "MQRC_UCS2_CONVERSION_ERROR");
        codeTable.put("2342", "MQRC_DB2_NOT_AVAILABLE");
        codeTable.put("2343", "MQRC_OBJECT_NOT_UNIQUE");
        codeTable.put("2344", "MQRC_CONN_TAG_NOT_RELEASED");
        codeTable.put("2345", "MQRC_CF_NOT_AVAILABLE");
        codeTable.put("2346", "MQRC_CF_STRUC_IN_USE");
        codeTable.put("2347", "MQRC_CF_STRUC_LIST_HDR_IN_USE");
        codeTable.put("2348", "MQRC_CF_STRUC_AUTH_FAILED");
        codeTable.put("2349", "MQRC_CF_STRUC_ERROR");
        codeTable.put("2350", "MQRC_CONN_TAG_NOT_USABLE");
        codeTable.put("2351", "MQRC_GLOBAL_UOW_CONFLICT");
        codeTable.put("2352", "MQRC_LOCAL_UOW_CONFLICT");
        codeTable.put("2353", "MQRC_HANDLE_IN_USE_FOR_UOW");
        codeTable.put("2354", "MQRC_UOW_ENLISTMENT_ERROR");
        codeTable.put("2355", "MQRC_UOW_MIX_NOT_SUPPORTED");
        codeTable.put("2356", "MQRC_WXP_ERROR");
        codeTable.put("2357", "MQRC_CURRENT_RECORD_ERROR");
        codeTable.put("2358", "MQRC_NEXT_OFFSET_ERROR");
        codeTable.put("2359", "MQRC_NO_RECORD_AVAILABLE");
        codeTable.put("2360", "MQRC_OBJECT_LEVEL_INCOMPATIBLE");
        // 2495 stands alone after the run that ends at 2360. Nothing from 2361 to 2494 is stored,
        // so, for example, getReason(2400) returns null while getReason(2495) returns
        // "MQRC_MODULE_NOT_FOUND".
        codeTable.put("2495", "MQRC_MODULE_NOT_FOUND");
        // A separate run starts at 6100 and continues without gaps through 6129 in the lines
        // below. Every code from 2496 up to 6099 is absent and yields null.
        codeTable.put("6100", "MQRC_REOPEN_EXCL_INPUT_ERROR");
        codeTable.put("6101", "MQRC_REOPEN_INQUIRE_ERROR");
        codeTable.put("6102", "MQRC_REOPEN_SAVED_CONTEXT_ERR");
        codeTable.put("6103", "MQRC_REOPEN_TEMPORARY_Q_ERROR");
        codeTable.put("6104", "MQRC_ATTRIBUTE_LOCKED");
        codeTable.put("6105", "MQRC_CURSOR_NOT_VALID");
        codeTable.put("6106", "MQRC_ENCODING_ERROR");
        codeTable.put("6107", "MQRC_STRUC_ID_ERROR");
        codeTable.put("6108", "MQRC_NULL_POINTER");
        codeTable.put("6109", "MQRC_NO_CONNECTION_REFERENCE");
        codeTable.put("6110", "MQRC_NO_BUFFER");
        codeTable.put("6111", "MQRC_BINARY_DATA_LENGTH_ERROR");
        codeTable.put("6112", "MQRC_BUFFER_NOT_AUTOMATIC");
        codeTable.put("6113", "MQRC_INSUFFICIENT_BUFFER");
        codeTable.put("6114", "MQRC_INSUFFICIENT_DATA");
        codeTable.put("6115", "MQRC_DATA_TRUNCATED");
        codeTable.put("6116", "MQRC_ZERO_LENGTH");
        codeTable.put("6117", "MQRC_NEGATIVE_LENGTH");
        codeTable.put("6118", "MQRC_NEGATIVE_OFFSET");
        codeTable.put("6119", "MQRC_INCONSISTENT_FORMAT");
        codeTable.put("6120", "MQRC_INCONSISTENT_OBJECT_STATE");
        codeTable.put("6121", "MQRC_CONTEXT_OBJECT_NOT_VALID");
        codeTable.put("6122", "MQRC_CONTEXT_OPEN_ERROR");
        codeTable.put("6123", "MQRC_STRUC_LENGTH_ERROR");
        codeTable.put("6124", "MQRC_NOT_CONNECTED");
        codeTable.put("6125", "MQRC_NOT_OPEN");
        codeTable.put("6126", "MQRC_DISTRIBUTION_LIST_EMPTY");
        codeTable.put("6127", "MQRC_INCONSISTENT_OPEN_OPTIONS");
        codeTable.put("6128", "MQRC_WRONG_VERSION");
        // Last entry written by the static block. Codes above 6129 are not in the table and yield
        // null. So is any negative code, because its key would begin with a minus sign and no
        // stored key does.
        codeTable.put("6129", "MQRC_REFERENCE_ERROR");
    }
    
    /**
     * The private constructor stops other classes from creating instances, leaving only static
     * access. The map is filled by class initialization, not by construction, so an instance would
     * add nothing.
     */
    private WMQErrorCodeTable() {}
    
    // Returns null for reason codes that are not in the table.
    public static String getReason(int code) {
        // String concatenation turns the int into the same decimal text as Integer.toString(code),
        // with no leading zeros and a minus sign only for negatives. For example, 2035 becomes
        // "2035", matches its stored key and returns "MQRC_NOT_AUTHORIZED", while -1 becomes "-1"
        // and finds nothing. Map.get neither adds nor removes entries, so repeated calls leave the
        // table unchanged.
        return codeTable.get(code + "");
    }
    
}
