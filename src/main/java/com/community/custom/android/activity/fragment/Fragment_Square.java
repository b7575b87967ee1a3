package com.community.custom.android.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;

import com.community.custom.android.R;
import com.community.custom.android.activity.BaseFragment;
import com.community.custom.android.utils.IntentUtils;
import com.lidroid.xutils.ViewUtils;

import org.itri.html5webview.ProgressWebView;
import org.jaltafen.utils.android.debug.DebugLog;
import org.jaltafen.utils.android.task.async.Task;
import org.jaltafen.utils.android.task.async.TaskMessageSink;

public class Fragment_Square extends BaseFragment {

    private View view;
    private ProgressWebView webView_square;
    FrameLayout iv_topic;
    FrameLayout square_bell;
    ImageView square_redbell;
    TextView txt_redopic;
    
    
    /**
     * Message 2000 loads the task result as a URL in the web view. Message 702 shows the red bell
     * when the stored pro_square_info count is above 0.
     */
    public TaskMessageSink sink = new TaskMessageSink() {

		@Override
		public void receiver(Task task) {
			 switch (task.getTaskID()) {
				 case TaskMessage.REFRESH_SQUARE_URL:{
					 DebugLog.d("url", task.getResult().toString());
				       webView_square.getWebView().loadUrl(task.getResult().toString());
					 }
					  break;
				  case TaskMessage.SQUARE_INFOR:{
					  // A missing value defaults to "0". A stored value that is not an integer
					  // makes Integer.valueOf throw.
					  int pro_square_info= Integer.valueOf(DataShare.get(DataShare.Data.pro_square_info,"0"));
                      if(pro_square_info>0){
                    	  square_redbell.setVisibility(View.VISIBLE);
                      }else{
                    	  square_redbell.setVisibility(View.GONE); 
                      }
				  }
				  break;

				default:
					break;
				
				  
			 }
		}
		
	};

    @Override
	public void onDestroy() {
		super.onDestroy();
		// The sink is destroyed after super.onDestroy, so messages stop only once it has run.
		sink.destroy();
	}
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Registered before the views below are found, while the handlers use webView_square and
    	// square_redbell.
    	sink.register();
        view = inflater.inflate(R.layout.fragment_square, null);
        webView_square=(ProgressWebView)view.findViewById(R.id.webView_square);
        ViewUtils.inject(this, view);
        
        square_redbell=(ImageView)view.findViewById(R.id.square_redbell);
        iv_topic=(FrameLayout)view.findViewById(R.id.iv_topic);
        iv_topic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				IntentUtils.gotoSquare_topic(getActivity());
			}
		});
        
        square_bell=(FrameLayout)view.findViewById(R.id.square_bell);
        square_bell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				IntentUtils.gotoSquare_bell(getActivity());
			}
		});
        
        // Sent only after square_redbell is found, because the 702 handler sets its visibility.
        sink.send(TaskMessage.SQUARE_INFOR);
        return view;
    }
}
