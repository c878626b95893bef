/*
 * Stand-in for the browser's privilege prompt (Netscape Navigator's
 * PrivilegeManager). The browser is the applet's host and is not rebuilt:
 * this stand-in grants every request, as a user pressing "Grant" would.
 */
package netscape.security;

public class PrivilegeManager {

	/**
	 * Grants the named privilege ("UniversalFileAccess", "UniversalFileWrite")
	 * by returning normally.
	 */
	public static void enablePrivilege(String privilege) {
	}
}
