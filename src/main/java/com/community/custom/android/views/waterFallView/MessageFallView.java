/*
 * A pull-to-refresh message list that pages through a CustomMessageCtr. Pulling down requests page
 * 1, and reaching the last visible item requests the next page while the controller reports more.
 * loadData only sends the request; the results come back through refreshList, which either
 * switches to the empty view or fills the adapter and shows the list. Tapping an item opens its
 * link.
 */
package com.community.custom.android.views.waterFallView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.community.custom.android.R;
import com.community.custom.android.adapter.MessagesAdapter;
import com.community.custom.android.mode.CustomAppMessage;
import com.community.custom.android.service.CustomMessageCtr;
import com.community.custom.android.utils.CustomURLUtils;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.views.dialog.LoadingDialog;
import com.community.custom.android.views.pulltorefresh.PullToRefreshBase;
import com.community.custom.android.views.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * Description:消息列表的分栏
 * 包含：加载，刷新
 */
public class MessageFallView implements AdapterView.OnItemClickListener {

    private Context context;
    private PullToRefreshListView pullToRefreshListView;
    private View view;
    private MessagesAdapter messagesAdapter;
    private Dialog dialog;
    private CustomMessageCtr messageCtr;

    private View loadingView;
    private View emptyView;

    /**
     * initView must run before setProperty, because setProperty styles the list view that initView
     * looks up.
     */
    public MessageFallView(Context context, CustomMessageCtr ctr) {
        this.context = context;
        this.messageCtr = ctr;
        initDialog();
        initView();
        setProperty();
    }

    private void setProperty() {
        pullToRefreshListView.setBackgroundColor(GlobalUtils.getColorById(R.color.custom_bg));
        pullToRefreshListView.setVerticalScrollBarEnabled(true);
    }

    private void initDialog() {
        dialog = LoadingDialog.createLoadingDialog(context);
        // Cancelling the loading dialog also dismisses it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
    }


    public void initView() {
        view = LayoutInflater.from(context).inflate(R.layout.message_list_layout, null);
        loadingView = view.findViewById(R.id.listLoadingLLId);
        emptyView = view.findViewById(R.id.listEmptyLLId);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.messageLvId);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull from the top always reloads from page 1.
                loadData(1);
            }
        });
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // The next page is requested only while the controller reports more data; the page
                // number comes from the controller's current page.
                if (messageCtr.isHasMore()) {
                    loadData(messageCtr.getCurrentPage() + 1);
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(this);
    }

    public void refreshList(List<CustomAppMessage> messageList) {
        // An empty result shows the empty view only on page 1; on later pages the list already
        // shown stays visible. Both paths end the refresh indicator.
        if (messageList == null || messageList.size() == 0) {
            if (messageCtr.getCurrentPage() == 1) {
                setViewState(1);
            }
            setXListViewState();
            return;
        }

        // The first non-empty result creates the adapter; later results pass the new list to
        // setList and redraw the existing adapter.
        if (messagesAdapter == null) {
            messagesAdapter = new MessagesAdapter(context, messageList);
            pullToRefreshListView.setAdapter(messagesAdapter);
        } else {
            messagesAdapter.setList(messageList);
            messagesAdapter.notifyDataSetChanged();
        }
        setViewState(2);
        setXListViewState();
    }


    private void setXListViewState() {
        pullToRefreshListView.setMode(
                messageCtr.isHasMore() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);

        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Ends the pull-to-refresh animation, whether a pull or a last-item load started the
        // request.
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * 控制页面的状态
     *
     * @param state :0加载状态,1空白状态，2主页
     */
    private void setViewState(int state) {

        // Each state shows exactly one of the loading view, the empty view and the list; any other
        // value changes nothing.
        switch (state) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                pullToRefreshListView.setVisibility(View.GONE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                pullToRefreshListView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 加载页面的数据
     *
     * @param page
     */
    public void loadData(int page) {
        messageCtr.sendGetMessageRequest(page);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view2, int i, long l) {
        // The clicked row's item is cast to CustomAppMessage, and its link is opened with the
        // extra argument 1.
        CustomAppMessage message = (CustomAppMessage) adapterView.getItemAtPosition(i);
        CustomURLUtils.goToFinanceURL(context, message.getLink(), 1);
    }

    public View getView() {
        return view;
    }
}
