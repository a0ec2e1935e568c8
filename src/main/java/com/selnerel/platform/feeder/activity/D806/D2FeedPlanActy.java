/*
 * Lists the feeding-plan slots of one feeder device and lets the user add, edit, delete and enable
 * or disable them through a remote HTTP service reached via DevBiz. MealList holds every slot
 * fetched from the server, and MealListShow, rebuilt from it by StatShowInfo, feeds the ListView
 * adapter. Each change is sent from a worker thread and, on success, the whole plan is fetched
 * again. Other outcomes are posted as Bundles to a main-looper Handler, which may poll a command
 * key once a second before updating the lists. The add and edit screens are
 * D2AddAutoFeedingActivity, opened for a result with request codes 202 and 201.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.D806.FeedingInfo.FeedByNetBean;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.comm.StatiFeed.StatShowInfo;
import com.selnerel.platform.feeder.utils.ObjectUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.OneBtnAlertDialog;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class D2FeedPlanActy extends BaseActivity {
	private String TAG = "=FeedSettingActivity=";

	/**
	 * Message what codes for the main-thread handler. The add, update and delete codes are also
	 * stored in FeedByNetBean.cmd, so Handler_cmdByNet can tell which operation a finished poll
	 * belonged to.
	 */
	private static final int OPT_DELFEEDITEM_806_NET = 101;

	private static final int OPT_UPDATEFEEDITEM_806_NET = 102;

	private static final int OPT_ADDFEEDITEM_806_NET = 103;

	private static final int OPT_MANUALFEEDITEM_806_NET = 104;

	private static final int OPT_CHANGE_FEED_GETCKEY_RESP = 105;

	private static final int OPT_GETCKEY_RESPV2 = 106;

	private static final int OPT_SETDEVOFFLINE = 107;

	private static final int OPT_SETDEVONLINE = 108;

	private static final int OPT_REFRESH_LIST = 109;

	private static final int OPT_SETLOWPOWERDEVOFFLINE = 110;

	private static final int OPT_DEVOFFLINE_806_POERMODE_NET = 111;

	private static final int OPT_GETMEALLISTFROM_NET = 112;

	private static final int OPT_GET_THREETODAY_FEED_INFO = 113;

	private static final int OPT_REFRESH_ENABLE_MEAL_STATE_BYNET = 114;

	private static final int OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET = 115;

	private static final int OPT_SETDEV806N_STATUS = 116;

	private static final int OPT_DELDEV = 117;

	private static final int OPT_SHOWLOWPOWER = 118;

	private TextView tvNoData;

	private ListView listView;
	/**
	 * 提示无数据
	 */
	private View layoutNoData;

	/**
	 * Read from the dev_uid extra in initCreate. It is sent as the device id on every request and
	 * is used to look up mDevice.
	 */
	private String mDevUID;

	private MealListShowAdapter listAdapter;

	/**
	 * Found in AppContext1.DeviceList by mDevUID and passed to EveryWhereCamera.isDevOffline
	 * before add, edit and toggle actions, which are dropped while it reports offline.
	 */
	private DeviceInfo mDevice;

	/**
	 * AddPackageDelDataTo reuses this one bean for every operation, and each call overwrites all
	 * eight fields, so only the most recent operation's parameters are held.
	 */
	private FeedByNetBean gFeedByNetBean;

	/**
	 * The title-bar add button; notifyListDataSetChanged hides it whenever Meal_getNextEmptyMeal
	 * finds no free slot.
	 */
	private View.OnClickListener AutoFeedSettingOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (EveryWhereCamera.isDevOffline(D2FeedPlanActy.this, mDevice)) {
				return;
			}
			View_ShowAddAutoFeedView();
		}
	};
	/**
	 * Every plan slot, empty ones included, as copied from the server response by
	 * StatShowInfo.D2CopyMealList. Handlers address it both by list position and by mealIndex.
	 * initCreate wraps it with Collections.synchronizedList, which locks single calls but not the
	 * index loops run over it.
	 */
	public List<MealInfo> MealList = null;

	/**
	 * Rows drawn by the adapter, rebuilt from MealList by StatShowInfo. A row position is mapped
	 * to a slot through the row's mealIndex rather than used directly as a MealList position.
	 */
	public List<MealInfo> MealListShow = null;

	public static final int REQUEST_MANUAL_SET_WEIGHT = 205;

	/**
	 * Maps a tapped row to its slot's mealIndex, or to -1 for a position past the end of
	 * MealListShow, and opens the edit screen for it.
	 */
	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			int indexMeal;
			if (position < MealListShow.size()) {
				indexMeal = MealListShow.get(position).mealIndex;
			} else {
				indexMeal = -1;
			}
			View_ShowEditAutoFeedView(indexMeal);
		}
	};

	/**
	 * Maps the pressed row to its mealIndex and asks to delete it. Returning true consumes the
	 * long press, so no click follows it.
	 */
	private AdapterView.OnItemLongClickListener listViewOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			int indexMeal;
			if (position < MealListShow.size()) {
				indexMeal = MealListShow.get(position).mealIndex;
			} else {
				indexMeal = -1;
			}
			View_ShowDelMealDialog(indexMeal);
			return true;
		}
	};

	/**
	 * Runs on the main looper, so every case here may touch views and the progress dialog. Worker
	 * threads and network callbacks reach the UI only by posting Bundles here, keyed by the OPT_
	 * codes.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			switch (msg.what) {
			// Add result. Code 20000 with a ckey starts polling that key up to 15 times with the
			// stored bean; a null ckey only closes the dialog. Code 10 only refreshes the list,
			// and 20008 or any other code shows the offline toast.
			case OPT_ADDFEEDITEM_806_NET:
				int respCodeByNet = data.getInt("code");
				MLog.i(TAG, "respCodeByNet[" + respCodeByNet + "]");
				if (respCodeByNet == 20000) {
					String CKey = data.getString("ckey");
					FeedByNetBean feedData = data.getParcelable("feeddata");
					if (CKey != null) {
						Th_Handler_CheckMsgRunning = true;
						Th_Handler_CheckMsgV2(mDevUID,
								AppUtils.getUserToken(mContext), CKey,
								feedData, 15);
					} else {
						mProgressDialog.dismiss(D2FeedPlanActy.this);
					}
				} else if (respCodeByNet == 20008) {
					AppToast.showWrong(D2FeedPlanActy.this,
							LangComm.getString("device_no_online"));
					mProgressDialog.dismiss(D2FeedPlanActy.this);
				} else if (respCodeByNet == 10) {
					Petfun_Meal_refreshMealListView();
					mProgressDialog.dismiss(D2FeedPlanActy.this);
				} else {
					mProgressDialog.dismiss(D2FeedPlanActy.this);
					AppToast.showWrong(D2FeedPlanActy.this,
							LangComm.getString("device_no_online"));
				}
				notifyListDataSetChanged();
				break;
			// Update result, posted by the failure path of Serv_UpdateFeedItemByNet with code -1.
			// That code falls into the last branch, which closes the dialog and shows the offline
			// toast.
			case OPT_UPDATEFEEDITEM_806_NET:
				int respCodeByNetOPT_MANUALFEEDITEM_806_NET = data
						.getInt("code");
				if (respCodeByNetOPT_MANUALFEEDITEM_806_NET == 20000) {
					String CKey = data.getString("ckey");
					if (CKey != null) {
						FeedByNetBean feedData = data.getParcelable("feeddata");
						Th_Handler_CheckMsgRunning = true;
						Th_Handler_CheckMsgV2(mDevUID,
								AppUtils.getUserToken(mContext), CKey,
								feedData, 15);
					} else {
						mProgressDialog.dismiss(D2FeedPlanActy.this);
					}
				} else if (respCodeByNetOPT_MANUALFEEDITEM_806_NET == 20008) {
					AppToast.showWrong(D2FeedPlanActy.this,
							LangComm.getString("device_no_online"));
					mProgressDialog.dismiss(D2FeedPlanActy.this);
				} else if (respCodeByNetOPT_MANUALFEEDITEM_806_NET == 10) {
					mProgressDialog.dismiss(D2FeedPlanActy.this);
				} else {
					mProgressDialog.dismiss(D2FeedPlanActy.this);
					AppToast.showWrong(D2FeedPlanActy.this,
							LangComm.getString("device_no_online"));
				}
				notifyListDataSetChanged();
				break;
			// Delete result from Serv_DelFeedItemByNet: the retcode parsed from the response, or
			// -1 on failure. Code 20000 with a ckey polls for the device's answer, 10 only closes
			// the dialog, and other codes show the offline toast.
			case OPT_DELFEEDITEM_806_NET:
				int respCodeByNetOPT_DELFEEDITEM_806_NET = data.getInt("code");
				if (respCodeByNetOPT_DELFEEDITEM_806_NET == 20000) {
					FeedByNetBean feedData = data.getParcelable("feeddata");
					String CKey = data.getString("ckey");
					if (CKey != null) {
						Th_Handler_CheckMsgRunning = true;
						Th_Handler_CheckMsgV2(mDevUID,
								AppUtils.getUserToken(mContext), CKey,
								feedData, 15);
					} else {
						mProgressDialog.dismiss(D2FeedPlanActy.this);
					}
				} else if (respCodeByNetOPT_DELFEEDITEM_806_NET == 20008) {
					AppToast.showWrong(D2FeedPlanActy.this,
							LangComm.getString("device_no_online"));
					mProgressDialog.dismiss(D2FeedPlanActy.this);
				} else if (respCodeByNetOPT_DELFEEDITEM_806_NET == 10) {
					mProgressDialog.dismiss(D2FeedPlanActy.this);
				} else {
					mProgressDialog.dismiss(D2FeedPlanActy.this);
					AppToast.showWrong(D2FeedPlanActy.this,
							LangComm.getString("device_no_online"));
				}
				notifyListDataSetChanged();
				break;
			// Final answer from Th_Handler_CheckMsgUpdateFeedInfo. Ui_ShowRespon first shows any
			// warning dialog for the code, and the list is redrawn only when that call returns 1.
			case OPT_CHANGE_FEED_GETCKEY_RESP: {
				int respCodeByNetChangFeed = data.getInt("code");
				int cmd = data.getInt("cmd");

				mProgressDialog.dismiss(D2FeedPlanActy.this);
				if (Ui_ShowRespon(D2FeedPlanActy.this,
						respCodeByNetChangFeed) == 1) {
					notifyListDataSetChanged();
				}
			}
				break;
			// Final answer from Th_Handler_CheckMsgV2. The operation's parameters come back from
			// the shared bean, and code is the polled rescode; Handler_cmdByNet then applies them
			// to MealList.
			case OPT_GETCKEY_RESPV2: {
				int cmdByNet = data.getInt("feedcmd");
				int resultByNet = data.getInt("code");
				int indexByNet = data.getInt("index", 0);
				int weightByNet = data.getInt("feedweight");
				int hourByNet = data.getInt("hour");
				int minByNet = data.getInt("min");
				int isEnabledByNet = data.getInt("enable");
				int musicIndexByNet = data.getInt("musicindex");
				int nextCmdByNet = data.getInt("nextcmd");

				mProgressDialog.dismiss(D2FeedPlanActy.this);
				Handler_cmdByNet(resultByNet, cmdByNet, indexByNet,
						weightByNet, hourByNet, minByNet, isEnabledByNet,
						musicIndexByNet, nextCmdByNet);
			}
				break;
			// The network callback has already rebuilt MealListShow. It is rebuilt again here on
			// the main thread just before the adapter is notified.
			case OPT_GETMEALLISTFROM_NET:
				StatShowInfo.MealShowListNotifyByMealList(MealList, MealListShow);
				notifyListDataSetChanged();
				break;
			// Posted by the row toggle on touch-down. The slot is found in MealList by mealIndex,
			// the inverse of its current flag is sent, and the local flag is flipped before any
			// reply arrives. For example, a slot with isEnable false is sent as 1 and becomes
			// true.
			case OPT_REFRESH_ENABLE_MEAL_STATE_BYNET: {
				int index = data.getInt("indexMeal");
				int showmealindex = data.getInt("showmealindex");
				/**
				 * 发送修改命令
				 */
				MealInfo meal = null;

				for (int mi = 0; mi < MealList.size(); mi++) {
					if (MealList.get(mi).mealIndex == index) {
						meal = MealList.get(mi);
						break;
					}
				}
				// Nothing is sent when no slot has that mealIndex or when mDevUID is null.
				if (meal != null && mDevUID != null) {

					int weight = meal.mealWeight;
					int min = meal.Min;
					int hour = meal.Hour;
					int isEnableToggle = 0;

					int music = meal.musicIndex;
					isEnableToggle = !meal.isEnable ? 1 : 0;
					meal.isEnable = !meal.isEnable;

					ChangeMealItemByNetChangeEnable(hour, min, weight, index,
							music, isEnableToggle, showmealindex);
				}
			}
				break;
			// Enable-toggle result, posted by the toggle request's failure and exception paths,
			// both with code -1 and the isenable value that was sent.
			case OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET:
				int respCodeTogBtn = data.getInt("code");
				int itemTogBtn = data.getInt("item");
				int showmealindex = data.getInt("showmealindex");
				int isEnable = data.getInt("isenable");
				if (respCodeTogBtn == 20000) {
					String CKey = data.getString("ckey");
					if (CKey != null) {
						Th_Handler_CheckMsgUpdateFeedInfo(mDevUID,
								AppUtils.getUserToken(mContext), CKey,
								OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET,
								itemTogBtn - 1, showmealindex, 15);
						// The list is redrawn at once, so the row shows the flipped flag while
						// polling runs.
						if (listAdapter != null) {
							notifyListDataSetChanged();
						}

					} else {
						// With no ckey, the dialog closes and the row is set to the value that was
						// sent.
						mProgressDialog.dismiss(D2FeedPlanActy.this);
						setMealIndexResult(-1, showmealindex, isEnable);
					}
				} else if (respCodeTogBtn == 20008) {
					mProgressDialog.dismiss(D2FeedPlanActy.this);
					AppToast.showWrong(D2FeedPlanActy.this,
							LangComm.getString("device_no_online"));
					setMealIndexResult(0, showmealindex);
				} else if (respCodeTogBtn == -1) {
					mProgressDialog.dismiss(D2FeedPlanActy.this);
					AppToast.showWrong(D2FeedPlanActy.this,
							LangComm.getString("device_no_online"));
					for (int mi = 0; mi < MealList.size(); mi++) {
						if (MealList.get(mi).mealIndex == itemTogBtn) {
							MealList.get(mi).isEnable = isEnable == 0;
						}
					}
					setMealIndexResult(-1, showmealindex, isEnable == 0 ? 1 : 0);
				} else {
					mProgressDialog.dismiss(D2FeedPlanActy.this);
				}
				break;
			}

		}
	};

	/**
	 * Gate for Th_Handler_CheckMsgV2. It is set true before each poll chain starts and cleared in
	 * onDestroy; after that, any pending poll returns without a request.
	 */
	private boolean Th_Handler_CheckMsgRunning = false;

	/**
	 * Attaches the long-press delete listener and uses layoutNoData as the empty view, so it shows
	 * while MealListShow has no rows.
	 */
	@Override
	protected void initViews() {
		listView = (ListView) this.findViewById(R.id.lstFeedingTimeList);
		listAdapter = new MealListShowAdapter(this);
		listView.setAdapter(listAdapter);
		listView.setOnItemLongClickListener(listViewOnItemLongClickListener);
		layoutNoData = findViewById(R.id.layoutNoData);
		tvNoData = (TextView) this.findViewById(R.id.tvNoData);
		listView.setEmptyView(layoutNoData);
	}

	@Override
	protected void initListen() {
	}

	/**
	 * The title-bar right button serves as the add button; notifyListDataSetChanged manages its
	 * visibility afterwards.
	 */
	@Override
	protected void initLang() {
		tvTextTitle.setText(LangComm.getString("feed_plan_set"));
		ibtnTitleRight.setImageResource(R.drawable.main_add_dev);
		ibtnTitleRight.setOnClickListener(AutoFeedSettingOnClickListener);
		tvNoData.setText(LangComm.getString("no_data"));
	}

	/**
	 * Starts the first plan fetch; the rows fill in when OPT_GETMEALLISTFROM_NET arrives.
	 */
	@Override
	protected void initData() {
		Serv_GetPetMealList(ResultDataLogin.strUser, mDevUID,
				ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
	}

	/**
	 * The screen closes right away when the dev_uid extra is empty or no device in
	 * AppContext1.DeviceList matches it.
	 */
	@Override
	protected void initCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		setContentView(R.layout.d_activity_feed_plan);

		mDevUID = bundle.getString("dev_uid");

		MealList = Collections.synchronizedList(new ArrayList<MealInfo>());
		MealListShow = Collections.synchronizedList(new ArrayList<MealInfo>());

		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID,
				AppContext1.DeviceList);

		if (ObjectUtil.isNullOrEmpty(mDevUID) || mDevice == null) {
			finish();
			return;
		}
	}

	/**
	 * Redraws the rows and re-checks the add button each time the screen comes back, including
	 * after the add or edit screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		notifyListDataSetChanged();
	}

	/**
	 * 更新列表
	 */
	private void notifyListDataSetChanged(){
		if(listAdapter != null){
			listAdapter.notifyDataSetChanged();
		}


		if (Meal_getNextEmptyMeal() == -1) {
			ibtnTitleRight.setVisibility(View.GONE);
		} else {
			ibtnTitleRight.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Opens the add screen for the first free slot, with defaults of the current local time and
	 * weight 20. Nothing opens while MealList is empty, that is, before the plan has loaded, or
	 * when no slot is free. The result returns in onActivityResult under request code 202.
	 */
	private void View_ShowAddAutoFeedView() {
		if (MealList != null && MealList.size() <= 0) {
			return;
		}
		int indexMeal = Meal_getNextEmptyMeal();
		if (indexMeal == -1) {
			return;
		}
		Calendar c = Calendar.getInstance(TimeZone.getDefault());
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);

		Intent intent = new Intent();
		intent.putExtra("isAdd", true);
		intent.putExtra("index", indexMeal);
		intent.putExtra("hour", hour);
		intent.putExtra("min", min);
		intent.putExtra("weight", 20);

		intent.putExtra("dev_uid", mDevUID);
		intent.putExtra("canFeedsize", MealListShow.size());

		intent.setClass(this, D2AddAutoFeedingActivity.class);
		startActivityForResult(intent, 202);
	}

	/**
	 * Converts the mealIndex back to a MealList position and passes that slot's current values to
	 * the edit screen. The position, not the mealIndex, travels as the index extra and comes back
	 * in onActivityResult under code 201.
	 */
	private void View_ShowEditAutoFeedView(int mealIndex) {
		int indexMeal = -1;
		for (int mi = 0; mi < MealList.size(); mi++) {
			if (MealList.get(mi).mealIndex == mealIndex) {
				indexMeal = mi;
				break;
			}
		}

		Intent intent = new Intent();
		intent.putExtra("isAdd", false);
		intent.putExtra("index", indexMeal);
		intent.putExtra("hour", MealList.get(indexMeal).Hour);
		intent.putExtra("min", MealList.get(indexMeal).Min);
		intent.putExtra("weight", MealList.get(indexMeal).mealWeight);
		intent.putExtra("music_index", MealList.get(indexMeal).musicIndex);
		intent.putExtra("dev_uid", mDevice.UID);

		intent.putExtra("canFeedsize", MealListShow.size());

		intent.setClass(this, D2AddAutoFeedingActivity.class);
		startActivityForResult(intent, 201);
	}

	/**
	 * Returns the position of the first slot whose weight or mealIndex is 0. It returns -1 when
	 * there is no such slot or when that first free slot is at position 6. Example: slots with
	 * weights 20, 30 and 0, the first two with non-zero mealIndex, give 2.
	 */
	private int Meal_getNextEmptyMeal() {
		int indexMeal = -1;
		for (int mIndex = 0; mIndex < MealList.size(); mIndex++) {
			if (MealList.get(mIndex).mealWeight == 0
					|| MealList.get(mIndex).mealIndex == 0) {
				if (mIndex != 6) {
					indexMeal = mIndex;
				}
				break;
			}
		}
		return indexMeal;
	}

	/**
	 * Adds the login user, platform and token to the add screen's values. indexMeal is the
	 * MealList position; it is turned into a 1-based slot further down.
	 */
	private void AddFeedItemByNet(int nextCmdByNet, int hour, int min,
			int weight, int indexMeal, int musicIndex) {
		Serv_AddFeedItemByNet(ResultDataLogin.strUser, mDevUID,
				ResultDataLogin.strPlatform,
				AppUtils.getUserToken(mContext), hour, min, weight, indexMeal,
				musicIndex, nextCmdByNet);
	}

	/**
	 * Records the operation as an add with enable 1 in the shared bean, then sends the slot from a
	 * worker thread.
	 */
	private void Serv_AddFeedItemByNet(final String strUserId,
			final String strDeviceId, final String strPlatform,
			final String strRandom, final int hour, final int min,
			final int feedweight, final int itemindex, final int music_index,
			final int nextcmd) {
		mProgressDialog.showProgress(LangComm.getString("loading"));

		new Thread(new Runnable() {

			@Override
			public void run() {
				AddPackageDelDataTo(
						OPT_ADDFEEDITEM_806_NET, itemindex, feedweight, hour,
						min, 1, music_index, nextcmd);

				// Hour and minute are zero-padded to HH:mm; for example, 7 and 5 become 07:05.
				String strhour;
				String strminute;
				if (hour < 10)
					strhour = "0" + Integer.toString(hour);
				else
					strhour = Integer.toString(hour);
				if (min < 10)
					strminute = "0" + Integer.toString(min);
				else
					strminute = Integer.toString(min);
				String time = strhour + ":" + strminute;
				String strFeed = "0";
				try {
					strFeed = String.valueOf(feedweight);
				} catch (Exception e) {
					strFeed = "0";
				}
				// Slots are sent counted from 1, so MealList position 2 goes out as 3.
				String startpos = String.valueOf(itemindex+1);
				String onepos = "1";
				String musicindex = String.valueOf(music_index);

				// Success does not change MealList directly. It fetches the whole plan again, and
				// that fetch's handler message redraws the rows.
				DevBiz.GetD2SetFeedPlan(Constant.NET_BASE_URL, strDeviceId,
						"2", strFeed, musicindex, startpos,
						time, onepos, strRandom, new MyNetBack() {

							@Override
							public void onSuccess(Object operation) {
								mProgressDialog.dismiss(D2FeedPlanActy.this);
								Serv_GetPetMealList(ResultDataLogin.strUser,
										mDevUID, ResultDataLogin.strPlatform,
										(AppUtils.getUserToken(mContext)));
							}

							@Override
							public boolean onFail(int reason, String msg) {
								mProgressDialog.dismiss(D2FeedPlanActy.this);
								HttpToast.ToastDefault(D2FeedPlanActy.this,
										reason, msg);
								return false;
							}
						});
			}
		}).start();
	}

	/**
	 * indexMeal is the MealList position returned by the edit screen. The enable flag is kept from
	 * that slot, and the slot is sent 1-based, so position 0 goes out as 1. A music value of 10 is
	 * sent as 0.
	 */
	private void ChangeMealItemByNet(int hour, int min, int weight, int indexMeal,
			int musicIndex) {
		int isEnable = 1;

		isEnable = MealList.get(indexMeal).isEnable ? 1 : 0;

		int music = 0;
		music = musicIndex == 10 ? 0 : musicIndex;

		Serv_UpdateFeedItemByNet(mDevUID,
				AppUtils.getUserToken(mContext), hour, min, weight,
				indexMeal + 1, music, isEnable);
	}

	/**
	 * Rebuilds the rows from MealList only when the adapter exists and both lists are non-empty;
	 * otherwise the screen keeps what it already shows.
	 */
	private void Petfun_Meal_refreshMealListView() {
		if (listAdapter != null) {
			if (!ObjectUtil.isNullOrEmpty(MealList)
					&& !ObjectUtil.isNullOrEmpty(MealListShow)) {
				StatShowInfo.MealShowListNotifyByMealList(MealList, MealListShow);
				notifyListDataSetChanged();
			}
		}
	}

	/**
	 * Finds the MealList position for the mealIndex and asks for confirmation. The delete is sent
	 * only when the positive button is pressed.
	 */
	private void View_ShowDelMealDialog(int mealIndex) {
		int index = -1;
		for (int mi = 0; mi < MealList.size(); mi++) {
			if (MealList.get(mi).mealIndex == mealIndex) {
				index = mi;
				break;
			}
		}
		MLog.i(TAG, "View_ShowDelMealDialog[" + index + "]");
		if (index >= MealList.size()) {
			return;
		}
		final int selIndex = index;
		AppDialog.showTwoButton(D2FeedPlanActy.this,
				LangComm.getString("alumb_delete"),
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						DeleteFeedItemByNet(selIndex);
					}
				});
	}

	/**
	 * The position is sent 1-based; for example, position 4 deletes slot 5.
	 */
	private void DeleteFeedItemByNet(int index) {

		Serv_DelFeedItemByNet(mDevUID,
				AppUtils.getUserToken(mContext), index + 1);
	}

	/**
	 * Dispatches on the command stored in the bean when polling began. For update and delete the
	 * bean's index is already 1-based, hence the -1. For add it is the 0-based position, hence
	 * index + 1 for the new MealInfo's mealIndex.
	 */
	private void Handler_cmdByNet(int respCodeByNef, int cmdByNet,
			int indexByNet, int weightByNet, int hourByNet, int minByNet,
			int isEnabledByNet, int musicIndexByNet, int nextCmdByNet) {
		MLog.i(TAG, "Handler_cmdByNet[" + cmdByNet + "]");

		switch (cmdByNet) {
		case OPT_UPDATEFEEDITEM_806_NET: {

			StatShowInfo.EditSingleMealInfo(MealList, indexByNet - 1, hourByNet,
					minByNet, weightByNet, musicIndexByNet);
			Petfun_Meal_refreshMealListView();
		}
			break;
		case OPT_DELFEEDITEM_806_NET: {
			// Only code 10 clears the slot, replacing it in place with a new MealInfo built from
			// zeros and false.
			if (respCodeByNef == 10) {
				int indexEmpty = 0;
				MealInfo meal = null;
				indexEmpty = indexByNet - 1;
				meal = new MealInfo(0, 0, 0,
						false, 10, indexEmpty);
				MealList.set(indexEmpty, meal);
				Petfun_Meal_refreshMealListView();
			}
		}
			break;
		case OPT_ADDFEEDITEM_806_NET: {
			if (respCodeByNef == 10) {
				int index = indexByNet;
				MealInfo meal = null;
				// A music value of 0 is stored as 10, the reverse of the 10-to-0 mapping applied
				// before sending.
				musicIndexByNet = musicIndexByNet == 0 ? 10 : musicIndexByNet;
				meal = new MealInfo(hourByNet, minByNet, weightByNet,
						true, musicIndexByNet, index + 1);
				MealList.set(index, meal);
				// The add screen's nextCmd is passed as the first argument, which
				// Ui_Refresh_FinishAddItemByNet compares with 203.
				Ui_Refresh_FinishAddItemByNet(nextCmdByNet, hourByNet,
						minByNet, weightByNet, indexByNet, musicIndexByNet,
						nextCmdByNet);
			}
		}
			break;
		}

	}

	/**
	 * The first parameter carries the add screen's nextCmd, not a response code. The rows are
	 * rebuilt and redrawn before that value is checked.
	 */
	private void Ui_Refresh_FinishAddItemByNet(int respCodeByNef, int hourByNet,
			int minByNet, int weightByNet, int indexByNet, int musicIndexByNet,
			int nextCmdByNet) {
		StatShowInfo.Petfun_Meal_MealShowListNotifyByMealList(MealList,
				MealListShow);
		notifyListDataSetChanged();
		Petfun_Meal_refreshMealListView();
		// 203: open the add view again for the next meal
		if (respCodeByNef == 203) {
			View_ShowAddAutoFeedView();
		}

	}

	/**
	 * Clearing the flag ends any Th_Handler_CheckMsgV2 chain at its next call.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Th_Handler_CheckMsgStop();

	}

	/**
	 * No worker thread is started here, unlike the add and update paths. Both outcomes post
	 * OPT_DELFEEDITEM_806_NET with the shared bean; the failure path uses code -1 and ckey "0".
	 */
	private void Serv_DelFeedItemByNet(final String uID,
			final String strRandom, final int itemindex) {
		mProgressDialog.showProgress(LangComm.getString("loading"));

		final FeedByNetBean feedbean = AddPackageDelDataTo(
				OPT_DELFEEDITEM_806_NET, itemindex, 0, 0, 0, 0, 0, 0);
		DevBiz.GetD2FeedDelete(Constant.NET_BASE_URL, uID, String.valueOf(itemindex),
				strRandom, new MyNetBack() {
					@Override
					public void onSuccess(Object operation) {
						D2JsonBean.CommonMsg comMsg = (D2JsonBean.CommonMsg) operation;
						String ckey = comMsg.getCkey();
						int resultByNet = Integer.valueOf(comMsg.getRetcode());
						Message msgToHandler = handler.obtainMessage();
						msgToHandler.what = OPT_DELFEEDITEM_806_NET;
						Bundle dataByNet = new Bundle();
						dataByNet.putInt("code", resultByNet);
						dataByNet.putString("ckey", ckey);
						dataByNet.putParcelable("feeddata", feedbean);
						msgToHandler.setData(dataByNet);
						handler.sendMessage(msgToHandler);
					}

					@Override
					public boolean onFail(int reasonType, String reason) {
						Message msgToHandler = handler.obtainMessage();
						msgToHandler.what = OPT_DELFEEDITEM_806_NET;
						Bundle dataByNet = new Bundle();
						dataByNet.putInt("code", -1);
						dataByNet.putString("ckey", "0");
						dataByNet.putParcelable("feeddata", feedbean);
						msgToHandler.setData(dataByNet);
						handler.sendMessage(msgToHandler);
						return false;
					}
				});
	}

	/**
	 * Sends the same request as the add path, but the slot is already 1-based and the enable flag
	 * is passed as given. Success fetches the plan again; failure posts code -1 to the handler.
	 */
	private void Serv_UpdateFeedItemByNet(final String strDeviceId,
			final String strRandom, final int hour, final int min,
			final int feedweight, final int itemindex, final int musicindex,
			final int isenable) {
		mProgressDialog.showProgress(LangComm.getString("loading"));

		new Thread(new Runnable() {

			@Override
			public void run() {

				String strhour;
				String strminute;
				if (hour < 10)
					strhour = "0" + Integer.toString(hour);
				else
					strhour = Integer.toString(hour);
				if (min < 10)
					strminute = "0" + Integer.toString(min);
				else
					strminute = Integer.toString(min);
				String time = strhour + ":" + strminute;
				String strFeed = String.valueOf(feedweight);
				// Any non-zero isenable is sent as "1".
				String strEnbale = isenable == 0 ? "0" : "1";
				String musicidxStr = String.valueOf(musicindex);
				String startpos = String.valueOf(itemindex);

				final FeedByNetBean feedbean = AddPackageDelDataTo(
						OPT_UPDATEFEEDITEM_806_NET, itemindex, feedweight,
						hour, min, isenable, musicindex, 0);
				DevBiz.GetD2SetFeedPlan(Constant.NET_BASE_URL, strDeviceId,
						"2", strFeed, musicidxStr, startpos,
						time, strEnbale, strRandom, new MyNetBack() {

							@Override
							public void onSuccess(Object operation) {
								mProgressDialog.dismiss(D2FeedPlanActy.this);
								Serv_GetPetMealList(ResultDataLogin.strUser,
										mDevUID, ResultDataLogin.strPlatform,
										(AppUtils.getUserToken(mContext)));
							}

							@Override
							public boolean onFail(int reason, String msg) {
								mProgressDialog.dismiss(D2FeedPlanActy.this);
								Message msgToHandler = handler
										.obtainMessage();
								msgToHandler.what = OPT_UPDATEFEEDITEM_806_NET;
								Bundle dataByNet = new Bundle();
								dataByNet.putInt("code", -1);
								dataByNet.putString("ckey", "0");
								dataByNet.putParcelable("feeddata", feedbean);
								msgToHandler.setData(dataByNet);
								handler.sendMessage(msgToHandler);
								return false;
							}
						});
			}
		}).start();
	}

	/**
	 * Shows a warning dialog for codes 12 to 15, 17 and 20008, and nothing for 10 and 11; all of
	 * these return 1. Any other code returns 0 with no dialog; for example, 16 returns 0.
	 */
	public static int Ui_ShowRespon(Context context, int respby) {

		int iret = 1;
		switch (respby) {
		case 17: {
			OneBtnAlertDialog.CreateCustomDialog(context,
					LangComm.getString("warn"),
					LangComm.getString("feeding"));
		}
			break;
		case 12:
			OneBtnAlertDialog.CreateCustomDialog(context,
					LangComm.getString("warn"),
					LangComm.getString("newFeeder_nofood"));

			break;
		case 13:
			OneBtnAlertDialog.CreateCustomDialog(context,
					LangComm.getString("warn"),
					LangComm.getString("newFeeder_overfood"));

			break;
		case 14:
			OneBtnAlertDialog.CreateCustomDialog(context,
					LangComm.getString("warn"),
					LangComm.getString("newFeeder_dev_error"));

			break;
		case 15:
			OneBtnAlertDialog.CreateCustomDialog(context,
					LangComm.getString("warn"),
					LangComm.getString("device_timeout"));

			break;
		case 20008: {
			OneBtnAlertDialog.CreateCustomDialog(context,
					LangComm.getString("warn"),
					LangComm.getString("dev_offline"));
		}
			break;
		case 10:

		case 11:
			break;
		default:
			iret = 0;
			break;
		}

		return iret;
	}

	/**
	 * Creates the shared bean on first use and returns that same instance on every later call.
	 */
	private FeedByNetBean getInstanceChain() {
		if (gFeedByNetBean == null)
			gFeedByNetBean = new FeedByNetBean();
		return gFeedByNetBean;
	}

	/**
	 * 设置设置的时候记录的信息强制更新
	 */
	private FeedByNetBean AddPackageDelDataTo(final int cmd_, final int index_,
			final int feedweight_, final int hour_, final int min_,
			final int enable_, final int musicindex_, final int nextcmd_) {
		// Writes into the one shared bean and returns it, so every caller and every pending poll
		// holds the same object.
		FeedByNetBean bean = getInstanceChain();
		bean.cmd = cmd_;
		bean.index = index_;
		bean.feedweight = feedweight_;
		bean.hour = hour_;
		bean.min = min_;
		bean.enable = enable_;
		bean.musicindex = musicindex_;
		bean.nextcmd = nextcmd_;
		gFeedByNetBean = bean;
		return gFeedByNetBean;
	}

	private void Th_Handler_CheckMsgStop() {
		Th_Handler_CheckMsgRunning = false;
	}

	/**
	 * Asks the service for the result of command key ckey. While the rescode is 15 and tries
	 * remain, a new thread waits one second and asks again. Otherwise the result is posted as
	 * OPT_GETCKEY_RESPV2 together with the bean's parameters. Starting with 15 tries, at most 15
	 * requests are made, because the call made with 1 computes 0 remaining and stops.
	 */
	private void Th_Handler_CheckMsgV2(final String strDeviceId,
			final String strRandom, final String ckey, final FeedByNetBean tool,
			final int checktimes) {
		if (!Th_Handler_CheckMsgRunning) {
			return;
		}
		DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL, strDeviceId, ckey, strRandom,
				new MyNetBack() {

					@Override
					public void onSuccess(Object operation) {
						D2JsonBean.CkeyResp cmdresp = (D2JsonBean.CkeyResp) operation;

						int respby = 0;
						int cmd = 0;
						int index = 0;
						int feedweight = 0;
						int hour = 0;
						int min = 0;
						int enable = 0;
						int musicindex = 0;
						int nextcmd = 0;

						cmd = tool.cmd;
						index = tool.index;
						feedweight = tool.feedweight;
						hour = tool.hour;
						min = tool.min;
						enable = tool.enable;
						musicindex = tool.musicindex;
						nextcmd = tool.nextcmd;
						respby = Integer.valueOf(cmdresp.getRescode());
						final int checktimes_ = checktimes - 1;

						final boolean bconnect = checktimes_ > 0
								&& isConntinue(Integer.valueOf(cmdresp.getRescode())) == 1;

						if (!bconnect) {

							Message msgToHandler = handler.obtainMessage();
							msgToHandler.what = OPT_GETCKEY_RESPV2;
							MLog.i(TAG, "cmd[" + cmd + "]resp[" + respby
									+ "]");
							Bundle dataByNet = new Bundle();
							dataByNet.putInt("code", respby);
							dataByNet.putInt("feedcmd", cmd);
							dataByNet.putInt("index", index);
							dataByNet.putInt("feedweight", feedweight);
							dataByNet.putInt("hour", hour);
							dataByNet.putInt("min", min);
							dataByNet.putInt("enable", enable);
							dataByNet.putInt("musicindex", musicindex);
							dataByNet.putInt("nextcmd", nextcmd);
							dataByNet.putInt("checktimes", checktimes);
							msgToHandler.setData(dataByNet);
							handler.sendMessage(msgToHandler);
						} else {
							final FeedByNetBean bean = tool;
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Thread.sleep(1 * 1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Th_Handler_CheckMsgV2(mDevUID, AppUtils.getUserToken(mContext), ckey, bean, checktimes_);
								}
							}).start();
						}
					}

					// A failed request ends the chain after closing the dialog and showing the
					// error; no handler message is posted.
					@Override
					public boolean onFail(int reasonType, String reason) {
						mProgressDialog.dismiss(D2FeedPlanActy.this);
						HttpToast.ToastDefault(D2FeedPlanActy.this, reasonType,
								reason);
						return false;
					}
				});
	}

	/**
	 * Returns 1 only for 15, the one rescode on which both pollers ask again; any other code ends
	 * polling.
	 */
	public static int isConntinue(int rescode) {
		int bconnectByNet = 0;

		switch (rescode) {
		case 15: {
			bconnectByNet = 1;
		}
			break;
		}

		return bconnectByNet;
	}

	/**
	 * On success, MealList is overwritten from the response and MealListShow is rebuilt before the
	 * handler is told. Failure only shows a toast and leaves both lists as they were.
	 */
	private void Serv_GetPetMealList(final String strUserId,
			final String strDeviceId, final String strPlatform,
			final String strRandom) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				DevBiz.GetD2GetFeedPlan(Constant.NET_BASE_URL, strDeviceId, strRandom,
						new MyNetBack() {

							@Override
							public void onSuccess(Object operation) {
								D2JsonBean.D2FeedPlan plan = (D2JsonBean.D2FeedPlan) operation;
								StatShowInfo.D2CopyMealList(MealList, plan.getMsg(), 16);
								StatShowInfo.MealShowListNotifyByMealList(MealList,  MealListShow);

								Message msgToHandler = handler.obtainMessage();
								msgToHandler.what = OPT_GETMEALLISTFROM_NET;
								handler.sendMessage(msgToHandler);
							}

							@Override
							public boolean onFail(int reasonType, String reason) {
								HttpToast.ToastDefault(D2FeedPlanActy.this, reasonType,
										reason);
								return false;
							}
						});
			}
		}).start();

	}

	/**
	 * Unlike the edit path, indexMeal here is the slot's mealIndex and is sent as it is, without
	 * adding 1. A music value of 10 is sent as 0.
	 */
	private void ChangeMealItemByNetChangeEnable(final int hour, final int min,
			int weight, final int indexMeal, int musicIndex, int isEnable,
			int showmealindex) {
		int music = 0;
		music = musicIndex == 10 ? 0 : musicIndex;

		Serv_UpdateFeedTogglenbtnItemByNet(mDevUID,
				AppUtils.getUserToken(mContext), hour, min, weight,
				indexMeal, music, isEnable, showmealindex);
	}

	/**
	 * strUserId receives mDevUID from its caller and goes out as the device id. Success fetches
	 * the plan again. Failure, or any exception thrown while building or sending the request,
	 * posts code -1 so the handler rolls the flag back.
	 */
	private void Serv_UpdateFeedTogglenbtnItemByNet(final String strUserId,
			final String strRandom, final int hour, final int min,
			final int feedweight, final int itemindex, final int musicindex,
			final int isenable, final int showmealindex) {
		mProgressDialog.showProgress(LangComm.getString("loading"));

		new Thread(new Runnable() {

			@Override
			public void run() {
				try{
				String strhour;
				String strminute;
				if (hour < 10)
					strhour = "0" + Integer.toString(hour);
				else
					strhour = Integer.toString(hour);
				if (min < 10)
					strminute = "0" + Integer.toString(min);
				else
					strminute = Integer.toString(min);
				String time = strhour + ":" + strminute;
				String strFeed = String.valueOf(feedweight);
				String strEnbale = isenable == 0 ? "0" : "1";
				String musicidxStr = String.valueOf(musicindex);
				String startpos = String.valueOf(itemindex);

					DevBiz.GetD2SetFeedPlan(Constant.NET_BASE_URL, strUserId,
							"2", strFeed, musicidxStr, startpos,
							time, strEnbale, strRandom, new MyNetBack() {

								@Override
								public void onSuccess(Object operation) {
									mProgressDialog.dismiss(D2FeedPlanActy.this);
									Serv_GetPetMealList(
											ResultDataLogin.strUser, mDevUID,
											ResultDataLogin.strPlatform,
											(AppUtils.getUserToken(mContext)));

								}

								@Override
								public boolean onFail(int reason, String msg) {
									mProgressDialog.dismiss(D2FeedPlanActy.this);
									Message msgToHandler = handler
											.obtainMessage();
									msgToHandler.what = OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET;
									Bundle dataByNet = new Bundle();
									dataByNet.putInt("code", -1);
									dataByNet.putString("ckey", "0");
									dataByNet.putInt("item", itemindex);
									dataByNet.putInt("showmealindex",
											showmealindex);
									dataByNet.putInt("isenable", isenable);
									msgToHandler.setData(dataByNet);
									handler.sendMessage(msgToHandler);

									return false;
								}

							});
				}catch(Exception e){
					mProgressDialog.dismiss(D2FeedPlanActy.this);
					Message msgToHandler = handler.obtainMessage();
					msgToHandler.what = OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET;
					Bundle dataByNet = new Bundle();
					dataByNet.putInt("code", -1);
					dataByNet.putString("ckey", "0");
					dataByNet.putInt("item", itemindex);
					dataByNet.putInt("showmealindex", showmealindex);
					dataByNet.putInt("isenable", isenable);
					msgToHandler.setData(dataByNet);
					handler.sendMessage(msgToHandler);
				}
			}
		}).start();
	}

	/**
	 * Second poller, used only for the enable toggle. It sleeps one second before every request,
	 * so polls are about a second apart. It does not consult Th_Handler_CheckMsgRunning, so it continues until the rescode
	 * changes or checktimes runs out.
	 */
	private void Th_Handler_CheckMsgUpdateFeedInfo(final String strDeviceId,
			final String strRandom, final String ckey, final int cmd,
			final int index, final int showmealindex, final int checktimes) {
		// Each call starts its own thread. Repeat calls pass 101 as cmd, so the final message
		// carries the caller's cmd only when the first answer ends polling.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (ckey != null) {
					DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL, strDeviceId, ckey,
							strRandom, new MyNetBack() {

								@Override
								public void onSuccess(Object operation) {
									D2JsonBean.CkeyResp cmdresp = (D2JsonBean.CkeyResp) operation;
									if (cmdresp == null) {
										return;
									}
									// Whether to poll again depends on rescode, but retcode is
									// what goes to the handler as code.
									int rescode = cmdresp.getRescode();
									int respby = cmdresp.getRetcode();
									int checktimes_ = checktimes - 1;
									final boolean bconnect = checktimes_ > 0 && isConntinue(rescode) == 1;
									MLog.i("D2Deviceinfo", "int["+cmdresp.getMsg()+"]msg[]remait["+checktimes_+"]");
									if (bconnect) {
										Th_Handler_CheckMsgUpdateFeedInfo(mDevUID, AppUtils.getUserToken(mContext), ckey, 101, index, showmealindex, checktimes_);
									} else {
										Message msgToHandler = handler.obtainMessage();
										msgToHandler.what = OPT_CHANGE_FEED_GETCKEY_RESP;
										Bundle dataByNet = new Bundle();
										dataByNet.putInt("code", respby);
										dataByNet.putString("ckey", ckey);
										dataByNet.putInt("cmd", cmd);
										dataByNet.putInt("index", index);
										dataByNet.putInt("mealshowindex",
												showmealindex);
										msgToHandler.setData(dataByNet);
										handler.sendMessage(msgToHandler);
									}
								}

								@Override
								public boolean onFail(int reasonType,
										String reason) {
									mProgressDialog.dismiss(D2FeedPlanActy.this);
									HttpToast.ToastDefault(D2FeedPlanActy.this,
											reasonType, reason);
									return false;
								}
							});
				}
			}
		}).start();

	}

	/**
	 * Redraws the list when it has rows; no row's flag is changed.
	 */
	private void setMealIndexResult(int style, int showmealindex) {
		if (MealListShow == null || MealListShow.size() == 0) {
			return;
		}
		notifyListDataSetChanged();
	}

	/**
	 * Only style -1 writes a flag, setting the row at showmealindex to isEnable != 0; for example,
	 * 0 makes it false. A negative index or an empty list returns without redrawing.
	 */
	private void setMealIndexResult(int style, int showmealindex, int isEnable) {
		if (MealListShow == null || MealListShow.size() == 0) {
			return;
		}
		if (showmealindex < 0) {
			return;
		}
		if (style == -1) {
			if (showmealindex != -1) {
				MealInfo bean = MealListShow.get(showmealindex);
				if (isEnable == 0) {
					bean.isEnable = false;
				} else {
					bean.isEnable = true;
				}
				MLog.i(TAG,
						"OPT_MANUALFEEDITEM_806_NET[" + style + "] index["
								+ showmealindex + "]enable["
								+ MealListShow.get(showmealindex).isEnable
								+ "]");
			}
		}
		MLog.i(TAG, "OPT_MANUALFEEDITEM_806_NET[" + style + "] index["
				+ showmealindex + "]");
		notifyListDataSetChanged();
	}

	/**
	 * Request 202 is the add screen and 201 the edit screen. The picker's music value is shifted
	 * before sending: 10 becomes 0 and any other n becomes n + 1, so 2 is sent as 3. The refresh
	 * at the end runs for every result, cancelled ones included.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");
		if (requestCode == 202) {
			switch (resultCode) {
			case Activity.RESULT_OK: {

				Bundle bundle = data.getExtras();
				int nextCmdByNet = bundle.getInt("nextCmd");
				int hour = bundle.getInt("hour");
				int min = bundle.getInt("min");
				int weight = bundle.getInt("weight", 10);
				int indexMeal = bundle.getInt("index", 1);
				int musicIndex = bundle.getInt("music_index", 0);
				int devmode_ = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 16);
				MLog.i(TAG, "devmode[" + devmode_ + "]");

				AddFeedItemByNet(nextCmdByNet, hour, min, weight, indexMeal, musicIndex == 10 ? 0 : musicIndex + 1);
			}
				break;
			case Activity.RESULT_CANCELED:
				MLog.i(TAG, "REQUEST_CODE_ADD_MEAL iRESULT_CANCELED");
				break;
			}
		} else if (requestCode == 201) {
			switch (resultCode) {
			case Activity.RESULT_OK: {

				Bundle bundle = data.getExtras();
				int hour = bundle.getInt("hour", 0);
				int min = bundle.getInt("min", 0);
				int weight = bundle.getInt("weight", 10);
				int indexMeal = bundle.getInt("index", 0);
				int musicIndex = bundle.getInt("music_index", 10);
				SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 16);

				ChangeMealItemByNet(hour, min, weight, indexMeal,
						musicIndex == 10 ? 0 : musicIndex + 1);
			}
				break;
			}
		}
		Petfun_Meal_refreshMealListView();

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Binds each MealListShow entry to a recycled d_meal_list row through a ViewHolder.
	 */
	private class MealListShowAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MealListShowAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return MealListShow.size();
		}

		@Override
		public Object getItem(int position) {
			return MealListShow.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int intShowMealIndex, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			final MealInfo meal = MealListShow.get(intShowMealIndex);
			if (meal == null) {
				return null;
			}
			// New rows inflate the layout and cache their views in the ViewHolder tag. Recycled
			// rows reuse that holder, so every field below is rewritten on each bind.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.d_meal_list, null);
				holder = new ViewHolder();
				holder.tvHour = (TextView) convertView
						.findViewById(R.id.tv_meal_hour);
				holder.tvMin = (TextView) convertView
						.findViewById(R.id.tv_meal_min);
				holder.tvIsEnable = (TextView) convertView
						.findViewById(R.id.tv_meal_enable);
				holder.tvWeight = (TextView) convertView
						.findViewById(R.id.tv_meal_weight);
				holder.togbtnEnable = (ToggleButton) convertView
						.findViewById(R.id.btn_meal_togleBtn);
				holder.tvWeightAbout = (TextView) convertView
						.findViewById(R.id.tv_meal_weight_about);
				holder.tvWeightUnit = (TextView) convertView
						.findViewById(R.id.tv_meal_weight_unit);
				holder.ivEdit = (ImageView) convertView.findViewById(R.id.ivEdit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (holder != null) {
				holder.tvHour
						.setText((meal.Hour < 10) ? ("0" + Integer
								.toString(meal.Hour)) : Integer
								.toString(meal.Hour));
				holder.tvMin.setText((meal.Min < 10) ? ("0" + Integer
						.toString(meal.Min)) : Integer.toString(meal.Min));
				holder.tvIsEnable.setText(LangComm
						.getString(meal.isEnable ? "Enabled"
								: "Disabled"));
				MLog.i(TAG, "isenable[" + meal.isEnable + "]index[" + meal.Hour
						+ "]min[" + meal.Min + "]mudix[" + meal.musicIndex
						+ "]");
				if (meal.isEnable) {
					holder.togbtnEnable.setChecked(true);
				} else {
					holder.togbtnEnable.setChecked(false);
				}
				
				// The stored weight is divided by 10 with integer division, so 25 shows as 2. Both
				// branches set the same unit text.
				int weight = meal.mealWeight / 10;

				holder.tvWeightAbout.setVisibility(View.GONE);
				if (weight > 1) {
					holder.tvWeightUnit.setText(LangComm
							.getString("weight"));
				} else {

					holder.tvWeightUnit.setText(LangComm
							.getString("weight"));
				}
				holder.tvWeight.setText(Integer.toString(weight));

				// Set again on every bind, so it captures this row's meal and position. On
				// touch-down while the device is offline it returns true, which consumes the
				// gesture and leaves the button unchanged. Otherwise it flips the row's flag,
				// posts the toggle to the handler, and returns false so the ToggleButton still
				// handles the touch itself.
				holder.togbtnEnable
						.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN: {
									/**
									 * 发送修改命令
									 */
									if (EveryWhereCamera.isDevOffline(D2FeedPlanActy.this,
											mDevice)) {
										return true;
									}

									int devmode_ = SharedPreferUtil
											.getIntVal(
													D2FeedPlanActy.this,
													"devmode",
													"SerInfo",
													16);
									MLog.i(TAG,
											"OPT_Toggbtn ["
													+ meal.mealIndex
													+ "] en["
													+ (!meal.isEnable)
													+ "]bef["
													+ meal.isEnable + "]h["
													+ meal.Hour + "]m["
													+ meal.Min + "]devmode["
													+ devmode_ + "]");

									meal.isEnable = !meal.isEnable;

									Message msg = handler.obtainMessage();
									Bundle data = new Bundle();
									data.putString("requestDevice", mDevUID); // 设备id
									data.putInt("indexMeal", meal.mealIndex);
									data.putInt("showmealindex",
											intShowMealIndex);
									data.putByteArray("data", null);
									msg.what = OPT_REFRESH_ENABLE_MEAL_STATE_BYNET;
									msg.setData(data);
									handler.sendMessage(msg);
								}

									break;
								default:
									break;
								}
								return false;
							}
						});
				// Maps the row to its mealIndex at click time and opens the edit screen, unless
				// the device is offline.
				holder.ivEdit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (EveryWhereCamera.isDevOffline(D2FeedPlanActy.this, mDevice)) {
							return;
						}
						int indexMeal;
						if (intShowMealIndex < MealListShow.size()) {
							indexMeal = MealListShow.get(intShowMealIndex).mealIndex;
						} else {
							indexMeal = -1;
						}
						View_ShowEditAutoFeedView(indexMeal);
					}
				});
			}
			return convertView;
		}

		/**
		 * Holds a row's views, so findViewById runs only once per inflated row.
		 */
		public final class ViewHolder {
			public TextView tvHour;
			public TextView tvMin;
			public TextView tvIsEnable;
			public TextView tvWeight;
			public ToggleButton togbtnEnable;
			public TextView tvWeightAbout;
			public TextView tvWeightUnit;
			public ImageView ivEdit;
		}
	}
}
