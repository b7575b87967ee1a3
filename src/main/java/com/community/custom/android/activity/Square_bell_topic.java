package com.community.custom.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import app.project.android.frame.TaskMessage;
import app.project.android.share.DataShare;
import app.project.data.constant.HttpValue;
import app.project.utils.init.SimpleUrlGoTo;

import com.cn.beldelix.keyboardInputView.QQInputView;
import com.community.custom.android.R;
import com.community.custom.android.http.HttpSweets;
import com.community.custom.android.request.GsonParse;
import com.community.custom.android.request.MYHttpUrl;
import com.community.custom.android.utils.IntentUtils;
import com.community.custom.android.utils.MemoryCache;
import com.community.custom.android.views.KeyBoardView;
import com.community.custom.android.views.dialog.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import me.lxz.photopicker.camera.PhotoPickManger;

import org.itri.html5webview.ProgressWebView;
import org.jaltafen.utils.android.task.async.TaskMessageCenter;

import utils.android.tools.debug.DebugToast;

/**
 * 通知、关注
 * 
 */
public class Square_bell_topic extends AppSuperActivity {
	private ProgressWebView webView;

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	@OnClick(R.id.iv_back)
	public void back(View v) {
		finish();
	}

	@ViewInject(R.id.input)
	public KeyBoardView input;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// http is saved only while a reply is pending; onCreate rebuilds the request from this
		// map.
		pickManger.onSaveInstanceState(outState);
		if (http != null) {
			outState.putSerializable("http", http.getMapParams());
		}

	}

	PhotoPickManger pickManger;
	MYHttpUrl http;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded so the picker can finish a pick it started; its onPhotoPick callback then
		// fills the input box.
		pickManger.onActivityResult(requestCode, resultCode, data);
	}

	View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = getLayoutInflater().inflate(R.layout.activity_square_bell_topic, null);
		setContentView(view);
		ViewUtils.inject(this);
		// After a pick, the box and its photo row are shown 200 ms later. addAll appends, so
		// photos build up until a successful send clears the list.
		pickManger = new PhotoPickManger("pick", this, savedInstanceState, new PhotoPickManger.OnPhotoPickFinsh() {

			@Override
			public void onPhotoPick(List<File> file) {
				try {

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
		// Posted, so the box is hidden after the current layout work; it stays hidden until a
		// keyboard link or a photo pick shows it.
		input.post(new Runnable() {

			@Override
			public void run() {
				input.setVisibility(View.GONE);
			}
		});

		// Stores 0 as the square info value, then sends SQUARE_INFOR through the task message
		// center.
		DataShare.save(DataShare.Data.pro_square_info, String.valueOf(0));
		TaskMessageCenter.send(TaskMessage.SQUARE_INFOR);
		webView = (ProgressWebView) findViewById(R.id.webView_square_bell);

		webView.getWebView().getSettings().setJavaScriptEnabled(true);

		webView.getWebView().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// At 100 the bar is hidden; any other value shows it at that progress.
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
				// The page's own title replaces the one set from the type below.
				setTitle(title);
			}
		});
		// Type 1 loads the topic page, 2 the notice page, and a missing or other type loads
		// nothing. For example, type 2 with user 7 loads web_square_inform plus "?user_id=7".
		int action = getIntent().getIntExtra("type", -1);
		switch (action) {
		case 1:
			setTitle("我的关注");
			webView.getWebView().loadUrl(HttpValue.getInstatce().web_square_topic + "?user_id="
					+ MemoryCache.getInstance().getCurrentMember().getUser_id());
			break;
		case 2:
			setTitle("通知");
			webView.getWebView().loadUrl(HttpValue.getInstatce().web_square_inform + "?user_id="
					+ MemoryCache.getInstance().getCurrentMember().getUser_id());
			break;

		}

		webView.getWebView().setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url == null) {
					return false;
				}

				try {
					// Tests are substring matches in this order and the first hit wins, so a URL
					// holding "tel:" anywhere is dialed.
					if (url.indexOf("tel:") != -1) {
						SimpleUrlGoTo.tel(view.getContext(), url);
						return true;
					}
					if (url.indexOf("xq://hourCleanDetail") != -1) {
						String urlProps = url.split("\\?")[1];
						String id = urlProps.replace("id=", "");

						IntentUtils.gotoBaojieCleanMsg(view.getContext(), id + "");
						return true;
					}
					if (url.indexOf("xq://xiaoqu_topic_add") != -1) {
						Intent intent = new Intent(view.getContext(), Activity_TopicRelease.class);
						view.getContext().startActivity(intent);
						return true;
					}

					if (url.indexOf("xq://xiaoqu_topic_detail") != -1) {
						// Values come from getHashMap, so id and user_id are passed still
						// URL-encoded.
						HashMap<String, String> params = getHashMap(url);
						String topic_id = params.get("id");
						String user_id = params.get("user_id");
						IntentUtils.gotoTopicDetail(Square_bell_topic.this, topic_id, user_id);
						return true;
					}
					if (url.indexOf("xq://popPage") != -1) {
						// Goes back in web history when possible; otherwise the activity closes.
						if (view.canGoBack()) {
							view.goBack();
						} else {
							((Activity) view.getContext()).finish();
						}
						return true;
					}

					// Any other link is offered to SimpleUrlGoTo; if it takes it, this screen
					// closes.
					if (SimpleUrlGoTo.changUrlGoto(view.getContext(), url)) {
						((Activity) view.getContext()).finish();

						return true;
					}

				} catch (Exception e) {
					// A failure above does not end the call; the URL falls through to the keyboard
					// check below.
					e.printStackTrace();
				}
				// The page asks for the reply box. This starts a new comment request with the
				// current member id, copies every query pair into its params, and uses
				// c_user_name, URL-decoded, for the hint. For example,
				// "?topic_id=5&c_user_name=Tom" adds topic_id=5 and c_user_name=Tom, and the hint
				// becomes "回复Tom:". A pair with no value is sent empty.
				if (url.indexOf("xq://xiaoqu_keyboard") != -1) {
					hideSoftInputView();

					input.setVisibility(View.VISIBLE);
					http = new MYHttpUrl() {

						@Override
						public String getUrl() {
							return HttpValue.getInstatce().getHttp_topic_comment();
						}
					};
					// This user_id is read with getCurrentMemeberId; send later overwrites it with
					// getCurrentMember().getUser_id().
					http.putParams("user_id", "" + MemoryCache.getInstance().getCurrentMemeberId());
					try {
						// With no '?' the split throws and is caught, so the request holds only
						// user_id, but the box is still shown.
						String urlProps = url.split("\\?")[1];
						String[] keys = urlProps.split("&");
						for (String key : keys) {
							String[] kevs = key.split("=", 2);
							String keyFiled = kevs[0];
							String keyvalue = kevs.length > 1 ? kevs[1] : "";
							http.putParams(keyFiled, URLDecoder.decode(keyvalue, "UTF-8"));

							try {
								if (keyFiled.equals("c_user_name")) {
									// Kept still encoded; only the hint text is decoded.
									c_user_name = keyvalue;
									if (c_user_name != null && !"".equals(c_user_name)) {
										input.input.setHint("回复" + URLDecoder.decode(c_user_name, "UTF-8") + ":");
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Posted so focus and the forced keyboard come after the box has been made
					// visible.
					input.input.post(new Runnable() {

						@Override
						public void run() {
							input.input.requestFocus();
							InputMethodManager m = (InputMethodManager) input.input.getContext()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							m.showSoftInput(input.input, InputMethodManager.SHOW_FORCED);

						}
					});

					return true;
				}
				if (url.indexOf("xq://popPage") != -1) {
					if (webView.getWebView().canGoBack()) {
						webView.getWebView().goBack();
						((Activity) webView.getContext()).finish();
					} else {
						((Activity) webView.getContext()).finish();
					}
					return true;
				}

				// Every link not handled above is still swallowed: returning true stops the
				// WebView from loading it.
				return true;
			}
		});
		input.setSendListen(new QQInputView.OnSendListen() {

			@Override
			public void send(String msg) {
				// Needs http set by a keyboard link or restored state; after a successful send it
				// is null until the next keyboard link.
				http.putParams("user_id", "" + MemoryCache.getInstance().getCurrentMember().getUser_id());
				http.putParams("content", msg);
				// The send button is passed to setUnCheckView and a loading dialog is shown while
				// the picked photos upload; the upload callback stores the returned path as the
				// images param.
				new HttpSweets().setUnCheckView(input.send).setDialog(LoadingDialog.createLoadingDialog(Square_bell_topic.this)).setUrl(http)
						.setImageFiles(input.photoAdapterView.files).setOnImageUpload(new HttpSweets.OnImageUpload() {

							@Override
							public void onSure(MYHttpUrl http, String netPath) {
								http.putParams("images", netPath);

							}
						}).setOnFinishListen(new GsonParse() {

							@Override
							public void onFinish(GsonParse parse) {
								super.onFinish(parse);
								switch (parse.getStatus()) {

								// On success the screen's own page is reloaded, the box is
								// hidden and its photos are dropped. Clearing http means the next
								// reply needs a new keyboard link.
								case SUSSCESS:
									// Chooses the page by type again: 1 reloads the topic page and
									// any other value the notice page.
									webView.getWebView().loadUrl((Square_bell_topic.this.getIntent().getIntExtra("type", -1) == 1
											? HttpValue.getInstatce().web_square_topic
											: HttpValue.getInstatce().web_square_inform) + "?user_id="
											+ MemoryCache.getInstance().getCurrentMember().getUser_id());
									input.setVisibility(View.GONE);
									input.photoAdapterView.files.clear();
									// After the list is emptied, the photo view's event listener,
									// if set, gets 0.
									if (input.photoAdapterView.event != null) {
										input.photoAdapterView.event.event(0);
									}
									input.input.post(new Runnable() {

										@Override
										public void run() {
											input.input.requestFocus();
											InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
											// Uses the input's window token, so the keyboard that
											// was forced open for the reply is closed.
											m.hideSoftInputFromWindow(input.input.getWindowToken(), 0);
										}
									});

									http = null;
									DebugToast.mustShow("回复成功");
									break;
								default:
									// On failure http and the photos are kept, so the same reply
									// can be sent again.
									DebugToast.mustShow(parse.getMessage());
									break;
								}
							}
						}).start();

			}
		});

		pickManger.flushBundle();
		if (savedInstanceState != null) {
			// Rebuilds the comment request with the same URL and the saved params. The hint,
			// c_user_name and the box's visibility are not restored; the box stays hidden until
			// reopened.
			HashMap<String, String> check_map = (HashMap<String, String>) savedInstanceState.getSerializable("http");
			if (check_map != null) {
				http = new MYHttpUrl() {

					@Override
					public String getUrl() {
						return HttpValue.getInstatce().getHttp_topic_comment();
					}
				};
				http.getMapParams().putAll(check_map);
			}
		}

	}

	/**
	 * Raw, still URL-encoded value from the last keyboard link.
	 */
	private String c_user_name;

	public void hideSoftInputView() {

	}

	/**
	 * Splits the text after the first '?' into key/value pairs, without decoding. With no '?' the
	 * map is empty. A duplicate key keeps its last value. A pair with no value maps to "".
	 */
	public HashMap<String, String> getHashMap(String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		try {
			// Splitting on every '?' keeps only the text between the first and second one:
			// "a?x=1?y=2" gives "x=1".
			String urlProps = url.split("\\?")[1];
			String[] keys = urlProps.split("&");
			for (String key : keys) {
				// The limit of 2 keeps later '=' in the value: "id=a=b" maps id to "a=b".
				String[] kevs = key.split("=", 2);
				String keyFiled = kevs[0];
				String keyvalue = kevs.length > 1 ? kevs[1] : "";
				params.put(keyFiled, keyvalue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
}
