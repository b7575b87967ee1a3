/*
 * Shows a dialog with a grid of saved cars, each tile showing a plate and a vehicle-type label.
 * Tapping a tile asks the server for that plate's model. A type of 1 or 2 is stored back into the
 * local database. The tile is then highlighted, the plate and label go to registered listeners,
 * and the dialog closes. The add button closes this dialog and opens the new-car dialog, relaying
 * its submit events to this holder's own listeners. The context and car list come from the
 * constructor. init must run before either action, since it creates the dialog both of them
 * dismiss.
 */
package com.community.custom.android.washcar;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseApplication;
import com.community.custom.android.request.Data_CarwashCarmodel;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_CarwashCarmodel;
import com.community.custom.android.sqllite.bean.SQL_CarNumber;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

import utils.android.tools.debug.DebugToast;

public class ViewHold_DialogCarHistory extends AbsViewHolder implements IViewFastInject {

    private List<SQL_CarNumber> list;
    private Context context;
    /**
     * Last model lookup reply, set on each successful tile tap.
     */
    private Data_CarwashCarmodel data;// 要保存的数据内容

    @ViewInject(R.id.gv_car_historical)
    public GridView gv_car_historical;

    @ViewInject(R.id.tv_newcar)
    public ImageView tv_newcar;

    /**
     * Created in init; null until then.
     */
    private Dialog dialog;

    public ViewHold_DialogCarHistory(Context context, List<SQL_CarNumber> list) {
        this.list = list;
        this.context = context;
    }


    @OnClick(R.id.tv_newcar)
    public void onNewCar(View v) {
        // A dismiss failure, such as on a dialog that init never created, is printed and the
        // new-car dialog still opens.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_newcar, null);
        ViewHold_DialogNewCar holder = new ViewHold_DialogNewCar();
        // Only events from the submit button are relayed, as click events carrying the new-car
        // holder's parameter unchanged.
        holder.addViewEvent(new IViewEvent() {
            @Override
            public void onEvent(View v, int event_type, Object param) {
                if (v.getId() == R.id.btn_submit) {
                    notifyEvents(v, EVENT_ONCLICK, param);
                }
            }
        });
        // The new-car holder's init shows its own dialog.
        holder.init(view);
    }

    @Override
    public View init(View view) {
        ViewUtils.inject(this, view);
        // Shown immediately; taps outside the window cancel it.
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        CarHistoryAdapter adapter = new CarHistoryAdapter(gv_car_historical, list);
        gv_car_historical.setAdapter(adapter);

        return view;
    }


    /**
     * Grid adapter over the car list; current_index is the highlighted tile, with -1 meaning none.
     */
    public class CarHistoryAdapter extends BaseAdapter {
        private List<SQL_CarNumber> list;
        private GridView gv;
        private int current_index = -1;

        public CarHistoryAdapter(GridView gv, List<SQL_CarNumber> list) {
            this.list = list;
            this.gv = gv;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Views are recycled, so every branch below resets text, colours and the click
                // listener.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_diaolog_car_history, null);// item布局文件
            }
            final SQL_CarNumber carInfo = list.get(position);
            final TextView tv_carnumber = (TextView) convertView.findViewById(R.id.tv_carnumber);
            final TextView tv_cartype = (TextView) convertView.findViewById(R.id.tv_cartype);
            tv_carnumber.setText(carInfo.car_number);

            // car_type "1" shows the medium label; "2" and any other value, null included, show
            // the small label.
            if ("1".equals(carInfo.car_type)) {
                tv_cartype.setText("中型车");
            } else if ("2".equals(carInfo.car_type)) {
                tv_cartype.setText("小型车");
            } else {
                tv_cartype.setText("小型车");
            }

            // The highlighted tile gets the blue outline and text; all others revert to gray,
            // which matters for recycled views.
            if (position == current_index) {
                convertView.setBackgroundResource(R.drawable.round_blue_font_empty);
                tv_carnumber.setTextColor(context.getResources().getColor(R.color.blue_font));
                tv_cartype.setTextColor(context.getResources().getColor(R.color.blue_font));
            } else {
                convertView.setBackgroundResource(R.drawable.round_gray_a0_emity);
                tv_carnumber.setTextColor(context.getResources().getColor(R.color.grey_163));
                tv_cartype.setTextColor(context.getResources().getColor(R.color.grey_163));
            }

            // the view id carries the item position
            convertView.setId(position);
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Http_CarwashCarmodel http_carwashCarmodel = new Http_CarwashCarmodel();
                    // The plate is read from the tile's text, which was set from this entry's
                    // car_number.
                    http_carwashCarmodel.license_plate_number = tv_carnumber.getText().toString();

                    // Looks up the tapped entry by that id; a tile at position 3 has id 3 and
                    // reads list.get(3).
                    final SQL_CarNumber carNum = list.get(v.getId());

                    TaskFactory.create(TaskFactory.DefaultHTTP)
                            .setParameter(http_carwashCarmodel.getFullUrlToString())
                            .setOnFinishListen(new GsonParse<Data_CarwashCarmodel>() {
                                @Override
                                public void onFinish(GsonParse<Data_CarwashCarmodel> d2) {
                                    switch (d2.getStatus()) {
                                        case SUSSCESS:
                                            data = d2.getGson();
                                            // Models 1 and 2 rewrite the label and persist the
                                            // type; any other model leaves both unchanged but
                                            // still selects the tile.
                                            if (data.result.car_model == 1) {
                                                tv_cartype.setText("中型车");
                                                carNum.car_type = "1";
                                                BaseApplication.Companion
                                                        .getDb()
                                                        .update(carNum);
                                            } else if (data.result.car_model == 2) {
                                                tv_cartype.setText("小型车");
                                                carNum.car_type = "2";
                                                BaseApplication.Companion
                                                        .getDb()
                                                        .update(carNum);
                                            }
                                            // Highlight follows the tapped position, and the
                                            // invalidation redraws every tile so the old highlight
                                            // is cleared.
                                            current_index = v.getId();
                                            notifyDataSetInvalidated();

                                            // Listeners receive the plate, two spaces and the
                                            // current label, e.g. a plate followed by the small
                                            // label when the model was 2.
                                            notifyEvents(v, EVENT_ONCLICK, carNum.getCar_number() + "  " + tv_cartype.getText().toString());
                                            dialog.dismiss();
                                            break;
                                        default:
                                            // Non-success replies only show the server message;
                                            // the dialog stays open and nothing is highlighted.
                                            DebugToast.mustShow(d2.getMessage());
                                            break;
                                    }

                                }
                            })
                            .startTask(TaskServiceFactory.Service.Android);
                }
            });
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids; no per-car id is used.
            return position;
        }
    }
}
