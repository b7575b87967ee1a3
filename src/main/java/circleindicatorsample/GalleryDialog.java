/*
 * Builds one ImageView per URL or file and starts loading each through SimpleImageLoader. It then
 * shows them as pages of a full-screen dialog, opened at the given index. Both entry points hand
 * their pages to show, which makes a new Dialog on each call and sets each page's click to dismiss
 * it.
 */
package circleindicatorsample;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.community.custom.android.adapter.GuideAdapter;
import com.community.custom.android.views.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.project.utils.init.SimpleImageLoader;

/**
 * Full-screen pictures, one a page, opened at the one tapped; a tap on a picture closes them.
 * Made as a field of an activity, so the dialog itself is made only when shown.
 */
public class GalleryDialog {

    private final Context context;

    public GalleryDialog(Context context) {
        this.context = context;
    }

    public void startUrl(List<String> urls, int index) {
        List<ImageView> pages = new ArrayList<ImageView>();
        for (String url : urls) {
            ImageView page = new ImageView(context);
            // Loading is asynchronous, so a page may receive its image after the dialog is already
            // open.
            SimpleImageLoader.displayImage(url, page);
            pages.add(page);
        }
        show(pages, index);
    }

    public void startFile(List<File> files, int index) {
        List<ImageView> pages = new ArrayList<ImageView>();
        for (File file : files) {
            ImageView page = new ImageView(context);
            SimpleImageLoader.displayImage(file, page);
            pages.add(page);
        }
        show(pages, index);
    }

    private void show(List<ImageView> pages, int index) {
        // Final so the click listener below can dismiss this exact dialog instance.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        for (ImageView page : pages) {
            page.setOnClickListener(close);
        }
        HackyViewPager pager = new HackyViewPager(context);
        pager.setAdapter(new GuideAdapter(new ArrayList<View>(pages)));
        // Set after the adapter, so the index has pages to refer to.
        pager.setCurrentItem(index);
        dialog.setContentView(pager);
        dialog.show();
    }
}
