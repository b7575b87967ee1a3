/*
 * Supplies a view built from the given Context for a caller.
 */
package aa.view.hold;

import android.content.Context;
import android.view.View;

public interface IViewGet
{
	public View getView(Context context);
}
