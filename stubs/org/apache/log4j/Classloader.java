/*
 * Plain stand-in for the class loader that the product's runtime supplies: it delegates to the
 * loader that loaded it, and checks and adds nothing.
 */
package org.apache.log4j;

public class Classloader extends ClassLoader {

	public Classloader(String applicationName, String version) {
		super(Classloader.class.getClassLoader());
	}
}
