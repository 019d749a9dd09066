/*
 * Runs as a background thread that polls for a bin/reload.cmd marker under the eai.api.java.home
 * directory, reloads ServiceConfig when the marker appears and then deletes it, and otherwise
 * sleeps reloadInteval milliseconds between checks.
 */
package com.velrovo.interfacesdk.service.config;

import java.io.File;

public class ConfigFileReloader extends Thread {

	private boolean isAlive = true;
	private long reloadInteval = 0;

	public void setReloadInteval(String reloadInteval) {
		// Throws NumberFormatException for a non-numeric value.
		this.reloadInteval = Long.parseLong(reloadInteval);
	}

	public void run() {
		String configFilePath = System.getProperty("eai.api.java.home");
		String configReloadFile = configFilePath + File.separator + "bin" + File.separator + "reload.cmd";

		while (isAlive) {
			File reload = new File(configReloadFile);
			if (reload.exists()) {
				ServiceConfig.getInstance().reload();
				reload.delete();
			} else {
				try {
					Thread.sleep(reloadInteval);
				} catch (InterruptedException e) {
					// An interrupt stops the reloader.
					isAlive = false;
				}
			}
		}
	}
}
