/*
 * Sends repair reports and fetches a single repair's detail, keeping the fetched detail as an
 * order for later reading. Both requests are tagged; onSuccess stores a result only for the detail
 * tag, then reports success to the listener for either tag.
 */
package com.community.custom.android.service;

import com.community.custom.android.listener.CustomActivityListener;
import com.community.custom.android.listener.CustomApiRequestListener;
import com.community.custom.android.mode.CustomAppOrder;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.utils.net.ConnectionUtil;
import com.community.custom.android.webservices.CustomAppApiRequest;
import com.community.custom.android.webservices.CustomAppApiResponse;
import com.community.custom.android.webservices.CustomAppRepairsDetailRequest;
import com.community.custom.android.webservices.CustomAppRepairsDetailResponse;
import com.community.custom.android.webservices.CustomAppRepairsRequest;

public class CustomRepairsCtr implements CustomApiRequestListener {

    public static final String kCustomAppRepairsRequestTag = "kCustomAppRepairsRequestTag";
    public static final String kCustomAppRepairsDetailRequestTag = "kCustomAppRepairsDetailRequestTag";
    private CustomActivityListener ctxListener;
    /**
     * Holds the last repair detail received; null until a detail request succeeds, and not cleared
     * by a new report.
     */
    private CustomAppOrder order;

    public CustomRepairsCtr(CustomActivityListener receiver) {
        ctxListener = receiver;
    }

    /**
     * Submits a repair report with the cached member id; img_name is sent as the image md5 and
     * channel as the audio md5. Its reply stores nothing and only triggers the success callback.
     */
    public void sendWashCarRequest(String content, String phone, String img_name, String channel) {
        CustomAppRepairsRequest customAppRepairsRequest = new CustomAppRepairsRequest();
        customAppRepairsRequest.setUser_id(MemoryCache.getInstance().getCurrentMemeberId());
        customAppRepairsRequest.setContent(content);
        customAppRepairsRequest.setImg_md5(img_name);
        customAppRepairsRequest.setPhone(phone);
        customAppRepairsRequest.setAudio_md5(channel);
        customAppRepairsRequest.setRequestTag(kCustomAppRepairsRequestTag);
        ConnectionUtil.getUrl(customAppRepairsRequest, this, false);
    }

    /**
     * No user id is set on this request, only the repair id.
     */
    public void sendWashCarDetailRequest(int id) {
        CustomAppRepairsDetailRequest customAppRepairsDetailRequest = new CustomAppRepairsDetailRequest();

        customAppRepairsDetailRequest.setRepair_id(id);
        customAppRepairsDetailRequest.setRequestTag(kCustomAppRepairsDetailRequestTag);
        ConnectionUtil.getUrl(customAppRepairsDetailRequest, this, true);
    }


    /**
     * Replies for any tag other than the detail one leave order unchanged but still reach
     * onAPIDataSuccess.
     */
    @Override
    public void onSuccess(CustomAppApiResponse response, CustomAppApiRequest request, String args) {
        if (StringUtils.isEqual(request.getRequestTag(), kCustomAppRepairsDetailRequestTag)) {
            if (response instanceof CustomAppRepairsDetailResponse) {
                CustomAppRepairsDetailResponse customAppRepairsDetailResponse = (CustomAppRepairsDetailResponse) response;
                order = customAppRepairsDetailResponse.getResult();
            }
        }

        ctxListener.onAPIDataSuccess(request.getRequestTag());
    }

    @Override
    public void onFailure(String msg, CustomAppApiRequest request) {
        // Failures only reach the listener; order keeps its previous value.
        ctxListener.onAPIDataFailure(msg, request.getRequestTag());
    }

    public CustomAppOrder getOrder() {
        return order;
    }
}
