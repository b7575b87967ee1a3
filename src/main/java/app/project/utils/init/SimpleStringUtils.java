/*
 * Fills a TextView with the current member's address: community name, then floor and room.
 * getAddress asks MemoryCache for the community config through a callback. When the config
 * arrives, it picks the name whose id equals the member's handled community id.
 */
package app.project.utils.init;

import android.widget.TextView;

import com.community.custom.android.mode.CustomAppPopup;
import com.community.custom.android.request.Data_Config_Info;
import com.community.custom.android.utils.MemoryCache;

public class SimpleStringUtils {
	public static void getAddress(final TextView tv){
		MemoryCache.getInstance().getXiaoquConfigInfo(new MemoryCache.AsyncGetData<Data_Config_Info>() {
			@Override
			public void get(Data_Config_Info mXiaoquConfigInfo) {
				// A null config leaves the text unchanged.
				if(mXiaoquConfigInfo != null){
					String str = "";
					int add_l = mXiaoquConfigInfo.result.xiaoqu_info.size();
					for (int i = 0; i < add_l; i++) {
						Data_Config_Info.Result.Xiaoqu_info info = mXiaoquConfigInfo.result.xiaoqu_info.get(i);
						CustomAppPopup customAppPopup = new CustomAppPopup(info.xiaoqu_id, info.xiaoqu_name, 0);
						// The ids are compared with ==; if none match, the name part stays empty
						// and the text begins with a space.
						if (MemoryCache.getInstance().getCurrentMember().getHandleXiaoqu_id() == info.xiaoqu_id) {
							str = info.xiaoqu_name;
						}
					}
					tv.setText(str + " " + MemoryCache.getInstance().getCurrentMember().getRoom().getFloor() + " " + MemoryCache.getInstance().getCurrentMember().getRoom().getRoom());
				}
			}
		});
	}
}
