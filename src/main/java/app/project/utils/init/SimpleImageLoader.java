/*
 * Wraps the shared Universal Image Loader, which init must set up with a Context before any
 * display call. Every display uses one option set that caches in memory and on disk and applies
 * EXIF orientation. Images shown through displayImage fade in the first time their URI loads, and
 * icons skip the fade.
 */
package app.project.utils.init;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 图片加载（Universal Image Loader）
 */
public class SimpleImageLoader {
	private static final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

	/**
	 * 每张图第一次显示时淡入
	 */
	public static ImageLoadingListener animateFirstListener = new SimpleImageLoadingListener() {
		// URIs that have already faded in, kept for the life of the process, so a reload of the
		// same URI appears without animation.
		private final Set<String> displayed = new HashSet<String>();

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// add returns false for a URI already present, so the 500 ms fade runs once per URI
			// and only when a bitmap arrived.
			if (loadedImage != null && displayed.add(imageUri)) {
				FadeInBitmapDisplayer.animate(view, 500);
			}
		}
	};

	public static void init(Context context) {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
	}

	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options, animateFirstListener);
	}

	public static void displayImage(File file, ImageView imageView) {
		displayImage(Uri.fromFile(file).toString(), imageView);
	}

	/**
	 * 图标：不淡入
	 */
	public static void displayImageIcon(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}
}
