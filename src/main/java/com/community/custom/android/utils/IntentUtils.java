/*
 * Static helpers that open the app's screens, services and outside viewers. Each one builds an
 * Intent, attaches the extras the target reads by string key, starts it and then usually applies a
 * transition. The transition helpers cast the Context to Activity and catch any exception, so a
 * non-Activity caller still navigates but gets no animation. A few entry points do more: one
 * checks login state first, one fetches config asynchronously before deciding on an update prompt,
 * and one builds a web URL from the current member. The class keeps no state of its own and reads
 * the MemoryCache, InitAppValue and HttpValue singletons instead.
 */
package com.community.custom.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import app.project.android.frame.TaskMessage;
import app.project.data.constant.HttpValue;
import app.project.utils.init.InitAppValue;

import com.community.custom.android.R;
import com.community.custom.android.activity.Activity_AccessLock;
import com.community.custom.android.activity.Activity_Announcement_Detail;
import com.community.custom.android.activity.Activity_Announcement_Main;
import com.community.custom.android.activity.Activity_Change_Nick;
import com.community.custom.android.activity.Activity_Change_OwnerName;
import com.community.custom.android.activity.Activity_Clean_Comment;
import com.community.custom.android.activity.Activity_Clean_Details;
import com.community.custom.android.activity.Activity_Clean_HourWeb;
import com.community.custom.android.activity.Activity_Clean_Main;
import com.community.custom.android.activity.Activity_Clean_OrderConfirm;
import com.community.custom.android.activity.Activity_Compaint_Me;
import com.community.custom.android.activity.Activity_Complaint;
import com.community.custom.android.activity.Activity_Complaint_details;
import com.community.custom.android.activity.Activity_Complaint_evaluate;
import com.community.custom.android.activity.Activity_CourierCabinets_Log;
import com.community.custom.android.activity.Activity_Encyclopedia_Phone;
import com.community.custom.android.activity.Activity_Evaluate_Comment;
import com.community.custom.android.activity.Activity_Evaluate_Main;
import com.community.custom.android.activity.Activity_Evaluate_Result;
import com.community.custom.android.activity.Activity_Evaluate_ServiceDescription;
import com.community.custom.android.activity.Activity_Express_List;
import com.community.custom.android.activity.Activity_Express_ServiceAgreement;
import com.community.custom.android.activity.Activity_Express_addnum;
import com.community.custom.android.activity.Activity_Express_addphone;
import com.community.custom.android.activity.Activity_Express_history;
import com.community.custom.android.activity.Activity_FeeList_Car;
import com.community.custom.android.activity.Activity_HouseLease_Bill;
import com.community.custom.android.activity.Activity_House_Main;
import com.community.custom.android.activity.Activity_House_Shop_Add;
import com.community.custom.android.activity.Activity_Leases_Main;
import com.community.custom.android.activity.Activity_Login;
import com.community.custom.android.activity.Activity_Main;
import com.community.custom.android.activity.Activity_Message;
import com.community.custom.android.activity.Activity_Message_Page;
import com.community.custom.android.activity.Activity_Modify_User;
import com.community.custom.android.activity.Activity_OpenLock;
import com.community.custom.android.activity.Activity_Order_Evaluate;
import com.community.custom.android.activity.Activity_Order_List_New;
import com.community.custom.android.activity.Activity_ParkPay_List;
import com.community.custom.android.activity.Activity_ParkPay_Main;
import com.community.custom.android.activity.Activity_PayRepair_Details;
import com.community.custom.android.activity.Activity_PayRepair_Explain;
import com.community.custom.android.activity.Activity_PayType_Select;
import com.community.custom.android.activity.Activity_Property_Details;
import com.community.custom.android.activity.Activity_Property_Main;
import com.community.custom.android.activity.Activity_RegisterBindMobile;
import com.community.custom.android.activity.Activity_Repairs_Detail;
import com.community.custom.android.activity.Activity_Repairs_family_tab;
import com.community.custom.android.activity.Activity_Resevation_success;
import com.community.custom.android.activity.Activity_SetInformation;
import com.community.custom.android.activity.Activity_Set_about;
import com.community.custom.android.activity.Activity_Setting;
import com.community.custom.android.activity.Activity_ShopProperty_Details;
import com.community.custom.android.activity.Activity_ShopProperty_Main;
import com.community.custom.android.activity.Activity_Shop_Mall;
import com.community.custom.android.activity.Activity_ShowVersion;
import com.community.custom.android.activity.Activity_TakeExpress;
import com.community.custom.android.activity.Activity_TakeExpress_History;
import com.community.custom.android.activity.Activity_Take_Express_Sucess;
import com.community.custom.android.activity.Activity_Topic_Detail;
import com.community.custom.android.activity.Activity_VisitorAdd;
import com.community.custom.android.activity.Activity_VisitorAuthority;
import com.community.custom.android.activity.Activity_VisitorShare;
import com.community.custom.android.activity.Activity_WareHouse_Details;
import com.community.custom.android.activity.Activity_WashCarReservation_Fail;
import com.community.custom.android.activity.Activity_WashCar_Details;
import com.community.custom.android.activity.Activity_WashCar_Main;
import com.community.custom.android.activity.Activity_WashCar_PayTicket;
import com.community.custom.android.activity.Activity_WashCloth_Details;
import com.community.custom.android.activity.Activity_WebView_QQX5;
import com.community.custom.android.activity.Dialog_Choose_adress;
import com.community.custom.android.activity.Dialog_FamilyPick;
import com.community.custom.android.activity.Dialog_PopUpBox;
import com.community.custom.android.activity.Service_ApkUpdata;
import com.community.custom.android.activity.Square_bell_topic;
import com.community.custom.android.activity.fragment.Activity_CourierCabinets;
import com.community.custom.android.activity.fragment.Fragment_Me;
import com.community.custom.android.listener.CustomSelectScrollListener;
import com.community.custom.android.mode.CustomAppMember;
import com.community.custom.android.request.Data_Config_Info;
import com.community.custom.android.request.Data_Parking_List_New;
import com.community.custom.android.views.dialog.LoadingDialog;

import java.io.File;
import java.util.HashMap;

import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.tools.debug.DebugToast;

/**
 * Every member is static, so callers use the class name and no instance is ever needed.
 */
public class IntentUtils {
	/**
	 * Hands the string to whichever app handles ACTION_VIEW for its parsed Uri. An empty string
	 * returns before anything starts. Only type 2 adds FLAG_ACTIVITY_NEW_TASK, which Android
	 * requires when the context is not an Activity; any other type value adds no flags. Nothing
	 * here catches ActivityNotFoundException, so a Uri that no app handles throws to the caller.
	 */
	public static void entryExternalBrowser(Context context, String s, int type) {
		if (StringUtils.isEmptyString(s)) {
			return;
		}
		final Intent intent = new Intent();
		if (type == 2) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(s));
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * The default forward transition. overridePendingTransition applies to the transition just
	 * requested, so callers invoke this right after startActivity or startActivityForResult.
	 */
	public static void anim(Context context) {
		anim_Right_Left(context);
	}

	/**
	 * Same as anim, but uses the left-hand enter animation through anim_Left_Right.
	 */
	public static void animm(Context context) {
		anim_Left_Right(context);
	}

	/**
	 * With CLEAR_TOP, if Activity_Main is already in the task, the activities above it are
	 * finished and it comes forward instead of a second copy being stacked.
	 */
	public static void entryMainActivity(Context context) {
		Intent intent = new Intent(context, Activity_Main.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Returns false at once for a registered user. Otherwise it launches login and returns true,
	 * so the caller should abandon its action when it gets true. From an Activity the login screen
	 * is started for result with request code 20, so the answer arrives in that Activity's
	 * onActivityResult. Other contexts use a plain start and receive no result.
	 */
	public static boolean isNeedLogin(Context context) {
		if (MemoryCache.getInstance().isRegisterUser()) {
			return false;
		} else {
			Intent intent = new Intent(context, Activity_Login.class);
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, 20);
			} else {
				context.startActivity(intent);
			}
			anim(context);
			return true;
		}
	}

	/**
	 * Unlike isNeedLogin, this starts login unconditionally and with no request code, so no result
	 * comes back.
	 */
	public static void entryLoginMobile(Activity activity) {
		Intent intent = new Intent(activity, Activity_Login.class);
		activity.startActivity(intent);
		anim(activity);
	}


	public static void entryLeases(Context context) {
		Intent intent = new Intent(context, Activity_Leases_Main.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Opens the same screen as gotoRepair.
	 */
	public static void entryRepairs(Context context) {
		Intent intent = new Intent(context, Activity_Repairs_family_tab.class);
		context.startActivity(intent);
		anim(context);
	}
	public static void entryReservationFail(Context context) {
		Intent intent = new Intent(context,
				Activity_WashCarReservation_Fail.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void entryBindMobile(Activity activity) {
		Intent intent = new Intent(activity, Activity_RegisterBindMobile.class);
		activity.startActivity(intent);
		anim(activity);
	}

	/**
	 * Opens the same screen as gotoActivity_Encyclopedia_Main.
	 */
	public static void entryBaiKe(Activity activity) {
		Intent intent = new Intent(activity, Activity_Encyclopedia_Phone.class);
		activity.startActivity(intent);
		anim(activity);
	}

	public static void entryWashCar(Context context) {
		Intent intent = new Intent(context, Activity_WashCar_Main.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoExpressHistory(Context context) {
		Intent intent = new Intent(context, Activity_Express_history.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoExpressaddnum(Context context) {
		Intent intent = new Intent(context, Activity_Express_addnum.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * The requestCode is passed straight through, so the result from Activity_Setting reaches the
	 * caller's onActivityResult under the same code.
	 */
	public static void entrySetting(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, Activity_Setting.class);
		activity.startActivityForResult(intent, requestCode);
		anim(activity);
	}

	/**
	 * Opens Activity_Modify_User without the "id" extra; gotoModify_user opens it with one.
	 */
	public static void entryModifyUser(Context context) {
		Intent intent = new Intent(context, Activity_Modify_User.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Asks a camera app to write its photo to a new file, using EXTRA_OUTPUT. It returns that
	 * file's absolute path so the caller can read the image in onActivityResult under the same
	 * requestCode. It returns "" when external storage is not mounted or when no activity handles
	 * ACTION_IMAGE_CAPTURE, because that exception is caught and falls through.
	 */
	public static String entryPhoneFromCamera(Activity activity, int requestCode) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {

				File dir = GlobalUtils.getScreenshot();
				String name = GlobalUtils.getFileName();
				// The camera app cannot create the file unless its folder exists, so the folder is
				// made first.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent photoIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				File dest = new File(dir, name);
				Uri u = Uri.fromFile(dest);
				photoIntent.putExtra("orientation", 0);
				photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				activity.startActivityForResult(photoIntent, requestCode);
				// The path is returned as soon as the capture is requested; the file exists only
				// after the camera app has saved into it.
				return dest.getAbsolutePath();
			} catch (ActivityNotFoundException e) {

			}
		} else {
			// Shown only when storage is not mounted; the message asks the user to insert a card
			// and try again.
			DebugToast.mustShow("请插入sd后，再试一下.");
		}
		// Reached only on the failure paths, because the success path has already returned.
		anim(activity);
		return "";
	}

	/**弹出框**/
	public static void showADialog(Context context, String data) {
			Intent intent = new Intent(context, Dialog_PopUpBox.class);
			intent.putExtra("data", data);
			context.startActivity(intent);
			anim(context);
	}

	/**
	 * Fetches the community config through MemoryCache and decides in the callback. If is_update
	 * is 1 and force_update is "1", it shows a dialog whose only button starts downloading
	 * version.url. If an update exists but is not forced, it posts CREATE_UPDATA_APK through
	 * TaskMessageCenter for a listener elsewhere to handle. When is_update is any other value,
	 * nothing happens.
	 */
	public static void upDataApk(final Context context, final String call) {
		MemoryCache.getInstance().getXiaoquConfigInfo(
				new MemoryCache.AsyncGetData<Data_Config_Info>() {
					// Held on the callback object so the dialog it builds stays referenced.
					public Dialog settingDialog;

					@Override
					public void get(final Data_Config_Info info) {

						if ( info.result.version.is_update == 1) {// 是否需要弹出升级
							// Writing "1".equals(...) means a null force_update counts as not
							// forced rather than throwing.
							if ("1".equals(info.result.version.force_update)) {
								settingDialog = LoadingDialog
										.createCommoneDialog(context, "新版本",
												info.result.version.description, new CustomSelectScrollListener() {
													@Override
													public void selectType(int type) {
														// The type argument is not checked; only one button
														// is configured (type 3, labelled update), so any
														// selection starts the download.
														new VersionDownLoadManager(context).downLoadApk(info.result.version.url);

													}
												}, new int[] { 3 }, new String[] { ("更新") },
												0);
								// Stops a tap outside the dialog from dismissing the forced-update
								// prompt.
								settingDialog.setCanceledOnTouchOutside(false);
								settingDialog.show();
							} else {
								TaskMessageCenter.send(TaskMessage.CREATE_UPDATA_APK);
							}
						}
					}
				});

	}


	/**
	 * Starts Service_ApkUpdata, which receives the download address in the "url" extra.
	 */
	public static void upDataApkService(final Context context,String updateUrl)
	{
		Intent intent=new Intent(context, Service_ApkUpdata.class);
		intent.putExtra("url", updateUrl);
		context.startService(intent);
		anim(context);

	}


	/**
	 * Leaves out "isShowShare", so the web view falls back to its own default for it; the overload
	 * below sets it explicitly.
	 */
	public static void gotoWebHtml5(Context context, String url,boolean isShowTitle)
	{
		Intent intent = new Intent(context, Activity_WebView_QQX5.class);
		intent.putExtra("url", url);
		intent.putExtra("isShowTitle",isShowTitle);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoWebHtml5(Context context, String url,boolean isShowTitle,boolean isShowShare)
	{
		Intent intent = new Intent(context, Activity_WebView_QQX5.class);
		intent.putExtra("url", url);
		intent.putExtra("isShowTitle",isShowTitle);
		intent.putExtra("isShowShare",isShowShare);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Reads only the "url" entry of the map and ignores every other entry. A missing key puts a
	 * null "url" extra. It also marks the page with "isFRSC" set to true.
	 */
	public static void gotoWebHtml5FRSC(Context context, HashMap<String,String> map)
	{
		Intent intent = new Intent(context, Activity_WebView_QQX5.class);
		intent.putExtra("url", map.get("url"));
		intent.putExtra("isFRSC",true);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoShopMall(Context context, String url,boolean isShowTitle,boolean isShowShare)
	{
		Intent intent = new Intent(context, Activity_Shop_Mall.class);
		intent.putExtra("url", url);
		intent.putExtra("isShowTitle",isShowTitle);
		intent.putExtra("isShowShare",isShowShare);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoWash_hour(Context context, String url,boolean isShowTitle)
	{
		Intent intent = new Intent(context, Activity_Clean_HourWeb.class);
		intent.putExtra("url", url);
		intent.putExtra("isShowTitle",isShowTitle);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Also passes a JSON string under "json" for the web page to use.
	 */
	public static void gotoWebHtml5ForApkDown(Context context, String url,boolean isShowTitle,String json)
	{
		Intent intent = new Intent(context, Activity_WebView_QQX5.class);
		intent.putExtra("url", url);
		intent.putExtra("isShowTitle",isShowTitle);
		intent.putExtra("json",json);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Calls anim_Right_Left directly, which gives the same transition as anim.
	 */
	public static void gotoBaojieCleanMsg(Context context,String id) {
		Intent intent = new Intent(context, Activity_Clean_Details.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim_Right_Left(context);
	}

	/**
	 * The id is put as an int, so the target has to read "car_wash_id" with an int getter, not a
	 * String one.
	 */
	public static void gotoWashCarDetails(Activity activity, int car_wash_id) {
		Intent intent = new Intent(activity, Activity_WashCar_Details.class);
		intent.putExtra("car_wash_id",car_wash_id);
		activity.startActivity(intent);
		anim_Right_Left(activity);
	}


	public static void gotoWareDetails(Context context, String id) {
		Intent intent = new Intent(context, Activity_WareHouse_Details.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
		anim_Right_Left(context);
	}




	/**
	 * Runs only when InitAppValue has activity animations turned on. The enter animation is
	 * menu_right and the exit animation is alph_none. A non-Activity context makes the cast throw
	 * ClassCastException; it is caught and printed, so the navigation already started still
	 * stands.
	 */
	public static void anim_Right_Left(Context context) {
		try {

			if (InitAppValue.getInstance().isActivityAnim())
				((Activity) context).overridePendingTransition(
						R.anim.menu_right, R.anim.alph_none);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same guard and catch as anim_Right_Left, with menu_left as the enter animation.
	 */
	public static void anim_Left_Right(Context context) {
		try {
			if (InitAppValue.getInstance().isActivityAnim())
				((Activity) context).overridePendingTransition(R.anim.menu_left,
						R.anim.alph_none);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Differs from anim_Left_Right only in the case of one letter. Here alph_half is the enter
	 * animation and menu_left is the exit animation, the opposite roles to the other helpers. Only
	 * gotoMainMe uses it in this class.
	 */
	public static void anim_left_Right(Context context) {
		try {
			if (InitAppValue.getInstance().isActivityAnim())
				((Activity) context).overridePendingTransition(R.anim.alph_half,
						R.anim.menu_left);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public static void gotoBaojieCleanMain(Context context) {
		Intent intent = new Intent(context, Activity_Clean_Main.class );
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoVisitorAdd(Context context) {
		Intent intent = new Intent(context, Activity_VisitorAdd.class );
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoClothWashInfo(Context context,String id) {
		Intent intent = new Intent(context, Activity_WashCloth_Details.class );
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim_Right_Left(context);
	}

	public static void gotoPayRepairInfo(Context context, String id) {
		Intent intent = new Intent(context, Activity_PayRepair_Details.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim_Right_Left(context);
	}



	/**
	 * Sends "goto" as 2. gotoMain sends 0 by default, or the tab it is given. Unlike
	 * entryMainActivity, none of these add CLEAR_TOP.
	 */
	public static void gotoMainMe(Context context) {

		Intent intent = new Intent(context, Activity_Main.class);
		intent.putExtra("goto", 2);
		context.startActivity(intent);
		anim_left_Right(context);
	}

	public static void gotoMain(Context context) {
		Intent intent = new Intent(context, Activity_Main.class);
		intent.putExtra("goto", 0);
		context.startActivity(intent);
		anim(context);
	}


	public static void gotoMain(Context context, int tab) {
		Intent intent = new Intent(context, Activity_Main.class);
		intent.putExtra("goto", tab);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoAnnoun(Context context) {
		Intent intent = new Intent(context,Activity_Announcement_Main.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoAnnounDetail(Context context) {
		Intent intent = new Intent(context,Activity_Announcement_Detail.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoOrderList(Context context) {
		Intent intent = new Intent(context, Activity_Order_List_New.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * "oder_success" is always 1 and is read under that exact spelling. The order_success argument
	 * travels under "type" instead. CLEAR_TOP removes the screens above an existing
	 * Activity_Resevation_success.
	 */
	public static void gotoSuccessAndPay(Context context, boolean need_pay,
										 String order_id, String order_amount, int order_success) {
		Intent intent = new Intent(context, Activity_Resevation_success.class);
		intent.putExtra("oder_success", 1);
		intent.putExtra("order_amount", order_amount);
		intent.putExtra("need_pay", need_pay);
		intent.putExtra("order_id", order_id);
		intent.putExtra("type", order_success);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		anim(context);
	}


	/**
	 * Sends only "oder_success", so the order, amount and pay extras are absent and the target
	 * uses its defaults.
	 */
	public static void gotoSuccess(Context context) {
		Intent intent = new Intent(context, Activity_Resevation_success.class);
		intent.putExtra("oder_success", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoFragmentMe(Context context) {
		Intent intent = new Intent(context, Fragment_Me.class);
		context.startActivity(intent);
		anim(context);
	}


	/**
	 * Opens the same screen as gotoComplaintActivity.
	 */
	public static void gotoOrdeComplaint(Context context) {
		Intent intent = new Intent(context,Activity_Complaint.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoRepairDetail(Context context, String id) {
		Intent intent = new Intent(context,Activity_Repairs_Detail.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim_Right_Left(context);
	}

	/**
	 * Maps each argument to a generic key: xiaoqu_family_id to "type", order_id to "id", money to
	 * "secondType", isOnline to "thirdType", isOwner to "fourthType", propertyName to "count",
	 * test to "isConsume" and gold to "gold". The parameter order does not follow the key order,
	 * and all but one are Strings, so swapped arguments still compile.
	 */
	public static void gotoPayActivity(String gold, Context context, String xiaoqu_family_id, String order_id, String propertyName, boolean test, String money, String isOnline, String isOwner)
	{
		Intent intent = new Intent(context, Activity_PayType_Select.class);
		intent.putExtra("type", xiaoqu_family_id);
		intent.putExtra("id", order_id);
		intent.putExtra("secondType", money);
		intent.putExtra("thirdType", isOnline);
		intent.putExtra("fourthType", isOwner);
		intent.putExtra("count", propertyName);
		intent.putExtra("isConsume", test);
		intent.putExtra("gold", gold);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoPayMsgActivity(Context context) {
		Intent intent = new Intent(context,Activity_Property_Details.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoShopPayMsgActivity(Context context) {
		Intent intent = new Intent(context,Activity_ShopProperty_Details.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoComplaintActivity(Context context) {
		Intent intent = new Intent(context,Activity_Complaint.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Opens the same details screen as gotoComplaintDetails. The two differ only in transition:
	 * this one uses anim, the other uses animm.
	 */
	public static void gotoComplaint_Details(Context context, String id) {
		Intent intent = new Intent(context,Activity_Complaint_details.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoComplaintDetails(Context context, String id) {
		Intent intent = new Intent(context,Activity_Complaint_details.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		animm(context);
	}

	public static void gotoModify_user(Context context, String id) {
		Intent intent = new Intent(context,Activity_Modify_User.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoComplaint_evaluate(Context context, String id) {
		Intent intent = new Intent(context,Activity_Complaint_evaluate.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoComplaintMe(Context context) {
		Intent intent = new Intent(context,Activity_Compaint_Me.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoChangeNick(Context context) {
		Intent intent = new Intent(context,Activity_Change_Nick.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoChangeOwnerName(Context context) {
		Intent intent = new Intent(context,Activity_Change_OwnerName.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotofloor(Context context) {
		Intent intent = new Intent(context,Dialog_FamilyPick.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoadress(Context context) {
		Intent intent = new Intent(context,Dialog_Choose_adress.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Square_bell_topic is shared with gotoSquare_bell. This method sends "type" 1 and that one
	 * sends 2.
	 */
	public static void gotoSquare_topic(Context context) {
		Intent intent = new Intent(context,Square_bell_topic.class);
		intent.putExtra("type",1);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoSquare_bell(Context context) {
		Intent intent = new Intent(context, Square_bell_topic.class);
		intent.putExtra("type",2);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoSetInfor(Context context) {
		Intent intent = new Intent(context,Activity_SetInformation.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoWuyeActivity(Context context) {
		Intent intent = new Intent(context, Activity_Property_Main.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Activity_Order_Evaluate tells the order kinds apart by "TYPE". Here it is 1;
	 * gotoEvaluateWashCar sends 2, gotoEvaluateAdvice 3, gotoEvaluateClothWash 4 and
	 * gotoEvaluatePayRepair 5.
	 */
	public static void gotoEvaluateRepair(Context context, String id) {
		Intent intent = new Intent(context,Activity_Order_Evaluate.class);
		intent.putExtra("TYPE",1);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoEvaluatePayRepair(Context context, String id) {
		Intent intent = new Intent(context,Activity_Order_Evaluate.class);
		intent.putExtra("TYPE",5);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Applies no custom transition, so the system default is used; the same holds for the two
	 * parking methods below.
	 */
	public static void gotoEvaluateWashCar(Context context, String id) {
		Intent intent = new Intent(context,Activity_Order_Evaluate.class);
		intent.putExtra("TYPE",2);
		intent.putExtra("id",id);
		context.startActivity(intent);
	}
    public  static void gotoParkPay_list(Context context){
			Intent intent =new Intent(context, Activity_ParkPay_List.class);
			context.startActivity(intent);
	}
	/**
	 * putExtra accepts the Car object only if it is Serializable or Parcelable, so that type has
	 * to stay so for this line to compile.
	 */
	public  static void gotoParkPay(Context context, Data_Parking_List_New.Car car,String cid){
			Intent intent =new Intent(context, Activity_ParkPay_Main.class);
			intent.putExtra("data",car);
			intent.putExtra("id",cid);
			context.startActivity(intent);
	}


	public static void gotoEvaluateAdvice(Context context, String id) {
		Intent intent = new Intent(context,Activity_Order_Evaluate.class);
		intent.putExtra("TYPE",3);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoEvaluateClothWash(Context context, String id) {
		Intent intent = new Intent(context,Activity_Order_Evaluate.class);
		intent.putExtra("TYPE",4);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoEvaluateList(Context context) {
		Intent intent = new Intent(context,Activity_Evaluate_Main.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * The room-type value travels under the "type" key.
	 */
	public static void gotoMyhouse(Context context, String urlroomtype) {
		Intent intent = new Intent(context,Activity_House_Shop_Add.class);
		intent.putExtra("type",urlroomtype);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoHouseLease_bill(Context context) {
		Intent intent= new Intent(context,Activity_HouseLease_Bill.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoRepair(Context context) {
		Intent intent = new Intent(context,Activity_Repairs_family_tab.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoAbort_Set(Context context) {
		Intent intent = new Intent(context,Activity_Set_about.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotohouse(Context context) {
		Intent intent = new Intent(context,Activity_House_Main.class);
		context.startActivity(intent);
		anim_Right_Left(context);
	}

	/**
	 * The int id is turned into a String with ""+id, so the target reads "id" as a String.
	 * ""+content turns a null content into the text "null".
	 */
	public static void gotoEvaluatePage(Context context, int id, String iron_url, String title, String content) {
		Intent intent = new Intent(context,Activity_Evaluate_Comment.class);
		intent.putExtra("id",""+id);
		intent.putExtra("url",iron_url);
		intent.putExtra("title",title);
		intent.putExtra("content",""+content);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * The same concatenation turns a null id or content into the string "null" instead of a
	 * missing extra.
	 */
	public static void gotoEvaluateResult(Context context, String id, String url, String title, String content) {
		Intent intent = new Intent(context,Activity_Evaluate_Result.class);
		intent.putExtra("id",""+id);
		intent.putExtra("url",url);
		intent.putExtra("title",title);
		intent.putExtra("content",""+content);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoEvaluateServiceMsg(Context context, String title,String content) {
		Intent intent = new Intent(context,Activity_Evaluate_ServiceDescription.class);
		intent.putExtra("content",""+content);
		intent.putExtra("title",title);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoEvaluateBaojie(Context context, String id) {
		Intent intent = new Intent(context,Activity_Clean_Comment.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}


	public static void gotoTakeExpressHistory(Context context) {
		Intent intent = new Intent(context,Activity_TakeExpress_History.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoExpressSuccess(Context context, String id,
										  String count) {
		Intent intent = new Intent(context, Activity_Take_Express_Sucess.class);
		intent.putExtra("id",id);
		intent.putExtra("count",count);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoVersion(Context context) {
		Intent intent = new Intent(context, Activity_ShowVersion.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoPayRepair(Context context) {
		Intent intent = new Intent(context, Activity_PayRepair_Explain.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Opens the same screen as gotoPayRepairInfo, but with anim instead of anim_Right_Left.
	 */
	public static void gotoPayRepair_Details(Context context, String id) {
		Intent intent = new Intent(context, Activity_PayRepair_Details.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoActivity_Message_Page(Context context,String id,String title) {
		Intent intent = new Intent(context, Activity_Message_Page.class);
		intent.putExtra("title",title);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoActivity_Message(Context context) {
		Intent intent = new Intent(context, Activity_Message.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoActivity_WashCar_PayTicket(Context context) {
		Intent intent = new Intent(context, Activity_WashCar_PayTicket.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Opens Activity_VisitorAuthority. gotoActivity_OpenLock, whose name differs only by letter
	 * case, opens Activity_OpenLock.
	 */
	public static void gotoActivity_Openlock(Context context) {
		Intent intent = new Intent(context, Activity_VisitorAuthority.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * The index travels as a String under "mode".
	 */
	public static void gotoActivity_WashCar_Main(Context context,String index) {
		Intent intent = new Intent(context, Activity_WashCar_Main.class);
		intent.putExtra("mode",index);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * The string "4" opens a web page whose URL is built from the current member. Any other value
	 * goes through the switch to Activity_Clean_OrderConfirm with "clean_type", "title" and "url".
	 * The string must not be null, because equals is called on it. Outside the "4" branch it must
	 * also parse as an integer, or Integer.valueOf throws NumberFormatException.
	 */
	public static void gotoBaojieCleanMain(Context context, String string) {
		// Created up front but started only in the non-"4" branch.
		Intent intent = new Intent(context, Activity_Clean_OrderConfirm.class );

		if(string.equals("4"))
		{
			Intent ws= new Intent(context, Activity_WebView_QQX5.class);
			ws.putExtra("INTENT_TAG_WEBVIEW_TITLE", "abc");
			CustomAppMember customAppMember=MemoryCache.getInstance().getCurrentMember();
			// Appends mobile, xiaoqu_id, user_id, room, xiaoqu_family_id and floor as query
			// parameters, concatenated without URL encoding. For example, mobile "123" and floor
			// "5" yield "?mobile=123&...&floor=5". Both getCurrentMember() and getRoom() must be
			// non-null.
			String hour_url=HttpValue.getInstatce().getWeb_hour_show()+"?mobile="+customAppMember.getMobile()+"&xiaoqu_id="+customAppMember.getHandleXiaoqu_id()+"&user_id="+customAppMember.getUser_id()+"&room="+customAppMember.getRoom().getRoom()+"&xiaoqu_family_id="+customAppMember.getXiaoqu_family_id()+"&floor="+customAppMember.getRoom().getFloor();
			Log.i("OUTPUT",hour_url);
			ws.putExtra("url",hour_url);
			// This branch applies no custom transition.
			context.startActivity(ws);
		}

		else {
			intent.putExtra("clean_type",string);
			String title="";
			String url="";
			// Parses numerically, so "04" becomes 4 here even though it missed the "4" check
			// above. It then falls through to case 5 and gets the case 5 title and furnishing URL.
			switch (Integer.valueOf(string)){
				case 1:
					title="普通保洁";
					url= HttpValue.getInstatce().getWeb_houseClean();
					break;
				// Sets only a title, so "url" stays "".
				case 2:
					title="深度保洁";
					break;
				case 3:
					title="新居开荒";
					url= HttpValue.getInstatce().getWeb_openClean();
					break;
				case 4:
					HttpValue.getInstatce().getWeb_hourClean();
					// falls through to case 5
				case 5:
					title="家居养护";
					url= HttpValue.getInstatce().getWeb_furnishingClean();
					break;
			}


			// Both extras are always put. A value outside 1 to 5 leaves each of them as "".
			intent.putExtra("title",title);
			intent.putExtra("url",url);
			context.startActivity(intent);
			anim(context);
		}
	}




	public static void gotoActivity_Express_List(Context context) {
		Intent intent = new Intent(context, Activity_Express_List.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoExpressPhone(Context context) {
		Intent intent = new Intent(context, Activity_Express_addphone.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Puts its argument under "id" and applies no transition. gotoExpressaddnum opens the same
	 * screen with neither.
	 */
	public static void gotoExpressnum(Context context,String type){
		Intent intent = new Intent(context, Activity_Express_addnum.class);
		intent.putExtra("id",type);
		context.startActivity(intent);
	}

	public static void gotoActivity_Express_ServiceAgreement(Context context) {
		Intent intent = new Intent(context, Activity_Express_ServiceAgreement.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoTopic_Detail(Context context,String id) {
		Intent intent = new Intent(context, Activity_Topic_Detail.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Adds "c_user_id" to the extras that gotoTopic_Detail sends.
	 */
	public static void gotoTopicDetail(Context context,String id,String c_user_id)
	{
		Intent intent = new Intent(context, Activity_Topic_Detail.class);
		intent.putExtra("id", id);
		intent.putExtra("c_user_id", c_user_id);
		context.startActivity(intent);
		anim(context);
	}


	/**
	 * Opens Activity_Encyclopedia_Phone with no extras, the same screen that entryBaiKe opens.
	 */
	public static void gotoActivity_Encyclopedia_Main(Context context,String type,String title) {
		Intent intent = new Intent(context, Activity_Encyclopedia_Phone.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoActivity_OpenLock(Context context) {
		Intent intent = new Intent(context, Activity_OpenLock.class);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoActivity_OpenShare(Context context,String id) {
		Intent intent = new Intent(context, Activity_VisitorShare.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
		anim(context);
	}

	public static void gotoActivity_TakeExpress(Context context) {
		Intent intent = new Intent(context, Activity_TakeExpress.class);
		context.startActivity(intent);
		anim(context);
	}

	/**
	 * Starts the same screen as gotoParkPayMsgActivity, with no extras and no transition.
	 */
	public static void gotoParkFeed(Context context) {
		Intent intent= new Intent(context, Activity_FeeList_Car.class);
		context.startActivity(intent);
	}

	public static void gotoParkPayMsgActivity(Context context) {
		Intent intent= new Intent(context, Activity_FeeList_Car.class);
		context.startActivity(intent);
	}

	/**
	 * This method and the ones after it start their screen with no extras and no custom
	 * transition.
	 */
	public static void gotoActivity_CourierCabinets(Context context) {
		Intent intent = new Intent(context, Activity_CourierCabinets.class);
		context.startActivity(intent);
	}

	public static void gotoActivity_CourierCabinets_Log(Context context)
	{
		Intent intent = new Intent(context, Activity_CourierCabinets_Log.class);
		context.startActivity(intent);
	}


	public static void gotoActivity_ShopPayment(Context context)
	{
		Intent intent = new Intent(context, Activity_ShopProperty_Main.class);
		context.startActivity(intent);
	}

	/**
	 * Opens the same details screen as gotoShopPayMsgActivity, but without anim.
	 */
	public static void gotoActivity_ShopPayHistory(Context context)
	{
		Intent intent = new Intent(context, Activity_ShopProperty_Details.class);
		context.startActivity(intent);
	}


	public static void gotoActivity_AccessLock(Context context) {
		Intent intent = new Intent(context, Activity_AccessLock.class);
		context.startActivity(intent);
	}
}
