package com.velrovo.interfacesdk.util.cache;

import java.util.Iterator;
import java.util.Vector;

/**
 * <pre>
 * 데이터를 Queue(FIFO형태로) 처리하는 클래스입니다.
 * </pre>
 */
public class Queue {
	private Vector  vector  = new Vector();
	/**
	 * Once release() sets this false, pull() stops blocking and returns null on an empty queue.
	 */
	private boolean   listen = true;

	public  Iterator getCollection() { 
		return vector.iterator(); 
	}

	public synchronized void put(Object object) {
		vector.addElement(object);
		// notify wakes only one waiting puller per element.
		notify();
	}
	
	public synchronized void release(){
		vector.removeAllElements();
		this.listen = false;
		// Every thread blocked in pull() is woken and returns.
		notifyAll();
	}

	/**
	 * Not synchronized, so it does not wake waiting pullers.
	 */
	public void clear() {
		vector.clear();
	}
	
	public void remove( Object obj ){
		 if( vector.remove( obj ) );
	}
			
	protected void insertElementAt( Object obj , int num) {
		vector.insertElementAt(obj, num );
	}
	
	synchronized public Object pull() throws InterruptedException{
		while( isEmpty() && listen ) wait(); 
		return get();
	}

	/**
	 * Waits at most waitTime ms; an interrupt ends the wait and stays set on the thread.
	 */
	synchronized public Object pull(long waitTime) {
		long endTime = System.currentTimeMillis() + waitTime;
		long left = waitTime;
		while( isEmpty() && listen && left > 0 ){
			try{ wait(left); } catch(InterruptedException e) { Thread.currentThread().interrupt(); break; }
			left = endTime - System.currentTimeMillis();
		}
		return get();
	}

	/**
	 * Busy-polls in 100 ms steps until waitTime has passed, then sets isTime. isTime is
	 * volatile, so other threads see the change.
	 */
	public class Timer implements Runnable{
		long waitTime = 0;
		volatile boolean isTime = false;
		
		public Timer( long waitTime ){
			this.waitTime = waitTime;
		} 		
		
		public void run() {
			long startTime = System.currentTimeMillis();
			long currentTime = startTime;
			long alertTime = startTime + waitTime;
            while(currentTime < alertTime) { 
            	currentTime = System.currentTimeMillis(); 
            	try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            isTime = true;
        }
		
		public boolean getTime(){
			return isTime;
		}
	}

	
	public synchronized Object get() {
		Object object = peek();
		if (object != null) vector.removeElementAt(0);
		return object;
	}

	/**
	 * timeout is ignored. This behaves exactly like get().
	 */
	synchronized public Object get(long timeout) {
		Object object = peek();
		if (object != null) vector.removeElementAt(0);
		return object;
	}

	public synchronized Object getElement(int cnt) {
		if( isEmpty() ) return null;
		// Only the empty case is guarded. An index out of range throws
		// ArrayIndexOutOfBoundsException.
		return vector.elementAt(cnt);
	}

	public synchronized Object peek() {
		if( isEmpty() ) return null;
		return vector.elementAt(0);
	}
	
	public synchronized Object rotate() {
		Object result = get();
		// The head moves to the tail. On an empty queue nothing is appended.
		if (result != null) put( result );
		return result;
	}

	public boolean isEmpty() {
		return vector.isEmpty();
	}
	
	public int size() {
		return vector.size();
	}	
}
