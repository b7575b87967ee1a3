/*
 * Registers the app with the WeChat SDK when a helper is built. It then wraps a web page or a
 * network image in a WXMediaMessage and sends it as a SendMessageToWX request. The scene flag from
 * setTimelineCb applies to every later send and defaults to a chat with a friend. The setter
 * returns this, so it can be chained before sendWeb or sendImg.
 */
package com.cn.beldelix.share.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享网页或图片，发给好友或朋友圈
 */
public class WeixinApiHelper {
	private static final int THUMB_SIZE = 120;
	private final Context context;
	private final IWXAPI api;
	private boolean timelineCb;

	public WeixinApiHelper(Context context) {
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, true);
		api.registerApp(Constants.APP_ID);
	}

	/** true 发到朋友圈，false 发给好友 */
	public WeixinApiHelper setTimelineCb(boolean timelineCb) {
		this.timelineCb = timelineCb;
		return this;
	}

	/** icon: 缩略图的 drawable id */
	public void sendWeb(String url, String title, String des, int icon) {
		WXWebpageObject web = new WXWebpageObject();
		web.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(web);
		msg.title = title;
		msg.description = des;
		// The thumbnail is always 120×120, because setBounds below stretches the drawable to fill
		// the whole bitmap.
		Bitmap thumb = Bitmap.createBitmap(THUMB_SIZE, THUMB_SIZE, Bitmap.Config.ARGB_8888);
		Drawable drawable = ContextCompat.getDrawable(context, icon);
		drawable.setBounds(0, 0, THUMB_SIZE, THUMB_SIZE);
		drawable.draw(new Canvas(thumb));
		msg.setThumbImage(thumb);
		send("webpage", msg);
	}

	/** 分享网络图片，取到图后再发 */
	public void sendImg(String imageUrl) {
		// Nothing is sent if loading fails or is cancelled, because only onLoadingComplete is
		// overridden.
		ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
				// The full bitmap goes into the image object, and a scaled 120×120 version becomes
				// the thumbnail.
				msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
				send("img", msg);
			}
		});
	}

	private void send(String type, WXMediaMessage msg) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The type prefix plus the millisecond clock gives each request its own transaction
		// string, for example "img" followed by the current time.
		req.transaction = type + System.currentTimeMillis();
		req.message = msg;
		req.scene = timelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
