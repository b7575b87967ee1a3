/*
 * Binds each repair visit record to one row of a repair order's visit list, showing a heading such
 * as 第一次上门维修 and up to four photo thumbnails with their times. The constructor attaches the
 * adapter to the given ListView and builds one GalleryDialog from that ListView's context. getView
 * fills the row's four text and image slots through the shared tv_arr and iv_arr arrays and tags
 * each shown image with a Photo. The shared onClick listener reads that tag to open the gallery on
 * the tapped picture. The list is held by reference, so cleanDatas and setList act on the caller's
 * own list.
 */
package com.community.custom.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.project.utils.init.SimpleImageLoader;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_RepairOrderMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 上门维修记录的listview
 *
 */
public class Adapter_RepairList_Of_List extends BaseAdapter {

    /**
     * Holds the caller's list reference as given; each element is one visit, whose lists field
     * holds that visit's photos.
     */
    private List<Data_RepairOrderMsg.Result.Process_source> list = new ArrayList<Data_RepairOrderMsg.Result.Process_source>();
    private ListView listView = null;
    private LayoutInflater inflater = null;
    GalleryDialog galleryDialog;

    public Adapter_RepairList_Of_List(ListView listView, List<Data_RepairOrderMsg.Result.Process_source> list) {
        super();
        this.list = list;
        this.listView = listView;
        listView.setAdapter(this);
        this.inflater = LayoutInflater.from(listView.getContext());
        // The ListView's context must be an Activity because GalleryDialog is given one; any other
        // context makes this cast throw ClassCastException.
        this.galleryDialog = new GalleryDialog((Activity) listView.getContext());
    }

    /**
     * Empties the list in place, so the list handed to the constructor or setList is emptied too;
     * nothing here asks the ListView to redraw.
     */
    public void cleanDatas() {
        list.clear();
    }

    public List<Data_RepairOrderMsg.Result.Process_source> getList() {
        return list;
    }

    public void setList(List<Data_RepairOrderMsg.Result.Process_source> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch slots shared by all getView calls: each call overwrites all four entries with the
     * current row's views before using them, so they carry nothing from one row to the next.
     */
    TextView[] tv_arr = new TextView[4];
    ImageView[] iv_arr = new ImageView[4];

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_repair_ordermsg_list_of_list, null);
        }
        TextView tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
        ImageView iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
        TextView tv_text2 = (TextView) convertView.findViewById(R.id.tv_text2);
        ImageView iv_img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
        TextView tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
        ImageView iv_img3 = (ImageView) convertView.findViewById(R.id.iv_img3);
        TextView tv_text4 = (TextView) convertView.findViewById(R.id.tv_text4);
        ImageView iv_img4 = (ImageView) convertView.findViewById(R.id.iv_img4);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        tv_arr[0] = tv_text1;
        tv_arr[1] = tv_text2;
        tv_arr[2] = tv_text3;
        tv_arr[3] = tv_text4;
        iv_arr[0] = iv_img1;
        iv_arr[1] = iv_img2;
        iv_arr[2] = iv_img3;
        iv_arr[3] = iv_img4;

        // Rows are recycled, so all four slots are reset first: images are hidden, untagged and
        // recoloured, and texts are blanked. A visit with fewer photos than the row's previous
        // occupant therefore shows no leftovers.
        for (int i = 0; i < 4; i++) {
            iv_arr[i].setBackgroundColor(Color.parseColor("#89acd8"));
            iv_arr[i].setTag(null);
            tv_arr[i].setText(" " + "\n" + " ");
            iv_arr[i].setVisibility(View.GONE);
        }

        Data_RepairOrderMsg.Result.Process_source process_Source = list.get(position);

        String num = "";
        // Converts a zero-based position into a Chinese ordinal for visits one to ten; from the
        // eleventh row on, num stays empty and the heading reads 第次上门维修.
        switch (position + 1) {
            case 1:
                num = "一";
                break;
            case 2:
                num = "二";
                break;
            case 3:
                num = "三";
                break;
            case 4:
                num = "四";
                break;
            case 5:
                num = "五";
                break;
            case 6:
                num = "六";
                break;
            case 7:
                num = "七";
                break;
            case 8:
                num = "八";
                break;
            case 9:
                num = "九";
                break;
            case 10:
                num = "十";
                break;
        }

        tv_num.setText("第" + num + "次上门维修");

        // At most four thumbnails fit in a row: a visit with 2 photos fills slots 0 and 1, and one
        // with 6 photos fills all four.
        int count = 4;
        if (process_Source.lists.size() <= 4) {
            count = process_Source.lists.size();
        }

        for (int i = 0; i < count; i++) {
            Data_RepairOrderMsg.Result.Process_source.Lists list = process_Source.lists.get(i);
            tv_arr[i].setVisibility(View.VISIBLE);
            tv_arr[i].setText(list.created_at);

            SimpleImageLoader.displayImage(list.source_big_url, iv_arr[i]);
            // Each shown image gets its own Photo holding every URL of the visit, not only the
            // first four, plus its slot index. With 6 photos, tapping slot 2 opens the gallery at
            // index 2, and the gallery can page through all 6.
            Photo photo = new Photo();
            for (Data_RepairOrderMsg.Result.Process_source.Lists l : process_Source.lists) {
                photo.list.add(l.source_big_url);
            }
            photo.index = i;

            iv_arr[i].setTag(photo);
            iv_arr[i].setOnClickListener(onClick);
            iv_arr[i].setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * One listener serves every thumbnail and learns which picture was tapped only from the Photo
     * in the view's tag; any exception while opening the gallery is printed instead of thrown.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Photo photo = (Photo) v.getTag();
                galleryDialog.startUrl(photo.list, photo.index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Click payload: the full URL list of one visit and the index to open first.
     */
    class Photo {
        public List<String> list = new ArrayList<String>();
        public int index;
    }
}
