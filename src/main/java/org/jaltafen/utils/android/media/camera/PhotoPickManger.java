/*
 * Wraps the lxz picker under the fixed key "pick" with no saved Bundle, adds optional square
 * cropping and forwards results to its own listener. Setters return this for chaining, and the
 * host forwards onActivityResult. Modes map by name to the wrapped enum, so each constant here
 * must exist there.
 */
package org.jaltafen.utils.android.media.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 拍照、选图，转交 me.lxz.photopicker.camera.PhotoPickManger；setIsCut(true) 时把图片裁成居中的正方形。
 */
public class PhotoPickManger {

    public enum Mode {
        SYSTEM_CAMERA, SYSTEM_IMGCAPTRUE
    }

    public interface OnPhotoPickFinsh {
        void onPhotoPick(List<File> files);
    }

    private final me.lxz.photopicker.camera.PhotoPickManger pick;
    private boolean isCut;
    private OnPhotoPickFinsh onPhotoPickFinsh;

    public PhotoPickManger(Activity activity) {
        // A null Bundle means nothing is restored if the host is recreated; the callback reads
        // isCut and onPhotoPickFinsh at delivery time, so setters called later still apply.
        pick = new me.lxz.photopicker.camera.PhotoPickManger("pick", activity, null,
                new me.lxz.photopicker.camera.PhotoPickManger.OnPhotoPickFinsh() {
                    @Override
                    public void onPhotoPick(List<File> files) {
                        // Replaces entries in the batch list in place, so the caller receives the
                        // cropped files.
                        if (isCut) {
                            for (int i = 0; i < files.size(); i++)
                                files.set(i, cut(files.get(i)));
                        }
                        if (onPhotoPickFinsh != null)
                            onPhotoPickFinsh.onPhotoPick(files);
                    }
                });
    }

    public PhotoPickManger setIsCut(boolean isCut) {
        this.isCut = isCut;
        return this;
    }

    public PhotoPickManger setOnPhotoPickFinsh(OnPhotoPickFinsh onPhotoPickFinsh) {
        this.onPhotoPickFinsh = onPhotoPickFinsh;
        return this;
    }

    public void start(Mode mode) {
        // valueOf by name, so only the two shared constants can be started from here.
        pick.start(me.lxz.photopicker.camera.PhotoPickManger.Mode.valueOf(mode.name()));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pick.onActivityResult(requestCode, resultCode, data);
    }

    /** 裁成居中的正方形，另存为 cut_原名；不是图片或写不了时用原文件 */
    private static File cut(File file) {
        Bitmap src = BitmapFactory.decodeFile(file.getPath());
        if (src == null)
            return file;
        int size = Math.min(src.getWidth(), src.getHeight());
        // Example: a 400x300 image gives size 300, left offset 50 and top offset 0.
        Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - size) / 2, (src.getHeight() - size) / 2, size, size);
        File out = new File(file.getParentFile(), "cut_" + file.getName());
        try (FileOutputStream os = new FileOutputStream(out)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            // If writing fails the original file is returned instead.
            return file;
        }
        return out;
    }
}
