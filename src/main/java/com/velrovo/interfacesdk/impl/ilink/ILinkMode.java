/*
 * Mode names that ILinkConnectionFactory matches, ignoring case, to choose a connection.
 */
package com.velrovo.interfacesdk.impl.ilink;

public class ILinkMode {
    public static final String Bind = "ilink.bind";
    public static final String Client = "ilink.client";
    public static final String JMS = "ilink.jms";
}
