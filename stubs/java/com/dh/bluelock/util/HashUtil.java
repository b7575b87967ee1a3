// Stand-in for the door-lock Bluetooth SDK (not served): the stand-in lock speaks no lock protocol, so PacketCodec's codes cannot be built.
package com.dh.bluelock.util;

final class HashUtil {
	static String encode(String text) {
		throw new UnsupportedOperationException("no lock protocol in the stand-in");
	}

	static String hash(String text) {
		throw new UnsupportedOperationException("no lock protocol in the stand-in");
	}
}
