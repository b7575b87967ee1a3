/*
 * Shows picked image files as a grid of square thumbnails, each with a delete control, optionally
 * followed by an add cell. files is the shared list: outside code appends to it and calls
 * adapter.notifyDataSetChanged, while the grid removes entries on delete and fires event once the
 * list becomes empty. Tapping a thumbnail opens the gallery dialog at that file. Tapping the add
 * cell offers the camera or the picker through photoPickManger, which must be set first.
 */
package com.community.custom.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.project.utils.init.SimpleImageLoader;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.popup.SelectTypePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.lxz.photopicker.camera.PhotoPickManger;

public class PhotoAdapterView extends LinearLayout {
    /**
     * Public and mutable; the adapter reads it on every getCount and getView call.
     */
    public List<File> files = new ArrayList<>();
    public GalleryDialog galleryDialog;
    private GridView gridView;
    public LayoutInflater inflater;
    private PhotoPickManger photoPickManger;
    /**
     * Maximum number of grid cells, counting the add cell.
     */
    public int maxCount = 4;
    public boolean isShowAdd = false;//是否显示添加图片
    public Event event;

    public interface Event {
        void event(int currPos);
    }

    public PhotoAdapterView(Context context) {
        super(context);
        init();
    }

    public PhotoAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PhotoAdapterView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The adapter is created in a posted task because its cell width depends on getWidth, which is
     * zero until layout. adapter stays null until that task runs.
     */
    private void init() {
        inflater = LayoutInflater.from(getContext());
        galleryDialog = new GalleryDialog(getContext());
        View rootView = inflater.inflate(R.layout.view_photo_gv, null);
        addView(rootView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gridView = (GridView) rootView.findViewById(R.id.gv_phone);

        post(new Runnable() {
            @Override
            public void run() {
                adapter = new PhotoGridAdapter();
                // Splits the width into four columns, less 25 px each; a 1080 px wide view gives
                // 245 px cells.
                adapter.width = getWidth() / 4 - 25;
                gridView.setAdapter(adapter);
            }
        });
    }

    public PhotoGridAdapter adapter;

    /**
     * 图片列表
     */
    public class PhotoGridAdapter extends BaseAdapter implements
            AdapterView.OnItemClickListener {

        public int width;

        public PhotoGridAdapter() {
        }

        /**
         * Counts the files plus the optional add cell, capped at maxCount. With 4 files and
         * isShowAdd set, 5 becomes 4, so the add cell drops out once the grid is full.
         */
        @Override
        public int getCount() {
            int size = files.size();
            if (isShowAdd)
                size++;
            return size > maxCount ? maxCount : size;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh cell sized width by width.
            View view = inflater.inflate(R.layout.adapter_photo_item2, null);
            view.setLayoutParams(new AbsListView.LayoutParams(width, width));
            final ImageView image = (ImageView) view.findViewById(R.id.iv_img);
            final View delete = view.findViewById(R.id.rl_delete);
            image.setBackgroundResource(R.drawable.dotted_cell);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Positions past the last file are the add cell, shown with a placeholder background
            // and no delete control.
            if (position >= files.size()) {
                image.setBackgroundResource(R.drawable.evaluate_add_photo);
            }
            if (position < files.size()) {
                SimpleImageLoader.displayImage(files.get(position), image);
                // The position travels in the tag so the click handler knows which entry to drop.
                delete.setTag(position);
                delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            int pos = (int) v.getTag();
                            // pos is a primitive int, so List.remove(int) removes by index rather
                            // than by value.
                            files.remove(pos);
                            notifyDataSetChanged();
                            // The event fires only when the last file is deleted, with 0 as its
                            // position argument.
                            if (files.isEmpty()) {
                                if(event!=null)
                                    event.event(0);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                delete.setVisibility(View.VISIBLE);
            }else{
                delete.setVisibility(View.GONE);
            }
            image.setTag(position);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // The tag decides the action: a file position opens the gallery at that file,
                    // and any other position is the add cell.
                    if (pos < files.size()) {
                        galleryDialog.startFile(files, pos);
                    } else {
                        SelectTypePopupWindow.getInstance().startDialog(getContext(), v, new CustomSelectScrollListener() {
                            @Override
                            public void selectType(int position) {
                                // Choice 1 starts the system camera. Any other choice starts the
                                // picker limited to the free slots, e.g. 3 with one file and
                                // maxCount 4.
                                if (position == 1) {
                                    photoPickManger.start(PhotoPickManger.Mode.SYSTEM_CAMERA);
                                } else {
                                    photoPickManger.setReturnFileCount(maxCount - files.size());
                                    photoPickManger.start(PhotoPickManger.Mode.AS_WEIXIN_IMGCAPTRUE);
                                }
                            }
                        }, R.string.share_picture_type_txt, GlobalUtils.getPopupCardData());
                    }
                }
            });
            return view;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    }

    public PhotoPickManger getPhotoPickManger() {
        return photoPickManger;
    }

    public void setPhotoPickManger(PhotoPickManger photoPickManger) {
        this.photoPickManger = photoPickManger;
    }
}
