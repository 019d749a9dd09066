/*
 * Keeps named in-memory caches, each a Hashtable of String keys to values, inside one Hashtable
 * held by a single shared instance. A cache must be created with createCache before put, get,
 * update or getCacheValues can use it. Each of those throws CacheException when the name is
 * unknown, and createCache throws when the name is already taken. Create, remove, put and get lock
 * on the factory instance, and the one-argument createCache calls the two-argument form under that
 * same lock.
 */
package com.velrovo.interfacesdk.util.cache;

import java.util.Hashtable;
import java.util.Iterator;

public class CacheFactory {
	
	private static CacheFactory instance = new CacheFactory();
	
	public Hashtable memoryResource = new Hashtable();
	public int DEFAULT_CACHE_SIZE = 100;
	
	private CacheFactory(){
	}
	
	/**
	 * The instance is built when the class loads, so every call returns the same object.
	 */
	public static CacheFactory getInstance(){
		synchronized( CacheFactory.class ){
			return instance;
		}
	}
	
	/**
	 * cacheSize is only the starting capacity of the new Hashtable, which grows past it, so
	 * DEFAULT_CACHE_SIZE of 100 is no upper bound.
	 */
	public synchronized void createCache( String cacheName, int cacheSize ) throws CacheException{
		if( !memoryResource.containsKey(cacheName) ){
			memoryResource.put(cacheName, new Hashtable( cacheSize ));
		} else {
			throw new CacheException( "Cache [" + cacheName + "] already exist." );
		}
	}
	
	public synchronized void createCache( String cacheName ) throws CacheException{
		createCache( cacheName, DEFAULT_CACHE_SIZE );
	}
	
	/**
	 * Synchronized like createCache, so no lookup sees the cache between its check and its use.
	 */
	public synchronized void removeCache( String cacheName ) throws CacheException{
		if( memoryResource.containsKey(cacheName) ){
			memoryResource.remove(cacheName);			
		} else {			
			throw new CacheException( "Cache [" + cacheName + "] not exist." );
		}
	}
	
	public synchronized boolean isExistCache( String cacheName ) {
		return memoryResource.containsKey(cacheName);
	}
	
	/**
	 * Hashtable rejects a null key or value with NullPointerException.
	 */
	public synchronized void put( String queueName, String key , Object value ) throws CacheException {
		if( isExistCache( queueName )){
			((Hashtable)memoryResource.get(queueName)).put(key, value);
		} else {
			throw new CacheException( "Cache [" + queueName + "] not exist." );
		}
	}
	
	public synchronized Object get( String queueName, String key )  throws CacheException {
		if( isExistCache( queueName )){
			// Returns null when the key is missing.
			return ((Hashtable)memoryResource.get(queueName)).get(key);
		} else {
			throw new CacheException( "Cache [" + queueName + "] not exist." );
		}
	}
	
	/**
	 * Replaces a value only when its key is already present; a missing key leaves the cache
	 * unchanged and throws nothing.
	 */
	public void update( String queueName, String key , Object value ) throws CacheException {
		if( isExistCache( queueName )){
			Hashtable current = (Hashtable)memoryResource.get(queueName);
			if( current.containsKey(key)){
				current.remove(key);
				current.put(key, value);
			}
			
		} else {
			throw new CacheException( "Cache [" + queueName + "] not exist." );
		}
	}
	
	public Iterator getCacheValues( String queueName ) throws CacheException {
		if( isExistCache( queueName )){
			Hashtable current = (Hashtable)memoryResource.get(queueName);
			// Iterates over a copy, so other threads may put into the cache meanwhile.
			return new java.util.ArrayList( current.values() ).iterator();
		} else {
			throw new CacheException( "Cache [" + queueName + "] not exist." );
		}
	}
	
}
