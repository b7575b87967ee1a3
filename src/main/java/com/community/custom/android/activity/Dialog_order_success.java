/*
 * Shows an order confirmation dialog the moment it is constructed. The constructor sets the
 * layout, calls show, then wires a button that opens the order list through IntentUtils and a back
 * icon that calls SimulationEvent.onBack.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.community.custom.android.utils.IntentUtils;

import org.jaltafen.android.event.SimulationEvent;

public class Dialog_order_success extends Dialog {

    /**
     * Exposed so the caller can fill in the count text after construction; the dialog itself never
     * sets it.
     */
    public TextView clean_num;

    public Dialog_order_success(final Context context,int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.activity_dialog_order_success);
        show();
        Button gotoOrderList = (Button) findViewById(R.id.confirmBtnId);

        clean_num = (TextView) findViewById(R.id.clean_num);
        gotoOrderList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoOrderList(context);

            }
        });

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimulationEvent.onBack();
            }
        });
    }


}
