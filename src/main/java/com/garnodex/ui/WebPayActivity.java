/*
 * Shows a payment page in a WebView and reports the outcome through the listener held by GarnoDex.
 * onCreate builds the view and a progress dialog, then posts the intent's "data" bytes to its
 * "url" extra. WebView callbacks go through the handler by message code: 0 shows the dialog, 1
 * hides it, and 2 checks a finished page's URL. When that page matches the configured "backUrl",
 * its query parameters go to the listener and the activity finishes with result 27. Cancel, or
 * back with no history, reports a user cancel the same way.
 */
package com.garnodex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.garnodex.GarnoDex;
import com.garnodex.sdk.R;
import com.garnodex.util.RequestUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebPayActivity extends Activity {
	public WebView webView;
	public ProgressDialog progressDialog;

	/**
	 * The handler is created when the activity is constructed, so its messages run on that
	 * thread's looper, and dialog changes happen in queue order.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0: {
					if(progressDialog!=null && !progressDialog.isShowing())
						progressDialog.show();
					break;
				}
				case 1: {
					if(progressDialog!=null && progressDialog.isShowing())
						progressDialog.dismiss();
					break;
				}
				case 2: {
					String url = (String) msg.obj;

					String backUrl = GarnoDex.getInstance().getReqInfoValue("backUrl");
					String locUrl = RequestUtil.UrlPage(url);
					// Only a page whose URL, reduced by RequestUtil.UrlPage, equals backUrl ends
					// the flow. Every other finished page is ignored.
					if(locUrl!=null && backUrl.equals(locUrl)) {
						GarnoDex.GarnoDexListener listener = GarnoDex.getInstance().getListener();
						Map<String, String> paramsMap = RequestUtil.URLRequest(url);
						boolean isFailure = true;

						// Success requires payment_status to be exactly "1". A missing key or any
						// other value counts as failure.
						if( paramsMap.containsKey("payment_status") && paramsMap.get("payment_status").equals("1") )
						{
							isFailure = false;
						}

		                if(listener != null)
		                {
		                	// The single parameter map is wrapped in a list. errorMap stays null
		                	// on success.
		                	List<Map<String, String>> arrayData = new ArrayList<Map<String, String>>();
		                	arrayData.add(paramsMap);
		                	Map<String,Object> errorMap = null;
							if( isFailure == true )
							{
								errorMap = new HashMap<String,Object>();
								errorMap.put("result", false);
								errorMap.put("errorCode", GarnoDex.OceanErrorCode.OPErrorCodePayFailure);
								errorMap.put("desc", "GarnoDex Failure");
							}

		                	listener.onResult(
				                	arrayData,
				                	isFailure,
				                	errorMap);
		                }

						// Exit sets the same code 27, so the caller learns the outcome only
						// through the listener.
						setResult(27, new Intent());
						finish();
					}
				}
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Reports a user cancel to the listener with no data and the failure flag set, then closes the
	 * activity.
	 */
	public void Exit(boolean isUserRequest) {
		GarnoDex.GarnoDexListener listener = GarnoDex.getInstance().getListener();
        if(listener != null)
        {
        	Map<String,Object> errorMap = new HashMap<String,Object>();
			errorMap.put("result", false);
			errorMap.put("errorCode", GarnoDex.OceanErrorCode.OPErrorCodeUserCancel);
			errorMap.put("desc", "GarnoDex UserCancel");
			
        	listener.onResult(
                	null,
                	true,
                	errorMap);
        }

        setResult(27, new Intent());
        finish();
	}
	
	public void cancelButtonClicked(View view){
		this.Exit(false);
	}

	public final String getLocalizedString(int resId)
	{
		return LocalizeHelper.getStringByLocale(this, resId);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebview(WebView view) {
		// With this setting, a secure page will not load insecure subresources.
		view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		view.getSettings().setSaveFormData(false);
		view.getSettings().setLoadWithOverviewMode(true);
		view.getSettings().setUseWideViewPort(true);
		
        view.getSettings().setSupportZoom(true);
        view.getSettings().setLoadWithOverviewMode(true);
        view.getSettings().setBuiltInZoomControls(true);

        view.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Matches any URL starting with "http", which includes https. Other schemes never
				// trigger the backUrl check.
				Pattern p = Pattern.compile("^(http)[s]?.*");
		        Matcher m = p.matcher(url);
				if(m.find())
				{
					Message msg = new Message();
					msg.what = 2;
					msg.obj=url;
					handler.sendMessage(msg);
				}
			}

			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link in this same WebView through loadurl, so the dialog is queued
				// first. Returning true stops the WebView from also loading it itself.
				loadurl(view,url);
				return true;
			}
		});
        
        view.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onCloseWindow(WebView window) {
				webView.setVisibility(View.VISIBLE);
			}
        	
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
		        // The dialog is hidden only at full progress, so a page that never reaches 100
		        // leaves it showing.
		        if(newProgress==100){
		        	Message msg = new Message();
		        	msg.what = 1;	
		        	handler.sendMessage(msg);
		        }
				super.onProgressChanged(view, newProgress);
			}
        	
        });
    }

	/**
	 * The show message is queued before the load starts, so the dialog appears even for fast
	 * pages.
	 */
	public void loadurl(WebView view, String url) {
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
		view.loadUrl(url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getApplication();

		setContentView(R.layout.activity_payweb);
		webView = (WebView) findViewById(R.id.webPay);

		View titleBarLayoutView = (View)findViewById(R.id.titleBarLayoutView);

		// A value of -1 leaves the layout's own title bar background.
		if(GarnoDex.getInstance().getTitleBarColor() != -1)
		{
			titleBarLayoutView.setBackgroundColor(GarnoDex.getInstance().getTitleBarColor());
		}
			
		initWebview(webView);
		
		progressDialog = new ProgressDialog(this);  
		progressDialog.setTitle( this.getLocalizedString(R.string.Loading) );
		progressDialog.setMessage( this.getLocalizedString(R.string.Wait) );
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		((Button) findViewById(R.id.actionBarLeftButton)).setText( this.getLocalizedString(R.string.CANCEL) );
		((TextView) findViewById(R.id.actionBar_title)).setText( this.getLocalizedString(R.string.PayCreditCard) );


		Intent intent=this.getIntent();
		String url=intent.getStringExtra("url");
		byte[] orderInfoData = intent.getByteArrayExtra("data");

		// The message is handled after onCreate returns, so the dialog appears once the activity
		// is running.
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);

		// Sends the intent's byte array as the POST body of the first request.
		webView.postUrl(url, orderInfoData);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed and cleared, so no queued handler message can show it again
		// after destroy.
		if(progressDialog!=null&& progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog=null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first and only cancels the payment when there is nowhere
		// left to go back.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		else if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			this.Exit(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hiding the dialog here, and again in onStop, keeps it from staying attached while the
		// activity is not in front.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
}
