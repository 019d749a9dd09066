package com.velrovo.interfacesdk.service.pool;

import com.velrovo.interfacesdk.exception.CommunicationException;
import com.velrovo.interfacesdk.exception.ConnectException;
import com.velrovo.interfacesdk.service.ServiceFactory;
import com.velrovo.interfacesdk.spec.ConnectOption;
import com.velrovo.interfacesdk.spec.MQInterface;

import java.util.Vector;

/**
 * Connection pool of MQInterface instances split into available and busy lists; the total of both
 * is bounded by maxConnections only when getConnection creates connections.
 */
public class SimpleConnectionPool {
	private int maxConnections;
	private boolean waitIfBusy;
	private Vector availableConnections, busyConnections;
	private boolean connectionPending = false;
	private ConnectOption option = null;
	private String mode = null;

	/**
	 * Opens initialConnections connections eagerly; a ConnectException from any of them aborts
	 * construction.
	 */
	public SimpleConnectionPool(ConnectOption option, String mode,
			int initialConnections, int maxConnections, boolean waitIfBusy)
			throws ConnectException {
		this.option = option;
		this.mode = mode;
		this.maxConnections = maxConnections;
		this.waitIfBusy = waitIfBusy;
		// Example: initial 10, max 5 opens 5 connections.
		if (initialConnections > maxConnections) {
			initialConnections = maxConnections;
		}
		availableConnections = new Vector(initialConnections);
		busyConnections = new Vector();
		for (int i = 0; i < initialConnections; i++) {
			System.out.print("create Connection [" + i + "]");
			availableConnections.addElement(makeNewConnection());
		}
	}

	/**
	 * Takes from the tail of the available list (LIFO); a disconnected entry is dropped and the
	 * call recurses, so many dead entries deepen the stack.
	 */
	public synchronized MQInterface getConnection() throws ConnectException {
		if (!availableConnections.isEmpty()) {
			// 처음엔 비어 있지 않기때문에 가져옴
			MQInterface existingConnection = (MQInterface) availableConnections
					.lastElement(); // 마지막 엘리먼트 검색
			int lastIndex = availableConnections.size() - 1; // 사이즈 만큼의 인덱스
			availableConnections.removeElementAt(lastIndex); // 마지막 인덱스를 지움
			// If connection on available list is closed (e.g.,
			// it timed out), then remove it from available list
			// and repeat the process of obtaining a connection.
			// Also wake up threads that were waiting for a
			// connection because maxConnection limit was reached.
			if (!existingConnection.isConnected()) { // 끊겨 있으면
				// Dropping a dead connection lowers the total, so waiters woken here may now be
				// allowed to create one.
				notifyAll();
				return (getConnection());
			} else {
				busyConnections.addElement(existingConnection);
				return (existingConnection); // 현재 커넥션을 리턴
			}
		} else {
			// Three possible cases:
			// 1) You haven't reached maxConnections limit. So
			// establish a new one, then wait for the next
			// available connection.
			// 2) You reached maxConnections limit and waitIfBusy
			// flag is false. Throw ConnectException in such a case.
			// 3) You reached maxConnections limit and waitIfBusy
			// flag is true. Then wait for next available connection.
			if (totalConnections() < maxConnections) {
				// Runs synchronously while holding this pool's lock, so other callers wait for the
				// connect to finish.
				makeBackgroundConnection();
			} else if (!waitIfBusy) {
				throw new ConnectException("Connection limit reached");
			}
			// Wait for either a new connection to be established
			// (if you called makeBackgroundConnection) or for
			// an existing connection to be freed up.
			try {
				// Bounded wait of one second, so the loop retries even if no notifyAll arrives;
				// an interrupt ends the wait with a ConnectException and stays set on the thread.
				wait(1000);
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				throw new ConnectException(ie, "Interrupted while waiting for a connection");
			}
			// Try again.
			return (getConnection());
		}
	}

	// Creates a new connection, connects it once more and adds it
	// to the available list, waking up waiting threads.

	private void makeBackgroundConnection() throws ConnectException {
		// Stays true if connecting throws, since only the success path resets it.
		connectionPending = true;
		try {
			// makeNewConnection already calls connect, so connect is invoked a second time here.
			MQInterface connection = makeNewConnection();
			connection.connect(this.option);
			synchronized (this) {
				availableConnections.addElement(connection);
				connectionPending = false;
				notifyAll();
			}
		} catch (OutOfMemoryError oom) {
			// Give up on new connection
		}
	}

	/**
	 * Not a Thread or Runnable, so this runs only if called directly.
	 */
	public void run() {
		try {
			MQInterface connection = makeNewConnection();
			synchronized (this) {
				availableConnections.addElement(connection);
				connectionPending = false;
				notifyAll();
			}
		} catch (Exception e) {
			// Give up on new connection and wait for existing one
			// to free up.
		}
	}

	// Obtains a service for the configured mode and connects it.

	private MQInterface makeNewConnection() throws ConnectException {
		System.out.println("makeNewConn");
		// The mode string selects which MQInterface implementation ServiceFactory returns.
		MQInterface service = ServiceFactory.getConnection(this.mode);
		service.connect(this.option);
		return service;
	}

	/**
	 * Returning a connection that is not in the busy list still adds it to available, which can
	 * push the total above maxConnections.
	 */
	public synchronized void free(MQInterface connection) {
		busyConnections.removeElement(connection);
		availableConnections.addElement(connection);
		// Wake up threads that are waiting for a connection
		notifyAll();
	}

	public synchronized int totalConnections() {
		return (availableConnections.size() + busyConnections.size());
	}

	/**
	 * Close all the connections. Use with caution: be sure no connections are
	 * in use before calling.
	 */

	public synchronized void closeAllConnections() throws CommunicationException{
		closeConnections(availableConnections);
		availableConnections = new Vector();
		closeConnections(busyConnections);
		busyConnections = new Vector();
	}

	private void closeConnections(Vector connections) throws CommunicationException {
		for (int i = 0; i < connections.size(); i++) {
			MQInterface connection = (MQInterface) connections.elementAt(i);
			if (connection.isConnected()) {
				connection.disconnect();
			}
		}
	}

	public synchronized String toString() {
		String info = "ConnectionPool(" + this.option.toString() + "), "
				+ "available=" + availableConnections.size() + ", " + "busy="
				+ busyConnections.size() + ", " + "max=" + maxConnections;
		return (info);
	}

	/**
	 * Removes the connection from both lists without disconnecting it, freeing a slot toward
	 * maxConnections.
	 */
	public synchronized void remove(MQInterface existingConnection) {
		this.busyConnections.remove(existingConnection);
		this.availableConnections.remove(existingConnection);
		notifyAll();
	}
}
