// Stand-in for the door-lock Bluetooth SDK (not served): a table of the packet codec (PacketCodec), empty here.
package com.dh.bluelock.util;

import java.util.HashMap;

final class ValueCache extends HashMap<Object, Object> {
}
