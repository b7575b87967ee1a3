// Stand-in for the door-lock Bluetooth SDK (not served): build switches.
package com.dh.bluelock.util;

public final class Constants {
	/** PacketCodec.debugLog writes to the log only when true */
	public static final boolean DEBUGGABLE = false;
}
