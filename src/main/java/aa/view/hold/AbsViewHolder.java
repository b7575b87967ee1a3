/*
 * Base view holder that keeps a list of IViewEvent listeners, created on first add, and passes
 * each event to every listener in the order they were added. A listener added twice is called
 * twice. init hands back the view it is given, unchanged.
 */
package aa.view.hold;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AbsViewHolder implements IViewFastInject
{
    @Override
    public View init(View convertView)
    {
        return convertView;
    }

    private List<IViewEvent> list_event;

    @Override
    public void addViewEvent(IViewEvent iEvent)
    {
        if (list_event == null)
        {
            list_event = new ArrayList<IViewEvent>();
        }
        list_event.add(iEvent);
    }

    public static final int EVENT_ONCLICK = 1;

    public void notifyEvents(View v, int eventType, Object msg)
    {
        // With no listeners added yet, the list is still null and the event is dropped.
        if (list_event == null || list_event.isEmpty())
            return;
        for (IViewEvent e : list_event)
        {
            e.onEvent(v, eventType, msg);
        }
    }
}
