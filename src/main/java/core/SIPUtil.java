/*
 * Application name and version strings, which SIPDTO passes to its implementation class loader.
 */
package core;

public class SIPUtil {
	public static String APPLICATION_NAME = "SIPUtil";
	public static String VERSION = "1.0.0";
}
