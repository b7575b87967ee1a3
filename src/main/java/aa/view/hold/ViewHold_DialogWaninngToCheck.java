package aa.view.hold;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.community.custom.android.R;

import utils.android.mark.TAInjectView;

/**
 * Holds references to the warning dialog's widgets, each field tagged with TAInjectView and the id
 * of the view it maps to. The class has no methods, so the fields stay null until something
 * outside fills them.
 */
public class ViewHold_DialogWaninngToCheck
{
    @TAInjectView(id = R.id.iconIvId)
    public ImageView iconIvId;
    @TAInjectView(id = R.id.contentTvId)
    public TextView contentTvId;
    @TAInjectView(id = R.id.btn_submit)
    public Button btn_submit;
    @TAInjectView(id = R.id.btn_cancel)
    public Button btn_cancel;
    @TAInjectView(id = R.id.selectTypeLLId)
    public LinearLayout selectTypeLLId;
    @TAInjectView(id = R.id.titleTvId)
    public TextView titleTvId;
}
