/*
 * Holds the widgets of a push-message dialog layout; submit closes the activity passed to the
 * constructor. getView inflates the layout once and caches it, and init injects the fields and the
 * click handler from whatever view it is given.
 */
package aa.view.hold;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.community.custom.android.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ViewHold_Dialog_JPush_Like_IOS implements IViewGet,IViewFastInject
{
    private View rootView;

    @Override
    public View getView(Context context)
    {
        // Only the first call inflates, so later calls return the same view and ignore the context
        // they are given.
        if (rootView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.dialog_jpush_like_ios, null);
        }
        return rootView;
    }

    private Activity activity;

    public ViewHold_Dialog_JPush_Like_IOS(Activity activity)
    {
        this.activity = activity;
    }

    @ViewInject(R.id.layout)
    public RelativeLayout layout;

    @ViewInject(R.id.sl_content)
    public ScrollView sl_content;

    @ViewInject(R.id.iv_line)
    public ImageView iv_line;

    @ViewInject(org.jaltafen.library.R.id.title)
    public TextView title;

    @ViewInject(org.jaltafen.library.R.id.text)
    public TextView text;

    @ViewInject(R.id.btn_submit)
    public Button btn_submit;

    @OnClick(R.id.btn_submit)
    public void onClick(View v)
    {
        // Finishing the host activity is the only thing submit does, closing the screen that shows
        // this layout.
        activity.finish();
    }

    @Override
    public View init(View convertView)
    {
        // Injects from the passed view, which need not be the view cached by getView.
        ViewUtils.inject(this,convertView);
        return convertView;
    }

    /**
     * Listeners are discarded here, so this holder never notifies anyone.
     */
    @Override
    public void addViewEvent(IViewEvent iEvent)
    {

    }
}
