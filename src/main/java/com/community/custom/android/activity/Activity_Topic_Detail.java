package com.community.custom.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.project.data.constant.HttpValue;

import com.cn.beldelix.keyboardInputView.QQInputView;
import com.community.custom.android.R;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.request.Data_Topic_Detail;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.Http_Topic_Comment;
import com.community.custom.android.request.MYHttpUrl;
import com.community.custom.android.sqllite.bean.SQLHelper_Statistics;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.KeyBoardView;
import com.community.custom.android.views.dialog.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.lxz.photopicker.camera.PhotoPickManger;

import org.itri.html5webview.ProgressWebView;

import utils.android.tools.debug.DebugToast;

public class Activity_Topic_Detail extends AppSuperAutoActivity{
	@ViewInject(R.id.input)
	public KeyBoardView input;

	@ViewInject(R.id.tv_action)
	public TextView tv_action;
	@ViewInject(R.id.iv_action)
	public ImageView iv_action;
	@ViewInject(R.id.titleNameTvId)
	public TextView titleNameTvId;
	@ViewInject(R.id.backIvId)
	public TextView backIvId;
	@OnClick(R.id.backIvId)
	public void onBack(View view) {
		finish();
	}

	/**
	 * Created in onCreate, so it exists before the activity-result and save-state callbacks below
	 * forward to it.
	 */
	PhotoPickManger pickManger;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 super.onActivityResult(requestCode, resultCode, data);
		 // Forwarding lets picked photos reach the OnPhotoPickFinsh callback registered in
		 // onCreate.
		 pickManger.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		pickManger.onSaveInstanceState(outState);
		// Only the parameter map is saved. onCreate rebuilds a request aimed at the comment
		// address from it, so a reply target set by a page link outlives recreation.
		if(http!=null)
			outState.putSerializable("http", http.getMapParams());
	}

	@OnClick(R.id.tv_action)
	public void onShare(View view) {
		// title is filled only when the WebChromeClient reports the page title, so sharing before
		// that shows a toast and stops.
		if(title==null) {
			DebugToast.mustShow("网页未加载完成");
			return;
		}
		// Without a description, the page is fetched again off the main thread, since Android
		// forbids network reads there. The parsing is then posted back to the UI thread.
		if(des==null||"".equals(des.trim()))
		{
			new Thread()
			{
				@Override
				public void run()
				{
					// Same address as the displayed page, except that user_id is always the
					// current member's id rather than the user_id field.
					final String html = getWebCon(HttpValue.getInstatce().getWeb_topic_detail() + "?id=" + id + "&c_user_id=" + (c_user_id == null ? "" : c_user_id) + "&user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id());
					webView.post(new Runnable() {
						@Override
						public void run() {
							try {
								// The non-greedy pattern matches each meta description tag written
								// exactly in this form. If there is none, no share screen opens.
								Pattern pattern = Pattern.compile("<meta name=\"description\" content=\".*?\" />");
								Matcher matcher = pattern.matcher(html);
								// A share screen starts for every matching tag. des is stored, so
								// later shares take the direct branch below.
								while (matcher.find()) {
									String topString = matcher.group().replace("<meta name=\"description\" content=\"", "");
									// Drops the closing quote, space, slash and '>'. For example,
									// abc" /> becomes abc.
									topString = topString.substring(0, topString.length() - 4);
									String nameString = topString;
									des = nameString;
									Intent intent = new Intent(Activity_Topic_Detail.this, Dialog_Share_Activity.class);
									intent.putExtra("title", title);
									intent.putExtra("url", HttpValue.getValue().getTopic_WebUrl() + "/square/share/jump?topic_id=" + id + "&share_user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id());
									intent.putExtra("des", des);
									startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}.start();
		}
		else {
			// Direct share once a description is known. It uses the same title, jump URL and
			// description as the fetched path.
			Intent intent = new Intent(this, Dialog_Share_Activity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", HttpValue.getValue().getTopic_WebUrl() + "/square/share/jump?topic_id=" + id + "&share_user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id());
			intent.putExtra("des", des);
			startActivity(intent);
		}
	}
	@ViewInject(R.id.webView)
 	public ProgressWebView webView;
	private String id,user_id,c_user_id,c_user_name,class_id;
	public String title,des;
	private MYHttpUrl http;
	private int mVisibleHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		toolbar.setVisibility(View.GONE);
		// Injection must run before any annotated view is used; input is used right below.
		ViewUtils.inject(this);
		pickManger = new PhotoPickManger("pick", this, savedInstanceState, new PhotoPickManger.OnPhotoPickFinsh() {
			@Override
			public void onPhotoPick(List<File> files) {
				try {
					// After 200 ms the photo panel is shown and the picked files are appended to
					// the list that send later uploads.
					input.postDelayed(new Runnable() {
						@Override
						public void run() {
							input.setVisibility(View.VISIBLE);
							input.ll_pic.setVisibility(View.VISIBLE);
							input.photoAdapterView.setVisibility(View.VISIBLE);
							input.photoAdapterView.files.addAll(pickManger.getSelectsPhotos());
							input.photoAdapterView.adapter.notifyDataSetChanged();
						}
					}, 200);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		input.setPick(pickManger);
		input.input.setHint("我也说一句......");

		try{
		    c_user_name=getIntent().getStringExtra("c_user_name");
		    // A name passed in the intent turns the hint into a reply prompt. A page link can
		    // change it later.
		    if (c_user_name != null && !"".equals(c_user_name)) {
		        input.input.setHint("回复"+c_user_name+":");
            }
		}catch (Exception e) {
		    e.printStackTrace();
		}

		tv_action.setText("分享");
		tv_action.setTextSize(16);
		tv_action.setTextColor(0xff3babb3);
		titleNameTvId.setText("加载中...");
		webView.getWebView().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The bar is hidden at 100 and otherwise shows the current progress.
				if (newProgress == 100) {
					webView.progressBar.setVisibility(View.GONE);
				} else {
					webView.progressBar.setVisibility(View.VISIBLE);
					webView.progressBar.setProgress(newProgress);
					webView.progressBar.postInvalidate();
				}

			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleNameTvId.setText(title);
				// Kept for sharing; onShare refuses to run while this is still null.
				Activity_Topic_Detail.this.title = title;
			}

		});
		id = getIntent().getStringExtra("id");
		c_user_id = getIntent().getStringExtra("c_user_id");
		user_id = getIntent().getStringExtra("user_id");
		c_user_name = getIntent().getStringExtra("c_user_name");
		class_id = getIntent().getStringExtra("class");
		// A missing or empty user_id falls back to the current member's id, converted to text.
		user_id = user_id==null||"".equals(user_id)?MemoryCache.getInstance().getCurrentMember().getUser_id()+"":user_id;
		webView.getWebView().loadUrl(HttpValue.getInstatce().getWeb_topic_detail() + "?id=" + id + "&c_user_id=" + (c_user_id == null ? "" : c_user_id) + "&user_id=" + user_id);
		// Exposes InJavaScriptLocalObj to the page's scripts under the name local_obj.
		webView.getWebView().addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		webView.getWebView().setWebViewClient(new WebViewClient() {
			private Dialog dialog;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page event schedules a dialog check 500 ms later. Nothing happens while
				// dialog is null.
				dismiss();
				// Every page start records its URL in the statistics store.
				SQLHelper_Statistics.saveWebViewUrl(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				dismiss();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dismiss();
			}


			protected void dismiss() {
				try {
					webView.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					}, 500);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				DebugToast.show(url);
				if (url.indexOf("xq://xiaoqu_keyboard") != -1) {
					// Replaces any earlier pending request, so the next send goes to the comment
					// address with this link's parameters.
					http = new MYHttpUrl() {
						@Override
						public String getUrl() {
							return HttpValue.getInstatce().getHttp_topic_comment();
						}
					};
					http.putParams("topic_id",id);
					try {
						// Each k=v pair in the query becomes a comment request parameter. A pair
						// without a value is sent empty.
						String p = url.split("\\?")[1];
						// Values go into the request URL-decoded. The raw value is kept in
						// c_user_name and decoded only for the hint.
						String[] ps = p.split("&");
						for (String string : ps) {
							String[] pv = string.split("=", 2);
							String k = pv[0];
							String v = pv.length > 1 ? pv[1] : "";
							http.putParams(k, URLDecoder.decode(v, "UTF-8"));

							try {
								if (k.equals("c_user_name")) {
									c_user_name = v;
									if (c_user_name != null && !"".equals(c_user_name)) {
										// The link carries the name URL-encoded.
										input.input.setHint("回复"+URLDecoder.decode(c_user_name, "UTF-8")+":");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted so focus and the forced keyboard are applied after the current event
					// finishes.
					input.input.post(new Runnable() {
						@Override
						public void run() {
							input.input.requestFocus();
							InputMethodManager inputManager = (InputMethodManager)input.input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(input.input, InputMethodManager.SHOW_FORCED);
						}
					});

					return true;

				}else if (url.indexOf("xq://popPage")!=-1) {
					// Goes back in the WebView history when possible; otherwise the hosting
					// activity is closed.
					if (view.canGoBack()) {
						view.goBack();
					}
					else{
						((Activity) view.getContext()).finish();
					}
					return true;
				}
				// Every URL is consumed, so the WebView never navigates on its own. Only the
				// loadUrl calls in this class change the page.
				return true;
			}
		});
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input.input, InputMethodManager.SHOW_FORCED);
		// The input is hidden and shown again 10 ms later. If the input method is active for it at
		// that point, the keyboard is hidden.
		input.input.setVisibility(View.GONE);
		input.input.postDelayed(new Runnable() {

			@Override
			public void run() {
				input.input.setVisibility(View.VISIBLE);
				boolean is=false;
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm.isActive(input.input)) {
					is=true;
					getCurrentFocus().getWindowToken();
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					imm.restartInput(input);
		        }
				// is records whether the keyboard was active for the input, and the toast shows
				// it.
				DebugToast.show("软键盘:"+is);
				if (is) {
					imm.hideSoftInputFromWindow(input.input.getWindowToken(), 0);
				}
			}
		}, 10);
		input.setSendListen(new QQInputView.OnSendListen() {

			@Override
			public void send(String content) {
				// Without a link-prepared request, a plain topic comment is built. Either way,
				// user_id and content are set in the parameter map below.
				if (http == null) {
					http = new Http_Topic_Comment();
					((Http_Topic_Comment)http).topic_id = id;
					((Http_Topic_Comment)http).content = content;
					((Http_Topic_Comment)http).c_user_id = 0;
					((Http_Topic_Comment)http).images = "";
				}
				http.putParams("user_id", (MemoryCache.getInstance().getCurrentMember().getUser_id() + ""));

				http.putParams("content", content);

				// The send view is passed with setUnCheckView and a loading dialog is attached.
				// The picked files are uploaded first, and onSure adds the upload's JSON as the
				// images parameter before the post.
				new HttpSweets().setUnCheckView(input.send)
						.setUrl(http)
						.setDialog(LoadingDialog.createLoadingDialog(Activity_Topic_Detail.this))
						.setImageFiles(input.photoAdapterView.files)
						.setOnImageUpload(new HttpSweets.OnImageUpload() {
							@Override
							public void onSure(MYHttpUrl url,String json) {
								url.putParams("images",json);
							}
						})
						.setOnFinishListen(new GsonParse<Data_Topic_Detail>() {
							@Override
							public void onFinish(GsonParse<Data_Topic_Detail> pGsonParse) {
								super.onFinish(pGsonParse);
								switch (pGsonParse.getStatus()) {

									// On success the hint, photos and panels are reset and the
									// keyboard is hidden. http is cleared so the next comment is a
									// plain one, and the page reloads with the intent's id to show
									// the new comment.
									case SUSSCESS:
										input.input.setHint("我也说一句......");
										input.photoAdapterView.files.clear();
										if(input.photoAdapterView.event!=null) {
											// Tells the photo view its list is now empty.
											input.photoAdapterView.event.event(0);
										}
										input.input.post(new Runnable() {
											@Override
											public void run() {
												input.input.requestFocus();
												InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(input.input.getWindowToken(), 0);
											}
										});
										input.chat_add_container.setVisibility(View.GONE);
										input.chat_face_container.setVisibility(View.GONE);
										http = null;
										DebugToast.mustShow("回复成功");
										id = getIntent().getStringExtra("id");
										webView.getWebView().loadUrl(HttpValue.getInstatce().getWeb_topic_detail() + "?id=" + id + "&c_user_id=" + (c_user_id == null ? "" : c_user_id) + "&user_id=" + MemoryCache.getInstance().getCurrentMember().getUser_id());
										break;

									// On failure the server message is shown and http is kept, so
									// a retry keeps the same reply target.
									default:
										DebugToast.mustShow(pGsonParse.getMessage());
										break;
								}
							}
						}).start();
			}
		});
		// Called after input has been given the picker.
		pickManger.flushBundle();
		if(savedInstanceState!=null) {
			// Restores the parameters saved by onSaveInstanceState into a fresh request aimed at
			// the comment address.
			HashMap<String,String> p=(HashMap<String, String>) savedInstanceState.getSerializable("http");
			if(p!=null) {
				http = new MYHttpUrl() {
					@Override
					public String getUrl() {
						return HttpValue.getInstatce().getHttp_topic_comment();
					}
				};
				http.getMapParams().putAll(p);
			}
		}
	}

	/**
	 * Splits a query string into a map. A value may contain '=', so "a=b=c" maps a to "b=c", and a
	 * pair without a value maps to "". A URL without '?' returns an empty map.
	 */
	public HashMap<String, String> getHashMap(String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			String p = url.split("\\?")[1];
			String[] ps = p.split("&");
			for (String string : ps) {
				String[] pv = string.split("=", 2);
				String k = pv[0];
				String v = pv.length > 1 ? pv[1] : "";
				// A repeated key keeps its last value. Values are stored as written, without
				// URL-decoding.
				map.put(k, v);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Blocking GET that joins all response lines with no separators, read with the platform
	 * default charset. onShare calls it from a background thread. On any failure, the exception's
	 * text is appended to whatever was read, and that combined text is returned.
	 */
	public static String getWebCon(String address){

		StringBuffer buffer = new StringBuffer();
		BufferedReader in = null;
		try {
			// Create a URL for the desired page
			URL url = new URL(address);

			// Read all the text returned by the server
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			String str;
			while ((str = in.readLine()) != null) {
				// str is one line of text; readLine() strips the newline character(s)
				buffer.append(str);
			}
			System.out.println(buffer.toString());
			in.close();
		}catch (Exception e) {
			buffer.append(e.toString());
			System.err.println(e);
			System.err.println("Usage:   java   HttpClient   <URL>   [<filename>]");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return buffer.toString();
	}

	/**
	 * Registered as local_obj on the WebView. showSource writes the given HTML to the debug log
	 * under the tag web.
	 */
	final class InJavaScriptLocalObj {
		public void showSource(String html) {
			Log.d("web", html);
		}
	}
}
