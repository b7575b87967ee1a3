/*
 * Callback that receives the source view, an event type and a payload.
 */
package aa.view.hold;

import android.view.View;

public interface IViewEvent {
	public void onEvent(View view,int type,Object msg);
}
