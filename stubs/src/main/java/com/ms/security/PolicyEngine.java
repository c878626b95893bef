/*
 * Stand-in for the browser's permission prompt (Internet Explorer's
 * PolicyEngine). The browser is the applet's host and is not rebuilt:
 * this stand-in grants every request, as a user pressing "Grant" would.
 */
package com.ms.security;

public class PolicyEngine {

	/**
	 * Grants the permission by returning normally.
	 */
	public static void assertPermission(PermissionID permission) {
	}
}
