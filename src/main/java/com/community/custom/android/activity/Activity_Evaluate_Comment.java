/*
 * Runs a rating screen for an event. The user taps one of five stars, can type a comment, attach
 * up to four photos and mark the rating anonymous, then submits it. onCreate reads the intent
 * extras, and init wires the star grid, the anonymity row and the disabled submit button; after
 * that the photo picker and photo grid are built and any saved state is restored. The shared field
 * level (-1 for none, 0 to 4 for a star) drives StarAdapter's drawing and the label and icon
 * lookups at level+1, and it is sent to the server as level+1. Submission goes through HttpSweets,
 * which uploads the picked photos, adds their md5 list and, on success, opens the result screen
 * and broadcasts refresh messages.
 */
package com.community.custom.android.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.utils.init.SimpleImageLoader;

import circleindicatorsample.GalleryDialog;

import com.community.custom.android.R;
import com.community.custom.android.adapter.PhotoGridManager;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.request.Data_Error;
import com.community.custom.android.request.Data_UpLoad;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Evaluate_Result_Submit;
import com.community.custom.android.request.MYHttpUrl;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.popup.SelectTypePopupWindow;
import com.community.custom.android.views.dialog.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.List;

import me.lxz.photopicker.camera.PhotoPickManger;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.tools.debug.DebugToast;
import utils.android.view.lxz.SquareLayout;

public class Activity_Evaluate_Comment extends AppSuperAutoActivity {
    /**
     * Comes from the "url" extra. init loads it into iv_head, and a successful submit passes it on
     * to the result screen.
     */
    public String url;
    public String event_id;
    public String title;
    public String content;
    public Dialog dialog;
    public Data_UpLoad data_upload;
    GalleryDialog galleryDialog = new GalleryDialog(this);
    /**
     * Created in onCreate after init, so onActivityResult, onSaveInstanceState, submit and
     * createPhotoSelect all rely on onCreate having run first.
     */
    private PhotoPickManger pickManger;
    @ViewInject(R.id.backIvId)
    public TextView backIvId;
    @ViewInject(R.id.titleNameTvId)
    public TextView titleNameTvId;
    @ViewInject(R.id.iv_head)
    public ImageView iv_head;
    @ViewInject(R.id.tv_msg)
    public TextView tv_msg;
    @ViewInject(R.id.iv_level)
    public ImageView iv_level;
    @ViewInject(R.id.tv_level)
    public TextView tv_level;
    @ViewInject(R.id.gv_star)
    public GridView gv_star;
    @ViewInject(R.id.gv_photo)
    public GridView gv_photo;
    @ViewInject(R.id.et_text)
    public EditText et_text;
    @ViewInject(R.id.btn_submit)
    public Button btn_submit;
    @ViewInject(R.id.iv_action)
    public ImageView iv_action;
    @ViewInject(R.id.tv_action)
    public TextView tv_action;
    @ViewInject(R.id.tv_showMsg)
    public TextView tv_showMsg;
    @ViewInject(R.id.label_niming)
    public TextView label_niming;
    @ViewInject(R.id.iv_checkbox)
    public ImageView iv_checkbox;
    @ViewInject(R.id.rl_checkbox)
    public View rl_checkbox;
    @ViewInject(R.id.tv_name)
    public TextView tv_name;
    private PhotoGridManager photoGridManager;
    /**
     * Index of the tapped star, or -1 before any tap. Both arrays below are read at level+1, so -1
     * selects the prompt entry and 4 selects the last entry. The submitted star value is level+1,
     * in the range 1 to 5.
     */
    private int level = -1;
    /**
     * Index 0 is the prompt shown before any star is chosen, and indices 1 to 5 label one to five
     * stars. Its length minus one also sets the number of star cells.
     */
    private String[] star_arr = {"请点击星形来评分", "糟糕", "不满意", "一般", "不错", "满意"};
    /**
     * Parallel to star_arr and indexed the same way, so the icon and the text always change
     * together.
     */
    private int[] icon_arr = {R.drawable.evaluate_level_0,
            R.drawable.evaluate_level_1, R.drawable.evaluate_level_2,
            R.drawable.evaluate_level_3, R.drawable.evaluate_level_4,
            R.drawable.evaluate_level_5};
    private StarAdapter star_adapter;

    /**
     * The anonymity toggle. It is sent as 1 or 0 and survives recreation through the saved bundle.
     */
    private boolean isCheck = false;

    @OnClick(R.id.backIvId)
    public void onBack(View v) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards picker and camera results so the chosen files reach the OnPhotoPickFinsh
        // callback set in onCreate.
        pickManger.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The picker stores its own selection first; level and isCheck are read back near the end
        // of onCreate.
        pickManger.onSaveInstanceState(outState);
        outState.putInt("level", level);
        outState.putBoolean("isCheck", isCheck);
    }

    @OnClick(R.id.btn_submit)
    public void onBtnsumit(View v) {
        // Builds the request from the current screen state. Submit is only enabled after a star
        // tap, so level is at least 0 here; for example, tapping the third star gives level 2 and
        // sends star "3".
        Http_Evaluate_Result_Submit http = new Http_Evaluate_Result_Submit();
        http.event_id = event_id;
        http.user_id = MemoryCache.getInstance().getCurrentMember().getUser_id();
        http.xiaoqu_family_id = MemoryCache.getInstance().getCurrentMember().getXiaoqu_family_id();
        http.c_comment = et_text.getText().toString();
        http.star = (level + 1) + "";
        http.anonymous = isCheck ? 1 : 0;

        // HttpSweets shows a progress dialog and is given the pressed button. It uploads the
        // picker's selected files and then calls onSure with the md5 string, whose commas become
        // '|', so "a,b" is sent as img_md5 "a|b".
        new HttpSweets().setUrl(http).setDialog(HttpSweets.getNetProgressDialog(this)).setUnCheckView(v).setOnImageUpload(new HttpSweets.OnImageUpload() {
            @Override
            public void onSure(MYHttpUrl url, String md5) {
                url.putParams("img_md5", md5.replaceAll(",", "|"));
            }
        }).setImageFiles(pickManger.getSelectsPhotos()).setOnFinishListen(new GsonParse<Data_Error>() {
            @Override
            public void onFinish(GsonParse<Data_Error> parse) {
                // On success the screen closes, the result screen opens with the same extras, and
                // two task messages tell listeners to refresh user data and the evaluation list.
                // Any other status only shows the server message, so the user can retry.
                switch (parse.getStatus()) {
                    case SUSSCESS:
                        Activity_Evaluate_Comment.this.finish();
                        IntentUtils.gotoEvaluateResult(Activity_Evaluate_Comment.this, event_id, url, title, content);
                        TaskMessageCenter.send(TaskMessage.UPDATA_USER);
                        TaskMessageCenter.send(TaskMessage.UPDATA_Evaluate_List);
                        break;
                    default:
                        DebugToast.show(parse.getMessage());
                        break;
                }
            }
        }).start();


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject must follow setContentView so the @ViewInject fields find their views.
        setContentView(R.layout.activity_evaluate_want);
        toolbar.setVisibility(View.GONE);
        ViewUtils.inject(this);

        // The extras are read before init because init shows title in tv_msg and loads url into
        // the head image.
        url = getIntent().getStringExtra("url");
        event_id = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");
        title = getIntent().getStringExtra("title");
        init();

        titleNameTvId.setText(title);
        // Keeps a long title on one line, cut with an ellipsis.
        titleNameTvId.setMaxEms(9);
        titleNameTvId.setSingleLine(true);
        titleNameTvId.setEllipsize(TextUtils.TruncateAt.END);

        // The content extra serves only as the hint text of the comment field.
        et_text.setHint(content);
        setReserve(event_id);

        // Passing savedInstanceState lets the picker restore its selection. The null check covers
        // a callback arriving before photoGridManager is assigned below.
        this.pickManger = new PhotoPickManger("pick", this, savedInstanceState, new PhotoPickManger.OnPhotoPickFinsh() {
            @Override
            public void onPhotoPick(List<File> files) {
                if (photoGridManager != null) {
                    photoGridManager.getAdapter().notifyDataSetChanged();
                }
            }
        });
        photoGridManager = new PhotoGridManager(gv_photo, pickManger, 4, 4);
        photoGridManager.setDrawableAdd(R.drawable.addphoto);
        photoGridManager.setDrawableDel(R.drawable.evaluate_del_photo);
        // Tapping the add tile opens the camera or gallery choice; the delete hook is empty.
        photoGridManager.setOnItemAddAction(new PhotoGridManager.OnItemAction() {

            @Override
            public void onItemAciton(PhotoGridManager matger) {
                createPhotoSelect();
            }
        });
        photoGridManager.setOnItemDelAction(new PhotoGridManager.OnItemAction() {

            @Override
            public void onItemAciton(PhotoGridManager matger) {

            }
        });
        pickManger.flushBundle();

        // Runs only on recreation. It overwrites the defaults init set, redraws the stars and
        // picks the label and icon at level+1, so a restored -1 shows the prompt again.
        if (null != savedInstanceState) {
            level = savedInstanceState.getInt("level", level);
            isCheck = savedInstanceState.getBoolean("isCheck", isCheck);

            star_adapter.notifyDataSetChanged();
            tv_level.setText(star_arr[level + 1]);
            iv_level.setBackgroundResource(icon_arr[level + 1]);

            // Repeats the display logic of the rl_checkbox listener for the restored flag.
            if (isCheck) {
                iv_checkbox.setBackgroundResource(R.drawable.evaluate_checkbox_check);
                tv_name.setText("匿名用户");
            } else {
                try {
                    // Guarded because the member's room chain may throw; on failure the name keeps
                    // its previous text.
                    tv_name.setText("用户名:" + MemoryCache.getInstance().getCurrentMember().getRoom().getFloor() + " " + MemoryCache.getInstance().getCurrentMember().getRoom().getRoom());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                iv_checkbox.setBackgroundResource(R.drawable.evaluate_checkbox_uncheck);

            }
            // Restoring re-enables submit, which init() turned off, once a star was chosen.
            if (level >= 0) {
                btn_submit.setBackgroundResource(R.drawable.round_maintone);
                btn_submit.setEnabled(true);
            }
        }
    }

    /**
     * Sets the start state: the prompt label and icon, empty stars, a gray disabled submit button,
     * and the non-anonymous name line.
     */
    private void init() {
        gv_star.setAdapter(star_adapter = new StarAdapter());
        iv_level.setBackgroundResource(icon_arr[0]);
        tv_level.setText(star_arr[0]);
        gv_star.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Any star tap enables submit; nothing disables it again.
                btn_submit.setBackgroundResource(R.drawable.round_maintone);
                btn_submit.setEnabled(true);

                // position runs from 0 to 4 because StarAdapter reports five cells.
                level = position;
                star_adapter.notifyDataSetChanged();
                tv_level.setText(star_arr[level + 1]);
                iv_level.setBackgroundResource(icon_arr[position + 1]);
            }
        });
        btn_submit.setBackgroundResource(R.drawable.round_gray);
        btn_submit.setEnabled(false);
        tv_msg.setText(title);
        // Consuming ACTION_MOVE stops the photo grid from scrolling while down and up events still
        // pass through, so taps on tiles keep working.
        gv_photo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    return true;
                } else {
                    return false;
                }
            }
        });


        iv_checkbox.setBackgroundResource(R.drawable.evaluate_checkbox_uncheck);

        rl_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and switches between the anonymous label and the floor
                // and room name.
                isCheck = !isCheck;
                if (isCheck) {
                    iv_checkbox.setBackgroundResource(R.drawable.evaluate_checkbox_check);
                    tv_name.setText("匿名用户");
                } else {
                    tv_name.setText("用户名:" + MemoryCache.getInstance().getCurrentMember().getRoom().getFloor() + " " + MemoryCache.getInstance().getCurrentMember().getRoom().getRoom());
                    iv_checkbox.setBackgroundResource(R.drawable.evaluate_checkbox_uncheck);
                }
            }
        });


        try {
            // Sets the first name line; if the member data throws, the trace is printed and the
            // layout's default text remains.
            tv_name.setText("用户名:" + MemoryCache.getInstance().getCurrentMember().getRoom().getFloor() + " " + MemoryCache.getInstance().getCurrentMember().getRoom().getRoom());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        SimpleImageLoader.displayImage(url, iv_head);
    }

    @Override
    public void initDialog() {
        // Builds the loading dialog; cancelling it only dismisses it.
        dialog = LoadingDialog.createLoadingDialog(this);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();

            }
        });
    }

    public void createPhotoSelect() {
        // Type 1 opens the system camera. Any other type opens the multi-picker limited to the
        // free slots, 4 minus those already chosen, so one picked photo allows three more.
        SelectTypePopupWindow.getInstance().startDialog(this, gv_photo, new CustomSelectScrollListener() {
                    @Override
                    public void selectType(int type) {
                        if (type == 1) {
                            pickManger.start(PhotoPickManger.Mode.SYSTEM_CAMERA);
                        } else {
                            pickManger.setReturnFileCount(4 - pickManger.getSelectsPhotos().size());
                            pickManger.start(PhotoPickManger.Mode.AS_WEIXIN_IMGCAPTRUE);
                        }
                    }
                },
                R.string.share_picture_type_txt, GlobalUtils.getPopupCardData());
    }

    /**
     * Joins image1 to image4 with '|', skipping null or "error" entries. If image1 is skipped, the
     * result starts with '|'. An exception such as a null result is swallowed, and whatever was
     * built so far is returned.
     */
    private String getImg_Md5(Data_UpLoad upLoad, String param) {
        String img_md5 = "";
        try {
            if (upLoad.result.image1 != null && !"error".equals(upLoad.result.image1)) {
                img_md5 += upLoad.result.image1;
            }
            if (upLoad.result.image2 != null && !"error".equals(upLoad.result.image2)) {
                img_md5 += "|" + upLoad.result.image2;
            }
            if (upLoad.result.image3 != null && !"error".equals(upLoad.result.image3)) {
                img_md5 += "|" + upLoad.result.image3;
            }
            if (upLoad.result.image4 != null && !"error".equals(upLoad.result.image4)) {
                img_md5 += "|" + upLoad.result.image4;
            }

        } catch (Exception ex) {
        }

        return img_md5;
    }

    /**
     * Draws the five star cells. Cell positions 0 to level are full and the rest are empty, so
     * level -1 shows all empty and level 2 fills the first three.
     */
    public class StarAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return star_arr.length - 1;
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
        public View getView(int position, View arg1, ViewGroup arg2) {
            // A new cell is a square layout with a centered ImageView tagged iv_icon, so the
            // lookup below works for both new and recycled views.
            if (null == arg1) {
                SquareLayout sLayout = new SquareLayout(Activity_Evaluate_Comment.this);
                ImageView iv = new ImageView(Activity_Evaluate_Comment.this);
                iv.setId(R.id.iv_icon);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                sLayout.addView(iv, params);
                arg1 = sLayout;
            }
            ImageView iv = (ImageView) arg1.findViewById(R.id.iv_icon);
            if (position <= level) {
                iv.setBackgroundResource(R.drawable.star_middle_full);
            } else {
                iv.setBackgroundResource(R.drawable.star_middle_empty);
            }
            return arg1;
        }

    }
}
