/*
 * Base fragment activity. In onCreate it creates an AppProgressDialog, requests coupon data, runs
 * the subclass hooks initVariables, initViews and loadData, and starts a ticker. yhqPost fetches
 * the coupon list when the user token is not empty. For each entry whose type and state are both
 * "1.0", it sets fhok, queues creation of the floating buttons on the UI thread and stores that
 * entry's url in jdurl. Those buttons either hide the coupon view or open jdurl. checkPackage
 * tests whether an app is installed and otherwise opens its store page. onDestroy disposes the
 * ticker.
 */
package com.selnerel.platform.feeder.activity.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.feeder.AppBean.YOUHUIData;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class BaseFragmentMainActivity extends BaseFatherFragmentActivity{

	protected AppProgressDialog mProgressDialog;
	GifImageView gifImageView;
	String jdurl;
	boolean fhok;
	private Disposable intervalDisposable;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mProgressDialog = new AppProgressDialog(this);
		yhqPost();
		initVariables();
		initViews(savedInstanceState);
		loadData();

		// Ticks first after 5 s, then once a second on the main thread; kaidtimenum counts ticks,
		// so fhok is checked on every tenth tick.
		intervalDisposable = Observable.interval(5, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(Long aLong) {
						kaidtimenum++;
						if (kaidtimenum % 10 == 0) {
							if (fhok) {
							} else {
							}
						}
					}
				});
	}
	int kaidtimenum;

	@Override
	protected void onDestroy() {
		// Disposing stops the ticker so it no longer runs after the activity is destroyed.
		if (intervalDisposable != null) {
			intervalDisposable.dispose();
		}
		super.onDestroy();
	}

	public void createFloatActionButtons() {
		// Inflated with no parent, then laid over the existing content at the bottom-right by
		// addContentView.
		View v = getWindow().getLayoutInflater().inflate(R.layout.layout_float_action_buttons, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		addContentView(v, params);
		gifImageView=findViewById(R.id.yhqgif);
		findViewById(R.id.btn_action_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LgqLogPlus.e("删除111");
				// The close button only hides the coupon view and clears fhok; jdurl keeps its
				// value.
				findViewById(R.id.yhqli).setVisibility(View.GONE);
				fhok=false;
			}
		});
		findViewById(R.id.yhqgif).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LgqLogPlus.d("优惠券url=== "+jdurl);
				// Only urls containing "openapp" go to openJD, which opens them in the JD app.
				// Any other url is only shown in a toast.
				if(jdurl.contains("openapp")){
					openJD(jdurl);
				} else {
					Toast.makeText(BaseFragmentMainActivity.this,"url= "+jdurl,Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private void yhqPost(){

		String userToken=AppUtils.getUserToken(mContext);
		if(!userToken.isEmpty()){

			User2Biz.youhq(AppUtils.getUserToken(mContext),new MyNetBack() {
				@Override
				public void onSuccess(Object pData) {


					Gson gson=new Gson();
					// The response object is converted to JSON text; an empty result ends the
					// handler with no buttons shown.
					String jsonStr = MyByteUtil.parseObjToJsonStr(pData);
					if (TextUtils.isEmpty(jsonStr)) {
						return;
					}
					List<YOUHUIData> y=new ArrayList<>();
					y = gson.fromJson(jsonStr,new TypeToken<List<YOUHUIData>>(){}.getType());
					if (y!=null && !y.isEmpty()){
						int i=0;
						while(i<y.size()){
							// Compared as strings. When several entries match, the buttons are
							// queued once per match and jdurl ends up with the last matching url.
							if(y.get(i).type.equals("1.0")){
								if(y.get(i).state.equals("1.0")){
									fhok=true;
									// runOnUiThread runs the view work on the UI thread, posting
									// it there if the callback arrives on another thread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											createFloatActionButtons();
										}
									});
									jdurl=y.get(i).url;
								}
							}
							i++;
						}
					}

				}

				@Override
				public boolean onFail(int pStatus, String pMessage) {
					return false;
				}
			});
		}
	}

	// 播放一次
	private void updateGifLoopOne(GifImageView gifImageView) {
		try {
			// If the drawable is not a GifDrawable, the cast throws and the exception is caught.
			// Otherwise reset restarts the animation and setLoopCount(1) makes it play once.
			GifDrawable drawable = (GifDrawable) gifImageView.getDrawable();
			drawable.reset();
			drawable.setLoopCount(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openJD(String url){
		//com.jingdong.app.mall用来存储京东包名,通过checkPackage检测手机是否安装京东
		//如果安装了京东,通过Uri唤醒京东APP,并跳转到url对应的页面
		if(checkPackage("com.jingdong.app.mall")){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(url);
			intent.setData(content_url);
			startActivity(intent);
		}

	}

	public void openTaobao(){
		// Opens a fixed coupon url through an explicit component, Taobao's BrowserActivity, and
		// only when checkPackage finds the app.
		if(checkPackage("com.taobao.taobao")){
			String couponUrl="https://market.m.taobao.com/apps/aliyx/coupon/detail.html?wh_weex=true&sellerId=2206732127664&activityId=4c4248e734174beabcb423da8b4b36fb";
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		  Uri content_url = Uri.parse(couponUrl);
		intent.setData(content_url);
		intent.setClassName("com.taobao.taobao","com.taobao.browser.BrowserActivity");
		startActivity(intent);
		}
	}


	public boolean checkPackage(String packageName) {
		// A null or empty name returns false with no toast and no store page.
		if (packageName == null || "".equals(packageName))
			return false;
		try {

			// getApplicationInfo throws NameNotFoundException when the package is unknown;
			// GET_UNINSTALLED_PACKAGES also matches apps uninstalled with their data kept.
			mContext.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package is missing, this shows a toast and opens the market details page.
			// If no store app handles it, the ActivityNotFoundException is caught, and false is
			// returned either way.
			Toast.makeText(this,"淘宝优惠券",Toast.LENGTH_LONG).show();
			Uri uri = Uri.parse("market://details?id=" + packageName);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException ex) {
				ex.printStackTrace();
			}
			return false;
		}
	}
	/**
	 * 初始化Intent带来的变量
	 */
	abstract protected void initVariables();

	/**
	 * 初始化根布局和相关View
	 * @param savedInstanceState
	 */
	abstract protected void initViews(Bundle savedInstanceState);

	/**
	 * 加载要显示的数据
	 */
	abstract protected void loadData();
}
