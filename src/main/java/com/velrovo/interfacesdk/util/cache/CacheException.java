package com.velrovo.interfacesdk.util.cache;

/**
 * Raised by CacheFactory for a missing or duplicate cache.
 */
public class CacheException extends Exception {

	/**
	 * This exception is checked, unlike the SDK's unchecked InterfaceException family.
	 */
	public CacheException(String message) {
		super(message);
	}
}
