/*
 * Keeps the list of scanned devices shown in a list view and refreshes it on a one-second timer.
 * addDevice records an RSSI sample per device id, updates the RSSI of a row already shown with the
 * same address, and queues unseen devices in tempList. Each timer tick merges the queue into list
 * by address, sorts by descending RSSI, redraws and re-arms itself, until stopUpdateView cancels
 * it. Each row shows the latest RSSI next to the integer average of all samples for that id.
 */
package com.dh.bluelock.libtest.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dh.bluelock.object.LEDevice;
import com.dh.bluetoothlock.libtest.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAdapter extends BaseAdapter {
    private Context mContext;
    private List<LEDevice> list;
    /**
     * Devices seen for the first time wait here until the next tick merges them into list.
     */
    private List<LEDevice> tempList;

    private Handler mHandler;
    private final int MSG_WHAT_UPDATE_DEVICE_VIEW = 1;
    /**
     * Interval in milliseconds between ticks.
     */
    private final int DELAY_TIME = 1000;

    /**
     * RSSI samples per device id, used only for the average in each row; the shown code never
     * removes them.
     */
    private Map<String, List<Integer>> deviceIdMapRssi;

    public DeviceAdapter(Context context) {
        this.mContext = context;
        this.list = new ArrayList<LEDevice>();
        this.tempList = new ArrayList<LEDevice>();
        this.deviceIdMapRssi = new HashMap<String, List<Integer>>();

        initHandler();
    }

    private void initHandler() {
        // Handler() without a Looper binds to the constructing thread's Looper, so the adapter
        // must be built on a thread that has one, such as the UI thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_WHAT_UPDATE_DEVICE_VIEW) {
                    // Snapshots and empties the queue, so devices added after this wait for the
                    // next tick.
                    List<LEDevice> swapList = new ArrayList<LEDevice>();
                    swapList.addAll(tempList);
                    tempList.clear();

                    boolean isExistDevice = false;
                    for (int i = 0; i < swapList.size(); i++) {
                        isExistDevice = false;
                        for (int j = 0; j < list.size(); j++) {
                            // Matching is by address, so a device queued twice is added once and
                            // the second copy only updates its RSSI.
                            if (list.get(j).getDeviceAddr().equals(swapList.get(i).getDeviceAddr())) {
                                list.get(j).setRssi(swapList.get(i).getRssi());
                                isExistDevice = true;
                                break;
                            }
                        }

                        if (!isExistDevice) {
                            list.add(swapList.get(i));
                        }
                    }

                    // Re-sorting on every tick keeps the strongest signal on top, and
                    // startUpdateView schedules the next tick.
                    Collections.sort(list, comparator);
                    notifyDataSetChanged();
                    startUpdateView();
                }
            }
        };

        startUpdateView();
    }

    @Override
    public int getCount() {
        // Guards against setList(null).
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.device_item, null);
        }

        LEDevice device = list.get(position);

        TextView deviceNameTxtView = (TextView)view.findViewById(R.id.deviceNameTxtView);
        TextView deviceMacTxtView = ((TextView)view.findViewById(R.id.deviceMacTxtView));

        deviceNameTxtView.setText(device.getDeviceName());
        // The average is looked up by device id, while rows are merged by address.
        deviceMacTxtView.setText(device.getDeviceAddr() + "  rssi: "+ device.getRssi() + " average: " + getAverageRssi(device.getDeviceId()));

        return view;
    }

    public List<LEDevice> getList() {
        return list;
    }

    public void setList(List<LEDevice> list) {
        // Keeps the caller's list object, so later merges change it too.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addDevice(LEDevice device) {
        // Every report adds a sample, even for a device not yet shown.
        addDeviceRssi(device.getDeviceId(), device.getRssi());

        boolean isExistDevice = false;
        for (int i = 0; i < list.size(); i++) {
            if (device.getDeviceAddr().equals(list.get(i).getDeviceAddr())) {
                list.get(i).setRssi(device.getRssi());
                isExistDevice = true;
                break;
            }
        }

        if (!isExistDevice) {
            // A new device appears only after the next tick, which batches redraws.
            tempList.add(device);
        }
    }

    public void addDeviceRssi(String deviceId, int rssi) {
        List<Integer> listRssi = deviceIdMapRssi.get(deviceId);
        if (listRssi == null) {
            // The first sample for an id creates its list.
            listRssi = Collections.synchronizedList(new ArrayList<Integer>());
            deviceIdMapRssi.put(deviceId, listRssi);
        }

        listRssi.add(rssi);
    }

    public int getAverageRssi(String deviceId) {
        int result = 0;

        List<Integer> listRssi = deviceIdMapRssi.get(deviceId);
        if (listRssi != null && listRssi.size() > 0) {
            int count = 0;
            for (int i = 0; i < listRssi.size(); i++) {
                count += listRssi.get(i);
            }

            // Integer division truncates toward zero: samples -60, -65 and -71 sum to -196, giving
            // -65. With no samples the result is 0.
            result = count / listRssi.size();
        }

        return  result;
    }

    Comparator<LEDevice> comparator = new Comparator<LEDevice>() {
        @Override
        public int compare(LEDevice lhs, LEDevice rhs) {
            int lhsRssi = lhs.getRssi();
            int rhsRssi = rhs.getRssi();
            if (lhsRssi < rhsRssi) {
                return 1;
            } else if (lhsRssi == rhsRssi) {
                return 0;
            } else {
                return -1;
            }
        }
    };

    public void stopUpdateView() {
        // Removing the pending tick ends the loop, because only a tick re-arms it.
        mHandler.removeMessages(MSG_WHAT_UPDATE_DEVICE_VIEW);
    }

    public void startUpdateView() {
        // Removing first leaves a single pending tick, so repeated calls don't make the refresh
        // run faster.
        mHandler.removeMessages(MSG_WHAT_UPDATE_DEVICE_VIEW);
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_DEVICE_VIEW, DELAY_TIME);
    }
}
