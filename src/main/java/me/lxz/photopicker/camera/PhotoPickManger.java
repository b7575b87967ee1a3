/*
 * Starts camera or gallery intents from a host Activity, turns each returned image into a local
 * File and keeps a running list of every file picked. start fires an intent under a private
 * request code; onActivityResult matches that code, collects the files and passes only the new
 * batch to the listener. The list and any pending camera file go into the host's Bundle and come
 * back through the constructor, and flushBundle replays the restored list once.
 */
package me.lxz.photopicker.camera;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 拍照、从相册选图。选中的图片累加在 getSelectsPhotos() 中，每次新得到的交给 OnPhotoPickFinsh。
 * 宿主 Activity 转交 onActivityResult、onSaveInstanceState，并在 onCreate 末尾调用 flushBundle()。
 */
public class PhotoPickManger {
    /**
     * Private request codes let onActivityResult tell camera results from album results; the host
     * must forward results unchanged for them to match.
     */
    private static final int REQUEST_CAMERA = 0x7101;
    private static final int REQUEST_ALBUM = 0x7102;

    public enum Mode {
        /** 系统相机拍照 */
        SYSTEM_CAMERA,
        /** 系统相册选一张 */
        SYSTEM_IMGCAPTRUE,
        /** 相册多选，至多 setReturnFileCount 张 */
        AS_WEIXIN_IMGCAPTRUE
    }

    public interface OnPhotoPickFinsh {
        void onPhotoPick(List<File> files);
    }

    private final String key;
    private final Activity activity;
    private OnPhotoPickFinsh onPhotoPickFinsh;
    /**
     * Grows with each pick and is not cleared here; restoring from a Bundle replaces it with the
     * saved list.
     */
    private ArrayList<File> selects = new ArrayList<File>();
    /**
     * Set only when a Bundle brought back at least one file; flushBundle clears it after the
     * replay.
     */
    private boolean restored;
    /**
     * Caps how many files one multi-item album result can add; defaults to 1.
     */
    private int returnFileCount = 1;
    /**
     * Target of the pending camera shot; saved with the state because the host may be recreated
     * while the camera app is open.
     */
    private File cameraFile;

    /**
     * @param key                保存状态时在 Bundle 中用的键
     * @param savedInstanceState 不为 null 时从中恢复已选图片和正在拍的照片
     */
    @SuppressWarnings("unchecked")
    public PhotoPickManger(String key, Activity activity, Bundle savedInstanceState, OnPhotoPickFinsh onPhotoPickFinsh) {
        this.key = key;
        this.activity = activity;
        this.onPhotoPickFinsh = onPhotoPickFinsh;
        if (savedInstanceState != null) {
            // Unchecked cast; the value is expected to be the list onSaveInstanceState stored
            // under the same key.
            ArrayList<File> saved = (ArrayList<File>) savedInstanceState.getSerializable(key);
            if (saved != null)
                selects = saved;
            // The key suffix matches the one onSaveInstanceState writes for the camera path.
            String camera = savedInstanceState.getString(key + "_camera");
            if (camera != null)
                cameraFile = new File(camera);
            // With nothing saved, selects stays empty and restored stays false, so flushBundle
            // sends nothing.
            restored = !selects.isEmpty();
        }
    }

    public void setOnPhotoPickFinsh(OnPhotoPickFinsh onPhotoPickFinsh) {
        this.onPhotoPickFinsh = onPhotoPickFinsh;
    }

    public void setReturnFileCount(int returnFileCount) {
        this.returnFileCount = returnFileCount;
    }

    public List<File> getSelectsPhotos() {
        // Returns the live list, not a copy, so callers see later picks and any changes they make
        // alter it.
        return selects;
    }

    /** 把从 Bundle 恢复的图片交给 OnPhotoPickFinsh（只一次） */
    public void flushBundle() {
        // Passes a copy so the listener cannot change selects; restored is cleared even without a
        // listener, so a listener set later never gets the replay.
        if (restored && onPhotoPickFinsh != null)
            onPhotoPickFinsh.onPhotoPick(new ArrayList<File>(selects));
        restored = false;
    }

    public void start(Mode mode) {
        switch (mode) {
            case SYSTEM_CAMERA:
                // A fresh file per shot; the camera writes into it through the granted URI and its
                // existence is checked when the result comes back.
                cameraFile = newFile();
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(activity, cameraFile))
                        .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(camera, REQUEST_CAMERA);
                break;
            case SYSTEM_IMGCAPTRUE:
                activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                break;
            case AS_WEIXIN_IMGCAPTRUE:
                // Multiple selection is requested only when more than one file is allowed; the cap
                // is applied again when the result arrives.
                Intent album = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, returnFileCount > 1);
                activity.startActivityForResult(album, REQUEST_ALBUM);
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return without touching selects or calling the listener.
        if (resultCode != Activity.RESULT_OK)
            return;
        List<File> files = new ArrayList<File>();
        // A camera result counts only if the target file now exists, so an OK result with nothing
        // written adds nothing.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.isFile()) {
            files.add(cameraFile);
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            try {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    // Stops at returnFileCount: with a cap of 3 and 5 items chosen, only items 0
                    // to 2 are copied.
                    for (int i = 0; i < clip.getItemCount() && files.size() < returnFileCount; i++)
                        files.add(toFile(clip.getItemAt(i).getUri()));
                } else if (data.getData() != null) {
                    // Single-item results arrive through getData instead of ClipData.
                    files.add(toFile(data.getData()));
                }
            } catch (IOException e) {
                // An IOException drops the rest of the batch, but files copied before it still
                // reach selects and the listener.
                e.printStackTrace();
                Toast.makeText(activity, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
        // Nothing usable means no listener call.
        if (files.isEmpty())
            return;
        selects.addAll(files);
        // The listener gets only this batch; the running total is in getSelectsPhotos.
        if (onPhotoPickFinsh != null)
            onPhotoPickFinsh.onPhotoPick(files);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Saves the whole list, so a restored instance replays every file picked so far, not just
        // the last batch.
        outState.putSerializable(key, selects);
        if (cameraFile != null)
            outState.putString(key + "_camera", cameraFile.getPath());
    }

    /** 相册给的 content:// 图片复制成本地文件 */
    private File toFile(Uri uri) throws IOException {
        // file URIs already name a local path and are used in place; any other scheme is copied
        // into a new file.
        if ("file".equals(uri.getScheme()))
            return new File(uri.getPath());
        File file = newFile();
        FileUtils.copyInputStreamToFile(activity.getContentResolver().openInputStream(uri), file);
        return file;
    }

    private File newFile() {
        // nanoTime keeps names distinct between calls; files go to the app's external pictures
        // directory.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.nanoTime() + ".jpg");
    }
}
