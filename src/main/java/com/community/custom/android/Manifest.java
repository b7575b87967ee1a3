/*
 * Defines the JPUSH_MESSAGE permission name as a string constant under Manifest.permission.
 */
package com.community.custom.android;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE =  "com.community.custom.android.permission.JPUSH_MESSAGE";
	}
}
