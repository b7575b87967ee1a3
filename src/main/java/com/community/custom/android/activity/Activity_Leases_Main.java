/*
 * Rental landing screen that shows a rentals image and a way to call the rental phone number, both
 * read from the xiaoqu config held in MemoryCache. When the config is not cached, an HTTP request
 * fetches and parses it, saves it to the cache and then displays the image. A tap on the phone
 * area can also trigger that fetch; after a successful fetch it replays itself, and the now-cached
 * config opens the call popup. The title action text opens the bill list. The window is dimmed
 * while the call popup is shown and restored when it closes.
 */
package com.community.custom.android.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.project.utils.init.SimpleUrlGoTo;

import com.community.custom.android.R;
import com.community.custom.android.request.Data_Config_Info;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Config_Info;
import com.community.custom.android.utils.GlobalUtils;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.jaltafen.utils.android.task.async.http.TaskFactory;
import org.jaltafen.utils.android.task.async.http.TaskServiceFactory;

public class Activity_Leases_Main extends AppSuperAutoActivity implements View.OnClickListener{
	private ImageView image;
	private TextView tv_action;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leases_web_view);
		
		initTitle();
		
		initView();
		
	}

	/**
	 * setActionText returns the action view, which is made visible here; the click listener is
	 * attached through getActionText.
	 */
	private void initTitle(){
		setTitle("房屋租赁");
		setActionText("账单").setVisibility(View.VISIBLE);
		getActionText().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				IntentUtils.gotoHouseLease_bill(Activity_Leases_Main.this);
			}
		});
	}
	/**
	 * Only the phone area gets this activity as its click listener, so onClick handles just that
	 * id.
	 */
	private void initView(){
		//租赁电话
		findViewById(R.id.phoneFlId).setOnClickListener(this);
		
		image = (ImageView) findViewById(R.id.leasesIvId);
		
		// On a cold cache the image waits for the network; otherwise it is loaded right away from
		// the cached config.
		if (MemoryCache.getInstance().getXiaoquConfigInfo() == null)
		{
			Http_Config_Info info = new Http_Config_Info();
			TaskFactory.create(TaskFactory.DefaultHTTP)
			.setParameter(info.getFullUrlToString())
			.setOnFinishListen(new GsonParse<Data_Config_Info>(){

				@Override
				public void onFinish(GsonParse<Data_Config_Info> parse)
				{
					switch (parse.getStatus())
					{
						// Only a successful parse is cached. Any other status leaves the cache
						// null, so the next visit or tap fetches again.
						case SUSSCESS:
							MemoryCache.getInstance().saveXiaoquConfigInfo(parse.getGson());
							ImageLoader.getInstance().displayImage(MemoryCache.getInstance().getXiaoquConfigInfo().result.rentals, 
									image,GlobalUtils.getDisplayImageOptions());
							break;
						default:
							break;
					}
				}
				
			}).startTask(TaskServiceFactory.Service.Android);
		} else
		{
			ImageLoader.getInstance().displayImage(MemoryCache.getInstance().getXiaoquConfigInfo().result.rentals, 
					image,GlobalUtils.getDisplayImageOptions());
		}
	}

	@Override
	public void onClick(final View v)
	{
		switch(v.getId()){
			case R.id.phoneFlId:
			{
				// The popup needs rent_tel, so a missing config is fetched first in the same way
				// as in initView.
				if (MemoryCache.getInstance().getXiaoquConfigInfo() == null)
				{
					Http_Config_Info info = new Http_Config_Info();
					TaskFactory.create(TaskFactory.DefaultHTTP)
					.setParameter(info.getFullUrlToString())
					.setOnFinishListen(new GsonParse<Data_Config_Info>(){

						@Override
						public void onFinish(GsonParse<Data_Config_Info> parse)
						{
							switch (parse.getStatus())
							{
								case SUSSCESS:
									MemoryCache.getInstance().saveXiaoquConfigInfo(parse.getGson());
									ImageLoader.getInstance().displayImage(MemoryCache.getInstance().getXiaoquConfigInfo().result.rentals, 
											image,GlobalUtils.getDisplayImageOptions());
									// Re-runs this handler with the same view; the cache is now
									// filled, so the else branch opens the popup. If the fetch
									// fails, the tap shows nothing.
									onClick(v);
									break;
								default:
									break;
							}
						}
						
					}).startTask(TaskServiceFactory.Service.Android);
				} else
				{
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
			        View layout = inflater.inflate(R.layout.call_phone, null); 
			        TextView callphone=(TextView) layout.findViewById(R.id.callphone);
			        TextView cancel_call=(TextView) layout.findViewById(R.id.cancel_call);
			        TextView tv_call = (TextView) layout.findViewById(R.id.txtView_call);
			        // The + "" concatenation turns rent_tel into text whatever its type.
			        tv_call.setText(MemoryCache.getInstance().getXiaoquConfigInfo().result.rent_tel+"");
			        // The true argument makes the popup focusable. The background drawable is set
			        // so it can be dismissed by touching outside it.
			        final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, true);
			        pw.setFocusable(true);
			        pw.setBackgroundDrawable(new BitmapDrawable());
			        // Dimmed to half opacity before showing. The dismiss listener sets it back to
			        // 1, so each way of closing the popup (cancel, call, outside touch) undoes the
			        // dimming.
			        backgroundAlpha(0.5f);
			        pw.showAtLocation(v, Gravity.CENTER, 0, 0);
			        pw.setOnDismissListener(new PopupWindow.OnDismissListener()
					{

						@Override
						public void onDismiss()
						{
							backgroundAlpha(1f);
							
						}
					});
			        cancel_call.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							pw.dismiss();
						}
					});
			        callphone.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Dials through a tel: URI built from the cached rent_tel, then closes
							// the popup, which restores the window alpha.
							SimpleUrlGoTo.tel(v.getContext(), "tel:"+MemoryCache.getInstance().getXiaoquConfigInfo().result.rent_tel);
							pw.dismiss();
						}
					});
				}
				break;
			}
		}
	}
	/**
	 * 设置添加屏幕的背景透明度
	 */
	private void backgroundAlpha(float bgAlpha)
	{
		// Reads the current window attributes, changes only alpha, and writes them back with
		// setAttributes so the change takes effect.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; 
		getWindow().setAttributes(lp);
	}
}
