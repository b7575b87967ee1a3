/*
 * Forwards every message, whatever its contents, to BlueLockPub.onHandlerMessage with the static
 * handlerTarget and the owner's handlerArgument.
 */
package com.dh.bluelock.pub;

import android.os.Handler;
import android.os.Message;

final class BlueLockPubHandler extends Handler {
	private final BlueLockPub pubOwner;

	BlueLockPubHandler(BlueLockPub pubOwner) { this.pubOwner = pubOwner; }

	@Override
	public final void handleMessage(Message msg) {
		BlueLockPub.onHandlerMessage(BlueLockPub.handlerTarget, this.pubOwner.handlerArgument);
	}
}
