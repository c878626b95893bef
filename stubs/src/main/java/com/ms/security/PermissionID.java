/*
 * Stand-in for the permission names of the browser's permission prompt
 * (Internet Explorer), as handed to PolicyEngine.assertPermission.
 */
package com.ms.security;

public class PermissionID {

	public static final PermissionID FILEIO = new PermissionID();
	public static final PermissionID SYSTEM = new PermissionID();
}
