/*
 * Marker record with no fields of its own; it inherits classType tagging and file writing.
 */
package com.community.custom.android.mode;

public class CustomLoopMessage extends CustomAppBean {

	private static final long serialVersionUID = 1L;

}
