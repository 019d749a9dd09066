package com.velrovo.interfacesdk.impl.wmq.v6;

/**
 * Client mode for the v6 library, whose calls are the same as v7's.
 */
public class WMQClientImpl extends com.velrovo.interfacesdk.impl.wmq.v7.WMQClientImpl {
}
