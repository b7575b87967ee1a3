/*
 * Fetches the current member's notice messages page by page and keeps them in one list.
 * sendGetMessageRequest records the page and sends a tagged request; onSuccess either replaces the
 * list (page 1) or appends unseen messages (later pages), updates hasMore, then tells the
 * CustomActivityListener. An empty first page is reported as a failure instead.
 */
package com.community.custom.android.service;

import com.community.custom.android.listener.CustomActivityListener;
import com.community.custom.android.listener.CustomApiRequestListener;
import com.community.custom.android.mode.CustomAppMessage;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.utils.net.ConnectionUtil;
import com.community.custom.android.webservices.CustomAppApiRequest;
import com.community.custom.android.webservices.CustomAppApiResponse;
import com.community.custom.android.webservices.CustomAppNoticeRequest;
import com.community.custom.android.webservices.CustomAppNoticeResponse;

import java.util.ArrayList;
import java.util.List;

public class CustomMessageCtr implements CustomApiRequestListener {
    public static final String kCustomAppNoticeRequestTag = "kCustomAppNoticeRequestTag";
    private CustomActivityListener ctxListener;
    private List<CustomAppMessage> messages;
    /**
     * Set from the size of the last reply: 20 or more items means another page may follow.
     */
    private boolean hasMore = true;
    private int currentPage = 1;

    public CustomMessageCtr(CustomActivityListener receiver)
    {
        ctxListener = receiver;
    }

    // The int argument is accepted but not used.
    public CustomMessageCtr(CustomActivityListener receiver, int type)
    {
        ctxListener = receiver;
    }

    /**
     * Calls getUser_id on the cached member object, so a current member must be present in
     * MemoryCache; currentPage is stored before sending because the reply handler depends on it.
     */
    public void sendGetMessageRequest(int page)
    {
        currentPage = page;
        CustomAppNoticeRequest request = new CustomAppNoticeRequest();
        request.setRequestTag(kCustomAppNoticeRequestTag);
        request.setUser_id(MemoryCache.getInstance().getCurrentMember().getUser_id());
        request.setPage(page);
        ConnectionUtil.getUrl(request, this, false);
    }

    @Override
    public void onSuccess(CustomAppApiResponse response, CustomAppApiRequest request, String args) {
        if(StringUtils.isEqual(request.getRequestTag(),kCustomAppNoticeRequestTag))
        {
            if(response instanceof  CustomAppNoticeResponse)
            {
                CustomAppNoticeResponse appNoticeResponse = (CustomAppNoticeResponse)response;
                List<CustomAppMessage> list = appNoticeResponse.getResult();
                // Empty or null page 1: the list is set to that result, the listener gets
                // onAPIDataFailure with an empty message, and the early return skips
                // onAPIDataSuccess.
                if(currentPage == 1 && (null == list || list.size() == 0)){
                    messages = list;
                    ctxListener.onAPIDataFailure("",request.getRequestTag());
                    return;
                }else {
                    // For example, 20 messages on page 1 leave hasMore true; 12 on page 2 set it
                    // false.
                    if(null != list && list.size() >= 20){
                        hasMore = true;
                    }else {
                        hasMore = false;}
                    if(currentPage == 1){
                        messages = list;
                    }else{
                        // Appends only messages not already in the list (compared by equals),
                        // creating the list if page 1 left it null.
                        if(null != list) { for(CustomAppMessage message :list) {
                            if(null == messages){
                                messages = new ArrayList<CustomAppMessage>();}
                            if(!messages.contains(message)){
                                messages.add(message);}
                        }  }  }  }
            }
        }
        // Reached for every non-empty result and for any other tag.
        ctxListener.onAPIDataSuccess(request.getRequestTag());
    }

    @Override
    public void onFailure(String msg, CustomAppApiRequest request) {
        ctxListener.onAPIDataFailure(msg,request.getRequestTag());
    }

    public List<CustomAppMessage> getMessages() {
        return messages;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
