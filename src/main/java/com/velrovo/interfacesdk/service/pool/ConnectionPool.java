/*
 * Declares an empty interface for connection pools; it has no methods.
 */
package com.velrovo.interfacesdk.service.pool;

public interface ConnectionPool {

}
