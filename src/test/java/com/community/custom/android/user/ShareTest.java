package com.community.custom.android.user;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.community.custom.android.AppTest;
import com.community.custom.android.R;
import com.community.custom.android.activity.Dialog_Share_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** Job 17: share to WeChat, as the topic and visitor screens open it. */
public class ShareTest extends AppTest {
	@Test
	public void shareGoesToTheWeChatSdk() {
		Intent intent = new Intent().putExtra("title", "小区活动").putExtra("des", "周末义诊").putExtra("url", "http://m.estate-service.example/square/detail?id=1");
		Dialog_Share_Activity share = Robolectric.buildActivity(Dialog_Share_Activity.class, intent).setup().get();
		share.findViewById(R.id.iv_weixin_share).performClick();
		assertTrue(share.isFinishing());
		// no WeChat app here: the SDK says so and sends nothing
		assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
	}
}
