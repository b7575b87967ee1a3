/*
 * Wraps the member-related server calls (login, phone registration, SMS verify code, phone
 * binding, name change, user info, and paged advice and order lists) and turns their replies into
 * updates of the shared MemoryCache member and of local lists. Each send method builds a request,
 * tags it with one of the constants below and hands it to ConnectionUtil with this object as the
 * callback. onSuccess picks a branch by that tag, updates state, then reports to the
 * CustomActivityListener given at construction. Callers read the lists and paging flags through
 * the getters after a success callback for the matching tag.
 */
package com.community.custom.android.service;

import com.community.custom.android.listener.CustomActivityListener;
import com.community.custom.android.listener.CustomApiRequestListener;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.mode.CustomAppOrder;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.utils.SharedPreferencesUtils;
import com.community.custom.android.utils.StringUtils;
import com.community.custom.android.utils.net.ConnectionUtil;
import com.community.custom.android.webservices.CustomAppAdvicesRequest;
import com.community.custom.android.webservices.CustomAppAdvicesResponse;
import com.community.custom.android.webservices.CustomAppApiRequest;
import com.community.custom.android.webservices.CustomAppApiResponse;
import com.community.custom.android.webservices.CustomAppBindPhoneRequest;
import com.community.custom.android.webservices.CustomAppLoginRequest;
import com.community.custom.android.webservices.CustomAppLoginResponse;
import com.community.custom.android.webservices.CustomAppMobileRegisterRequest;
import com.community.custom.android.webservices.CustomAppMobileRegisterResponse;
import com.community.custom.android.webservices.CustomAppModifyUserRequest;
import com.community.custom.android.webservices.CustomAppModifyUserResponse;
import com.community.custom.android.webservices.CustomAppOrderRequest;
import com.community.custom.android.webservices.CustomAppOrderResponse;
import com.community.custom.android.webservices.CustomAppSMSVerifyCodeRequest;
import com.community.custom.android.webservices.CustomAppUserInfoRequest;
import com.community.custom.android.webservices.CustomAppUserInfoResponse;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class CustomMemberCtr implements CustomApiRequestListener {

    /**
     * Each tag is set on a request and comes back on the same request object in onSuccess or
     * onFailure, so the values must stay distinct for the dispatch to pick the right branch; the
     * listener also receives the tag to tell which call finished.
     */
    public static final String kLoginRequestTag = "kLoginRequestTag";
    public static final String kFinanceAppModifyUserRequestTag = "kFinanceAppModifyUserRequestTag";
    public static final String kMmdAppMobileRegisterRequestTag = "kMmdAppMobileRegisterRequestTag";
    public static final String kMmdAppBindPhoneRequestTag = "kMmdAppBindPhoneRequestTag";
    public static final String kGetSMSVerifyCodeRequestTag = "kGetSMSVerifyCodeRequestTag";
    public static final String kCustomAppUserInfoRequestTag = "kCustomAppUserInfoRequestTag";
    public static final String kCustomAppAdvicesRequestTag = "kCustomAppAdvicesRequestTag";
    public static final String kCustomAppOrderRequestTag = "kCustomAppOrderRequestTag";
    /**
     * Receives every outcome, as onAPIDataSuccess or onAPIDataFailure with the request tag.
     */
    private CustomActivityListener ctxListener;
    /**
     * This list and the one below stay null until the first list reply; a page 1 reply replaces
     * the list and later pages append to it.
     */
    private List<CustomAppOrder> advices;
    private List<CustomAppOrder> orders;

    public List<CustomAppOrder> getAdvices() {
        return advices;
    }

    public List<CustomAppOrder> getOrders() {
        return orders;
    }

    /**
     * True when the last advice or order reply held at least 20 items, read as a sign that another
     * page may exist; it starts true before any reply.
     */
    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * Page number of the most recent advice or order send, not of the last reply received.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shared by the advice and order lists, so a request of one kind overwrites the paging state
     * of the other.
     */
    private boolean hasMore = true;
    private int currentPage = 1;
    /**
     * Number from the latest sendGetSMSVerifyCodeRequest or sendBindMobileRequest; the bind-phone
     * branch of onSuccess reads it back because that reply is not used to learn the number.
     */
    private String mobile;

    public CustomMemberCtr(CustomActivityListener receiver) {
        ctxListener = receiver;
    }

    /**
     * The password argument is sent as the verify code, xiaoquId as the owner name and locatId as
     * the family id; on success the returned member becomes the cached current member.
     */
    public void sendMobileRegisterRequest(String mobile, String password, String xiaoquId, int locatId) {
        CustomAppMobileRegisterRequest mmdAppMobileRegisterRequest = new CustomAppMobileRegisterRequest();
        mmdAppMobileRegisterRequest.setMobile(mobile);
        mmdAppMobileRegisterRequest.setVerify_code(password);
        mmdAppMobileRegisterRequest.setXiaoqu_family_id(locatId);
        mmdAppMobileRegisterRequest.setOwner_name(xiaoquId);
        mmdAppMobileRegisterRequest.setRequestTag(kMmdAppMobileRegisterRequestTag);
        ConnectionUtil.getUrl(mmdAppMobileRegisterRequest, this, false);
    }

    /**
     * Sends the id of the cached current member; on success the returned member replaces the
     * cached one.
     */
    public void sendModifyUserRequest(String name) {
        CustomAppModifyUserRequest customAppModifyUserRequest = new CustomAppModifyUserRequest();
        customAppModifyUserRequest.setCustomer_id(MemoryCache.getInstance().getCurrentMemeberId());
        customAppModifyUserRequest.setUsername(name);
        customAppModifyUserRequest.setRequestTag(kFinanceAppModifyUserRequestTag);
        ConnectionUtil.getUrl(customAppModifyUserRequest, this, false);

    }

    /**
     * Unlike the other calls, this one posts its fields as form parameters ("account",
     * "verify_code") instead of setting them on the request object.
     */
    public void sendLoginRequest(String user, String password) {
        CustomAppLoginRequest loginRequest = new CustomAppLoginRequest();
        RequestParams rp = new RequestParams();
        rp.put("account", user);
        rp.put("verify_code", password);
        loginRequest.setRequestTag(kLoginRequestTag);
        ConnectionUtil.postUrl(loginRequest, this, rp);
    }

    /**
     * Stores the number first so a later bind reply can use it; a successful reply only triggers
     * the listener, with no state change.
     */
    public void sendGetSMSVerifyCodeRequest(String mobile) {
        this.mobile = mobile;
        CustomAppSMSVerifyCodeRequest mmdAppSMSVerifyCodeRequest = new CustomAppSMSVerifyCodeRequest();
        mmdAppSMSVerifyCodeRequest.setMobile(mobile);
        mmdAppSMSVerifyCodeRequest.setUser_id(MemoryCache.getInstance().getCurrentMemeberId());
        mmdAppSMSVerifyCodeRequest.setRequestTag(kGetSMSVerifyCodeRequestTag);
        ConnectionUtil.getUrl(mmdAppSMSVerifyCodeRequest, this, false);
    }

    /**
     * The field is set before sending so the onSuccess branch can copy this number into the cached
     * member and into shared preferences.
     */
    public void sendBindMobileRequest(String mobile, String verify_code) {
        CustomAppBindPhoneRequest mmdAppBindPhoneRequest = new CustomAppBindPhoneRequest();
        this.mobile = mobile;
        mmdAppBindPhoneRequest.setMobile(mobile);
        mmdAppBindPhoneRequest.setUser_id(MemoryCache.getInstance().getCurrentMemeberId());
        mmdAppBindPhoneRequest.setVerify_code(verify_code);
        mmdAppBindPhoneRequest.setRequestTag(kMmdAppBindPhoneRequestTag);
        ConnectionUtil.getUrl(mmdAppBindPhoneRequest, this, false);
    }

    /**
     * On success the cached member is replaced by the returned user info.
     */
    public void sendUserInfoRequest() {
        CustomAppUserInfoRequest appUserInfoRequest = new CustomAppUserInfoRequest();
        appUserInfoRequest.setUser_id(MemoryCache.getInstance().getCurrentMemeberId());
        appUserInfoRequest.setRequestTag(kCustomAppUserInfoRequestTag);
        ConnectionUtil.getUrl(appUserInfoRequest, this, true);
    }

    /**
     * currentPage is set here, before the reply, because onSuccess reads it to choose between
     * replacing and appending.
     */
    public void sendGetAdviceRequest(int page) {
        currentPage = page;
        CustomAppAdvicesRequest customAppAdvicesRequest = new CustomAppAdvicesRequest();
        customAppAdvicesRequest.setUser_id(MemoryCache.getInstance().getCurrentMemeberId());
        customAppAdvicesRequest.setPage(page);
        customAppAdvicesRequest.setRequestTag(kCustomAppAdvicesRequestTag);
        ConnectionUtil.getUrl(customAppAdvicesRequest, this, false);
    }

    public void sendGetOrdersRequest(int page) {
        currentPage = page;
        CustomAppOrderRequest customAppOrderRequest = new CustomAppOrderRequest();
        customAppOrderRequest.setUser_id(MemoryCache.getInstance().getCurrentMemeberId());
        customAppOrderRequest.setPage(page);
        customAppOrderRequest.setRequestTag(kCustomAppOrderRequestTag);
        ConnectionUtil.getUrl(customAppOrderRequest, this, false);
    }

    /**
     * Dispatches on the request tag; every path that does not return early ends in
     * onAPIDataSuccess, including the SMS-code tag, which skips all branches, and any unrecognised
     * tag.
     */
    @Override
    public void onSuccess(CustomAppApiResponse response, CustomAppApiRequest request, String args) {
        //获取短信验证码
        if (!StringUtils.isEqual(request.getRequestTag(), kGetSMSVerifyCodeRequestTag)) {
            //登录
            if (StringUtils.isEqual(request.getRequestTag(), kLoginRequestTag)) {
                // Cast without an instanceof check, unlike the other branches, so this branch
                // relies on the login tag always arriving with a CustomAppLoginResponse.
                CustomAppLoginResponse loginResponse = (CustomAppLoginResponse) response;
                MemoryCache.getInstance().resetCurrentMember();
                MemoryCache.getInstance().setCurrentMember(loginResponse.getResult());
                SharedPreferencesUtils.setLoginMobileString(loginResponse.getResult().getMobile());
            } else if (StringUtils.isEqual(request.getRequestTag(), kMmdAppMobileRegisterRequestTag)) {
                if (response instanceof CustomAppMobileRegisterResponse) {
                    CustomAppMobileRegisterResponse mmdAppMobileRegisterResponse = (CustomAppMobileRegisterResponse) response;
                    MemoryCache.getInstance().setCurrentMember(mmdAppMobileRegisterResponse.getResult());
                }
            } else if (StringUtils.isEqual(request.getRequestTag(), kMmdAppBindPhoneRequestTag)) {
                // Changes the cached member in place with the number saved by the send method,
                // then writes it back and persists it.
                CustomAppMember customAppMember = MemoryCache.getInstance().getCurrentMember();
                customAppMember.setMobile(mobile);
                MemoryCache.getInstance().setCurrentMember(customAppMember);
                SharedPreferencesUtils.setLoginMobileString(mobile);
            } else if (StringUtils.isEqual(request.getRequestTag(), kFinanceAppModifyUserRequestTag)) {
                if (response instanceof CustomAppModifyUserResponse) {
                    CustomAppModifyUserResponse mmdAppModifyUserResponse = (CustomAppModifyUserResponse) response;
                    MemoryCache.getInstance().setCurrentMember(mmdAppModifyUserResponse.getResult());

                }
            } else if (StringUtils.isEqual(request.getRequestTag(), kCustomAppUserInfoRequestTag)) {
                if (response instanceof CustomAppUserInfoResponse) {
                    CustomAppUserInfoResponse customAppUserInfoResponse = (CustomAppUserInfoResponse) response;
                    MemoryCache.getInstance().setCurrentMember(customAppUserInfoResponse.getResult());
                }

            } else if (StringUtils.isEqual(request.getRequestTag(), kCustomAppAdvicesRequestTag)) {
                if (response instanceof CustomAppAdvicesResponse) {
                    CustomAppAdvicesResponse customAppAdvicesResponse = (CustomAppAdvicesResponse) response;
                    List<CustomAppOrder> list = customAppAdvicesResponse.getResult();

                    // An empty or null first page is reported as a failure with an empty message
                    // and returns early, so onAPIDataSuccess is not called; advices is still set
                    // so the getter shows the empty result.
                    if (currentPage == 1 && (null == list || list.size() == 0)) {
                        advices = list;
                        ctxListener.onAPIDataFailure("", request.getRequestTag());
                        return;
                    } else {
                        // Example: page 1 returning 20 items sets hasMore true, and page 2
                        // returning 7 sets it false; a null list on a later page also sets it
                        // false.
                        if (null != list && list.size() >= 20) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        if (currentPage == 1) {
                            advices = list;
                        } else {
                            // Later pages append only items not already present, compared through
                            // contains and CustomAppOrder.equals, so an item repeated from a
                            // shifted page is not added twice; the list is created if page 1 never
                            // set it.
                            if (null != list) {
                                for (CustomAppOrder data : list) {
                                    if (null == advices) {
                                        advices = new ArrayList<>();
                                    }
                                    if (!advices.contains(data)) {
                                        advices.add(data);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (StringUtils.isEqual(request.getRequestTag(), kCustomAppOrderRequestTag)) {
                if (response instanceof CustomAppOrderResponse) {
                    CustomAppOrderResponse customAppOrderResponse = (CustomAppOrderResponse) response;
                    List<CustomAppOrder> list = customAppOrderResponse.getResult();
                    // Same paging rules as the advice branch, applied to orders: an empty page 1
                    // fails and returns, at least 20 items keeps hasMore true, and later pages
                    // append without duplicates.
                    if (currentPage == 1 && (null == list || list.size() == 0)) {
                        orders = list;
                        ctxListener.onAPIDataFailure("", request.getRequestTag());
                        return;
                    } else {
                        if (null != list && list.size() >= 20) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                        if (currentPage == 1) {
                            orders = list;
                        } else {
                            if (null != list) {
                                for (CustomAppOrder data : list) {
                                    if (null == orders) {
                                        orders = new ArrayList<>();
                                    }
                                    if (!orders.contains(data)) {
                                        orders.add(data);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        ctxListener.onAPIDataSuccess(request.getRequestTag());
    }

    /**
     * Failures for every tag are passed straight to the listener with the request tag; no cached
     * state changes.
     */
    @Override
    public void onFailure(String msg, CustomAppApiRequest request) {
        ctxListener.onAPIDataFailure(msg, request.getRequestTag());
    }
}
