/*
 * Generic list adapter whose subclasses bind each row through a ViewHolder. getView inflates the
 * layout only when no view is recycled. The first time a row view is seen, it asks getViewHolder
 * for a holder, lets the holder find child views through getHolder, and keeps it in the view's
 * tag. Every call then sets the item and position and calls show.
 */
package me.lxz.photopicker.tools;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class SimpleGenericAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> list = new ArrayList();
    private int layoutView;


    public SimpleGenericAdapter(Context context, int layoutView) {
        this.context = context;
        this.layoutView = layoutView;

    }

    /**
     * Keeps the caller's list itself, not a copy; the two-argument constructor leaves an empty
     * list instead.
     */
    public SimpleGenericAdapter(Context context, List<T> list, int layoutView) {
        super();
        this.context = context;
        this.list = list;
        this.layoutView = layoutView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, layoutView, null);
        }
        T item = null;
        // An out-of-range position is printed and leaves item null, and the holder then receives
        // null.
        try {
            item = list.get(position);

        } catch (Exception e) {
            e.printStackTrace();
        }
        SimpleGenericAdapter<T>.ViewHolder holder = (ViewHolder) convertView.getTag();
        // Only the first item bound to a row view reaches getViewHolder; recycled views keep their
        // holder.
        if (holder == null) {
            holder = getViewHolder(item);
            holder.getHolder(convertView);
            convertView.setTag(holder);
        }
        // Set on every call because a recycled view may now show another row.
        holder.setItem(item);
        holder.setPositopn(position);
        holder.show();
        return convertView;
    }

    public abstract ViewHolder getViewHolder(T item);


    public abstract class ViewHolder {
        public T item;
        public int positopn;

        public ViewHolder(T item) {
            super();
            this.item = item;
        }

        public int getPositopn() {
            return positopn;
        }

        public ViewHolder setPositopn(int positopn) {
            this.positopn = positopn;
            return this;
        }

        public T getItem() {
            return item;
        }

        public ViewHolder setItem(T item) {
            this.item = item;
            return this;
        }

        public abstract ViewHolder getHolder(View view);

        public abstract void show();
    }
}
