/*
 * Screen that lists one collar device's fences and lets the user add, edit, delete and switch each
 * fence on or off. The device code comes from the launching intent; the fence list is fetched
 * through CollarBiz, cached whole in DataHelper, and the result of DataHelper.getRemoveFollowFence
 * is kept in listData to feed the adapter. Add, edit and delete are blocked while the device's
 * fence status is "on": the user is asked to close it first, and confirming posts "fence_main_off"
 * on EventBus. Each server change that succeeds updates listData, refreshes the adapter and posts
 * "refesh_fence", while EBFragment events received on the main thread trigger a reload or a
 * pending delete.
 */
package com.selnerel.platform.collar.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar5.activity.Collar5FenceNewBaiduActivity;
import com.selnerel.platform.collar5.activity.Collar5FenceNewGoolgeActivity;
import com.selnerel.platform.collar5.adapter.FenceC5Adapter;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.QQListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.utils.NoDoubleItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollarFenceSettingNewActvitiy22 extends BaseFatherActivity {
	private QQListView lvListView;
	private FenceC5Adapter adapter;
	/**
	 * Device code read from the "devCode" extra; it is sent with the list, delete and batch-off
	 * requests and used to look up the device info.
	 */
	private String mDevCode;

	@BindView(R.id.btnTitleBack)
	ImageButton btn_back;
	@BindView(R.id.iv_right)
	ImageView iv_right;
	@BindView(R.id.tvTextTitle)
	TextView tv_title;
	@BindView(R.id.item_fence_type)
	View item_fence_type;
	@BindView(R.id.item_tv_fence_type)
	TextView item_tv_fence_type;

	/**
	 * Built once in onCreate and only shown from the right title icon; its own button just
	 * dismisses it.
	 */
	private Dialog fenceShowDialog;

	/**
	 * Rows shown by the adapter; it is replaced on every reload, so positions from the adapter
	 * callbacks index straight into it.
	 */
	private List<FenceListBean> listData = new ArrayList<FenceListBean>();
	private boolean showAddHomeFenceNotice=false;


	/**
	 * The devID is stored under "devCode", the key onCreate reads back.
	 */
	public static void naviToAct(Activity act, String devID) {
		Intent intent = new Intent(act,
				CollarFenceSettingNewActvitiy22.class);
		intent.putExtra("devCode", devID);
		act.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collar_activity_fence_setting_c5);
		this.setCanSwipeFinish(false);
		ButterKnife.bind(this);
		LgqLogPlus.e("围栏设置。。。");
		// The listener refers to the field, which is assigned before any click can reach it.
		fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fenceShowDialog.dismiss();
			}
		});
		// Must be read before initListen, which looks up the device info by this code.
		mDevCode = getIntent().getStringExtra("devCode");

		// Paired with the unregister in onDestroy; required for onEvent to receive EBFragment
		// events.
		EventBus.getDefault().register(this);
		btn_back.setOnClickListener(backClickListener);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setOnClickListener(showFenceClickListener);
		lvListView = (QQListView) findViewById(R.id.lv_list);
		adapter = new FenceC5Adapter(this);
		lvListView.setAdapter(adapter);
		tv_title.setText(LangComm.getString("fence_setting"));
		item_tv_fence_type.setText(LangComm.getString("add_fence"));
		initListen();
		// Passing true forces a server fetch even when DataHelper already holds fences.
		reflashData(true);
	}

	/**
	 * 初始化监听
	 */
	private void initListen() {
		// Device info is looked up once here and captured by every listener; when it is null, add,
		// edit and delete taps return without doing anything, though switching a fence on still
		// proceeds.
		final CollarInforDTO dto=DataCenter.getInforByCode(mDevCode);
		item_fence_type.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (dto==null){
					return;
				}
				// While the device fence status is "on", nothing is added; the dialog's confirm
				// button only posts "fence_main_off".
				if ("on".equals(dto.getFenceStatus())){
					AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
							LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    EventBus.getDefault().post("fence_main_off");
                                }
                            });
				}else {
					AppDataPointUtils.saveOnePoint(1,"addFence");
					AppLog.Loge("除去跟随围栏，围栏个数为："+listData.size()+"--限制："+DataHelper.FENCE_NUMBER);

					// A limit of -1 skips the count check, so adding is always allowed.
					if (DataHelper.FENCE_NUMBER==-1){
						// A new fence opens the map screen with no bean and 1 as isFollowOrhome.
						toAotherActitvity(null,1);
						return;
					}
					// Example: with a limit of 5, four listed fences open the add screen, while
					// five show the limit hint formatted with 5 in a one-button dialog whose
					// button does nothing more.
					if (listData.size()<DataHelper.FENCE_NUMBER){
						//去添加围栏
						toAotherActitvity(null,1);
					}else {
						String format = LangComm.getString("addFrence_Max_Hint");
						String hint=String.format(format, DataHelper.FENCE_NUMBER);
						AppDialog.showOneButton(CollarFenceSettingNewActvitiy22.this, LangComm.getString("warn"),
								hint, new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						});
					}
				}
			}
		});


		lvListView.setOnItemClickListener(new NoDoubleItemClickListener() {
			@Override
			public void onNoDoubleItemClick(AdapterView<?> parent, View view, int position, long id) {
				//去修改围栏
                int fenceType = listData.get(position).getFenceType();
				if (dto==null){
					return;
				}
				if ("on".equals(dto.getFenceStatus())){
					AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
							LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    EventBus.getDefault().post("fence_main_off");
                                }
                            });
				}else {

					// Editing passes the tapped bean and its own fence type as isFollowOrhome.
					toAotherActitvity(listData.get(position), fenceType);
				}
			}
		});

		adapter.setDeleteClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				LgqLogPlus.e("删除。。。。。");
				if (dto==null){
					return;
				}
				if ("on".equals(dto.getFenceStatus())){
					AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
							LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    EventBus.getDefault().post("fence_main_off");
                                    // Remembers the tapped fence from the delete view's tag; the
                                    // delete itself runs later, when onEvent gets an EBFragment of
                                    // type 1282.
                                    MYfenceListBean = (FenceListBean) v.getTag();
                                    LgqLogPlus.e("删除。。。。。");
                                }
                            });
				}else {
					// The adapter is expected to put the row's FenceListBean in the delete view's
					// tag; a null tag is ignored.
					FenceListBean deleteDTO = (FenceListBean) v.getTag();
					if (deleteDTO != null) {
						deleteFence(deleteDTO);
					}
				}

			}
		});

		adapter.setOnOrOffStatus(new FenceC5Adapter.Status() {
			@Override
			public void onOrOff(int position, boolean isChecked
			) {
				// Switching on goes straight to the server with "true"; switching off first goes
				// through judgeIsLastNoOffFence, which may ask to close the device fence first.
				if (isChecked) {
					onOffStatus(listData.get(position).getFenceID(), position, "true", isChecked);
				} else {
					judgeIsLastNoOffFence(dto, position, isChecked);

				}
			}
		});
	}

	/**
	 * Fence waiting to be deleted after the close prompt; set in the delete confirm handler and
	 * read in onEvent.
	 */
	FenceListBean MYfenceListBean;
	/**
	 * 判断GPS是否开启，未开启时提示
	 * @return
	 */
	private boolean openGps() {
		// The GPS check only runs on API level 27 or higher; older devices report true without
		// checking.
		if (Build.VERSION.SDK_INT >= 27) {
			boolean isOPen = isOPen(mContext);
			if (!isOPen) {
				showGpsAlert(mContext);
				return isOPen;
			}
		}
		return true;
	}

	/**
	 * 显示开启gps
	 *
	 * @param context
	 */
	public void showGpsAlert(Context context) {
		// The context is cast to Activity, so callers must pass one; nothing is shown if it is
		// finishing.
		if (((Activity)context).isFinishing()) {
			return;
		}
		// The first button gets no listener; the second opens the system location settings.
		AppDialog.showTwoButton((Activity)context,
				LangComm.getString("setting"),
				LangComm.getString("open_the_gps"), null, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});

	}

	/**
	 * 檢查GPS是否開啓
	 *
	 * @param context
	 * @return
	 */
	public boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked, so network location being on still gives false.
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (gps) {
			return true;
		}

		return false;
	}


	/**
	 * 判断是否需要提示关闭围栏总开关
	 */
	private void needShowHint(Collar5InforDTO dto) {
		if (dto == null) {
			return;
		}
		// Counts fences with status true; with none enabled the user is asked to confirm closing
		// the device fence, otherwise enabled fences are switched off at once.
		int fenceCount=0;
		//遍历所有围栏
		if (listData.size()>0){
			for (int i=0;i<listData.size();i++){
				if (listData.get(i).isStatus()){
					fenceCount++;
				}
			}
		}
		if (fenceCount==0){
			//所有围栏都已关闭
			AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
					LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            offFenceStability();
                            EventBus.getDefault().post("fence_main_off");
                        }
                    });
		}else {
			offFenceStability();
		}

	}

	/**
	 * Example: fences A on and B off, switching A off gives a count of 1; if the device fence
	 * status is "on" a confirm dialog is shown, otherwise "false" is sent for A. With A and B both
	 * on the count is 2 and "false" is sent straight away.
	 */
	private void judgeIsLastNoOffFence(CollarInforDTO vctDTO, final int position, final boolean isChecked) {
		//判断此时是否是最后一个未关闭的的围栏
		if (vctDTO==null){
			return;
		}
		int fenceCount=0;
		//遍历所有围栏
		if (listData.size()>0){
			for (int i=0;i<listData.size();i++){
				if (listData.get(i).isStatus()){
					fenceCount++;
				}
			}
		}
		if (fenceCount==1){//最后一个关闭
			String fenceStatus = vctDTO.getFenceStatus();
			// A null or empty device fence status is treated like "off" and the switch-off is
			// sent.
			if (!StringUtils.isEmpty(fenceStatus)){
				if ("on".equals(fenceStatus)){//开
					showUpDataInfo(position,isChecked);
					return;
				}
			}
			onOffStatus(listData.get(position).getFenceID(), position, "false", isChecked);
		}else {
			onOffStatus(listData.get(position).getFenceID(), position, "false", isChecked);
		}

	}

	/**
	 * On confirm, the close event is posted first and then the switch-off for the same position is
	 * sent.
	 */
	private void showUpDataInfo(final int postion, final boolean isChecked) {
		AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
				LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post("fence_main_off");
                        onOffStatus(listData.get(postion).getFenceID(), postion, "false", isChecked);
                    }
                });
	}

	/**
	 * 把所有开启的围栏设置为关闭
	 */
	private void offFenceStability() {
		// Collects IDs of enabled fences; example: enabled IDs 7 and 9 become the JSON array
		// ["7","9"], sent in one batch with "false". Nothing is sent if none is enabled.
		if (listData.size() > 0) {
			List<String> listfenceGuding = new ArrayList<>();
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).isStatus()) {
					listfenceGuding.add(listData.get(i).getFenceID());
				}
			}
			if (listfenceGuding.size()>0){
				setOffFences(new Gson().toJson(listfenceGuding));
			}
		}
	}

	/**
	 * 设置围栏为关闭状态
	 */
	private void setOffFences(String fenceJsons) {
		if (!StringUtils.isEmpty(fenceJsons)) {
			CollarBiz.fenceDatch(mDevCode, fenceJsons, AppUtils.getUserToken(this),
					"false", new MyNetBack() {
						@Override
						public boolean onFail(int code, String message) {
							HttpToast.ToastDefault(CollarFenceSettingNewActvitiy22.this, code, message);
							return false;
						}

						@Override
						public void onSuccess(Object data) {
							// Local flags are cleared only after the server accepts the batch; on
							// failure the list is left as it was and a toast shows the error.
							for (int i = 0; i < listData.size(); i++) {
								if (listData.get(i).isStatus()) {
									listData.get(i).setStatus(false);
								}
							}

							EventBus.getDefault().post("refesh_fence");
							adapter.notifyDataSetChanged();
						}
					});

		}
	}


	/**
	 * 控制围栏的开关
	 */
	private void controlFence(FenceListBean fenceList, final Collar5InforDTO dto) {
		// Sends "off" for the device fence; on success the captured dto is updated so later checks
		// against it see "off".
		mProgressDialog.showProgress(LangComm.getString("loading"));
		CollarBiz.onOffFence(mDevCode, "off",
				AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public boolean onFail(int code, String message) {
						mProgressDialog.dismiss(CollarFenceSettingNewActvitiy22.this);
						HttpToast.ToastDefault(CollarFenceSettingNewActvitiy22.this, code, message);
						return false;
					}

					@Override
					public void onSuccess(Object data) {
						mProgressDialog.dismiss(CollarFenceSettingNewActvitiy22.this);
						LgqLogPlus.e("启用关闭围栏成功");
						dto.setFenceStatus("off");
						// Any type other than 2 is treated as 1; example: type 3 shows the
						// fixed-fence message.
						int fenceType=fenceList.getFenceType() == 2 ? 2 : 1;
						// 2:跟随围栏
						if (fenceType == 1) {
							showHintInfo(LangComm.getString("fixedFrence_Off"));
						} else {
							showHintInfo(LangComm.getString("followFrence_Off"));
						}
					}
				});
	}

	private void showHintInfo(String content) {
		ToastView.bottomShow(this, content, 1);
	}



	/**
	 * Chooses which map screen opens for adding (null bean) or editing (given bean); both screens
	 * get the device code and isFollowOrhome.
	 */
	private void toAotherActitvity(FenceListBean fenceBain,int isFollowOrhome) {
		LgqLogPlus.e("去围栏详情。。。。");
		AppDataPointUtils.saveOnePoint(1,"editFence");
		// Default locale country, stored "guonw" and "countName" values are used only for the
		// region check below.
		String locale = Locale.getDefault().getCountry();
		String guoNw = SharedPreUtil.getString("guonw", "");
		String countName = SharedPreUtil.getString("countName", "");
		// App language "zh" always goes to the Baidu map screen, whatever the region.
		if ("zh".equals(AppUtils.getAppCurLang(mContext))) {
			// 中文版

			Intent intent = new Intent(this, Collar5FenceNewBaiduActivity.class);
			intent.putExtra("device_code", mDevCode);
			intent.putExtra("isFollowOrhome", isFollowOrhome);
			if (fenceBain != null) {
				intent.putExtra("fenceBean", fenceBain);
			}
			startActivity(intent);
		} else {
			// 国际版
			if (AppUtils.isSuportGoogle(this)) {
				Intent intent = new Intent(this, Collar5FenceNewGoolgeActivity.class);
				intent.putExtra("device_code", mDevCode);
				intent.putExtra("isFollowOrhome", isFollowOrhome);
				if (fenceBain != null) {
					intent.putExtra("fenceBean", fenceBain);
				}
				// With Google support present, any one region signal picks the Baidu screen;
				// example: default locale country "CN" opens Baidu even with Google services
				// available, and only when no signal matches does the Google screen open.
				if (guoNw.contains("86") || countName.contains("中国")
						|| locale.equals("CN")) {
					// 是中国地区，去百度地图
					Intent intent2 = new Intent(this, Collar5FenceNewBaiduActivity.class);
					intent2.putExtra("device_code", mDevCode);
					intent2.putExtra("isFollowOrhome", isFollowOrhome);
					if (fenceBain != null) {
						intent2.putExtra("fenceBean", fenceBain);
					}
					startActivity(intent2);
				} else {
					// 是国际地区，去google地图
					startActivity(intent);
				}

			} else {
				// 百度地图
				Intent intent = new Intent(this, Collar5FenceNewBaiduActivity.class);
				// Without Google support the Baidu screen is always used.
				intent.putExtra("device_code", mDevCode);
				intent.putExtra("isFollowOrhome", isFollowOrhome);
				if (fenceBain != null) {

					intent.putExtra("fenceBean", fenceBain);
				}
				startActivity(intent);
			}

		}
	}


	/**
	 * 围栏开关状态调整
	 *
	 * @param isChecked
	 */
	private void onOffStatus(String fenceID, final int postion, final String status, final boolean isChecked) {
		// Sends fenceID and "true" or "false"; the progress dialog is closed in both callbacks.
		mProgressDialog.showProgress(LangComm.getString("loading"));
		HashMap<String, String> param = new HashMap<>();
		param.put("fenceID", fenceID);
		param.put("status", status);
		CollarBiz.fenceUpdate(param, AppUtils.getUserToken(this),
				new MyNetBack() {
					@Override
					public boolean onFail(int code, String message) {
						HttpToast.ToastDefault(CollarFenceSettingNewActvitiy22.this, code, message);
						// A position of -1 means no row is tied to the request, so listData is not
						// touched.
						if (postion != -1) {
							// On failure the row is set back to the opposite of the requested
							// state so the switch shows its former value after the refresh.
							listData.get(postion).setStatus(!isChecked);
						}
						adapter.notifyDataSetChanged();
						mProgressDialog.dismiss(CollarFenceSettingNewActvitiy22.this);

						return false;
					}

					@Override
					public void onSuccess(Object data) {
						mProgressDialog.dismiss(CollarFenceSettingNewActvitiy22.this);
						if (postion != -1) {
							listData.get(postion).setStatus(isChecked);
						}
						EventBus.getDefault().post("refesh_fence");
						adapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 删除围栏
	 *
	 * @param deleModel
	 */
	private void deleteFence(final FenceListBean deleModel) {
		int fenceType=deleModel.getFenceType();

		// Type 3 fences are never deleted: the method returns before any progress dialog or
		// request.
		if (fenceType == 3) {
			return;
		}
		LgqLogPlus.d("详情===== " + MyByteUtil.parseObjToJsonStr(deleModel));
		AppDataPointUtils.saveOnePoint(1,"deleteFence");
		mProgressDialog.showProgress(LangComm.getString("loading"));
		CollarBiz.fenceDelete(deleModel.getFenceID(), AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int code, String message) {
				HttpToast.ToastDefault(CollarFenceSettingNewActvitiy22.this, code, message);
				mProgressDialog.dismiss(CollarFenceSettingNewActvitiy22.this);
				return false;
			}

			@Override
			public void onSuccess(Object data) {
				mProgressDialog.dismiss(CollarFenceSettingNewActvitiy22.this);
				lvListView.turnToNormal();
				// The bean is removed from listData and from the shared cache, so a later cached
				// reload does not bring it back.
				listData.remove(deleModel);
				showHintInfo(LangComm.getString("delect_Success"));
				if (DataHelper.getFenceData().size() > 0) {
					DataHelper.getFenceData().remove(deleModel);
				}

				// The adapter list is cleared before setData so deleted rows do not remain.
				adapter.list.clear();
				adapter.setData(listData);
				adapter.notifyDataSetChanged();
				EventBus.getDefault().post("refesh_fence");
				// The add row hides once the limit is reached; example: with a limit of 5 and four
				// fences left, it is visible. A limit of -1 always keeps it visible.
				if (DataHelper.FENCE_NUMBER != -1 && listData.size() >=DataHelper.FENCE_NUMBER){
					item_fence_type.setVisibility(View.GONE);
				}else {
					item_fence_type.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/**
	 * 刷新数据
	 */
	private void reflashData(boolean refresh) {
		AppLog.Loge("围栏数量："+DataHelper.getFenceData().size()+"------"+mDevCode);
		// Fetches from the server when the cache is empty or refresh is true; otherwise rebuilds
		// the list from DataHelper.
		if (DataHelper.getFenceData().size() == 0 || refresh == true) {
			// 从接口获取围栏列表
			mProgressDialog.showProgress(LangComm.getString("loading"));
			CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext),
					new MyNetBack() {
						@Override
						public boolean onFail(int code, String message) {
							// Failure only closes the progress dialog; no toast is shown and the
							// current list stays.
							mProgressDialog.dismiss(CollarFenceSettingNewActvitiy22.this);
							return false;
						}

						@Override
						public void onSuccess(Object data) {
							mProgressDialog.dismiss(CollarFenceSettingNewActvitiy22.this);
							lvListView.turnToNormal();
							List<FenceListBean> listFence = (List<FenceListBean>) data;
							// The full server list is cached, while listData holds only what
							// getRemoveFollowFence returns.
							DataHelper.setFenceListBean(listFence);

							listData=DataHelper.getRemoveFollowFence(listFence);
							adapter.list.clear();
							adapter.setData(listData);
							adapter.notifyDataSetChanged();
							judgeHasHomeFence(listFence);
							if (DataHelper.FENCE_NUMBER != -1 && listData.size() >=DataHelper.FENCE_NUMBER){
								item_fence_type.setVisibility(View.GONE);
							}else {
								item_fence_type.setVisibility(View.VISIBLE);
							}
						}
					});

		} else {

			// 已有数据
			lvListView.turnToNormal();
			// Cached branch: same filtering as the server path, but no request and no change to
			// the add row visibility.
			listData=DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
			adapter.setData(listData);
			adapter.notifyDataSetChanged();
			judgeHasHomeFence(DataHelper.getFenceData());
		}
	}

	private void judgeHasHomeFence(List<FenceListBean> listFence) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so a destroyed screen no longer receives EBFragment events.
		EventBus.getDefault().unregister(this);
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EBFragment event) {
		// Type 2338 forces a reload from the server; type 1282 deletes the fence remembered by the
		// delete confirm handler, if any.
		if (event.eventType == 2338) {
			AppLog.Loge("通知围栏主页更新围栏数据，mDevCode："+(String) event.getData());
			reflashData(true);
		}

		if (event.eventType == 1282) {
			if (MYfenceListBean != null) {
				deleteFence(MYfenceListBean);
			}
		}

	}

	private void finishAct() {
		Intent intent = new Intent();
		// Returns RESULT_CANCELED with an empty intent, then plays the slide-out animation after
		// finish.
		setResult(RESULT_CANCELED, intent);
		finish();
		this.overridePendingTransition(R.anim.push_in_no,
				R.anim.push_right_out);
	}
	View.OnClickListener backClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finishAct();
		}
	};
	View.OnClickListener showFenceClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AppDataPointUtils.saveOnePoint(1,"explain");
			// Shown only when the screen is not finishing and the dialog exists and is not already
			// showing.
			if (!CollarFenceSettingNewActvitiy22.this.isFinishing()&&fenceShowDialog!=null&& !fenceShowDialog.isShowing()) {
				fenceShowDialog.show();
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through finishAct, so it gives the same result and animation
		// as the title back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAct();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
