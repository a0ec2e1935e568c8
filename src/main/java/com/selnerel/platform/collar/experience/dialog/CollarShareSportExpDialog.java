/*
 * Shows a centred share card with sample collar activity figures, then turns the card into an
 * image and hands it to a social platform through ShareSDK. showDialog stores its arguments,
 * reuses or builds the popup, and always runs initView, initLang, initListen and initData in that
 * order, since the later steps use the views that initView finds. The Share button captures
 * LayoutShare as a bitmap, saves it, and opens a bottom sheet that lists share platforms by
 * installed app. Picking one calls shareImage, and platformActionListener receives the result.
 * mHandler carries the delayed dismissals and the Twitter completion toast to the main thread.
 */
package com.selnerel.platform.collar.experience.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.collar.dto.SportDTO;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.widget.RoundProgressBar;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollarShareSportExpDialog {

	private Activity mAct;
	private PopupWindow popupWindow;

	/**
	 * 控件显示
	 */
	private TextView tvDate;

	private TextView tvStepNum;
	private TextView tvStepUnit;
	private TextView tvStepDescribe;

	private TextView tvRunNum;
	private TextView tvRunUnit;
	private TextView tvRunDescribe;

	private TextView tvRestNum;
	private TextView tvRestUnit;
	private TextView tvRestDescribe;

	private TextView tvSleepNum;
	private TextView tvSleepUnit;
	private TextView tvSleepDescribe;

	private ImageView civ_item_pet_avatar;
	private TextView tvPetName;
	private TextView tvShare;
	private TextView tvCancel;
	private RoundProgressBar progressBar;
	private View customView;
	private View LayoutShare;

	private SportDTO mSportDTO;

	private PetInfo mPetInfo;
	private String mDate;
	private AppProgressDialog mProgressDialog;

	public CollarShareSportExpDialog(Activity mAct) {
		this.mAct = mAct;
		mProgressDialog = new AppProgressDialog(mAct);
	}

	public void showDialog(SportDTO mSportDTO, PetInfo mPetInfo, String mDate) {
		this.mSportDTO = mSportDTO;
		this.mPetInfo = mPetInfo;
		this.mDate = mDate;
		// A card that is still on screen is closed before it is shown again with the new
		// arguments.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		// Both are rebuilt together when either is null, so a window is never paired with a view
		// from another build. While both exist, the same card is reused and only filled in again.
		if (popupWindow == null || customView == null) {
			popupWindow = new PopupWindow(mAct);
			customView = mAct.getLayoutInflater().inflate(R.layout.dialog_collar_share_sport, null);
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that the focus and outside-touch settings below can
			// close the popup on an outside tap or Back.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			popupWindow.setBackgroundDrawable(dw);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.setContentView(customView);

		popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
		// Only the header section gets the enter animation.
		View v = customView.findViewById(R.id.ll_headView);
		Animation mAnimation_enter = AnimationUtils.loadAnimation(mAct, R.anim.pop_enter_anim);
		Animation mAnimation_exit = AnimationUtils.loadAnimation(mAct, R.anim.pop_exit_anim);
		v.startAnimation(mAnimation_enter);
		// Returning false leaves touches unconsumed, so normal touch handling on the card
		// continues.
		customView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		initView();
		initLang();
		initListen();
		initData();
	}

	private void initView() {
		this.tvDate = customView.findViewById(R.id.tvDate);
		this.tvStepNum = customView.findViewById(R.id.tvStepNum);
		this.tvStepUnit = customView.findViewById(R.id.tvStepUnit);
		this.tvStepDescribe = customView.findViewById(R.id.tvStepDescribe);
		this.tvRunNum = customView.findViewById(R.id.tvRunNum);
		this.tvRunUnit = customView.findViewById(R.id.tvRunUnit);
		this.tvRunDescribe = customView.findViewById(R.id.tvRunDescribe);
		this.tvRestNum = customView.findViewById(R.id.tvRestNum);
		this.tvRestUnit = customView.findViewById(R.id.tvRestUnit);
		this.tvRestDescribe = customView.findViewById(R.id.tvRestDescribe);
		this.tvSleepNum = customView.findViewById(R.id.tvSleepNum);
		this.tvSleepUnit = customView.findViewById(R.id.tvSleepUnit);
		this.tvSleepDescribe = customView.findViewById(R.id.tvSleepDescribe);
		this.civ_item_pet_avatar = customView.findViewById(R.id.civ_item_pet_avatar);
		this.tvPetName = customView.findViewById(R.id.tvPetName);
		this.tvShare = customView.findViewById(R.id.tvShare);
		this.tvCancel = customView.findViewById(R.id.tvCancel);
		this.LayoutShare = customView.findViewById(R.id.LayoutShare);
		this.progressBar = customView.findViewById(R.id.roundProgressBar);
		AppUtils.dealWithProgressBarShow(mAct, progressBar);
	}

	private void initLang() {
		// All four figures use the minute unit. The labels pair step with activity mode, run with
		// strenuous activity, rest with sleep, and sleep with deep sleep.
		tvStepUnit.setText(LangComm.getString("minute_unit"));
		tvStepDescribe.setText(LangComm.getString("activity_mode"));

		tvRunUnit.setText(LangComm.getString("minute_unit"));
		tvRunDescribe.setText(LangComm.getString("strenuou_activity_mode"));

		tvRestUnit.setText(LangComm.getString("minute_unit"));
		tvRestDescribe.setText(LangComm.getString("sleep_mode"));

		tvSleepUnit.setText(LangComm.getString("minute_unit"));
		tvSleepDescribe.setText(LangComm.getString("deep_sleep_mode"));

		tvShare.setText(LangComm.getString("share"));
		tvCancel.setText(LangComm.getString("cancel"));
	}

	private void initListen() {
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing popupWindow lets the next showDialog build the card again. mAct is kept:
				// that rebuild reads it.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});

		tvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screenshot is taken before the popup is dismissed, while LayoutShare is
				// still on screen and drawable. mAct is kept: the share's callbacks show their
				// results on it.
				shareBitmap();
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});

	}

	private void initData() {
		// Every figure except the date comes from TestCollarData, and the avatar is a local
		// drawable. Only the date uses a showDialog argument.
		GlideUtils.setRoundImageWithBorderByLocal(mAct, civ_item_pet_avatar, R.drawable.icon_collar_exp, R.color.app_diliver_line, 1);
		tvPetName.setText(TestCollarData.deviceName);
		tvDate.setText(mDate);
		tvRunNum.setText(TestCollarData.severeSportDuration+"");
		// The step row shows medium plus mild durations, while the run row shows only the severe
		// one.
		tvStepNum.setText((TestCollarData.mediumSportDuration+TestCollarData.mildSportDuration)+"");
		tvRestNum.setText(TestCollarData.sleepSimpleDuration+"");
		tvSleepNum.setText(TestCollarData.sleepDepthDuration+"");
		// Progress is the truncated integer percentage of all three sport durations against the
		// target: 20 + 15 + 10 = 45 minutes against a target of 60 gives 4500 / 60 = 75.
		int sport = TestCollarData.severeSportDuration +TestCollarData.mediumSportDuration + TestCollarData.mildSportDuration;
		progressBar.setProgress((sport * 100) / TestCollarData.sportTarget);
	}

	/**
	 * 分享截图
	 */
	private void shareBitmap() {
		// A version of 0 for all four package names counts as no share app, so only a toast
		// appears and no screenshot is saved.
		if (ApkUtil.GetApkVersion(mAct, "com.tencent.mm") == 0
				&& ApkUtil.GetApkVersion(mAct, "com.tencent.mobileqq") == 0
				&& ApkUtil.GetApkVersion(mAct, "com.facebook.katana") == 0
				&& ApkUtil.GetApkVersion(mAct, "com.twitter.android") == 0) {
			AppToast.show(mAct, LangComm.getString("share_no_app"));
			return;
		}

		// 获取绘制代码view的Bitmap对象
		Bitmap bitmap = BitmpUtils.getBitmapFromView(LayoutShare);
		// filePath is the saved image's path, which shareImage later passes to whichever platform
		// is picked.
		String filePath = BitmpUtils.savePic(bitmap);

		AlertDialog.Builder builder = new AlertDialog.Builder(mAct, R.style.AlertDialogStyle);
		// Because the sheet is not cancelable, it closes through the key listener, the cancel row
		// or a grid tap.
		builder.setCancelable(false);
		final Dialog dialog = builder.create();
		View v = LayoutInflater.from(mAct).inflate(R.layout.dialog_share_sel, null);
		Animation mAnimation_enter = AnimationUtils.loadAnimation(mAct, R.anim.pop_enter_anim);
		final Animation mAnimation_exit = AnimationUtils.loadAnimation(mAct, R.anim.pop_exit_anim);
		v.startAnimation(mAnimation_enter);
		// The dialog is shown first, and then its window content is replaced with the share-sheet
		// layout. The attributes then pin it to the bottom at full width.
		dialog.show();
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(v);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(final DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				// The search key is swallowed. Any other key event plays the exit animation and
				// dismisses 200 ms later so the animation can run. Returning false lets the dialog
				// handle the key as well.
				if (i == KeyEvent.KEYCODE_SEARCH) {
					return true;
				} else {
					v.startAnimation(mAnimation_exit);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							dialogInterface.dismiss();
						}
					}, 200);

					return false;
				}
			}
		});
		TextView shareTitle = v.findViewById(R.id.tvShareTitle);
		shareTitle.setText(LangComm.getString("ShareTitleLabel"));

		TextView cancel = v.findViewById(R.id.tvCancel);
		cancel.setText(LangComm.getString("cancel"));

		// The cancel row uses the same 200 ms delayed dismiss as the key path.
		v.findViewById(R.id.cancelLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v1) {
				v.startAnimation(mAnimation_exit);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 200);
			}
		});

		// Entries are added in a fixed order: WeChat friends and Moments, QQ and QZone, Facebook,
		// then Twitter, each only when its app reports a version above 0. With only QQ and Twitter
		// installed, the list is QQ, QZone, Twitter, and tapping position 2 shares to
		// Twitter.NAME.
		final List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

		if (ApkUtil.GetApkVersion(mAct, "com.tencent.mm") > 0) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("img", R.drawable.share_weixin);
			item.put("text", LangComm.getString("share_wechat_friend"));
			// type holds the ShareSDK platform name that the click handler passes to shareImage.
			item.put("type", Wechat.NAME);
			dataList.add(item);

			Map<String, Object> item1 = new HashMap<String, Object>();
			item1.put("img", R.drawable.share_weixin_zone);
			item1.put("text", LangComm.getString("share_wechat_zone"));
			item1.put("type", WechatMoments.NAME);
			dataList.add(item1);
		}
		if (ApkUtil.GetApkVersion(mAct, "com.tencent.mobileqq") > 0) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("img", R.drawable.share_qq);
			item.put("text", LangComm.getString("share_qq"));
			item.put("type", QQ.NAME);
			dataList.add(item);

			Map<String, Object> item1 = new HashMap<String, Object>();
			item1.put("img", R.drawable.share_qq_zone);
			item1.put("text", LangComm.getString("share_qq_zone"));
			item1.put("type", QZone.NAME);
			dataList.add(item1);
		}
		if (ApkUtil.GetApkVersion(mAct, "com.facebook.katana") > 0) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("img", R.drawable.share_facebook);
			item.put("text", LangComm.getString("share_facebook"));
			item.put("type", Facebook.NAME);
			dataList.add(item);
		}

		if (ApkUtil.GetApkVersion(mAct, "com.twitter.android") > 0) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("img", R.drawable.share_twitter);
			item.put("text", LangComm.getString("share_twitter"));
			item.put("type", Twitter.NAME);
			dataList.add(item);
		}

		// SimpleAdapter binds only img and text to the item views. type stays in the map for the
		// click handler.
		String keyOne = "img", keyTwo = "text";
		GridView semimechart = (GridView) v.findViewById(R.id.gv_share);
		semimechart.setAdapter(new SimpleAdapter(mAct, dataList, R.layout.item_share_gridview, new String[]{keyOne, keyTwo}, new int[]{R.id.img, R.id.text}));
		semimechart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sheet closes at once, without the exit animation, before the share starts.
				dialog.dismiss();
				shareImage(dataList.get(position).get("type").toString(),filePath);
			}
		});
	}

	/**
	 * Bound to the main looper, so posted work runs on the UI thread whichever thread posts it.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public boolean isNetworkConnected(Context context) {
		return NetStateUtils.isNetworkAvailable(context);
	}

	private void showShareFinish() {
		// Shows the literal text "complete" rather than a LangComm string.
		AppToast.show(mAct, "complete");
	}

	/**
	 * Each platform gets different parameters. Facebook gets only a hashtag, with no share type.
	 * QQ gets an image share without text. All others get the text "Selnerel" and an image share.
	 * Every platform receives the saved image path.
	 */
	public void shareImage(String platName, String filePath) {
		// platName must be one of the NAME constants stored in the grid items' type entries.
		Platform platform = ShareSDK.getPlatform(platName);
		Platform.ShareParams sp = new Platform.ShareParams();
		if(platName.equals(Facebook.NAME)){
			sp.setHashtag("Selnerel");
		}else{
			if(!platName.equals(QQ.NAME)){
				sp.setText("Selnerel");
			}
			sp.setShareType(Platform.SHARE_IMAGE);
		}
		sp.setImagePath(filePath);
		// The listener is attached on each share, so this dialog's callbacks receive the outcome.
		platform.setPlatformActionListener(platformActionListener);
		platform.share(sp);
	}

	/**
	 * Each callback dismisses mProgressDialog first. Only a Twitter completion shows a toast,
	 * other successes only log, and any error shows share_fail.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {

		@Override
		public void onCancel(Platform platform, int i) {
			mProgressDialog.dismiss(mAct);
			AppLog.Loge("####share onCancel-----platform" + platform.getName() + "   i:" + i);
		}

		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			mProgressDialog.dismiss(mAct);
			AppLog.Loge("####分享成功-----platform" + platform.getName());
			if (Twitter.NAME.equals(platform.getName())) {
				// Posting through mHandler puts the toast on the main thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showShareFinish();
					}
				});
			}
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			mProgressDialog.dismiss(mAct);
			AppLog.Loge("####share onError-----platform" + platform.getName() + "   i:" + i + "   throwable:" + throwable.toString());
			ToastView.bottomShow(mAct, LangComm.getString("share_fail"));
		}
	};
}
