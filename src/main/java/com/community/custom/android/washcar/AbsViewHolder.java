/*
 * Base view holder that keeps a lazily created list of event listeners and passes each event to
 * all of them in the order they were added; init returns its view unchanged.
 */
package com.community.custom.android.washcar;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AbsViewHolder implements IViewFastInject {
    public static final int EVENT_ONCLICK = 1;
    private List<IViewEvent> list_event;

    @Override
    public void addViewEvent(IViewEvent event) {
        if (list_event == null) {
            list_event = new ArrayList<IViewEvent>();
        }
        list_event.add(event);
    }

    /**
     * Does nothing when no listener was ever added.
     */
    public void notifyEvents(View v, int event_type, Object param) {
        if (list_event != null && !list_event.isEmpty()) {
            for (IViewEvent element : list_event) {
                element.onEvent(v, event_type, param);
            }
        }
    }

    @Override
    public View init(View view) {
        return view;
    }


}
