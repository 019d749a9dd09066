/*
 * Reads the main attributes of a manifest on the classpath and prints the application name and
 * version, printing any exception instead of throwing it.
 */
package com.velrovo.interfacesdk;

import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class SDKInfo {

	public static void main(String[] args) {
		try {
			// Any class loader will do: from Java 9 the application class loader is no
			// URLClassLoader.
			ClassLoader cl = SDKInfo.class.getClassLoader();
			// getResource returns the first manifest the loader finds. A null result makes
			// openStream throw, and the catch below prints that exception.
			URL url = cl.getResource("META-INF/MANIFEST.MF");
			
			Manifest m = new Manifest(url.openStream());
			Attributes attr = m.getMainAttributes();
			
			String applicationName = attr.getValue("application-Name");
			String applicationVerstion = attr.getValue("application-Version");
			
			System.out.println("application-Name = "+applicationName);
			System.out.println("application-Version = "+applicationVerstion);
			
		} catch (Exception e) {
			System.out.println(e);
		}
	}
}
