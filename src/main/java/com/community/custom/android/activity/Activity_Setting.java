/*
 * Runs the settings screen. It shows the member's mobile number, the build type and version, and
 * the size of the cache directory, and one onClick switch handles taps on these rows and on the
 * logout button. The cache is measured and deleted on worker threads, and the results come back
 * through Handlers created on the main thread, which are the only code that writes to cacheValue.
 * The field cacheSize is shared between those threads and the UI. Logout asks for confirmation in
 * a custom dialog, clears local push and message-count state, then closes this screen and opens
 * the login screen.
 */
package com.community.custom.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.data.constant.HttpValue;

import com.community.custom.android.R;
import com.community.custom.android.activity.washcar.ViewHold_DialogWaninngToCheck;
import com.community.custom.android.jpush.JPushTools;
import com.community.custom.android.mode.CustomAppVersion;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.views.dialog.LoadingDialog;

import java.io.File;
import java.io.IOException;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.mark.UtilReadMark;

/**
 * @Description:TODO 设置页面
 */
public class Activity_Setting extends AppSuperAutoActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView looks up rows in this layout, so it must run after setContentView.
        setContentView(R.layout.setting_layout);
        initTitle();
        initView();
    }

    private void initTitle() {
        setTitle("设置");

    }

    private TextView cacheValue;

    private String cacheSize;

    private void initView() {
        View cacheICView = findViewById(R.id.cacheICId);
        TextView cleeacheTv = (TextView) cacheICView.findViewById(R.id.LeftItemTvId);
        cleeacheTv.setText(R.string.settting_cache_str);
        cacheValue = (TextView) cacheICView.findViewById(R.id.rightItemTvId);
        cacheICView.setOnClickListener(this);
        View versionView = findViewById(R.id.versionICId);
        TextView versionTitleTv = (TextView) versionView.findViewById(R.id.LeftItemTvId);
        versionTitleTv.setText(R.string.version);
        TextView versionValueTv = (TextView) versionView.findViewById(R.id.rightItemTvId);
        // Prefixes the version name with a test or release label chosen by HttpValue.isDebug().
        versionValueTv.setText((HttpValue.isDebug() ? "测试版本" : "正式版本") + " " + GlobalUtils.getVersionName());
        versionView.setOnClickListener(this);
        // The cache row is filled in later, once initCache's worker thread has measured the
        // directory.
        initCache();
        refreshView();
    }

    private void refreshView() {
        TextView userView = (TextView) findViewById(R.id.mobileICId);
        // The mobile number comes from the cached current member, which must be present when this
        // screen opens.
        userView.setText(MemoryCache.getInstance().getCurrentMember().getMobile());
        userView.setOnClickListener(this);
        TextView aboutView = (TextView) findViewById(R.id.aboutICId);
        aboutView.setText(R.string.me_about_us);
        aboutView.setOnClickListener(this);
        Button resetPWBtn = (Button) findViewById(R.id.settingBtnId);
        resetPWBtn.setText(R.string.logout);
        resetPWBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        /** 修改用户名 */
            case R.id.usernameICId:
                IntentUtils.entryModifyUser(this);
                break;

            case R.id.mobileICId:
                IntentUtils.entryBindMobile(this);
                break;

            case R.id.settingBtnId:
                // The confirmation dialog appears only when isNeedLogin returns false; otherwise
                // this case does nothing further.
                if (!IntentUtils.isNeedLogin(this))
                {
                    dialog = new AlertDialog.Builder(this).create();
                    dialog.show();
                    // The custom layout replaces the window content after show(), so the dialog
                    // displays dialog_update instead of the default alert layout.
                    dialog.getWindow().setContentView(R.layout.dialog_update);
                    View view = dialog.getWindow().getDecorView();
                    ViewHold_DialogWaninngToCheck viewHold = new ViewHold_DialogWaninngToCheck();
                    // Fills the holder's view fields from the dialog's decor view, and the lines
                    // below rely on those fields.
                    UtilReadMark.read(viewHold, view);
                    viewHold.contentTvId.setText("确定退出?");
                    viewHold.titleTvId.setText("");
                    viewHold.btn_submit.setText("确定");
                    viewHold.btn_cancel.setText("取消");
                    viewHold.iconIvId.setBackgroundResource(R.drawable.pay_fail_img);
                    viewHold.btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    viewHold.btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            GlobalUtils.logout();
                            setResult(RESULT_OK);
                            // The user id is read after logout. If deleting the JPush tags or
                            // alias or reading the member throws, userId falls back to 0, and the
                            // reset key then ends in 0.
                            int userId = 0;
                            try
                            {
                                JPushTools.deleterTags(Activity_Setting.this);
                                JPushTools.deleterAlias(Activity_Setting.this);
                                userId = MemoryCache.getInstance().getCurrentMember().getUser_id();
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                userId = 0;
                            }
                            // Resets the stored message count for this user to "0". The key is the
                            // enum name followed by the user id, so user 42 gives
                            // pro_message_count42.
                            DataShare.save(DataShare.Data.pro_message_count.name() + userId, "0");
                            // Broadcasts RECEIVE_USER before finishing, then opens the login
                            // screen as a new activity.
                            TaskMessageCenter.send(TaskMessage.RECEIVE_USER);
                            finish();

                            Intent intent = new Intent(Activity_Setting.this, Activity_Login.class);
                            startActivity(intent);
                        }
                    });
                }
                break;

            case R.id.cacheICId:
                // The loading dialog stays up until the Handler in deleteHandler receives the
                // result and dismisses it.
                cacheDialog = LoadingDialog.createLoadingDialog(this, R.string.prompt_deleting_cache, false);
                cacheDialog.show();
                deleteHandler();
                break;

            case R.id.versionICId:
                IntentUtils.upDataApk(this, null);
                break;
            default:
                break;
        }

    }

    private Dialog cacheDialog, settingDialog;

    private CustomAppVersion version;

    /**
     * Deletes the cache directory on a new thread and reports back through a Handler built here on
     * the calling main thread. Every path posts exactly one message: "0KB" on success, otherwise
     * the size text. The Handler dismisses cacheDialog first and then shows the text in either
     * case.
     */
    private void deleteHandler() {
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                cacheDialog.dismiss();
                switch (msg.what) {
                    case ACTION_DELETE_CACHE_SUC:
                        cacheValue.setText((CharSequence) msg.obj);
                        break;

                    case ACTION_DELETE_CACHE_FAIL:
                        cacheValue.setText((CharSequence) msg.obj);
                        break;
                }
            }
        };
        new Thread(new Runnable() {

            @Override
            public void run() {
                Message msg = null;
                // Without mounted external storage nothing is deleted, and the last size measured
                // by initCache is shown again.
                if (StringUtils.isEqual(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED))
                {
                    Runtime runtime = Runtime.getRuntime();
                    String cmd = "rm -R " + GlobalUtils.getCacheDirectory();
                    try {
                        // The rm process is waited for, and "0KB" is posted only when it exits
                        // with status 0.
                        if (runtime.exec(cmd).waitFor() != 0) {
                            throw new IOException("rm exited with non-zero status");
                        }
                        msg = Message.obtain(handler, ACTION_DELETE_CACHE_SUC, "0KB");

                    } catch (IOException e) {
                        e.printStackTrace();
                        // On failure the directory is measured again, because rm may have removed
                        // part of it before failing.
                        cacheSize = getCacheFilesSize();
                        msg = Message.obtain(handler, ACTION_DELETE_CACHE_FAIL, cacheSize);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        cacheSize = getCacheFilesSize();
                        msg = Message.obtain(handler, ACTION_DELETE_CACHE_FAIL, cacheSize);
                    }
                }
                else
                {
                    msg = Message.obtain(handler, ACTION_DELETE_CACHE_FAIL, cacheSize);

                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Message codes for deleteHandler. Both lead to the same display and differ only in meaning.
     */
    private static final int ACTION_DELETE_CACHE_SUC = 1;

    private static final int ACTION_DELETE_CACHE_FAIL = 2;

    /**
     * Measures the cache on a worker thread and stores the text in cacheSize. It then posts
     * message 0 so the Handler, bound to the main thread, writes that text into cacheValue.
     */
    private void initCache() {
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0)
                {

                    cacheValue.setText(cacheSize);
                }
                super.handleMessage(msg);
            }
        };

        new Thread(new Runnable() {

            @Override
            public void run() {
                cacheSize = getCacheFilesSize();
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Returns the formatted size of the cache directory. When external storage is not mounted the
     * size stays 0, so the result is "0B".
     */
    private String getCacheFilesSize() {
        String size = "";
        long cacheSize = 0;
        if (StringUtils.isEqual(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED))
        {
            File filesDir = new File(GlobalUtils.getCacheDirectory());
            cacheSize = calcFileSize(filesDir);
        }
        size = formatFileSize(cacheSize);
        return size;
    }

    /**
     * Sums file lengths recursively, so a directory adds the sizes of all entries beneath it. Null
     * input, an unlistable directory or a path that is neither a file nor a directory counts as 0.
     */
    private long calcFileSize(File file) {
        if (file == null)
        {
            return 0;
        }
        long size = 0;
        if (file.isFile())
        {
            size = file.length();
        }
        else if (file.isDirectory())
        {
            File[] fileList = file.listFiles();
            if (fileList == null)
            {
                return 0;
            }
            for (File subFile : fileList) {
                size += calcFileSize(subFile);
            }
        }
        return size;
    }

    /**
     * Chooses the largest unit among GB, MB and KB (powers of 1024) that the size reaches. It cuts
     * the value to two decimals, without rounding, by padding its text with zeros and keeping two
     * digits after the point. For example, 1536 bytes gives 1.5, padded to 1.5000 and cut to 1.50,
     * so "1.50KB". Below 1024 the plain byte count is used, as in "512B".
     */
    private String formatFileSize(long size) {
        float temp = 0;
        String cacheSizes = null;
        if (size >= 1024 * 1024 * 1024)
        {
            temp = size / (float) (1024 * 1024 * 1024);
            int tindex = String.valueOf(temp).indexOf(".");
            cacheSizes = (temp + "000").substring(0, tindex + 3) + "GB";
        }
        else if (size >= 1024 * 1024)
        {
            temp = size / (float) (1024 * 1024);
            int tindex = String.valueOf(temp).indexOf(".");
            cacheSizes = (temp + "000").substring(0, tindex + 3) + "MB";
        }
        else if (size >= 1024)
        {
            temp = size / (float) (1024);
            int tindex = String.valueOf(temp).indexOf(".");
            cacheSizes = (temp + "000").substring(0, tindex + 3) + "KB";
        }
        else if (size < 1024)
        {
            cacheSizes = Long.toString(size) + "B";
        }
        return cacheSizes;
    }
}
