/*
 * Handles a car wash booking: confirming it, fetching its detail and cancelling it. Each send
 * method tags its request and passes this object to ConnectionUtil as the callback. Confirm and
 * detail replies both write the returned order into one field, so getOrder gives whichever of them
 * succeeded last; a cancel reply only notifies the listener.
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
import com.community.custom.android.webservices.CustomAppWashCarCancelRequest;
import com.community.custom.android.webservices.CustomAppWashCarConfirmRequest;
import com.community.custom.android.webservices.CustomAppWashCarConfirmResponse;
import com.community.custom.android.webservices.CustomAppWashCarsDetailRequest;
import com.community.custom.android.webservices.CustomAppWashCarsDetailResponse;

public class CustomWashCarCtr implements CustomApiRequestListener {

    public static final String kCustomAppWashCarRequestTag = "kCustomAppWashCarRequestTag";
    public static final String kCustomAppWashCarsDetailRequestTag = "kCustomAppWashCarsDetailRequestTag";
    public static final String kCustomAppWashCarCancelRequestTag = "kCustomAppWashCarCancelRequestTag";
    private CustomActivityListener ctxListener;
    /**
     * Shared by confirm and detail replies; null until one of them succeeds, and not cleared on
     * cancel or failure.
     */
    private CustomAppOrder order;

    public CustomWashCarCtr(CustomActivityListener receiver) {
        ctxListener = receiver;
    }

    /**
     * The user id comes from the cached member object; schedule_id is sent as the car location id
     * and time_id as the schedule id, and price is passed through unchanged.
     */
    public void sendWashCarConfirmRequest(String carno, int schedule_id, int time_id, int price) {
        CustomAppWashCarConfirmRequest customAppWashCarConfirmRequest = new CustomAppWashCarConfirmRequest();
        customAppWashCarConfirmRequest.setUser_id(MemoryCache.getInstance().getCurrentMember().getUser_id());
        customAppWashCarConfirmRequest.setLicense_plate_number(carno);
        customAppWashCarConfirmRequest.setCar_location_id(schedule_id);
        customAppWashCarConfirmRequest.setSchedule_id(time_id);
        customAppWashCarConfirmRequest.setPrice(price);
        customAppWashCarConfirmRequest.setRequestTag(kCustomAppWashCarRequestTag);
        ConnectionUtil.getUrl(customAppWashCarConfirmRequest, this, false);
    }

    /**
     * Fetches the detail by car wash id only, with no user id; on success the result replaces
     * order.
     */
    public void sendGetWashCarDetailRequest(int carwashId) {
        CustomAppWashCarsDetailRequest customAppWashCarsDetailRequest = new CustomAppWashCarsDetailRequest();
        customAppWashCarsDetailRequest.setCar_wash_id(carwashId);
        customAppWashCarsDetailRequest.setRequestTag(kCustomAppWashCarsDetailRequestTag);
        ConnectionUtil.getUrl(customAppWashCarsDetailRequest, this, false);
    }

    /**
     * The cancel type is fixed to "user"; the reason string is sent as given.
     */
    public void sendWashCarCancelRequest(String resaon, int carwashId) {
        CustomAppWashCarCancelRequest washCarCancelRequest = new CustomAppWashCarCancelRequest();
        washCarCancelRequest.setCarwash_id(carwashId);
        washCarCancelRequest.setCancel_reason(resaon);
        washCarCancelRequest.setType("user");
        washCarCancelRequest.setRequestTag(kCustomAppWashCarCancelRequestTag);
        ConnectionUtil.getUrl(washCarCancelRequest, this, false);

    }

    /**
     * Checks the detail tag first, then the confirm tag; each branch casts only after an
     * instanceof check, so a reply of another type leaves order unchanged yet still reports
     * success.
     */
    @Override
    public void onSuccess(CustomAppApiResponse response, CustomAppApiRequest request, String args) {
        if (StringUtils.isEqual(request.getRequestTag(), kCustomAppWashCarsDetailRequestTag)) {
            if (response instanceof CustomAppWashCarsDetailResponse) {
                CustomAppWashCarsDetailResponse customAppWashCarsDetailResponse = (CustomAppWashCarsDetailResponse) response;
                order = customAppWashCarsDetailResponse.getResult();
            }
        } else if (StringUtils.isEqual(request.getRequestTag(), kCustomAppWashCarRequestTag)) {
            if (response instanceof CustomAppWashCarConfirmResponse) {
                CustomAppWashCarConfirmResponse customAppWashCarConfirmResponse = (CustomAppWashCarConfirmResponse) response;
                order = customAppWashCarConfirmResponse.getResult();
            }
        }
        // The cancel tag falls through to here, so its success carries nothing beyond the tag.
        ctxListener.onAPIDataSuccess(request.getRequestTag());
    }

    @Override
    public void onFailure(String msg, CustomAppApiRequest request) {
        // Failures for any of the three tags go to the listener with the message as received;
        // order is not touched.
        ctxListener.onAPIDataFailure(msg, request.getRequestTag());
    }

    public CustomAppOrder getOrder() {
        return order;
    }
}
