package com.selnerel.platform.feeder.activity;
import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selnerel.platform.base.com.DownLangComm;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.LatLonTimeBean;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.base.BaseFragmentMainActivity;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.RxUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.mine.MessageBiz;
import com.selnerel.platform.mine.bean.HealthRemindBean;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.CalendarReminderUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.IRegisterIOTCListener;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class LinyuMainFragmentActy extends BaseFragmentMainActivity implements IRegisterIOTCListener {

	private static String TAG = "=LinyuMainFragmentActy===";

	// 百度定位
	public LocationClient mLocationClient = null;
	public MyLocationListenner myListener = null;
	int grantedLocationCount = 0;
	private List<LatLonTimeBean> latLngs = new ArrayList<LatLonTimeBean>();

	/**
	 * Static, so the last local position is shared by all instances.
	 */
	public static double[] dLocalLatLng;

	private boolean isOnResume = false;

	List<String> list_device; // 上传经纬度的时候，传的设备号码

	boolean jujiety;

	private void disconnectDev(final MyCamera myCamera, DeviceInfo mDeviceInfo) {
		if (myCamera != null) {
			if (myCamera.isSessionConnected()) {
				// Disconnects only when the session is up and the status is neither online nor
				// connecting. The 200 ms sleep blocks the calling thread.
				if (!mDeviceInfo.Status.equals(LangComm.getString("online")) && !mDeviceInfo.Status.equals(LangComm.getString("connstus_connecting"))) {
					myCamera.disconnect();
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void connectCompanion(final MyCamera currentCamera, final DeviceInfo deviceInfo) {

		if (currentCamera != null) {
			LgqLogPlus.e("机器狗重连66666" + currentCamera.getUID());
			// The disconnect and wakeup run on the caller's thread. The worker waits 1 s before
			// starting the channel and asking for device info.
			disconnectDev(currentCamera, deviceInfo);
			currentCamera.connect_Wakeup(deviceInfo.UID, false, deviceInfo.getbIsNewApi());
			new Thread() {
				public void run() {
					super.run();
					try {
						sleep(1000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					currentCamera.connect_more_times(currentCamera.getUID());
					currentCamera.start(0, deviceInfo.View_Account, deviceInfo.View_Password);
					// 816：请求设备信息
					currentCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());

				}
			}.start();
		}
	}

	private void RxStartTimerCheck() {
		// Posts event 275 every 10000 ms until RxStopTimer runs.
		RxUtil.interval(10000, new RxUtil.IRxNext() {
			@Override
			public void doNext(long number) {

				EventBus.getDefault().post(new EBFragment(275, "null"));

			}
		});

	}

	private void RxStopTimer() {

		RxUtil.cancel();

	}

	/**
	 * @feature 1.开始定位
	 *
	 */
	private void initBaiduLocation() {
		if (myListener == null) {
			myListener = new MyLocationListenner();
		}
		// Each call creates a new client, while the listener is reused. The listener and options
		// are set before start.
		mLocationClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		setLocationOption();
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	private void checkPermission() {

		LgqLogPlus.e("请求文件权限。。。。。 ");

		// 检查系统权限
		String[] strPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
		// The counter is reset before each request, because requestEach emits one result per
		// permission and the download starts only when all of them are granted.
		grantedLocationCount = 0;
		RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) {
				if (permission.granted) {
					grantedLocationCount++;
					if (grantedLocationCount == strPer.length) {

						AppContext1.okfile=true;
						DownLangComm.downLangFile(LinyuMainFragmentActy.this, AppContext1.mAppVer, AppUtils.getAppCurLang(mContext));

							LgqLogPlus.d("允许-========");
							EventBus.getDefault().post(new EBFragment(565, 0));

					}
				} else if (permission.shouldShowRequestPermissionRationale) {
					// Denied permission without ask never again
					if (!jujiety) {
						LgqLogPlus.d("拒绝-========");
						EventBus.getDefault().post(new EBFragment(565, 0));

						jujiety = true;
					}
				} else {
					// Denied permission with ask never again
					// Need to go to the settings
					ShowPermissionDialog(LangComm.getString("android_check_permissions"));
					LgqLogPlus.d("拒绝-======aaaf允许==");

				}
				LgqLogPlus.d("拒绝-======允许==");

			}
		});
	}

	//====================日历相关 start =======================

	public void getHealthRemindData(final boolean needPermissions){
		new Thread(new Runnable() {
			@Override
			public void run() {
				MessageBiz.GetHealthRemindUrl(AppUtils.getUserToken(mContext), "", new MyNetBack() {
					@Override
					public boolean onFail(int errorCode, String msg) {
						return false;
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {

						AppLog.Loge("获取健康提醒列表数据,成功");

						List<HealthRemindBean> healthRemindBeans = (List<HealthRemindBean>) object;
						if (null != healthRemindBeans) {
							AppLog.Loge("一共有健康提醒，有" + healthRemindBeans.size() + "条");


							long timeStart = System.currentTimeMillis();

							boolean need=needPermissions;
							if(needPermissions) {


								for (int i = 0; i < healthRemindBeans.size(); i++) {
									HealthRemindBean healthRemindBean = healthRemindBeans.get(i);

									// getNowTime is scaled by 1000 to compare with the millisecond
									// planTime. Only non-repeating reminders count as expired.
									if (healthRemindBean.getPlanTime() < AppUtils.getNowTime()*1000 && healthRemindBean.getPeriod() == 0) {
										//过期不插，只有非重复的时候才算过期
										AppLog.Loge("时间planTime:"+healthRemindBean.getPlanTime()+"---nowTime:"+ AppUtils.getNowTime()*1000);
										need = false;
									} else {
										need = true;
										break;
									}
								}



								// When every reminder is expired, the method returns here and the
								// calendar is left as it is, even when there are reminders.
								if(!need){
									AppLog.Loge("都是过期日历，不需要权限");
									return;
								}else{
									AppLog.Loge("有未过期日历，需要权限");
								}
							}

							if (healthRemindBeans.size() > 0) {

								// When permissions are needed, the method only asks for them and
								// returns, so the loop below runs only with needPermissions false.
								if(needPermissions){
									//  先请求权限

									onGetPermissionsCalendar(0,0);
									return;
								}

								for (int i = 0; i < healthRemindBeans.size(); i++) {
									HealthRemindBean healthRemindBean = healthRemindBeans.get(i);
									int calendarID = healthRemindBean.getId();
									int period = healthRemindBean.getPeriod();
									int beforeTime = healthRemindBean.getBeforeTime();
									String alertMsg = healthRemindBean.getTitleName();
									String eventDescription = healthRemindBean.getRemark();
									long planTime = healthRemindBean.getPlanTime();


									int jishu = CalendarReminderUtils.getCountEventById(mContext, calendarID);

									// The delete runs before inserting so any leftover event under
									// this id is cleared first.
									if (jishu == 0) {// 不存在，插入


										AppLog.Loge("预防，需要删除日历，calendarID："+calendarID);
										CalendarReminderUtils.deleteEventById(LinyuMainFragmentActy.this, calendarID);


										AppLog.Loge("------------日历<" + calendarID + "> start------------------,不存在，新插入");
										if (planTime < AppUtils.getNowTime()*1000 && period == 0) {
											//过期不插，只有非重复的时候才算过期
											AppLog.Loge("过期日历不插入,id:"+calendarID+"--title:"+alertMsg+"--时间:"+AppUtils.timeDate(planTime / 1000));

										} else {
											AppLog.Loge("重复周期--period:" + period);

											AppLog.Loge("获取的原计划时间："+AppUtils.timeDate(planTime / 1000));
											planTime=dealWithPlanTime(planTime,period);
											AppLog.Loge("最终采用计划时间："+AppUtils.timeDate(planTime / 1000));
											writeCalendar(calendarID, alertMsg, eventDescription, planTime, beforeTime, period,eventDescription);


										}
										AppLog.Loge("------------日历<" + calendarID + "> end------------------,不存在，新插入");


									} else if (jishu == 1) {

										// 存在,不处理
										AppLog.Loge("------------日历<" + calendarID + "> ------------------,已经存在过，不需重新插入");

									} else {//多条,删除，重新插入

										AppLog.Loge("需要删除日历，calendarID："+calendarID);
										CalendarReminderUtils.deleteEventById(LinyuMainFragmentActy.this, calendarID);

										AppLog.Loge("------------日历<" + calendarID + "> start------------------,多条重复，先删除，再新插入");


										if (planTime < AppUtils.getNowTime()*1000 && period == 0) {
											//过期不插，只有非重复的时候才算过期
											AppLog.Loge("过期日历不插入,id:"+calendarID+"--title:"+alertMsg+"--时间:"+AppUtils.timeDate(planTime / 1000));
										} else {
											AppLog.Loge("重复周期--period:" + period);

											AppLog.Loge("获取的原计划时间："+AppUtils.timeDate(planTime / 1000));
											planTime=dealWithPlanTime(planTime,period);
											AppLog.Loge("最终采用计划时间："+AppUtils.timeDate(planTime / 1000));
											writeCalendar(calendarID, alertMsg, eventDescription, planTime, beforeTime,period,eventDescription);


										}
										AppLog.Loge("------------日历<" + calendarID + "> end------------------,多条重复，先删除，再新插入");

									}
								}
							} else {

								// A null or empty list clears every reminder. A failure here is
								// logged and not thrown.
								try {
									// 清除以前的提醒
									CalendarReminderUtils.delectAllRemind(mContext);
									AppLog.Loge("无提醒数据，清除之前添加所有的日历");
								} catch (Exception e) {
									AppLog.Loge("可能出现无权限，请求清除日历失败，" + e.getMessage());
								}
							}

							long timeEnd = System.currentTimeMillis();
							AppLog.Loge("---------插入日历总耗时："+((timeEnd-timeStart)/1000)+ "-----------");
						} else {
							try {
								// 清除以前的提醒
								CalendarReminderUtils.delectAllRemind(mContext);
								AppLog.Loge("无提醒数据，清除之前添加所有的日历");
							} catch (Exception e) {
								AppLog.Loge("可能出现无权限，请求清除日历失败，" + e.getMessage());
							}
						}

					}
				});


			}
		}).start();

}

	//needPermissions是否需要验证权限
	public void getHealthRemindOneData(final boolean needPermissions, final int calendarID){

		new Thread(new Runnable() {
			@Override
			public void run() {

				AppLog.Loge(" //先清除所有此id下面的日历");

				MessageBiz.GetHealthRemindUrl(AppUtils.getUserToken(mContext), "", new MyNetBack() {
					@Override
					public boolean onFail(int errorCode, String msg) {
						return false;
					}

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object object) {

						AppLog.Loge("获取健康提醒列表数据,成功，需要插入的id:"+calendarID);

						List<HealthRemindBean> healthRemindBeans = (List<HealthRemindBean>) object;
						if (null != healthRemindBeans) {
							AppLog.Loge("一共有健康提醒，有" + healthRemindBeans.size() + "条");

							if (healthRemindBeans.size() > 0) {

								if(needPermissions){
									//   先请求权限

									onGetPermissionsCalendar(1,calendarID);

									return;
								}

								// Only the reminder matching calendarID is written, and the method
								// returns after the first match. With no match, or with an empty
								// or null list, nothing is written.
								for (int i = 0; i < healthRemindBeans.size(); i++) {
									HealthRemindBean healthRemindBean = healthRemindBeans.get(i);
									int calendarIDNew = healthRemindBean.getId();

									if(calendarID==calendarIDNew){

										//找到对应的1条,进行插入
										int period = healthRemindBean.getPeriod();
										int beforeTime = healthRemindBean.getBeforeTime();
										String alertMsg = healthRemindBean.getTitleName();
										String eventDescription = healthRemindBean.getRemark();
										long planTime = healthRemindBean.getPlanTime();



											AppLog.Loge("------------找到对应的1条日历，进行插入<" + calendarIDNew + "> start------------------");
											if (planTime < AppUtils.getNowTime()*1000 && period == 0) {
												//过期不插，只有非重复的时候才算过期
												AppLog.Loge("过期日历不插入,id:"+calendarIDNew+"--title:"+alertMsg+"--时间:"+AppUtils.timeDate(planTime / 1000));

											} else {
												AppLog.Loge("重复周期--period:" + period);

												AppLog.Loge("获取的原计划时间："+AppUtils.timeDate(planTime / 1000));
												planTime=dealWithPlanTime(planTime,period);
												AppLog.Loge("最终采用计划时间："+AppUtils.timeDate(planTime / 1000));
												writeCalendar(calendarIDNew, alertMsg, eventDescription, planTime, beforeTime, period,eventDescription);


											}
											AppLog.Loge("------------找到对应的1条日历，进行插入<" + calendarIDNew + "> end------------------");
											return;

									}

								}
							}

						}

					}
				});


			}
		}).start();

	}


	//删除单独的日历
	public void delectHealthRemindOneData(final boolean needPermissions, final int calendarID){
		new Thread(new Runnable() {
			@Override
			public void run() {

				if(needPermissions){
					//   先请求权限

					onGetPermissionsCalendar(2,calendarID);
					return;
				}

				AppLog.Loge("需要删除一条日历，calendarID：" + calendarID);
				CalendarReminderUtils.deleteEventById(LinyuMainFragmentActy.this, calendarID);
			}
		}).start();

	}

	/**
	 * planTime is in milliseconds. A period of 0, or a plan already in the future, is returned
	 * unchanged.
	 */
	private long dealWithPlanTime(long planTime, int period){


		Date date = new Date();//获取当前系统时间
		Date date_plan = new Date(planTime);//原计划时间
		Calendar calendar = Calendar.getInstance();


		if(period!=0){ //  若是重复的，需要处理时间问题


			if(date.getTime()>planTime){




				// Steps the planned time forward by whole periods until it is no longer before
				// now. For example, a weekly plan 3 days in the past moves to 4 days ahead. A
				// monthly step from the 31st is clamped by Calendar to the month's last day, and
				// later steps start from that clamped day.
				while (date.getTime()>date_plan.getTime()){

					calendar.setTime(date_plan);
					// Period 1 is daily, 2 weekly, 3 monthly and 4 yearly.
					switch (period) {


						case 1:// 每天分
							calendar.add(Calendar.DAY_OF_MONTH, 1);
							break;
						case 2:// 每周分
							calendar.add(Calendar.DAY_OF_MONTH, 7);
							break;
						case 3:// 每月分
							calendar.add(Calendar.MONTH, 1);
							break;
						case 4:// 每年分
							calendar.add(Calendar.YEAR, 1);
							break;
					}
					date_plan = calendar.getTime();// 得到计划提醒的当前时间

				}

				planTime = date_plan.getTime();
			}

		}


		return planTime;
	}

	//=========================百度经纬度定位 start ================================

	private void judageNeedUpLatLon(LatLng latLng){



		if(latLng!=null) {

			long curTime = getCurrentTime();
			LatLonTimeBean latLonTimeBean = new LatLonTimeBean();
			latLonTimeBean.setLatLng(latLng);
			latLonTimeBean.setTime(curTime);
			latLngs.add(latLonTimeBean);

			// Only the two newest fixes are kept, so each decision compares the current fix with
			// the one just before it.
			if (latLngs.size() > 2) {
				latLngs.remove(0);
			}

			if (latLngs.size() == 2) {

				long timeOne = latLngs.get(0).getTime();
				long timeTwo = latLngs.get(1).getTime();

				long timeSec=timeTwo-timeOne;

				// Times here are in seconds because getCurrentTime divides by 1000. Pairs less
				// than 25 s apart upload nothing.
				if(timeSec>=25) {
					// 两次定位间隔至少25秒
					double distiance = DistanceUtil.getDistance(latLngs.get(0).getLatLng(), latLngs.get(1).getLatLng());
					if (distiance > 5) {// 超过　　５米上传
						// Sends the static dLocalLatLng, not the latLng argument used for the
						// distance check.
						upMasterLatLon(dLocalLatLng);

					} else {// 如果小于等于5米
						// Converts the gap from seconds to whole minutes, so a point that moved 5
						// m or less is still sent once the gap exceeds 30 minutes. For example,
						// 1900 s gives 31 and uploads, while 1800 s gives 30 and does not.
						long sec =timeSec/60;// 计算时差
						if (sec > 30) {// 超过半个小时
							upMasterLatLon(dLocalLatLng);
						}
					}
				}
			} else {
				upMasterLatLon(dLocalLatLng);

			}
		}
	}

	private long getCurrentTime() {
		return System.currentTimeMillis() / 1000;
	}

	private void upMasterLatLon(double[] latlng) {


		// Needs a non-empty device list and at least two coordinates. The device list is sent as a
		// JSON array string.
		if (list_device != null && list_device.size()>0 && latlng != null && latlng.length > 1) {
			double aLon1 = latlng[0];
			double aLon2 = latlng[1];

			Gson gson = new Gson();
		String deviceList =gson.toJson(list_device);

			if (!StringUtils.isEmpty(deviceList)) {
				CollarBiz.setMasterLatLon(deviceList, "" + aLon1, "" + aLon2, AppUtils.getUserToken(LinyuMainFragmentActy.this), new MyNetBack() {
					@Override
					public boolean onFail(int errorCode, String msg) {
						return false;
					}

					@Override
					public void onSuccess(Object object) {

						AppLog.Loge("gensui上传成功");
					}
				});
			}
		}


	}

	//=====================百度经纬度定位 end ================================


	//==================网络判断 start ======================

	@Override
	protected void onPause() {
		isOnResume = false;

		super.onPause();
		myifrun = false;
	}

	public static int getNetWorkStatus(Context context) {
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Returns 0 when there is no connection, 1 for Wi-Fi, and the CommonMethod value for
		// mobile. Other network types also return 0.
		if (networkInfo == null || !networkInfo.isConnected()) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		} else if (nType == ConnectivityManager.TYPE_MOBILE) {
			netType = CommonMethod.getNetWorkClass(context);
		}
		return netType;
	}

	//=================网络判断 End ===========================

	boolean myifrun = false;

private void Th_BtnRefreshAllDevice()
{

	new Thread(new Runnable() {

		@Override
		public void run() {
			// The refresh runs on this worker thread. Otherwise message 31 is sent to the handler.
			if( checkThisMonentNeedRefresh() == true )
			{
				 MLog.i(TAG, "need refresh");


			    Th_RefreshAllDev(false);


			}
			else
			{
				Message message = handler.obtainMessage();
				message.what = 31;
				handler.sendMessage(message);


			}
		}
	}).start();
}


}
