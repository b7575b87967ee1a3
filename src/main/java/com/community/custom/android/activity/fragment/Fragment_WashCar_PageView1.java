package com.community.custom.android.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.activity.washcar.ViewHold_Fragment_WashCarOrder;

/**
 * Shows the wash-car order page and forwards onResume and onDestroy to its view holder.
 */
public class Fragment_WashCar_PageView1 extends BaseFragment {

    ViewHold_Fragment_WashCarOrder viewhold;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_washcar_orderdown, null);
        // A new holder is made for each view creation. onResume and onDestroy assume onCreateView
        // has already set viewhold.
        viewhold = new ViewHold_Fragment_WashCarOrder(inflater.getContext());
        viewhold.init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        viewhold.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewhold.onDestroy();
    }

}
