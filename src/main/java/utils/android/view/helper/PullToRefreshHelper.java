/*
 * Abstract base that ties a PullToRefreshListView to paged HTTP loading. Subclasses supply getUrl
 * for a page number, howToChangeData to add parsed items to the shared list, howToInvalidateLayout
 * to fill a row, and onItemClick. The constructor runs init, which installs RefreshAdapter,
 * enables pulling in both directions and loads page 1 at once. down resets to page 1 and replaces
 * the list; up asks for the next page and appends. Responses are parsed by GsonParse into R, whose
 * type is read from the subclass's first generic argument.
 */
package utils.android.view.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.project.atask.proxy.ProxyNetWorkDialog;

import com.community.custom.android.request.GsonParse;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;
import org.jaltafen.utils.android.task.async.relation.TaskRelationBind;
import org.jaltafen.utils.myjava.reflection.GenericityUtils;

import utils.android.tools.debug.DebugToast;

/**
 * 刷新 帮助类
 */
@SuppressWarnings("all")
public abstract class PullToRefreshHelper<R, I> {
	/** 解析的json 路径 */
	private String jsonPath;
	/** 类型 */
	private Type type;
	/** 存储list */
	private List<I> list = new ArrayList<>();
	/** 刷新 控件 */
	private PullToRefreshListView listView;
	/** layout 解析器 */
	private LayoutInflater inflater;
	/** item layout */
	private int layoutView;
	/** 适配器 */
	private RefreshAdapter adapter;
	/**
	 * Current page: 1 after down, raised by up and lowered again when a page fails or adds
	 * nothing.
	 */
	private int page;
	/** 条目点击监听 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The reported position is one ahead of the list's indices, e.g. position 1 maps to
			// list item 0.
			PullToRefreshHelper.this.onItemClick(view, list.get(position - 1));
		}
	};

	/**
	 * 
	 * @param listView
	 *            刷新 控件
	 * @param layoutView
	 *            item layout
	 */
	public PullToRefreshHelper(PullToRefreshListView listView, int layoutView) {
		this.listView = listView;
		inflater = LayoutInflater.from(listView.getContext());
		this.layoutView = layoutView;
		// init starts a request that calls getUrl, but subclass field initialisers have not run
		// yet at this point, so getUrl must not rely on them.
		init();
	}

	public PullToRefreshHelper(PullToRefreshListView listView, int layoutView,
			String jsonPath) {
		this.listView = listView;
		inflater = LayoutInflater.from(listView.getContext());
		this.layoutView = layoutView;
		this.jsonPath = jsonPath;
		init();
	}

	/**
	 * 初始化
	 */
	public void init() {
		adapter = new RefreshAdapter();
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 设置刷新类型
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase listViews) {
				down();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase listViews) {
				up();
			}
		});
		// The first page is requested as soon as the helper is constructed.
		down();
		listView.setOnItemClickListener(onItemClick);
	}

	/**
	 * 刷新到首页
	 */
	protected void down() {
		page = 1;
		String url = getUrl(page);
		GenericityUtils.getSuperClassGenricType(getClass(), 0);
		// Casts the direct superclass to ParameterizedType, so a subclass declaring no type
		// arguments fails here with ClassCastException.
		type = ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
		TaskFactory
				.create(TaskFactory.DefaultHTTP)
				.setParameter(url)
				.setOnFinishListen(new GsonParse<R>(jsonPath) {
					@Override
					public void onFinish(GsonParse<R> parse) {
						super.onFinish(parse);
						// The refresh indicator is stopped before the status is checked, so it
						// ends on both success and failure.
						listView.onRefreshComplete();
						switch (parse.getStatus()) {
						case SUSSCESS:
							// Clearing before howToChangeData makes a pull-down replace the
							// contents instead of appending to them.
							list.clear();
							howToChangeData(parse.getGson(),list);
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							actionDownSusscess();
							break;
						default:
							// On failure the message is shown, and page stays at 1.
							DebugToast.mustShow(parse.getMessage());
							actionDownError();
							break;
						}
					}
				}.setCast(type))
				.requestProxy(bind())
				.setTaskRelation(new TaskRelationBind())
				.startTask(TaskServiceFactory.Service.Android);
	}

	/**
	 * Supplies the proxy passed to requestProxy for every request, built from the list's context;
	 * subclasses can override it.
	 */
	public Task bind() {
		return new ProxyNetWorkDialog(
				listView.getContext());
	}

	/** 下拉成功 */
	public void actionDownSusscess() {
	};

	/** 下拉失败 */
	public void actionDownError() {
	};

	/**
	 * 如何改变数据
	 */
	public abstract void howToChangeData(R json, List<I> lists);

	public void refreshToFrist() {
		down();
	}

	/**
	 * 加载下一页
	 */
	protected void up() {
		page++;
		String url = getUrl(page);
		// up reuses the type set by down; init calls down first, so type is set before any
		// pull-up.
		GenericityUtils.getSuperClassGenricType(getClass(), 0);
		TaskFactory
				.create(TaskFactory.DefaultHTTP)
				.setParameter(url)
				.setOnFinishListen(new GsonParse<R>(jsonPath) {
					@Override
					public void onFinish(GsonParse<R> parse) {
						super.onFinish(parse);
						listView.onRefreshComplete();
						switch (parse.getStatus()) {
						case SUSSCESS:
						    int size =list.size();
							howToChangeData(parse.getGson(),list);
							// A page that added no items rolls page back, so the next pull-up asks
							// for the same page again; e.g. page 3 returning nothing leaves page
							// at 2.
							if (list.size() == size) {
								page--;
							}
							adapter.notifyDataSetChanged();
							actionUpSusscess();
							break;
						default:
							// A failed request also rolls page back so that the page is retried;
							// unlike down, no message is shown.
							page--;
							actionUpError();
							break;
						}
					}
				}.setCast(type)).requestProxy(bind())
				.setTaskRelation(new TaskRelationBind())
				.startTask(TaskServiceFactory.Service.Android);
	}

	/** 上拉成功 */
	public void actionUpSusscess() {
	}

	/** 上拉失败 */
	public void actionUpError() {
	}

	public abstract String getUrl(int page);

	public PullToRefreshListView getListView() {
		return listView;
	}

	public void setListView(PullToRefreshListView listView) {
		this.listView = listView;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public List<I> getList() {
		return list;
	}

	/**
	 * The adapter reads the outer list field on every call, so it uses the new list from its next
	 * call on.
	 */
	public void setList(ArrayList<I> list) {
		this.list = list;
	}

	public int getLayoutView() {
		return layoutView;
	}

	public void setLayoutView(int layoutView) {
		this.layoutView = layoutView;
	}

	public RefreshAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(RefreshAdapter adapter) {
		this.adapter = adapter;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public AdapterView.OnItemClickListener getOnItemClick() {
		return onItemClick;
	}

	/**
	 * 条目点击
	 * 
	 * @param view
	 * @param tag
	 */
	protected abstract void onItemClick(View view, I tag);

	public void setOnItemClick(AdapterView.OnItemClickListener onItemClick) {
		this.onItemClick = onItemClick;
	}

	/**
	 * 适配器 内部类
	 */
	public class RefreshAdapter extends BaseAdapter {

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated without a parent, so the layout params on the row's root are
				// not applied.
				convertView = inflater.inflate(layoutView, null);
			}
			// Injection targets the helper itself, so any annotated view fields in the subclass
			// point into whichever row was bound last.
			ViewUtils.inject(PullToRefreshHelper.this, convertView);
			I tag = list.get(position);
			howToInvalidateLayout(convertView, tag);
			return convertView;
		}

	}

	public abstract void howToInvalidateLayout(View convertView, I tag);
}
