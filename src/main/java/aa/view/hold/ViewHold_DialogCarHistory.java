/*
 * Shows a dialog that lists saved car plates in a grid and reports the chosen car to listeners
 * added through addViewEvent. The constructor stores the context and the list, and init injects
 * the widgets, opens the dialog and attaches the adapter. Each row looks up its car model over
 * HTTP as it is drawn. Tapping a row sends "plate  type" as an EVENT_ONCLICK message and closes
 * the dialog. The add button replaces this dialog with ViewHold_DialogNewCar and relays that
 * dialog's submit event as if it came from here.
 */
package aa.view.hold;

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

public class ViewHold_DialogCarHistory extends AbsViewHolder implements IViewFastInject
{
    /**
     * Holds the most recent model lookup result from any row; each callback writes it and reads it
     * back only within that same callback.
     */
    private Data_CarwashCarmodel data;
    private Dialog dialog;
    private Context context;

    private List<SQL_CarNumber> list;

    @ViewInject(R.id.gv_car_historical)
    public GridView gv_car_historical;
    @ViewInject(R.id.tv_newcar)
    public ImageView tv_newcar;

    /**
     * Dismisses this dialog first so that only the new-car dialog stays on screen; the guard lets
     * the new dialog open even if the dismiss throws.
     */
    @OnClick(R.id.tv_newcar)
    public void onNewCar(View v)
    {
        try
        {
            dialog.dismiss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_newcar, null);
        ViewHold_DialogNewCar viewhold = new ViewHold_DialogNewCar();
        // Only the submit button's event is relayed, and its "plate  type" message is passed
        // through unchanged, so listeners get the same format whether a car was picked or added.
        viewhold.addViewEvent(new IViewEvent()
        {
            @Override
            public void onEvent(View view, int type, Object msg)
            {
                if (view.getId() == R.id.btn_submit)
                {
                    ViewHold_DialogCarHistory.this.notifyEvents(view, ViewHold_DialogCarHistory.EVENT_ONCLICK, msg);
                }
            }
        });
        // init on the new holder builds and shows its own dialog; this holder keeps no reference
        // to it.
        viewhold.init(view);
    }

    public ViewHold_DialogCarHistory(Context context, List<SQL_CarNumber> list)
    {
        this.list = list;
        this.context = context;
    }

    @Override
    public View init(View convertView)
    {
        // Needs the context from the constructor. Each call builds a new MyDialog-styled Dialog
        // around the given view and shows it before attaching the adapter.
        ViewUtils.inject(this, convertView);
        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(convertView);
        dialog.show();
        gv_car_historical.setAdapter(new CarHistoryAdapter(gv_car_historical, list));
        return convertView;
    }

    public class CarHistoryAdapter extends BaseAdapter
    {
        private List<SQL_CarNumber> list;
        private GridView gv;

        public CarHistoryAdapter(GridView gv, List<SQL_CarNumber> list)
        {
            this.list = list;
            this.gv = gv;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Position of the highlighted row; -1 matches no position, so no row is highlighted until
         * one is tapped.
         */
        private int current_index = -1;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Recycled rows come back with their old content, so every value below is reset on
            // each bind, not only when the row is inflated.
            if (convertView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.adapter_diaolog_car_history, null);
            }
            final SQL_CarNumber car = list.get(position);
            final TextView tv_carnumber = (TextView) convertView.findViewById(R.id.tv_carnumber);

            final TextView tv_cartype = (TextView) convertView.findViewById(R.id.tv_cartype);
            tv_carnumber.setText(car.car_number);
            // The type cell remembers which car it is bound to; a lookup for another car is ignored.
            tv_cartype.setTag(car);
            // Cleared so that a reused row never shows the previous car's type while the new
            // lookup is pending.
            tv_cartype.setText("");

            if (position == current_index)
            {
                convertView.setBackgroundResource(R.drawable.round_blue_font_empty);
                tv_carnumber.setTextColor(context.getResources().getColor(R.color.blue_font));
                tv_cartype.setTextColor(context.getResources().getColor(R.color.blue_font));
            } else
            {
                convertView.setBackgroundResource(R.drawable.round_gray_a0_emity);
                tv_carnumber.setTextColor(context.getResources().getColor(R.color.grey_163));
                tv_cartype.setTextColor(context.getResources().getColor(R.color.grey_163));
            }

            // A lookup starts on every bind, including rebinds caused by scrolling or
            // notifyDataSetInvalidated, and is keyed by the plate just written to the row.
            Http_CarwashCarmodel http = new Http_CarwashCarmodel();
            http.license_plate_number = tv_carnumber.getText().toString();
            TaskFactory.create(TaskFactory.DefaultHTTP).setParameter(http.getFullUrlToString())
                    .setOnFinishListen(new GsonParse<Data_CarwashCarmodel>()
                    {
                        @Override
                        public void onFinish(GsonParse<Data_CarwashCarmodel> parse)
                        {
                            switch (parse.getStatus())
                            {
                                case SUSSCESS:
                                    ViewHold_DialogCarHistory.this.data = parse.getGson();
                                    if (tv_cartype.getTag() != car)
                                    {
                                        break;
                                    }
                                    // Model 1 shows the first label and any other model shows the
                                    // second; these are the same strings ViewHold_DialogNewCar
                                    // uses for type1_name and type2_name.
                                    if (ViewHold_DialogCarHistory.this.data.result.car_model == 1)
                                    {
                                        tv_cartype.setText("中型车");
                                    } else
                                    {
                                        tv_cartype.setText("小型车");
                                    }
                                    break;
                                default:
                                    // A failed lookup is shown as a toast and leaves the type cell
                                    // empty.
                                    DebugToast.mustShow(parse.getMessage());
                                    break;
                            }
                        }
                    }).startTask(TaskServiceFactory.Service.Android);
            // The row's view id carries its position so the click listener can read it back. For
            // example, tapping the third row gives id 2, so current_index becomes 2 and the redraw
            // paints that row blue.
            convertView.setId(position);
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    current_index = view.getId();
                    CarHistoryAdapter.this.notifyDataSetInvalidated();
                    SQL_CarNumber car = list.get(current_index);
                    // The type part is whatever the lookup has shown so far, so the message ends
                    // in an empty type if the tap comes before the response.
                    notifyEvents(view, EVENT_ONCLICK, car.getCar_number()+"  "+tv_cartype.getText().toString());
                    dialog.dismiss();
                }
            });
            return convertView;
        }
    }
}
