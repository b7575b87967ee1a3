package com.community.custom.android.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.adapter.BarberGalleryAdapter;
import com.community.custom.android.adapter.IconGridAdapter;
import com.community.custom.android.mode.CustomAppSource;
import com.community.custom.android.request.Data_Banner_list;
import com.community.custom.android.request.Data_XiaoQu_info;
import com.community.custom.android.request.Data_XiaoQu_info.Result.Modules.Icons;
import com.community.custom.android.utils.MemoryCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

import utils.android.tools.debug.DebugToast;

/**
 * 首页: the estate's banners and its feature icons (modules.icons of the estate info). A tap
 * opens the item's app link.
 */
public class Fragment_Home extends BaseFragment {

	@ViewInject(R.id.gallery_banner)
	public Gallery gallery_banner;
	@ViewInject(R.id.gv_icons)
	public GridView gv_icons;

	private List<Icons> icons = new ArrayList<Icons>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		ViewUtils.inject(this, view);
		gv_icons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Icons icon = icons.get(position);
				// As in the Me menu, only "0" keeps the entry closed.
				if ("0".equals(icon.is_enable)) {
					DebugToast.mustShow("当前功能尚未开启");
				} else {
					SimpleUrlGoTo.changUrlGoto(getActivity(), icon.app_link);
				}
			}
		});
		sink.register();
		showBanner();
		return view;
	}

	/**
	 * Cached banners, or fetched ones when none are cached.
	 */
	private void showBanner() {
		MemoryCache.getInstance().getData_Banner_list(new MemoryCache.AsyncGetData<Data_Banner_list>() {
			@Override
			public void get(Data_Banner_list list) {
				// BarberGalleryAdapter wraps positions modulo the banner count, so it needs one.
				if (list.result == null || list.result.isEmpty()) {
					gallery_banner.setVisibility(View.GONE);
					return;
				}
				gallery_banner.setVisibility(View.VISIBLE);
				gallery_banner.setAdapter(new BarberGalleryAdapter(getActivity(), list, gallery_banner));
			}
		});
	}

	private void showIcons() {
		MemoryCache.getInstance().getXiaoquInfoBeanAsyn(new MemoryCache.AsyncGetData<Data_XiaoQu_info>() {
			@Override
			public void get(Data_XiaoQu_info qu_info) {
				// The first call may bring the stored copy, which is null before any reply.
				if (qu_info == null) {
					return;
				}
				// An estate without modules shows no tiles.
				icons = qu_info.result.modules == null ? new ArrayList<Icons>() : qu_info.result.modules.icons;
				List<CustomAppSource> sources = new ArrayList<CustomAppSource>();
				for (Icons icon : icons) {
					CustomAppSource source = new CustomAppSource();
					source.setSource_url(icon.icon);
					sources.add(source);
				}
				// Each tile shows its name under its picture.
				gv_icons.setAdapter(new IconGridAdapter(getActivity(), sources) {
					@Override
					public View getView(int position, View view, ViewGroup parent) {
						view = super.getView(position, view, parent);
						TextView name = (TextView) view.findViewById(R.id.nameTvId);
						name.setText(icons.get(position).name);
						name.setVisibility(View.VISIBLE);
						return view;
					}
				});
			}
		});
	}

	/**
	 * 101: banners fetched; 22222: reload the icons.
	 */
	private TaskMessageSink sink = new TaskMessageSink() {
		@Override
		public void receiver(Task task) {
			switch (task.getTaskID()) {
			case TaskMessage.RECEIVE_BANNER_LIST:
				showBanner();
				break;
			case TaskMessage.REFRESH_MAIN_ICON:
				showIcons();
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		sink.destroy();
	}
}
