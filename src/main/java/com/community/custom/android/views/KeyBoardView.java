/*
 * Extends QQInputView with a photo attachment panel. It swaps in emoji and add icons, nests a
 * PhotoAdapterView inside the ll_pic container, and wires the gallery and camera buttons to a
 * PhotoPickManger supplied through setPick. Picked files flow through the shared finish callback
 * into photoAdapterView.files, which reveals the panel and refreshes the grid. When the grid
 * reports that its last photo was deleted, the panel is hidden again.
 */
package com.community.custom.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn.beldelix.keyboardInputView.QQInputView;
import com.community.custom.android.R;

import java.io.File;
import java.util.List;

import me.lxz.photopicker.camera.PhotoPickManger;

import utils.android.tools.debug.DebugToast;

public class KeyBoardView extends QQInputView {


    public KeyBoardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);


        image_face.setBackgroundResource(R.drawable.icon_emoji);


        image_add.setBackgroundResource(R.drawable.icon_add);

        //初始化photoAdapterView
        photoAdapterView = new PhotoAdapterView(context);
        photoAdapterView.setPhotoPickManger(pick);
        // The grid fires this event after a delete empties its file list. Both the container and
        // the grid are then hidden so the empty panel takes no space.
        photoAdapterView.event = new PhotoAdapterView.Event() {
            @Override
            public void event(int pos) {
                ll_pic.setVisibility(GONE);
                photoAdapterView.setVisibility(GONE);
            }
        };
        ll_pic.addView(photoAdapterView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hiding is posted rather than done here. PhotoAdapterView also posts its own setup, which
        // reads its width to size the grid cells.
        ll_pic.post(new Runnable() {
            @Override
            public void run() {
                ll_pic.setVisibility(GONE);
                photoAdapterView.setVisibility(GONE);
            }
        });

        tv_pic = findViewById(R.id.tv_pic);
        tv_camera = findViewById(R.id.tv_camera);

        // Gallery button: the picker is asked only for the free slots, e.g. with 1 file and
        // maxCount 4 it may return up to 3 files. The callback is registered again on each tap so
        // results go to this view's grid.
        tv_pic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pick == null) {
                    Toast.makeText(getContext(), "图片选择器不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                pick.setOnPhotoPickFinsh(finish);
                if (photoAdapterView.files.size() < photoAdapterView.maxCount) {
                    pick.setReturnFileCount(photoAdapterView.maxCount - photoAdapterView.files.size());
                    pick.start(PhotoPickManger.Mode.AS_WEIXIN_IMGCAPTRUE);
                } else {
                    DebugToast.mustShow("已经达到最大4张图片了");
                }
            }
        });

        // Camera button: it makes the same null and capacity checks as the gallery button, but
        // sets no return count before starting the system camera.
        tv_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pick == null) {
                    Toast.makeText(getContext(), "图片选择器不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                pick.setOnPhotoPickFinsh(finish);
                if (photoAdapterView.files.size() < photoAdapterView.maxCount) {
                    pick.start(PhotoPickManger.Mode.SYSTEM_CAMERA);
                } else {
                    DebugToast.mustShow("已经达到最大4张图片了");
                }
            }
        });

    }



    /**
     * Appends the returned files rather than replacing the list, so repeated picks accumulate. The
     * button handlers check capacity only before a pick starts.
     */
    public PhotoPickManger.OnPhotoPickFinsh finish = new PhotoPickManger.OnPhotoPickFinsh() {
        @Override
        public void onPhotoPick(List<File> resultPhotoPaths) {
            ll_pic.setVisibility(VISIBLE);
            photoAdapterView.setVisibility(VISIBLE);
            photoAdapterView.files.addAll(resultPhotoPaths);
            photoAdapterView.adapter.notifyDataSetChanged();
        }
    };

    /**
     * Field initializers run after the QQInputView constructor returns, so this lookup sees the
     * views the superclass constructor created.
     */
    public final LinearLayout ll_pic = (LinearLayout) findViewById(R.id.ll_pic);
    public PhotoAdapterView photoAdapterView;
    public final View tv_pic;
    public final View tv_camera;

    LayoutInflater inflater = LayoutInflater.from(getContext());
    private GridView gv_phone;

    /**
     * Null until setPick is called. While it is null, both buttons show a toast and start nothing.
     */
    public PhotoPickManger pick;

    public PhotoPickManger getPick() {
        return pick;
    }

    public void setPick(PhotoPickManger pick) {
        this.pick = pick;
    }
}
