/*
 * Shows and edits the scheduled feeding plan of one feeder device, chosen by the "dev_uid" extra.
 * A refresh goes from Serv_GetPetMealList through the main-looper handler to loadWeightPlanData.
 * Its HTTP result comes back to mHandler as message 1, which rebuilds MealList (eight slots keyed
 * by meal index minus one) and MealListShow (server order, bound to the adapter). Adds and edits
 * open D2AddAutoFeedingActivity with request 201 or 202 and send the result through
 * DevBiz.GetD2SetFeedPlan. Deletes and toggles report back to handler, which can poll a ckey
 * result about once a second, at most 15 times, while the device answers 15. All requests share
 * the single gFeedByNetBean, and the Th_Handler_CheckMsgRunning flag stops the V2 polling after
 * onDestroy.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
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
import com.selnerel.platform.selfview.web.EBFragment;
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
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class D2FeedPlan806Acty extends BaseActivity {
	/**
	 * Single request record reused by every AddPackageDelDataTo call, so its fields always reflect
	 * the most recent add, update or delete.
	 */
	private FeedByNetBean gFeedByNetBean;
	private String TAG = "=FeedSettingActivity=";
	private String mDevUID;


	/**
	 * Runs on the main looper and only handles what == 1, whose obj is the
	 * List<D2JsonBean.D2WeightPlan> that loadWeightPlanData received. Each such message fully
	 * rebuilds both meal lists before the adapter is notified.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				mProgressDialog.dismiss(D2FeedPlan806Acty.this);
				if (mD2WeightPlan != null && mD2WeightPlan.size() > 0) {
					mD2WeightPlan.clear();
				}
				if (MealList != null && MealList.size() > 0) {
					MealList.clear();
				}
				// Fills eight empty placeholder slots; the pre-increment gives meal indexes 1 to
				// 8, so the slot at position i has mealIndex i + 1 until a server plan replaces
				// it.
				int iLoop = 0;
				while (iLoop < 8) {
					MealInfo meal = new MealInfo(0, 0, 0, false, 0, ++iLoop);
					MealList.add(meal);
				}
				if (MealListShow != null && MealListShow.size() > 0) {
					MealListShow.clear();
				}
				List<D2JsonBean.D2WeightPlan> weightplan = (List<D2JsonBean.D2WeightPlan>) msg.obj;
				if (weightplan != null && weightplan.size() > 0) {
					AppLog.Loge(" 喂食计划：" + weightplan.size());
					mD2WeightPlan.addAll(weightplan);

					for (int i = 0; i < mD2WeightPlan.size(); i++) {
						D2JsonBean.D2WeightPlan plan = mD2WeightPlan.get(i);
						// Assumes feedTime is "HH:mm": "07:30" gives hour 7 and min 30; a part
						// that is not a number throws NumberFormatException here.
						int hour = Integer.parseInt(plan.getFeedTime().split(":")[0]);
						int min = Integer.parseInt(plan.getFeedTime().split(":")[1]);
						int w = plan.getFeedWeight();
						// The same MealInfo object goes into MealListShow and into MealList, so
						// changing a field through one list is visible through the other.
						MealInfo mealInfo = new MealInfo(hour, min, w, plan.isGofeed(), plan.getAudio(), plan.getFeedIndex());
						// 显示用的
						MealListShow.add(mealInfo);
						// 实际用的（用于设置,修改的时候）
						MealList.set(plan.getFeedIndex() - 1, mealInfo);
					}
					// Hides the add button once six or more plans exist: five plans leave it
					// visible, six hide it.
					if (mD2WeightPlan.size() < 6)
						btn_add.setVisibility(View.VISIBLE);
					else
						btn_add.setVisibility(View.GONE);
					if (listAdapter != null)
						listAdapter.notifyDataSetChanged();

					view_title.setVisibility(View.VISIBLE);
					listView.setVisibility(View.VISIBLE);
					layoutNoData.setVisibility(View.GONE);
				} else {
					btn_add.setVisibility(View.VISIBLE);
					view_title.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
					layoutNoData.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	/**
	 * Copy of the plan list from the last load; cleared and refilled on each message 1.
	 */
	private List<D2JsonBean.D2WeightPlan> mD2WeightPlan = new ArrayList<>();

	private ImageButton btn_add;
	private DeviceInfo mDevice;
	/**
	 * Add button handler: it does nothing while EveryWhereCamera.isDevOffline returns true for
	 * mDevice, and otherwise opens the add screen.
	 */
	private View.OnClickListener AutoFeedSettingOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (EveryWhereCamera.isDevOffline(D2FeedPlan806Acty.this, mDevice)) {
				return;
			} else {
				View_ShowAddAutoFeedView();
			}

		}
	};

	public List<MealInfo> MealList = null;// 实际喂食计划列表，list_index等同meal_index - 1
	public List<MealInfo> MealListShow = null;// 根据喂食计划等级可以显示的列表，list_index不等同MealInfo.meal_index
	private ListView listView;
	// 点击ListView某元素时所处的位置，不是index
	private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		// Turns the clicked display position into the meal's mealIndex; a position past
		// MealListShow passes -1 to the edit screen.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int intPlanetSetup = -1;
			if (position < MealListShow.size()) {
				intPlanetSetup = MealListShow.get(position).mealIndex;
			}
			View_ShowEditAutoFeedView(intPlanetSetup);
		}
	};
	// 点击ListView某个元素时所处的位置，不是index
	private AdapterView.OnItemLongClickListener listViewOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Same position-to-mealIndex lookup as the click listener, but it opens the delete
			// confirmation instead.
			int iPlanetSetup = -1;
			if (position < MealListShow.size()) {
				iPlanetSetup = MealListShow.get(position).mealIndex;
			}
			View_ShowDelMealDialog(iPlanetSetup);
			return true;
		}
	};
	/**
	 * Central dispatcher returned by getHandler. Network callbacks and worker threads post OPT_*
	 * messages here, so list changes and dialogs run on the main looper.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			switch (msg.what) {
				// 查询 ckey 的结果（开关切换）
				case OPT_CHANGE_FEED_GETCKEY_RESP: {
					// Final answer of the ckey poll started after a toggle; Ui_ShowRespon returns
					// 1 for the known device codes, and only then is the plan reloaded.
					int code = bundle.getInt("code");
					mProgressDialog.dismiss(D2FeedPlan806Acty.this);
					if (Ui_ShowRespon(D2FeedPlan806Acty.this, code) == 1) {
						loadWeightPlanData();
					}
				}
				break;
				// 查询 ckey 的结果（增删改）
				case OPT_GETCKEY_RESPV2: {
					// These keys mirror the bundle that Th_Handler_CheckMsgV2 builds when polling
					// ends; feedcmd says whether it was an add, delete or update.
					int code = bundle.getInt("code");
					int feedcmd = bundle.getInt("feedcmd");
					int index = bundle.getInt("index");
					int feedweight = bundle.getInt("feedweight");
					int hour = bundle.getInt("hour");
					int min = bundle.getInt("min");
					int enable = bundle.getInt("enable");
					int musicindex = bundle.getInt("musicindex");
					int nextcmd = bundle.getInt("nextcmd");
					mProgressDialog.dismiss(D2FeedPlan806Acty.this);
					Handler_cmdByNet(code, feedcmd, index, feedweight, hour, min, enable, musicindex, nextcmd);
				}
				break;
				case OPT_GETMEALLISTFROM_NET:
					// Every reload request from Serv_GetPetMealList lands here, so
					// loadWeightPlanData always starts on the main looper.
					loadWeightPlanData();
					break;
				// 切换某一饭点的开关
				case OPT_REFRESH_ENABLE_MEAL_STATE_BYNET: {
					// indexMeal is the one-based meal index, and showmealindex is the row position
					// in MealListShow.
					int indexMeal = bundle.getInt("indexMeal");
					int showmealindex = bundle.getInt("showmealindex");
					MealInfo meal = null;
					for (int i = 0; i < MealList.size(); i++) {
						if (MealList.get(i).mealIndex == indexMeal) {
							meal = MealList.get(i);
							break;
						}
					}
					if (meal != null && mDevUID != null) {
						// The touch listener has already flipped isEnable on this same shared
						// MealInfo, so the value read here is the newly requested state. The next
						// line flips the object back to its old state until the reload shows what
						// the device accepted.
						int isEnable = meal.isEnable ? 1 : 0;
						meal.isEnable = !meal.isEnable;
						ChangeMealItemByNetChangeEnable(meal.Hour, meal.Min, meal.mealWeight, meal.mealIndex, meal.musicIndex, isEnable, showmealindex);
					}
				}
				break;
				case OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET: {
					// The shown senders post this code only from the failure paths of
					// Serv_UpdateFeedTogglenbtnItemByNet, with code -1, so they take the offline
					// toast and reload branch.
					int code = bundle.getInt("code");
					int item = bundle.getInt("item");
					int showmealindex = bundle.getInt("showmealindex");
					int isenable = bundle.getInt("isenable");
					if (code == 20000) {
						String ckey = bundle.getString("ckey");
						if (ckey != null) {
							// item is the one-based meal index, so item - 1 turns it into the
							// zero-based slot before polling with at most 15 attempts.
							Th_Handler_CheckMsgUpdateFeedInfo(mDevUID, AppUtils.getUserToken(mContext), ckey, OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET, item - 1, showmealindex, 15);
							if (listAdapter != null) {
								loadWeightPlanData();
							}
						} else {
							mProgressDialog.dismiss(D2FeedPlan806Acty.this);
							setMealIndexResult(-1, showmealindex, isenable);
						}
					} else if (code == 20008) {
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
						AppToast.showWrong(D2FeedPlan806Acty.this, LangComm.getString("device_no_online"));
						setMealIndexResult(0, showmealindex);
					} else if (code == -1) {
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
						AppToast.showWrong(D2FeedPlan806Acty.this, LangComm.getString("device_no_online"));
						setMealIndexResult(0, showmealindex);
					} else {
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
					}
				}
				break;
				// Result of Serv_DelFeedItemByNet: code is the server retcode, or -1 from its
				// failure callback.
				case OPT_DELFEEDITEM_806_NET: {
					int code = bundle.getInt("code");
					if (code == 20000) {
						FeedByNetBean feedbean = (FeedByNetBean) bundle.getParcelable("feeddata");
						String ckey = bundle.getString("ckey");
						if (ckey != null) {
							// The flag must be true before the call, because Th_Handler_CheckMsgV2
							// returns at once when it is false; onDestroy clears it.
							Th_Handler_CheckMsgRunning = true;
							Th_Handler_CheckMsgV2(mDevUID, AppUtils.getUserToken(mContext), ckey, feedbean, 15);
						} else {
							mProgressDialog.dismiss(D2FeedPlan806Acty.this);
						}
					} else if (code == 20008) {
						AppToast.showWrong(D2FeedPlan806Acty.this, LangComm.getString("device_no_online"));
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
					} else if (code == 10) {
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
					} else {
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
						AppToast.showWrong(D2FeedPlan806Acty.this, LangComm.getString("device_no_online"));
					}
					// Every outcome ends in a reload, so the list shows the server state even when
					// the device rejected or missed the command.
					loadWeightPlanData();
				}
				break;
				// Same handling as a delete, for Serv_UpdateFeedItemByNet; its failure callback
				// posts code -1 with ckey "0", which lands in the last branch.
				case OPT_UPDATEFEEDITEM_806_NET: {
					int code = bundle.getInt("code");
					if (code == 20000) {
						String ckey = bundle.getString("ckey");
						if (ckey != null) {
							FeedByNetBean feedbean = (FeedByNetBean) bundle.getParcelable("feeddata");
							Th_Handler_CheckMsgRunning = true;
							Th_Handler_CheckMsgV2(mDevUID, AppUtils.getUserToken(mContext), ckey, feedbean, 15);
						} else {
							mProgressDialog.dismiss(D2FeedPlan806Acty.this);
						}
					} else if (code == 20008) {
						AppToast.showWrong(D2FeedPlan806Acty.this, LangComm.getString("device_no_online"));
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
					} else if (code == 10) {
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
					} else {
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
						AppToast.showWrong(D2FeedPlan806Acty.this, LangComm.getString("device_no_online"));
					}
					loadWeightPlanData();
				}
				break;
				// Code 20000 with a ckey starts the V2 poll; code 10 refreshes the list at once;
				// any other code shows the offline toast.
				case OPT_ADDFEEDITEM_806_NET: {
					int code = bundle.getInt("code");
					MLog.i(TAG, "respCodeByNet[" + code + "]");
					if (code == 20000) {
						String ckey = bundle.getString("ckey");
						FeedByNetBean feedbean = (FeedByNetBean) bundle.getParcelable("feeddata");
						if (ckey != null) {
							Th_Handler_CheckMsgRunning = true;
							Th_Handler_CheckMsgV2(mDevUID, AppUtils.getUserToken(mContext), ckey, feedbean, 15);
						} else {
							mProgressDialog.dismiss(D2FeedPlan806Acty.this);
						}
					} else if (code == 20008) {
						AppToast.showWrong(D2FeedPlan806Acty.this, LangComm.getString("device_no_online"));
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
					} else if (code == 10) {
						Petfun_Meal_refreshMealListView();
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
					} else {
						mProgressDialog.dismiss(D2FeedPlan806Acty.this);
						AppToast.showWrong(D2FeedPlan806Acty.this, LangComm.getString("device_no_online"));
					}
					loadWeightPlanData();
				}
				break;
				default:
					break;
			}
		}
	};
	private MealListShowAdapter listAdapter;
	/**
	 * These values serve both as msg.what for handler and as the cmd stored in FeedByNetBean; 106
	 * (OPT_GETCKEY_RESPV2) is declared further down.
	 */
	private final static int OPT_DELFEEDITEM_806_NET = 101;
	private final static int OPT_UPDATEFEEDITEM_806_NET = 102;
	private final static int OPT_ADDFEEDITEM_806_NET = 103;
	private final static int OPT_MANUALFEEDITEM_806_NET = 104;
	private final static int OPT_CHANGE_FEED_GETCKEY_RESP = 105;
	private final static int OPT_SETDEVOFFLINE = 107;
	private final static int OPT_SETDEVONLINE = 108;
	private final static int OPT_REFRESH_LIST = 109;
	private final static int OPT_SETLOWPOWERDEVOFFLINE = 110;
	private final static int OPT_DEVOFFLINE_806_POERMODE_NET = 111;
	private final static int OPT_GETMEALLISTFROM_NET = 112;
	private final static int OPT_GET_THREETODAY_FEED_INFO = 113;
	private final static int OPT_REFRESH_ENABLE_MEAL_STATE_BYNET = 114;
	private final static int OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET = 115;
	private final static int OPT_SETDEV806N_STATUS = 116;
	private final static int OPT_DELDEV = 117;
	private final static int OPT_SHOWLOWPOWER = 118;

	/**
	 * Hands BaseActivity the dispatcher handler, not mHandler, which only takes plan-load results.
	 */
	@Override
	public Handler getHandler() {

		return handler;
	}

	@Override
	protected void initCreate(Bundle savedInstanceState) {
		// The "dev_uid" extra is read from the launching intent, and the activity finishes at once
		// if it is empty or names no device in AppContext1.DeviceList.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		setContentView(R.layout.d_activity_feed_plan);
		LgqLogPlus.e("计划喂食。。。");
		mDevUID = bundle.getString("dev_uid");
		// Each single call on the synchronized lists holds the lock, but loops over them such as
		// the ones in the handlers do not.
		MealList = Collections.synchronizedList(new ArrayList<>());
		MealListShow = Collections.synchronizedList(new ArrayList<MealInfo>());
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if (ObjectUtil.isNullOrEmpty(mDevUID) || mDevice == null) {
			finish();
			return;
		}

	}

	@Override
	protected void initViews() {
		// getView and findViewById are both used here; the adapter is bound right away, so
		// getCount reads the still-empty MealListShow.
		btn_back = (ImageButton) getView(R.id.btn_back);
		tv_title = (TextView) getView(R.id.tv_title);
		btn_add = (ImageButton) getView(R.id.btn_add);
		view_title = getView(R.id.view_title);
		tv_TimeTitle = (TextView) getView(R.id.tv_TimeTitle);
		tv_weightTitle = (TextView) getView(R.id.tv_weightTitle);
		tv_switchTitle = (TextView) getView(R.id.tv_switchTitle);
		listView = findViewById(R.id.lstFeedingTimeList);
		listAdapter = new MealListShowAdapter(this);
		listView.setAdapter(listAdapter);
		layoutNoData = findViewById(R.id.layoutNoData);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
	}

	@Override
	protected void initLang() {
		tv_title.setText(LangComm.getString("feed_plan_set"));
		btn_add.setOnClickListener(AutoFeedSettingOnClickListener);
		tvNoData.setText(LangComm.getString("no_data"));
		// The column header stays hidden until mHandler receives at least one plan.
		view_title.setVisibility(View.GONE);
		tv_TimeTitle.setText(LangComm.getString("feedPlan_time"));
		tv_weightTitle.setText(LangComm.getString("feedPlan_weight"));
		tv_switchTitle.setText(LangComm.getString("feedPlan_switch"));
	}

	View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishAct();
		}
	};

	@Override
	protected void initListen() {
		btn_back.setOnClickListener(backClickListener);
	}

	@Override
	protected void initData() {
		// Serv_GetPetMealList only posts OPT_GETMEALLISTFROM_NET; the HTTP fetch happens in
		// loadWeightPlanData.
		Serv_GetPetMealList(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
	}

	// 从服务器加载喂食计划
	private void loadWeightPlanData() {
		// The device is looked up again on each load, and the method returns silently, with no
		// progress shown, when the device or its device code is missing.
		mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevUID, AppContext1.DeviceList);
		if (mDevice == null || AppUtils.IsNullString(mDevice.getDeviceCode())) return;
		mProgressDialog.showProgress(LangComm.getString("loading"));
		DevBiz.GetD2WeightPlanDate(Constant.NET_BASE_URL, mDevice.getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int ret, String msg) {
				AppLog.Loge(" 获取喂食计划数据 失败 msg[" + msg + "]");
				mProgressDialog.dismiss(D2FeedPlan806Acty.this);
				HttpToast.ToastDefault(D2FeedPlan806Acty.this, ret, msg);
				return false;
			}

			@Override
			public void onSuccess(Object obj) {
				// Posts event 1285 on the default EventBus and then passes the raw result object
				// to mHandler as message 1, whose handler casts it to the plan list.
				EventBus.getDefault().post(new EBFragment(1285));
				AppUtils.sendMessage(1, obj, mHandler);
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	public final static int REQUEST_MANUAL_SET_WEIGHT = 0xcd;
	/**
	 * Used as a resultCode, not a requestCode: the edit screen (request 201) returning it only
	 * triggers a reload.
	 */
	public final static int REQUEST_CODE_DELECT_MEAL = 0xe9;


	// 添加一项喂食计划
	private void View_ShowAddAutoFeedView() {
		// The add screen gets a zero-based free slot as "index", the current local time, a default
		// weight of 20 and the number of shown plans; its result comes back as request 202.
		if (MealList != null && MealList.size() <= 0) {
			return;
		}
		int intEmptyMeal = Meal_getNextEmptyMeal();
		if (intEmptyMeal == -1)// 没有空位置,不用显示添加对话框
		{
			return;
		}

		Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
		int iHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int iMin = mCalendar.get(Calendar.MINUTE);
		// 设置默认参数
		Intent intent = new Intent();
		intent.putExtra("isAdd", true);
		intent.putExtra("index", intEmptyMeal);// index表示第几次喂食计划
		intent.putExtra("hour", iHour);
		intent.putExtra("min", iMin);
		intent.putExtra("weight", 20);
		intent.putExtra("dev_uid", mDevUID);
		intent.putExtra("canFeedsize", MealListShow.size());
		intent.setClass(this, D2AddAutoFeedingActivity.class);
		this.startActivityForResult(intent, 202);
	}

	// 点击ListView中某一项:编辑当前饭点项
	private void View_ShowEditAutoFeedView(int pIndexMeal) {
		// Maps the one-based mealIndex to its position in MealList, which is the zero-based slot
		// sent as "index" and later used by ChangeMealItemByNet.
		int index = -1;
		for (int i = 0; i < MealList.size(); i++) {
			if (MealList.get(i).mealIndex == pIndexMeal) {
				index = i;
				break;
			}
		}

		Intent intent = new Intent();
		intent.putExtra("isAdd", false);
		intent.putExtra("index", index);// index表示第几次喂食计划
		intent.putExtra("hour", MealList.get(index).Hour);
		intent.putExtra("min", MealList.get(index).Min);
		intent.putExtra("weight", MealList.get(index).mealWeight);
		intent.putExtra("music_index", MealList.get(index).musicIndex);
		intent.putExtra("dev_uid", mDevice.UID);
		intent.putExtra("canFeedsize", MealListShow.size());
		intent.setClass(this, D2AddAutoFeedingActivity.class);
		this.startActivityForResult(intent, 201);
	}

	// 喂食计划列表中 空余一次计划位置
	private int Meal_getNextEmptyMeal() {
		// Returns the first slot whose weight or mealIndex is 0, but the search stops at slot 6.
		// For example, slots 0 to 5 filled and slot 6 empty gives -1, while slots 0 and 1 filled
		// and slot 2 empty gives 2.
		for (int iLoop = 0; iLoop < MealList.size(); iLoop++) {
			if (MealList.get(iLoop).mealWeight == 0 || MealList.get(iLoop).mealIndex == 0) {
				if (iLoop != 6) {
					return iLoop;
				} else {
					break;
				}
			} else {
				continue;
			}
		}

		return -1;
	}

	// 添加一点饭
	private void AddFeedItemByNet(int nextCmd, int Hour, int Min, int weight, int mealIndex, int musicIndex) {
		// mealIndex is the zero-based slot from the add screen; Serv_AddFeedItemByNet adds one
		// before sending.
		Serv_AddFeedItemByNet(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext), Hour, Min, weight, mealIndex, musicIndex, nextCmd);
	}

	// 添加一点饭（通过服务器）
	private void Serv_AddFeedItemByNet(String strUser, String strDeviceObj, String strPlatform, String strRandom, int Hour, int Min, int weight, int mealIndex, int musicIndex, int nextCmd) {

		mProgressDialog.showProgress(LangComm.getString("loading"));

		// Records the add in the shared bean with enable 1, so a later ckey poll would report
		// these values.
		AddPackageDelDataTo(OPT_ADDFEEDITEM_806_NET, mealIndex, weight, Hour, Min, 1, musicIndex, nextCmd);
		// Zero-pads both parts, so hour 7 and minute 5 become "07:05".
		String sHour = Hour < 10 ? "0" + Integer.toString(Hour) : Integer.toString(Hour);
		String sMin = Min < 10 ? "0" + Integer.toString(Min) : Integer.toString(Min);
		String sFeedTime = sHour + ":" + sMin;
		String sFeedWeight = "0";
		try {
			sFeedWeight = String.valueOf(weight);
		} catch (Exception e) {

		}

		// The slot becomes a one-based index (slot 2 is sent as "3"), and new plans are always
		// sent enabled ("1"). On success the list is reloaded through the handler.
		DevBiz.GetD2SetFeedPlan(Constant.NET_BASE_URL, strDeviceObj, "2", sFeedWeight, String.valueOf(musicIndex), String.valueOf(mealIndex + 1), sFeedTime, "1", strRandom, new MyNetBack() {
			@Override
			public boolean onFail(int ret, String msg) {
				mProgressDialog.dismiss(D2FeedPlan806Acty.this);
				HttpToast.ToastDefault(D2FeedPlan806Acty.this, ret, msg);
				return false;
			}

			@Override
			public void onSuccess(Object obj) {
				mProgressDialog.dismiss(D2FeedPlan806Acty.this);
				EventBus.getDefault().post(new EBFragment(1285));
				Serv_GetPetMealList(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
			}
		});
	}

	// 修改饭点项（通过网络）
	private void ChangeMealItemByNet(int Hour, int Min, int weight, int mealIndex, int musicIndex) {
		// mealIndex here is the zero-based slot; the plan keeps its current enabled state, read
		// from MealList.
		int intEnable = 0;
		if (MealList.get(mealIndex).isEnable) {
			intEnable = 1;
		} else {
			intEnable = 0;
		}
		// musicIndex arrives already shifted by onActivityResult: a returned music_index of 9
		// becomes 10 there and is sent as 0 here.
		if (musicIndex == 10) {
			musicIndex = 0;
		}
		Serv_UpdateFeedItemByNet(mDevUID, AppUtils.getUserToken(mContext), Hour, Min, weight, mealIndex + 1, musicIndex, intEnable);
	}

	private void Petfun_Meal_refreshMealListView() {
		// Reloads only when both lists are non-empty, so after a load that returned no plans this
		// call does nothing.
		if (listAdapter != null && !ObjectUtil.isNullOrEmpty(MealList) && !ObjectUtil.isNullOrEmpty(MealListShow)) {
			loadWeightPlanData();
		}
	}

	// 显示移除饭点确认对话框
	private void View_ShowDelMealDialog(int iPlanetSetup) {
		// Resolves the one-based mealIndex to its zero-based slot; the check below only rejects an
		// index past the end of MealList.
		int index = -1;
		for (int i = 0; i < MealList.size(); i++) {
			if (MealList.get(i).mealIndex == iPlanetSetup) {
				index = i;
				break;
			}
		}
		MLog.i(TAG, "View_ShowDelMealDialog[" + index + "]");

		if (index >= MealList.size()) {
			return;
		}

		final int delIndex = index;
		AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("delet_feed_plan"), LangComm.getString("cancel"), LangComm.getString("confirm"), null, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete is only sent when the phone has a network connection; otherwise the
				// network error text is shown and nothing changes.
				if (isNetworkConnected(D2FeedPlan806Acty.this)) {
					DeleteFeedItemByNet(delIndex);
				} else {
					AppToast.showWrong(D2FeedPlan806Acty.this, AppUtils.networkError(mContext));
				}
			}
		});
	}

	private void DeleteFeedItemByNet(int index) {
		// Turns the zero-based slot into the one-based item index the server expects: slot 2
		// becomes 3.
		Serv_DelFeedItemByNet(mDevUID, AppUtils.getUserToken(mContext), index + 1);
	}

	// 根据设备返回码提示，返回 1 表示需要刷新
	public static int Ui_ShowRespon(Context myContext, int ret) {
		int result = 1;
		switch (ret) {
			// 投喂
			case 10:
			case 11:
				break;
			case 12: // 无法检测到食物
				OneBtnAlertDialog.CreateCustomDialog(myContext, LangComm.getString("warn"),
					LangComm.getString("newFeeder_nofood"));
				break;
			case 13: // 食物过多
				OneBtnAlertDialog.CreateCustomDialog(myContext, LangComm.getString("warn"),
					LangComm.getString("newFeeder_overfood"));
				break;
			// 设备错误
			case 14:
				OneBtnAlertDialog.CreateCustomDialog(myContext, LangComm.getString("warn"),
					LangComm.getString("newFeeder_dev_error"));
				break;
			// 设备超时
			case 15:
				OneBtnAlertDialog.CreateCustomDialog(myContext, LangComm.getString("warn"),
					LangComm.getString("device_timeout"));
				break;
			// 设备正在喂食
			case 17:
				OneBtnAlertDialog.CreateCustomDialog(myContext, LangComm.getString("warn"),
					LangComm.getString("feeding"));
				break;
			// 设备不在线
			case 20008:
				OneBtnAlertDialog.CreateCustomDialog(myContext, LangComm.getString("warn"),
					LangComm.getString("dev_offline"));
				break;
			// 错误处理
			default:
				result = 0;
				break;
		}
		return result;
	}

	// 修改饭点项（服务器）
	private void Serv_UpdateFeedItemByNet(String strDeviceObj, String strRandom, int Hour, int Min, int weight, int mealIndex, int musicIndex, int isEnable) {
		// mealIndex is already one-based here, because ChangeMealItemByNet added one.
		mProgressDialog.showProgress(LangComm.getString("loading"));

		String hour = Hour < 10 ? "0" + Integer.toString(Hour) : Integer.toString(Hour);
		String min = Min < 10 ? "0" + Integer.toString(Min) : Integer.toString(Min);
		String strFeedTime = hour + ":" + min;
		String strPlanItem = String.valueOf(weight);
		String strEnable = isEnable != 0 ? "1" : "0";
		String strVocie = String.valueOf(musicIndex);
		String strIndex = String.valueOf(mealIndex);

		// The bean keeps the one-based index, which is why Handler_cmdByNet uses index - 1 for
		// updates.
		FeedByNetBean feedbean = AddPackageDelDataTo(OPT_UPDATEFEEDITEM_806_NET, mealIndex, weight, Hour, Min, isEnable, musicIndex, 0);
		DevBiz.GetD2SetFeedPlan(Constant.NET_BASE_URL, strDeviceObj, "2", strPlanItem, strVocie, strIndex, strFeedTime, strEnable, strRandom, new MyNetBack() {
			@Override
			public boolean onFail(int ret, String msg) {
				// A failure is reported to handler as code -1 with ckey "0", which leads to the
				// offline toast and a reload.
				mProgressDialog.dismiss(D2FeedPlan806Acty.this);
				Message msg1 = handler.obtainMessage();
				msg1.what = OPT_UPDATEFEEDITEM_806_NET;
				Bundle bundle = new Bundle();
				bundle.putInt("code", -1);
				bundle.putString("ckey", "0");
				bundle.putParcelable("feeddata", feedbean);
				msg1.setData(bundle);
				handler.sendMessage(msg1);
				return false;
			}

			@Override
			public void onSuccess(Object obj) {
				mProgressDialog.dismiss(D2FeedPlan806Acty.this);
				EventBus.getDefault().post(new EBFragment(1285));
				Serv_GetPetMealList(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
			}
		});
	}

	// 根据服务器的返回情况进行错误处理
	private void Handler_cmdByNet(int respCodeByNet, int cmd, int index, int feedWeight, int hour, int min, int isenable, int musicIndex, int nextCmd) {
		// Applies a device-confirmed result to MealList. The bean index is zero-based for adds but
		// one-based for deletes and updates, hence index versus index - 1 below.
		MLog.i(TAG, "Handler_cmdByNet[" + cmd + "]");
		switch (cmd) {
			// 添加饭点项
			case OPT_ADDFEEDITEM_806_NET: {
				// 处理服务器的返回
				if (respCodeByNet == 10) {
					// 重设mealList某一项
					if (musicIndex == 0) {
						// Maps music 0 back to 10 for local storage, the reverse of the 10-to-0
						// mapping used when sending.
						musicIndex = 10;
					}
					MealInfo meal = new MealInfo(hour, min, feedWeight, true, musicIndex, index + 1);
					MealList.set(index, meal);
					// nextCmd is passed as the first argument, so a value of 203 reopens the add
					// screen after the refresh.
					Ui_Refresh_FinishAddItemByNet(nextCmd, hour, min, feedWeight, index, musicIndex, nextCmd);
				}
			}
			break;
			// 删除饭点项
			case OPT_DELFEEDITEM_806_NET: {
				// 数据真的删除了
				if (respCodeByNet == 10) {
					// The deleted slot is reset to an empty placeholder so Meal_getNextEmptyMeal
					// can offer it again.
					MealList.set(index - 1, new MealInfo(0, 0, 0, false, 10, index - 1));
					// 修改数据
					Petfun_Meal_refreshMealListView();
				}
			}
			break;
			// 修改饭点项
			case OPT_UPDATEFEEDITEM_806_NET: {
				// StatShowInfo updates the zero-based slot index - 1 with the new time, weight and
				// music.
				StatShowInfo.EditSingleMealInfo(MealList, index - 1, hour, min, feedWeight, musicIndex);
				// 修改数据
				Petfun_Meal_refreshMealListView();
			}
			break;

		}
	}

	// 饭点项编辑结束
	private void Ui_Refresh_FinishAddItemByNet(int iCode, int hour, int min, int weight, int mealIndex, int musicIndex, int checktimes) {
		// 修改数据
		loadWeightPlanData();
		Petfun_Meal_refreshMealListView();
		// 203 means the add screen asked to add another meal right after this one.
		if (iCode == 203) {
			// 继续显示一个添加对话框
			View_ShowAddAutoFeedView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag makes the next Th_Handler_CheckMsgV2 retry return without polling;
		// requests already started still complete.
		Th_Handler_CheckMsgStop();
	}

	/*********************** 网络操作 **************************/

	// 在线删除某一项目数据
	private void Serv_DelFeedItemByNet(String strDeviceObj, String strRandom, int ItemIndex) {
		// Both outcomes go through handler as OPT_DELFEEDITEM_806_NET; ItemIndex is the one-based
		// server index.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		FeedByNetBean feedbean = AddPackageDelDataTo(OPT_DELFEEDITEM_806_NET, ItemIndex, 0, 0, 0, 0, 0, 0);
		DevBiz.GetD2FeedDelete(Constant.NET_BASE_URL, strDeviceObj, String.valueOf(ItemIndex), strRandom, new MyNetBack() {
			@Override
			public boolean onFail(int ret, String msg) {
				Message msg1 = handler.obtainMessage();
				msg1.what = OPT_DELFEEDITEM_806_NET;
				Bundle bundle = new Bundle();
				bundle.putInt("code", -1);
				bundle.putString("ckey", "0");
				bundle.putParcelable("feeddata", feedbean);
				msg1.setData(bundle);
				handler.sendMessage(msg1);
				return false;
			}

			@Override
			public void onSuccess(Object obj) {
				D2JsonBean.CommonMsg commonMsg = (D2JsonBean.CommonMsg) obj;
				String ckey = commonMsg.getCkey();
				// retcode arrives as a string and is parsed here; text that is not a number throws
				// NumberFormatException inside the callback.
				int resp = Integer.valueOf(commonMsg.getRetcode());
				Message msg = handler.obtainMessage();
				msg.what = OPT_DELFEEDITEM_806_NET;
				Bundle bundle = new Bundle();
				bundle.putInt("code", resp);
				bundle.putString("ckey", ckey);
				bundle.putParcelable("feeddata", feedbean);
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
	}

	// 切换饭点项的开关
	private void Serv_UpdateFeedTogglenbtnItemByNet(final String strDeviceObj, final String strRandom, final int Hour, final int Min, final int feedweight, final int itemindex, final int musicindex, final int isenable, final int showmealindex) {
		// The request is set up on a new thread, and any exception while building or starting it
		// is reported to handler as code -1 for this toggle.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String hour = Hour < 10 ? "0" + Integer.toString(Hour) : Integer.toString(Hour);
					String min = Min < 10 ? "0" + Integer.toString(Min) : Integer.toString(Min);
					String strFeedTime = hour + ":" + min;
					String strPlanItem = String.valueOf(feedweight);
					String strEnable = isenable == 0 ? "0" : "1";
					String strVocie = String.valueOf(musicindex);
					// itemindex is the one-based mealIndex from the MealInfo, which the handler
					// turns back into a slot with item - 1.
					String strIndex = String.valueOf(itemindex);
					DevBiz.GetD2SetFeedPlan(Constant.NET_BASE_URL, strDeviceObj, "2", strPlanItem, strVocie, strIndex, strFeedTime, strEnable, strRandom, new MyNetBack() {
						@Override
						public boolean onFail(int ret, String msg) {
							mProgressDialog.dismiss(D2FeedPlan806Acty.this);
							Message msg1 = handler.obtainMessage();
							msg1.what = OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET;
							Bundle bundle = new Bundle();
							bundle.putInt("code", -1);
							bundle.putString("ckey", "0");
							bundle.putInt("item", itemindex);
							bundle.putInt("showmealindex", showmealindex);
							bundle.putInt("isenable", isenable);
							msg1.setData(bundle);
							handler.sendMessage(msg1);
							return false;
						}

						@Override
						public void onSuccess(Object obj) {
							mProgressDialog.dismiss(D2FeedPlan806Acty.this);
							EventBus.getDefault().post(new EBFragment(1285));
							Serv_GetPetMealList(ResultDataLogin.strUser, mDevUID, ResultDataLogin.strPlatform, AppUtils.getUserToken(mContext));
						}
					});
				} catch (Exception e) {
					mProgressDialog.dismiss(D2FeedPlan806Acty.this);
					Message msg = handler.obtainMessage();
					msg.what = OPT_UPDATEFEEDITEM_CHANGEFEEDENABLE_806_NET;
					Bundle bundle = new Bundle();
					bundle.putInt("code", -1);
					bundle.putString("ckey", "0");
					bundle.putInt("item", itemindex);
					bundle.putInt("showmealindex", showmealindex);
					bundle.putInt("isenable", isenable);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		});
		th.start();
	}

	// 每秒查询一次 ckey 的执行结果，设备超时时继续重试
	private void Th_Handler_CheckMsgUpdateFeedInfo(String strDeviceObj, String strRandom, String ckey, int operation, int index, int showmealindex, int checktimes) {
		// Each round sleeps one second on a new thread before querying. With checktimes 15, rounds
		// run with 15, 14, ... 1, so the ckey is queried at most 15 times. This loop does not
		// check Th_Handler_CheckMsgRunning.
		Thread th_checkckey = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (ckey != null) {
					DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL, strDeviceObj, ckey, strRandom, new MyNetBack() {
						@Override
						public boolean onFail(int ret, String msg) {
							mProgressDialog.dismiss(D2FeedPlan806Acty.this);
							HttpToast.ToastDefault(D2FeedPlan806Acty.this, ret, msg);
							return false;
						}

						@Override
						public void onSuccess(Object obj) {
							D2JsonBean.CkeyResp resp = (D2JsonBean.CkeyResp) obj;
							if (resp == null) return;
							int rescode = resp.getRescode();
							int retcode = resp.getRetcode();
							int remait = checktimes - 1;
							int isconntinue = isConntinue(rescode);

							MLog.i("D2Deviceinfo", "int[" + resp.getMsg() + "]" + "msg[" + "]" + "remait[" + remait + "]");
							// Retries only while the device answers 15 and attempts remain; any
							// other rescode, or the last attempt, posts the retcode to handler.
							if (remait > 0 && isconntinue == 1) {
								Th_Handler_CheckMsgUpdateFeedInfo(mDevUID, AppUtils.getUserToken(mContext), ckey, OPT_DELFEEDITEM_806_NET, index, showmealindex, remait);
							} else {
								Message msg1 = handler.obtainMessage();
								msg1.what = OPT_CHANGE_FEED_GETCKEY_RESP;
								Bundle bundle = new Bundle();
								bundle.putInt("code", retcode);
								bundle.putString("ckey", ckey);
								bundle.putInt("cmd", operation);
								bundle.putInt("index", index);
								bundle.putInt("mealshowindex", showmealindex);
								msg1.setData(bundle);
								handler.sendMessage(msg1);
							}
						}
					});
				}
			}
		});
		th_checkckey.start();
	}

	/**
	 * Returns 1 only for rescode 15, which means another poll should follow; every other code
	 * returns 0 and ends polling.
	 */
	public static int isConntinue(int rescode) {
		int rescode1 = 0;
		switch (rescode) {
			case 15:
				// 设备连接超时
				rescode1 = 1;
				break;
			default:
				break;
		}
		return rescode1;
	}

	/**
	 * Creates the shared bean on first use and returns the same instance after that.
	 */
	private FeedByNetBean getInstanceChain() {
		if (gFeedByNetBean == null) {
			gFeedByNetBean = new FeedByNetBean();
		}
		return gFeedByNetBean;
	}

	/**
	 * Overwrites all fields of the shared bean and returns it; the caller's callbacks keep that
	 * reference, so a later request changes what they read.
	 */
	private FeedByNetBean AddPackageDelDataTo(int cmd, int index, int feedweight, int hour, int min, int isenable, int musicindex, int nextcmd) {
		getInstanceChain();
		gFeedByNetBean.cmd = cmd;
		gFeedByNetBean.index = index;
		gFeedByNetBean.feedweight = feedweight;
		gFeedByNetBean.hour = hour;
		gFeedByNetBean.min = min;
		gFeedByNetBean.enable = isenable;
		gFeedByNetBean.musicindex = musicindex;
		gFeedByNetBean.nextcmd = nextcmd;
		return gFeedByNetBean;
	}

	private boolean Th_Handler_CheckMsgRunning = false;

	private void Th_Handler_CheckMsgStop() {
		Th_Handler_CheckMsgRunning = false;
	}

	/**
	 * Unlike the update poll, the first query is sent at once; retries sleep one second on a new
	 * thread and stop when Th_Handler_CheckMsgRunning is false.
	 */
	private void Th_Handler_CheckMsgV2(String strDeviceObj, String strRandom, String ckey, final FeedByNetBean tool, int checktimes) {
		if (!Th_Handler_CheckMsgRunning) {
			return;
		}
		DevBiz.GetD2GetCkeyResult(Constant.NET_BASE_URL, strDeviceObj, ckey, strRandom, new MyNetBack() {
			@Override
			public boolean onFail(int ret, String msg) {
				mProgressDialog.dismiss(D2FeedPlan806Acty.this);
				HttpToast.ToastDefault(D2FeedPlan806Acty.this, ret, msg);
				return false;
			}

			@Override
			public void onSuccess(Object obj) {
				D2JsonBean.CkeyResp resp = (D2JsonBean.CkeyResp) obj;
				final int rescode = Integer.valueOf(resp.getRescode());
				// The bean fields are read when the response arrives, not when polling began.
				int cmd = tool.cmd;
				int index = tool.index;
				int feedweight = tool.feedweight;
				int hour = tool.hour;
				int min = tool.min;
				int enable = tool.enable;
				int musicindex = tool.musicindex;
				int nextcmd = tool.nextcmd;
				int rescode1 = Integer.valueOf(resp.getRescode());
				int remait = checktimes - 1;
				int isconntinue = isConntinue(rescode1);
				// Example: started with 15, a device that keeps answering 15 is queried 15 times
				// before the last rescode is posted as OPT_GETCKEY_RESPV2.
				if (remait > 0 && isconntinue == 1) {
					Thread th = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Th_Handler_CheckMsgV2(mDevUID, AppUtils.getUserToken(mContext), ckey, tool, remait);
						}
					});
					th.start();
				} else {
					Message msg = handler.obtainMessage();
					msg.what = OPT_GETCKEY_RESPV2;
					MLog.i(TAG, "cmd[" + cmd + "]" + "resp[" + rescode + "]");
					Bundle bundle = new Bundle();
					bundle.putInt("code", rescode);
					bundle.putInt("feedcmd", cmd);
					bundle.putInt("index", index);
					bundle.putInt("feedweight", feedweight);
					bundle.putInt("hour", hour);
					bundle.putInt("min", min);
					bundle.putInt("enable", enable);
					bundle.putInt("musicindex", musicindex);
					bundle.putInt("nextcmd", nextcmd);
					bundle.putInt("checktimes", checktimes);
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		});
	}

	private final static int OPT_GETCKEY_RESPV2 = 106;

	/**
	 * Only posts OPT_GETMEALLISTFROM_NET, so loadWeightPlanData runs on the main looper wherever
	 * this is called from.
	 */
	private void Serv_GetPetMealList(String strUser, String strDeviceObj, String strPlatform, String strRandom) {
		Message msg = handler.obtainMessage();
		msg.what = OPT_GETMEALLISTFROM_NET;
		handler.sendMessage(msg);
	}

	/**
	 * 点击更改按钮使用命令
	 */
	private void ChangeMealItemByNetChangeEnable(int Hour, int Min, int weight, int mealIndex, int musicIndex, int isEnable, int showmealIndex) {
		// Music 10 is sent as 0, matching ChangeMealItemByNet.
		if (musicIndex == 10) {
			musicIndex = 0;
		}
		Serv_UpdateFeedTogglenbtnItemByNet(mDevUID, AppUtils.getUserToken(mContext), Hour, Min, weight, mealIndex, musicIndex, isEnable, showmealIndex);
	}

	/**
	 * Only starts a reload.
	 */
	private void setMealIndexResult(int iCode, int showMealIndex) {
		loadWeightPlanData();
	}

	private void setMealIndexResult(int iCode, int showMealIndex, int mealStatus) {
		// The reload is asynchronous, so the enable state set below only changes the current list
		// until message 1 clears and rebuilds it.
		loadWeightPlanData();
		if (MealListShow == null || MealListShow.size() == 0) {
			return;
		}
		if (showMealIndex < 0) {
			return;
		}
		// On failure (-1), the displayed row is set to mealStatus: 0 shows it disabled, and any
		// other value shows it enabled.
		if (iCode == -1 && showMealIndex != -1) {
			if (mealStatus == 0) {
				MealListShow.get(showMealIndex).isEnable = false;
			} else {
				MealListShow.get(showMealIndex).isEnable = true;
			}
			MLog.i(TAG, "OPT_MANUALFEEDITEM_806_NET[" + iCode + "] index[" + showMealIndex + "]" + "enable[" + MealListShow.get(showMealIndex).isEnable + "]");
		}
		MLog.i(TAG, "OPT_MANUALFEEDITEM_806_NET[" + iCode + "] index[" + showMealIndex + "]");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.Loge("设置界面返回获取的 requestCode [" + requestCode + "]resultCode[" + resultCode + "]");

		// Request 201 is the edit screen. An OK result sends the change with the music index
		// shifted up by one (0 becomes 1), except 10, which becomes 0.
		if (requestCode == 201) {
			if (resultCode == RESULT_OK) {

				Bundle bundle = data.getExtras();
				int Hour = bundle.getInt("hour", 0);
				int Min = bundle.getInt("min", 0);
				int weight = bundle.getInt("weight", 10);
				// "index" is the zero-based slot that View_ShowEditAutoFeedView sent.
				int mealIndex = bundle.getInt("index", 0);
				int musicIndex = bundle.getInt("music_index", 10);
				SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 16);

				ChangeMealItemByNet(Hour, Min, weight, mealIndex, musicIndex == 10 ? 0 : musicIndex + 1);
				loadWeightPlanData();
			} else if (resultCode == REQUEST_CODE_DELECT_MEAL) {
				loadWeightPlanData();
			}

		} else if (requestCode == 202) {
			// Request 202 is the add screen; nextCmd 203 later reopens it for another meal.
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				int nextCmd = bundle.getInt("nextCmd");
				int Hour = bundle.getInt("hour");
				int Min = bundle.getInt("min");
				int weight = bundle.getInt("weight", 10);
				// Without an "index" extra the add goes to slot 1, which the server sees as meal
				// 2.
				int mealIndex = bundle.getInt("index", 1);
				int musicIndex = bundle.getInt("music_index", 0);
				int devMode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 16);
				MLog.i(TAG, "devmode[" + devMode + "]");
				AddFeedItemByNet(nextCmd, Hour, Min, weight, mealIndex, (musicIndex == 10 ? 0 : musicIndex + 1));
			} else if (resultCode == RESULT_CANCELED) {
				MLog.i(TAG, "REQUEST_CODE_ADD_MEAL iRESULT_CANCELED");
			}
		}
		// Runs for every result, including cancels, and reloads only when both lists are
		// non-empty.
		Petfun_Meal_refreshMealListView();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void finishAct() {
		// Returns RESULT_CANCELED to the caller and plays a slide-out animation; the back key
		// takes the same path.
		setResult(RESULT_CANCELED, new Intent());
		finish();
		overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Binds MealListShow directly, so row positions are display positions, not meal indexes.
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
		public View getView(final int intShowMealIndex, View convertView, ViewGroup parent) {
			final MealInfo meal = MealListShow.get(intShowMealIndex);
			if (meal == null) {
				return null;
			}
			ViewHolder holder;
			// Rows are recycled: the holder is created only when the view is first inflated and is
			// read back from the tag afterwards.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.d_meal_list, null);
				holder = new ViewHolder();

				holder.tvHour = (TextView) convertView
						.findViewById(R.id.tv_meal_hour);
				holder.tv_meal_time_unit = (TextView) convertView
						.findViewById(R.id.tv_meal_time_unit);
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
				holder.view_item = convertView.findViewById(R.id.view_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (holder != null) {
				// Time parts are zero-padded, so 7:05 shows as "07" and "05".
				holder.tvHour
						.setText(meal.Hour < 10 ? "0"
								+ Integer.toString(meal.Hour) : Integer
								.toString(meal.Hour));
				holder.tvMin
						.setText(meal.Min < 10 ? "0"
								+ Integer.toString(meal.Min) : Integer
								.toString(meal.Min));
				holder.tvIsEnable.setText(LangComm
						.getString(meal.isEnable ? "Enabled" : "Disabled"));
				MLog.i(TAG, "isenable[" + meal.isEnable + "]" + "index[" + meal.Hour + "]min[" + meal.Min + "]mudix[" + meal.musicIndex + "]");
				// Enabled rows use the normal text color and disabled rows the gray one, each in
				// its dark-mode variant when dark mode is on.
				if (meal.isEnable) {
					holder.togbtnEnable.setChecked(true);
					int blek = AppUtils.getDarkModeStatus(mContext)
							? mContext.getResources().getColor(R.color.app_black_color_night)
							: mContext.getResources().getColor(R.color.app_black_color);
					holder.tvHour.setTextColor(blek);
					holder.tv_meal_time_unit.setTextColor(blek);
					holder.tvMin.setTextColor(blek);
					holder.tvWeight.setTextColor(blek);
				} else {
					holder.togbtnEnable.setChecked(false);
					int blek = AppUtils.getDarkModeStatus(mContext)
							? mContext.getResources().getColor(R.color.app_text_gray1_night)
							: mContext.getResources().getColor(R.color.app_text_gray1);
					holder.tvHour.setTextColor(blek);
					holder.tv_meal_time_unit.setTextColor(blek);
					holder.tvMin.setTextColor(blek);
					holder.tvWeight.setTextColor(blek);
				}
				// Integer division by ten: a mealWeight of 35 shows as 3.
				int weightPPToTal = meal.mealWeight / 10;

				holder.tvWeightAbout.setVisibility(View.GONE);
				if (weightPPToTal > 1) {
					holder.tvWeightUnit.setText(LangComm.getString("weight"));
				} else {
					holder.tvWeightUnit.setText(LangComm.getString("weight"));
				}
				holder.tvWeight.setText(Integer.toString(weightPPToTal));
				// A touch listener is used instead of a check listener, so the request starts on
				// ACTION_DOWN. Returning true while the device is offline swallows the touch, so
				// the button does not change. Otherwise it returns false, and the ToggleButton
				// still changes its checked state.
				holder.togbtnEnable
						.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								if (event.getAction() == MotionEvent.ACTION_DOWN) {
									if (EveryWhereCamera.isDevOffline(D2FeedPlan806Acty.this, mDevice)) {
										return true;
									} else {
										int devMode = SharedPreferUtil.getIntVal(D2FeedPlan806Acty.this, "devmode", "SerInfo", 16);
										// Flips the shared MealInfo before posting; the handler
										// reads this new value as the requested state.
										meal.isEnable = !meal.isEnable;
										MLog.i(TAG, "OPT_Toggbtn [" + meal.mealIndex + "] " + "en[" + meal.isEnable + "]bef[" + (!meal.isEnable) + "]h[" + meal.Hour + "]m[" + meal.Min + "]" + "devmode["
												+ devMode + "]");

										Message msg = handler.obtainMessage();

										Bundle bundle = new Bundle();
										bundle.putString("requestDevice", mDevUID);
										bundle.putInt("indexMeal", meal.mealIndex);
										bundle.putInt("showmealindex", intShowMealIndex);
										byte[] sendBytes = null;
										bundle.putByteArray("data", sendBytes);
										msg.what = OPT_REFRESH_ENABLE_MEAL_STATE_BYNET;
										msg.setData(bundle);
										handler.sendMessage(msg);
									}

									return false;
								}
								return false;
							}
						});
				// Tapping a row opens the edit screen for its mealIndex, but only while the device
				// is online.
				holder.view_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (EveryWhereCamera.isDevOffline(D2FeedPlan806Acty.this, mDevice)) {
							return;
						}
						int iPlanetSetup = -1;
						if (intShowMealIndex < MealListShow.size()) {
							iPlanetSetup = MealListShow.get(intShowMealIndex).mealIndex;
						}
						View_ShowEditAutoFeedView(iPlanetSetup);
					}
				});
			}

			return convertView;
		}

		/**
		 * Caches the row's child views so a recycled row skips the findViewById lookups.
		 */
		public final class ViewHolder {
			public TextView tvHour, tv_meal_time_unit, tvMin, tvIsEnable, tvWeight,
					tvWeightAbout, tvWeightUnit;
			public ToggleButton togbtnEnable;
			public ImageView ivEdit;
			public View view_item;
		}
	}

	/**
	 * Shown in place of the list when the last load returned no plans.
	 */
	private View layoutNoData;

	private View view_title;

	private TextView tvNoData;

	private TextView tv_title;

	private TextView tv_TimeTitle, tv_weightTitle, tv_switchTitle;

	private ImageButton btn_back;
}
