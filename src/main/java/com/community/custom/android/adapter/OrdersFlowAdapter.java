/*
 * Fills each row of an order-progress list with a status label and the item's update time. The
 * label is chosen from the item's active code. The holder kept as the view tag lets a recycled row
 * skip inflating the layout and finding its views again.
 */
package com.community.custom.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.mode.CustomAppOrderFlow;

import java.util.List;

public class OrdersFlowAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports zero rows. setList swaps this reference without
     * notifying the adapter's observers.
     */
    private List<CustomAppOrderFlow> orders;

    private final Context context;

    public OrdersFlowAdapter(Context context, List<CustomAppOrderFlow> orders) {
        this.orders = orders;
        this.context = context;
    }

    public void setList(List<CustomAppOrderFlow> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public CustomAppOrderFlow getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the position rather than the item
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.order_flow_list_item, null);

            holder.orderNameTv = (TextView) convertView.findViewById(R.id.orderNameTvId);
            holder.oderTimeTv = (TextView) convertView.findViewById(R.id.orderTimeTvId);

            // The tag keeps the holder, so a recycled view reaches its text views without calling
            // findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomAppOrderFlow item = orders.get(position);

        // Codes 0 to 5 each pick a fixed label. Any other code sets no text, so a recycled row
        // keeps the label it showed before.
        if (item.getActive() == 0) {
            holder.orderNameTv.setText("取消订单");
        } else if (item.getActive() == 1) {
            holder.orderNameTv.setText("创建订单");
        } else if (item.getActive() == 2) {
            holder.orderNameTv.setText("订单已经受理");
        } else if (item.getActive() == 3) {
            holder.orderNameTv.setText("订单处理中");
        } else if (item.getActive() == 4) {
            holder.orderNameTv.setText("订单已完成");
        } else if (item.getActive() == 5) {
            holder.orderNameTv.setText("订单已评论");
        }

        // The update time is shown exactly as the item holds it, with no formatting.
        holder.oderTimeTv.setText(item.getUpdated_at());

        return convertView;
    }

    public class ViewHolder {
        TextView orderNameTv;
        TextView oderTimeTv;
    }

}
