/*
 * Contract for holders that bind to a view and accept event listeners.
 */
package aa.view.hold;

import android.view.View;

public interface IViewFastInject {
	public View init(View convertView);

	public void addViewEvent(IViewEvent iEvent);
}
