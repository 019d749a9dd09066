/*
 * Declares an empty utility class with no fields or methods.
 */
package com.velrovo.interfacesdk.util;

public class Dumper {
}
