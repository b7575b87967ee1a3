/*
 * Integer signals passed to TaskRelation.notifyProxyTask. The interceptor treats GO as run, and
 * STOP or any other value as stop.
 */
package org.jaltafen.utils.android.task.async.relation;

public class RelationValue {
	public final static int GO=1;
 	public final static int STOP=-1;
}
