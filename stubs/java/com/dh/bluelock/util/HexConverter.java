// Stand-in for the door-lock Bluetooth SDK (not served): the stand-in lock speaks no lock protocol, so PacketCodec's codes cannot be built.
package com.dh.bluelock.util;

final class HexConverter {
	static String convert(String text) {
		throw new UnsupportedOperationException("no lock protocol in the stand-in");
	}
}
