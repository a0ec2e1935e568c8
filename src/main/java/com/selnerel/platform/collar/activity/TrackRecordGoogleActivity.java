/*
 * Shows one recorded collar track on a Google map and replays it point by point. onCreate binds
 * the views, reads the record from the intent, asks for the map asynchronously and requests
 * location permission. onMapReady styles the map and calls getData. On success getData sets the
 * step delay, converts the points into routeList, fits the camera and starts playback. Playback is
 * a loop of ROUTE messages on mHandler that move routeMarker and advance routeIndex. The seek bar,
 * step buttons and handler share routeIndex, routeFlag (playing) and moveFlag, and the share
 * button passes shareUrl to ShareSDK.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.TrackDetailBean;
import com.selnerel.platform.collar.dto.TrackRecodeBean;
import com.selnerel.platform.collar.dto.TrackrectIn;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yalantis.ucrop.util.BitmapUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackRecordGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener,GoogleMap.OnMyLocationChangeListener ,GoogleMap.OnMapClickListener,
		GoogleMap.OnMapLoadedCallback,GoogleMap.OnMarkerClickListener {


    /**
     * Views injected by ButterKnife.bind in onCreate; they are null before that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
	@BindView(R.id.ibtnTitleRight) 
	ImageButton ibtnTitleRight;
	
	@BindView(R.id.layoutGoogle)
	FrameLayout layoutGoogle;
    @BindView(R.id.layoutBaidu)
    FrameLayout layoutBaidu;
    @BindView(R.id.view_control)
	View view_control;
	@BindView(R.id.iv_forward)
	ImageView iv_forward;
	@BindView(R.id.iv_play)
	ImageView iv_play;
	@BindView(R.id.iv_next)
	ImageView iv_next;
	@BindView(R.id.tv_ceshi)
	TextView tv_ceshi;
	@BindView(R.id.tv_mark_time)
	TextView tv_mark_time;


	/**
	 * Null until onMapReady, and most drawing methods dereference it without a check; they are
	 * safe only because getData, which starts all drawing, is called from onMapReady.
	 */
	private GoogleMap googleMap;
    private int mapFitZoom = 10;
	
	/**
	 * trackRecodeId is built from the bean id by string concatenation and stays null when the
	 * intent carried no bean; both values go to the detail request unchanged.
	 */
	private String trackRecodeId, mDevCode;
	private TrackRecodeBean mTrackRecodeBean;
	/**
	 * Position where drawMapMarkView places the moving marker; the seek bar, the step buttons and
	 * the playback handler set it.
	 */
	private LatLng playPosition = null;
	/**
	 * Server points in WGS-84, kept index-parallel with routeList so routeIndex also picks the
	 * matching timestamp.
	 */
	private List<TrackDetailBean> mTrackDetailList = new ArrayList<>();

	
	/**
	 * The seek bar runs 0..100, so progress is a percentage of the route.
	 */
	private final static int MAX_PROGRESS = 100;//进度条的最大值
	@BindView(R.id.seekbar_play)
	SeekBar seekbar_play;
	/**
	 * Handler code for a seek-bar refresh; it must differ from ROUTE (0) because one handler
	 * serves both.
	 */
	private final static int PROGRESS = 1234;
	/**
	 * Set before a button step; onProgressChanged returns early while it is set. Only
	 * onStartTrackingTouch and onProgressChanged reset it to false.
	 */
	private boolean moveFlag ;
	/**
	 * True while playback runs; the step buttons ignore taps and the seek bar does not move the
	 * marker while it is set.
	 */
	private boolean routeFlag ;

	/**
	 * Route points converted to GCJ-02 for drawing, in the same order as mTrackDetailList.
	 */
	private List<LatLng> routeList = new ArrayList<LatLng>();
	/**
	 * Moving playback marker; null means none is on the map. playMark resets it to null when it
	 * clears the map to restart from the first point.
	 */
	private Marker routeMarker;
	private List<LatLng> routeAllList = new ArrayList<LatLng>();

	/**
	 * Message code for one playback step.
	 */
	private final int ROUTE = 0;
	/**
	 * Delay in ms between playback steps; dealWithPlayTime replaces this default once data
	 * arrives.
	 */
	private long ROUTETIME=500;
	/**
	 * Start and end markers added by needAddMapMark; addMarker empties the list before it redraws
	 * them.
	 */
	private List<Marker> markers;
	/**
	 * Index in routeList of the point the next playback step will place; the handler reads it and
	 * then increments it.
	 */
	private int routeIndex;
	private String shareUrl;
	
	/**
	 * Views are bound first because every later step touches them. The play button and the
	 * tv_ceshi label appear only for the "ceshi" channel; elsewhere playback can only start on its
	 * own after loading. The time label stays hidden until data arrives.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_track_record_google);
		ButterKnife.bind(this);
		initVariable();
		setViews();
		setClick();
		initSeekBar();
		updatePlayMarkUi(false);
		if(ManifestUtil.getChannel(mContext).equals("ceshi")){
			iv_play.setVisibility(View.VISIBLE);
			tv_ceshi.setVisibility(View.VISIBLE);
		}else{
			iv_play.setVisibility(View.GONE);
			tv_ceshi.setVisibility(View.GONE);
		}
		tv_mark_time.setVisibility(View.GONE);
	}



	
	/**
	 * Splits a total playback time, which grows with the point count, evenly across the points.
	 * For example, 40 points give 10000/40 = 250 ms per step, and 400 points give 25000/400 = 62
	 * ms, because of integer division. An empty list keeps the previous delay.
	 */
	private void dealWithPlayTime(){
		int count = mTrackDetailList.size();//总点数
		if(mTrackDetailList!=null&&mTrackDetailList.size()>0) {
			if (count <= 10) {
				ROUTETIME = 5000 / count;
			} else if (count <= 50) {
				ROUTETIME = 10000 / count;
			} else if (count <= 150) {
				ROUTETIME = 15000 / count;
			} else if (count <= 300) {
				ROUTETIME = 20000 / count;
			} else {
				ROUTETIME = 25000 / count;
			}
		}
		AppLog.Loge("平均跳点时间为："+ROUTETIME);
		tv_ceshi.setText("Count:"+count+"--"+"time:"+ROUTETIME+"ms");
	}
	
	/**
	 * The bar is a 0..100 percentage; user drags map it to a route index, while code-driven
	 * updates are filtered out in onProgressChanged.
	 */
	private void initSeekBar() {
		seekbar_play.setMax(MAX_PROGRESS); //设置进度的最大值
		seekbar_play.setProgress(0);
		// 滑动监听
		seekbar_play.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				moveFlag = false;
				routeFlag = false;
				mHandler.removeMessages(ROUTE);
				updatePlayMarkUi(false);
			}
			
			@Override
			public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
				AppLog.Loge("移动的进度为："+progress);
				if (routeList.size() == 0) return;
                // Changes made by setProgress arrive with fromUser false and are ignored here, as
                // are changes while a button step has set moveFlag.
                if (moveFlag || !arg2) {//自己移动的
                    return;
                }
				moveFlag = false;
				if(!routeFlag){
					int index;
					if(routeList!=null&&routeList.size()>0) {
						float progressDouble = (progress * routeList.size() / 100 * 1.0f);
						index = (int) (progressDouble);
						if ((progressDouble - index) > 0.5) {
							index++;
						}
						if (index >= routeList.size() - 1) {
							index = routeList.size() - 1;
						}
					}else{
						index=0;
					}
					routeIndex =index;
					AppLog.Loge("实际选择的下标为："+routeIndex);
					// drawMapMarkView(false) also shows the time of mTrackDetailList at
					// routeIndex, which matches this point because the two lists are parallel.
					playPosition = routeList.get(index);
					drawMapMarkView(false);
				}
			}
		});
	}

	
	/**
	 * Reads the "device_code" and "mTrackRecodeBean" extras. Without a bean, shareUrl stays null
	 * and the share button does nothing.
	 */
	private void initVariable() {
		markers=new ArrayList<>();
		Intent intent = getIntent();
		if (intent != null) {
			mDevCode = intent.getStringExtra("device_code");
			mTrackRecodeBean = (TrackRecodeBean) intent.getSerializableExtra("mTrackRecodeBean");
		}
		if (mTrackRecodeBean != null) {
			trackRecodeId = mTrackRecodeBean.getId()+"";
			shareUrl = mTrackRecodeBean.getShareUrl();
		}
	}

	/**
	 * Only the Google map container is shown. The title's right button becomes the share action.
	 */
	private void setViews() {
        layoutBaidu.setVisibility(View.GONE);
		layoutGoogle.setVisibility(View.VISIBLE);
		tvTextTitle.setText(LangComm.getString("track_record"));//轨迹回放
		ibtnTitleRight.setVisibility(View.VISIBLE);
		ibtnTitleRight.setImageResource(R.drawable.iv_share_track);
		ibtnTitleRight.setOnClickListener(shareClickListener);
		setMapView();
	}

	/**
	 * getMapAsync calls onMapReady later, while checkPermission runs at the same time. Whichever
	 * finishes second turns on the my-location layer: setMapUIsetting checks for permissions
	 * already granted, and the permission callback checks for a map that is already ready.
	 */
	private void setMapView() {
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.googleMap);
			mapFragment.getMapAsync(this);
			checkPermission();
	}



	private void setClick() {
		btnTitleBack.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				finish();
			}
		});

		// Steps to the previous point through forwardMark. It is ignored with no route or while
		// playing. moveFlag is set first so the resulting progress update cannot also move the
		// marker.
		iv_forward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (routeList.size() == 0) return;
				if (routeFlag) {
					return;
				}
				moveFlag = true;
				forwardMark();
			}
		});

		// Steps to the next point through nextMark, with the same guards as the button above.
		iv_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (routeList.size() == 0) return;
				if (routeFlag) {
					return;
				}
				moveFlag = true;
				nextMark();
			}
		});

		iv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playMark();
			}
		});
		
	}

	/**
	 * Moves back one point and wraps from the first point to the last. Progress is index * 100 /
	 * (size - 1); for example, index 5 of 11 points gives 50. The divisor is never zero here,
	 * because the buttons return on an empty route and setDataToMap pads a single point to two.
	 */
	private void forwardMark() {
		if (routeList.size() > 0) {
			if (routeIndex > 0) {
				routeIndex--;
			} else {
				routeIndex = routeList.size() - 1;
			}
			LatLng msg = routeList.get(routeIndex);
			playPosition = new LatLng(msg.latitude, msg.longitude);
		}
		setProgss(routeIndex * 100 / (routeList.size() - 1));
		drawMapMarkView(false);
	}

	/**
	 * Moves forward one point and wraps from the last point to the first; the progress formula is
	 * the same as in forwardMark.
	 */
	private void nextMark() {
		if (routeList.size() > 0) {
			if (routeIndex < routeList.size() - 1) {
				routeIndex++;
			} else {
				routeIndex = 0;
			}
			LatLng msg = routeList.get(routeIndex);
			playPosition = new LatLng(msg.latitude, msg.longitude);
		}
		setProgss(routeIndex * 100 / (routeList.size() - 1));
		drawMapMarkView(false);
	}

	/**
	 * Toggles playback. Starting from index 0 clears the map and drops routeMarker so the handler
	 * creates a new one. addMarker then redraws the line and end markers, and a ROUTE message with
	 * zero delay starts the loop. Pausing removes pending ROUTE messages but keeps routeIndex, so
	 * the next start resumes there.
	 */
	private void playMark() {
		if (routeList != null && routeList.size() > 0) {
			routeFlag = !routeFlag;
			iv_play.setImageResource(routeFlag ? R.drawable.ic_player_pause : R.drawable.ic_player_start);
			if (routeFlag) {
				if (routeIndex == 0) {
					googleMap.clear();
					routeMarker = null;
				}
				addMarker(routeAllList);
				mHandler.sendEmptyMessageDelayed(ROUTE, 0);
			} else {
				mHandler.removeMessages(ROUTE);
			}
		}
	}

	private void updatePlayMarkUi(boolean isPlaying) {
		if (isPlaying) {
			iv_play.setImageResource(R.drawable.ic_player_pause);
		} else {
			iv_play.setImageResource(R.drawable.ic_player_start);
		}
	}
	
	/**
	 * A map tap slides the control panel out or back in with a 300 ms animation, depending on
	 * whether it is visible now.
	 */
	private void showOrHideControl(){
		if(view_control.getVisibility()==View.VISIBLE) {
			AnimationUtils.showAndHiddenAnimation(view_control, AnimationUtils.AnimationState.STATE_HIDDEN_UP,300);
		}else{
			AnimationUtils.showAndHiddenAnimation(view_control, AnimationUtils.AnimationState.STATE_SHOW_UP,300);
		}
	}


    private void setUserMapCenter(LatLng latLng, int zoom) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

	@Override
	public void onMapClick(LatLng arg0) {
		showOrHideControl();
	}
	
	
	/**
	 * Converts the camera target back from GCJ-02 to WGS-84 (the reverse of the conversion used
	 * for drawing) and stores it with the zoom in DataCenter's static fields.
	 */
	@Override
    public void onCameraChange(CameraPosition cameraPosition) {
		double[] geoArray;
		LatLng latlng = cameraPosition.target;
		geoArray = GPSUtil.gcj02_To_Gps84(latlng.latitude,  latlng.longitude);
		DataCenter.mapLat = geoArray[0];
		DataCenter.mapLon = geoArray[1];
		DataCenter.mapZoom = cameraPosition.zoom;
    }

    /**
     * Applies the dark or light map style, then moves the camera to the last known device location
     * at the stored zoom. A zero latitude or longitude is treated as unknown. getData runs last,
     * so the fetch starts only once the map exists.
     */
    @Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		AppLog.Loge("方法onMapReady");
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setGoogleMapType(mContext, this.googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, this.googleMap, false);
        }
        if (DataCenter.locationLat != 0 && DataCenter.locationLon != 0) {
            double[] geoArray = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            LatLng ll = new LatLng(geoArray[0], geoArray[1]);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, DataCenter.mapZoom));
        }
		setMapUIsetting();
		getData();
	}
	
	@Override
	public void onMapLoaded() {
		AppLog.Loge("方法onMapLoaded");
	}

	
    /**
     * Fits the camera around the route and shows the first point's time; the stored ms are divided
     * by 1000 for AppUtils.timeDate. It then starts playback through playMark, which toggles and
     * so starts only because routeFlag is still false at this point.
     */
    private void dealWithAllMark() {
		if (googleMap != null) {
			showAllMarkToMap(routeList);
			AppLog.Loge("onMapLoaded,开始播放轨迹，点数为："+mTrackDetailList.size());
			if(mTrackDetailList!=null&&mTrackDetailList.size()>0){
				tv_mark_time.setVisibility(View.VISIBLE);
				tv_mark_time.setText(AppUtils.timeDate(mTrackDetailList.get(0).getTime()/1000));
				playMark();
			}
		}
	}
	
    /**
     * Hides the map's toolbar, zoom and locate buttons. It enables the my-location layer only if
     * either location permission is already granted, then registers this activity for the map
     * callbacks.
     */
    private void setMapUIsetting() {
		UiSettings mUiSettings = googleMap.getUiSettings();
		mUiSettings.setMapToolbarEnabled(false);
		mUiSettings.setZoomControlsEnabled(false);
		mUiSettings.setMyLocationButtonEnabled(false);
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(true);
		}
		googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnMarkerClickListener(this);
		googleMap.setOnMapClickListener(this);
        googleMap.setOnMapLoadedCallback(this);
	}
	
	/**
	 * Does nothing when there is no share URL. If GetApkVersion returns 0 for all four client
	 * packages, it shows a toast; otherwise it opens the share dialog.
	 */
	View.OnClickListener shareClickListener = new NoDoubleClickListener() {

        @Override
        public void onNoDoubleClick(View view) {
			AppLog.Loge("点击分享");
			if(AppUtils.IsNullString(shareUrl)){
				return;
			}
			if (ApkUtil.GetApkVersion(TrackRecordGoogleActivity.this, "com.tencent.mm") == 0
					&& ApkUtil.GetApkVersion(TrackRecordGoogleActivity.this, "com.tencent.mobileqq") == 0
					&& ApkUtil.GetApkVersion(TrackRecordGoogleActivity.this, "com.facebook.katana") == 0
					&& ApkUtil.GetApkVersion(TrackRecordGoogleActivity.this, "com.twitter.android") == 0) {
				AppToast.show(TrackRecordGoogleActivity.this, LangComm.getString("share_no_app"));
			} else
				shareWebUrl();
        }
    };
	
	/**
	 * Builds a full-width share sheet anchored to the bottom. The content is replaced after show()
	 * so the custom view takes the place of the AlertDialog's own layout. The dialog is not
	 * cancelable, so keys go through the key listener instead.
	 */
	@SuppressLint("InflateParams")
	private void shareWebUrl() {
		//ShareSDK分享代码
		final Dialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle).create();
		View shareView = LayoutInflater.from(this)
				.inflate(R.layout.dialog_share_sel, null);

		final Animation mAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
		final Animation mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
		shareView.startAnimation(mAnimation);
		dialog.show();
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(shareView);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setAttributes(params);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The search key is consumed; any other key plays the exit animation and dismisses
				// 200 ms later so the animation can finish.
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				shareView.startAnimation(mAnimation_exit);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				}, 200);
				return false;
			}
		});

		TextView tvShareTitle=(TextView)shareView.findViewById(R.id.tvShareTitle);
		tvShareTitle.setText(LangComm.getString("ShareTitleLabel"));
		//cancel
		TextView tvCancel=(TextView)shareView.findViewById(R.id.tvCancel);
		tvCancel.setText(LangComm.getString("cancel"));
		shareView.findViewById(R.id.cancelLayout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareView.startAnimation(mAnimation_exit);
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								dialog.dismiss();
							}
						}, 200);
					}
				});
		// Each entry holds "img" and "text" for the grid cell and "type", the ShareSDK platform
		// name used on tap. Entries are added only for installed WeChat, QQ and Facebook clients.
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();

		if (ApkUtil.GetApkVersion(this, "com.tencent.mm") > 0) {
			//微信好友
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.drawable.share_weixin);
			map.put("text", LangComm.getString("share_wechat_friend"));
			map.put("type", Wechat.NAME);
			dataList.add(map);
			
			//微信朋友圈
			Map<String, Object> map2 = new HashMap<String, Object>();
			map2.put("img", R.drawable.share_weixin_zone);
			map2.put("text", LangComm.getString("share_wechat_zone"));
			map2.put("type", WechatMoments.NAME);
			dataList.add(map2);
		}

		if (ApkUtil.GetApkVersion(this, "com.tencent.mobileqq") > 0) {
			//QQ
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", R.drawable.share_qq);
			map.put("text", LangComm.getString("share_qq"));
			map.put("type", QQ.NAME);
			dataList.add(map);

			//QQ空间
			Map<String, Object> map33 = new HashMap<String, Object>();
			map33.put("img", R.drawable.share_qq_zone);
			map33.put("text", LangComm.getString("share_qq_zone"));
			map33.put("type", QZone.NAME);
			dataList.add(map33);
		}

		if (ApkUtil.GetApkVersion(this, "com.facebook.katana") > 0) {
			Map<String, Object> map6 = new HashMap<String, Object>();
			map6.put("img", R.drawable.share_facebook);
			map6.put("text", LangComm.getString("share_facebook"));
			map6.put("type", Facebook.NAME);
			dataList.add(map6);
		}

		final String[] from = { "img", "text" };
		GridView gridView = (GridView) shareView.findViewById(R.id.gv_share);

		// 生成适配器的Item和动态数组对应的元素
		SimpleAdapter saImageItems = new SimpleAdapter(
				this,
				dataList,
				R.layout.item_share_gridview,// ListItem的XML实现
				from,
				new int[] { R.id.img,R.id.text });
		gridView.setAdapter(saImageItems);
		// The tapped position indexes dataList directly because the adapter was built from that
		// same list. When offline, the dialog stays open and a network error toast is shown.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				if(isNetworkConnected(TrackRecordGoogleActivity.this)){
					dialog.dismiss();
					shareWeb(dataList.get(position).get("type").toString(),shareUrl);
				}else{
					AppToast.showNetWrong(TrackRecordGoogleActivity.this,LangComm.getString("http_error_0"));
				}

			}
		});
	}

	/**
	 * Every callback dismisses the progress dialog. Only a Twitter completion shows a "complete"
	 * toast, posted through mHandler so it runs on the main looper.
	 */
	private PlatformActionListener platformActionListener = new PlatformActionListener() {
		@Override
		public void onComplete(final Platform platform, int i, final HashMap<String, Object> hashMap) {
			mProgressDialog.dismiss(TrackRecordGoogleActivity.this);
			AppLog.Loge("####分享成功-----platform"+platform.getName());
			if(Twitter.NAME.equals(platform.getName())) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showShareFinish();
					}
				});
			}
		}
		
		@Override
		public void onError(final Platform platform, int i, final Throwable throwable) {
			mProgressDialog.dismiss(TrackRecordGoogleActivity.this);
			AppLog.Loge("####share onError-----platform"+platform.getName()+"   i:"+i+"   throwable:"+throwable.toString());
			ToastView.bottomShow(mContext, LangComm.getString("share_fail"));

		}

		@Override
		public void onCancel(final Platform platform, int i) {
			mProgressDialog.dismiss(TrackRecordGoogleActivity.this);
			AppLog.Loge("####share onCancel-----platform"+platform.getName()+"   i:"+i);
		}
	};

	/**
	 * sharePicUrl is the page URL being shared. The bundled logo is written to the cache once and
	 * used as a local image whenever the record has no icon URL. Parameters differ per platform,
	 * and the listener is attached before share() so every outcome is reported.
	 */
	public void shareWeb(String type, String sharePicUrl) {
		Bitmap logo_icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.feed_dog_logo);
		String savePath = mContext.getCacheDir() + "/applogo.png";
		File file = new File(savePath);
		if (!file.exists()) {
			BitmapUtils.saveBitmap(logo_icon, savePath);
		}
		String shareIconPic="";
		if(mTrackRecodeBean!=null){
			shareIconPic = mTrackRecodeBean.getIconUrl();
		}
		Platform qq = ShareSDK.getPlatform(type);

		Platform.ShareParams params = new Platform.ShareParams();
		// Facebook gets the link plus a quote of the form "#app name#" followed by the share text.
		if (type.equals(Facebook.NAME)) {
			params.setUrl(sharePicUrl);
			params.setQuote("#"+getResources().getString(R.string.appSelnerelName)+"#"+LangComm.getString("shareTrackRecodeContent"));
		} else if (type.equals(QQ.NAME)) {
			params.setTitle(getResources().getString(R.string.appSelnerelName));
			params.setText(LangComm.getString("shareTrackRecodeContent"));
			params.setTitleUrl(sharePicUrl);
			if(!AppUtils.IsNullString(shareIconPic)) {
				params.setImageUrl(shareIconPic);
			}else {
				params.setImagePath(savePath);
			}
		} else if (type.equals(QZone.NAME)) {
			params.setTitle(getResources().getString(R.string.appSelnerelName));
			params.setTitleUrl(sharePicUrl);
			params.setText(LangComm.getString("shareTrackRecodeContent"));
			params.setSite(getResources().getString(R.string.appSelnerelName));
			params.setSiteUrl(sharePicUrl);
			if(!AppUtils.IsNullString(shareIconPic)) {
				params.setImageUrl(shareIconPic);
			}else {
				params.setImagePath(savePath);
			}
		}else if (type.equals(Wechat.NAME) || type.equals(WechatFavorite.NAME) || type.equals(WechatMoments.NAME)) {
			params.setShareType(Platform.SHARE_WEBPAGE);
			if(type.equals(WechatMoments.NAME)) {
				params.setTitle(LangComm.getString("shareTrackRecodeContent"));
			}else{
				params.setTitle(getResources().getString(R.string.appSelnerelName));
				params.setText(LangComm.getString("shareTrackRecodeContent"));
			}
			params.setUrl(sharePicUrl);
			if(!AppUtils.IsNullString(shareIconPic)) {
				params.setImageUrl(shareIconPic);
			}else {
				params.setImagePath(savePath);
			}
		} else if (type.equals(Twitter.NAME)) {
			params.setText(getResources().getString(R.string.appSelnerelName));
			if(mTrackRecodeBean!=null&&!AppUtils.IsNullString(mTrackRecodeBean.getIconUrl())) {
				params.setImageUrl(mTrackRecodeBean.getIconUrl());
			}else {
				params.setUrl(sharePicUrl);
			}
			if(!AppUtils.IsNullString(shareIconPic)) {
				params.setImageUrl(shareIconPic);
			}
		}
		
		qq.setPlatformActionListener(platformActionListener);
		qq.share(params);
	}
	
	private void showShareFinish() {
		AppToast.show(TrackRecordGoogleActivity.this, "complete");
	}

	/**
	 * Counts grants within the current request; checkPermission resets it so both permissions must
	 * be granted in the same pass.
	 */
	private int grantedCount = 0;
	private PermissionDialog mPermissionDialog = null;
    /**
     * requestEach emits one result per permission. After both are granted and the map is ready,
     * the my-location layer is enabled. A denial that still allows a rationale shows a location
     * explanation; any other denial shows a general permissions dialog.
     */
    private void checkPermission() {
        final String[] strPer = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        grantedCount = 0;
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        if (googleMap != null) {
                            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                    ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            ) {
								googleMap.setMyLocationEnabled(true);
                            } else {
                                return;
                            }
                        }
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("location_author"));
                    return;
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    return;
                }
            }
        });
    }

    /**
     * The dialog is created once and reused. It is shown only when its inner dialog exists and is
     * not already showing, so two denials in one request do not stack two dialogs.
     */
    private void ShowPermissionDialog(String content) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content, LangComm.getString("confirm"), null);
        }
    }
	
	
	/**
	 * On success the order matters. dealWithPlayTime needs the point count, setDataToMap builds
	 * routeList from the new list, and dealWithAllMark needs routeList for the camera and
	 * playback. Null data hides the time label and draws nothing.
	 */
	private void getData() {
		mProgressDialog.showProgress(LangComm.getString("loading"));
		CollarBiz.getTrackRecodeDetailData(trackRecodeId, mDevCode, AppUtils.getUserToken(this), new MyNetBack() {
			@Override
			public boolean onFail(int code, String msg) {
				HttpToast.ToastDefault(TrackRecordGoogleActivity.this, code, msg);
				mProgressDialog.dismiss(TrackRecordGoogleActivity.this);
				return false;
			}

			@Override
			public void onSuccess(Object tData) {
				mProgressDialog.dismiss(TrackRecordGoogleActivity.this);
				if (tData != null) {
					// The old list object is emptied before the field is pointed at the new list
					// from the response.
					if(mTrackDetailList!=null) {
						mTrackDetailList.clear();
					}
					mTrackDetailList = (List<TrackDetailBean>) tData;
					dealWithPlayTime();
					setDataToMap();
					dealWithAllMark();
				}else{
					tv_mark_time.setVisibility(View.GONE);
					AppLog.Loge("没有点");
				}
			}
		});
	}

	/**
	 * Clears the map and rebuilds routeList. A lone point gets a twin offset by 0.0001° in both
	 * axes (about 11 m of latitude) with its time 1000 ms later. The route then has two points, so
	 * the line and end marker can be drawn and the size - 1 divisors in the step methods stay
	 * non-zero.
	 */
	private void setDataToMap() {
		googleMap.clear();
		getRouteDataMap(mTrackDetailList);
		if(routeList.size()==1){
			double lat=routeList.get(0).latitude+0.0001;
			double lon=routeList.get(0).longitude+0.0001;
			TrackDetailBean detailBean = new TrackDetailBean();
			detailBean.setDeviceCode(mTrackDetailList.get(0).getDeviceCode());
			detailBean.setId(mTrackDetailList.get(0).getId()+1);
			detailBean.setLat(lat);
			detailBean.setLon(lon);
			detailBean.setTime(mTrackDetailList.get(0).getTime()+1000);
			routeList.add(new LatLng(lat,lon));
			mTrackDetailList.add(detailBean);
		}
		// After this assignment both fields name the same list object, so playMark's
		// addMarker(routeAllList) draws exactly routeList.
		routeAllList.clear();
		routeAllList = routeList;
	}

	/**
	 * One point animates the camera to it at the stored zoom. More points fit a bounds box with
	 * 100 dp of padding. An empty list leaves the camera alone.
	 */
	private void showAllMarkToMap(List<LatLng> list){
		if(list.size()>0){
			if(list.size()==1){
				googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(list.get(0),DataCenter.mapZoom));
			}else{
				AppLog.Loge("Google地图在合适视野范围内显示所有的点");
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (LatLng ll : list) {
					builder.include(ll);
				}
				LatLngBounds bounds = builder.build();
				int padding = AppUtils.dp2Px(mContext, 100);
				CameraUpdate cu =CameraUpdateFactory.newLatLngBounds(bounds, padding);
				googleMap.moveCamera(cu);
				googleMap.animateCamera(cu);
			}
		}
	}

	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Converts each WGS-84 point to GCJ-02 for drawing in routeList. It also builds TrackrectIn
	 * records with the raw WGS-84 coordinates and times in seconds, serialized to JSON only for
	 * the log. With no points it shows a no-data toast and leaves routeList empty, so the controls
	 * do nothing.
	 */
	private void getRouteDataMap(List<TrackDetailBean> list) {
		if(routeList!=null){
			routeList.clear();
		}
		if (list != null && list.size() > 0) {
			List<TrackrectIn> points = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				double[] geoArray = GPSUtil.gps84_To_Gcj02(list.get(i).getLat(), list.get(i).getLon());
				String time = dateFormat.format(list.get(i).getTime());
				LatLng latLng = new LatLng(geoArray[0], geoArray[1]);
				routeList.add(latLng);
				TrackDetailBean bean = list.get(i);
				TrackrectIn msg = new TrackrectIn();
				msg.setCoord_type_input("wgs84");
				msg.setLatitude(bean.getLat());
				msg.setLongitude(bean.getLon());
				msg.setLoc_time(bean.getTime()/1000);
				points.add(msg);
			}
			String locationCoordinateJson = new Gson().toJson(points);
			AppLog.Loge("获取数据--轨迹纠偏前点个数："+points.size()+"--纠偏的数据："+"\n"+locationCoordinateJson);
		} else {
			ToastView.bottomShow(TrackRecordGoogleActivity.this,LangComm.getString("no_data"), 0);
		}
	}

	/**
	 * Playback loop on the main looper. Each ROUTE step first queues PROGRESS, which runs after
	 * this step and so sees routeIndex already advanced. At the last index it stops, resets to 0
	 * and redraws the route and end markers with the final time; otherwise it places the marker at
	 * routeIndex, increments it and schedules the next step ROUTETIME later.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message message) {
			if (message.what == ROUTE) {
                // Example with 3 points: after step one the index is 1 and progress is 2*100/3 =
                // 66. After step two the index is 2 and progress is 100. After the final step the
                // index is reset to 0, so progress is set to MAX_PROGRESS.
                mHandler.sendEmptyMessage(PROGRESS);
				if (routeIndex == routeList.size() - 1) {
					routeFlag = false;
					iv_play.setImageResource(R.drawable.ic_player_start);
					AppLog.Loge("播放完毕");
					routeIndex = 0;
					if(routeMarker!=null){
						routeMarker.remove();
						routeMarker=null;
					}
					if(routeList.size()>0){
						addMarker(routeList);
						drawMapMarkView(true);
					}
					return;
				} else if (routeIndex != 0) {
					routeList.subList(0,routeIndex+1);
					playPosition = routeList.get(routeIndex);
					drawMapMarkView(false);
				}

				if (routeMarker == null) {
					BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(
							BitmapFactory.decodeResource(getResources(), R.drawable.track_run),
							AppUtils.dp2Px(TrackRecordGoogleActivity.this,27), AppUtils.dp2Px(TrackRecordGoogleActivity.this,38)));
					MarkerOptions markerOptions = new MarkerOptions().position(routeList.get(routeIndex++))
							.icon(bd);
					routeMarker = googleMap.addMarker(markerOptions);
				} else {
					routeMarker.setPosition(routeList.get(routeIndex++));
				}
				routeMarker.setDraggable(false);
				mHandler.sendEmptyMessageDelayed(ROUTE, ROUTETIME);
			}
			if (message.what == PROGRESS) {
                if(routeIndex==0){
                    setProgss(MAX_PROGRESS);
                }else {
                    setProgss((routeIndex + 1) * 100 / routeList.size());
                }
            }
		}
	};

	/**
	 * Clears the marker list, then drawMyRoute wipes the map and draws the line. A start marker
	 * goes on the first point and an end marker on the last; interior points get none. A single
	 * point gets only a start marker.
	 */
	private void addMarker(final List<LatLng> list_line) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppLog.Loge("points",list_line.size()+"");
				markers.clear();
				drawMyRoute(list_line);
				for(int i=0;i<list_line.size();i++){
					LatLng latLng = list_line.get(i);
					if(i==0){
						needAddMapMark(latLng,0);
					}else if(i==list_line.size()-1){
						needAddMapMark(latLng,1);
					}else{
						BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.mark_record1);
					}

				}
			}
		});
	}

	/**
	 * Type 0 draws the start icon and any other value the end icon, both scaled to 20x32 dp. Each
	 * marker is recorded in markers.
	 */
	private void needAddMapMark(LatLng latLng,int type) {
		BitmapDescriptor bd;
		if(type==0){
			AppLog.Loge("画起点");
			bd = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(
					BitmapFactory.decodeResource(getResources(), R.drawable.track_start),
					AppUtils.dp2Px(this,20), AppUtils.dp2Px(this,32)));
		}else{
			AppLog.Loge("画终点");
			bd = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(
					BitmapFactory.decodeResource(getResources(), R.drawable.track_end),
					AppUtils.dp2Px(this,20), AppUtils.dp2Px(this,32)));
		}

		MarkerOptions markerOptions = new MarkerOptions().position(latLng)
				.icon(bd);
		Marker marker = googleMap.addMarker(markerOptions);
		markers.add(marker);
		marker.setDraggable(false);
	}
	
	/**
	 * googleMap.clear() also removes the moving marker, so callers recreate it afterwards. With no
	 * points the map is simply left empty. The line is drawn 15 px wide in app_khaki.
	 */
	protected void drawMyRoute(List<LatLng> points) {
		googleMap.clear();
		if (points.size() == 0) return;
		List<BitmapDescriptor> colorTextureList = new ArrayList<>();
		colorTextureList.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));

		List<Integer> colorIndexList = new ArrayList<>();
		for (int i = 0; i < points.size() - 1; i++) {
			colorIndexList.add(0);
		}
		PolylineOptions polylineOptions = new PolylineOptions()
				.width(15) // 折线宽度
				.color(getResources().getColor(R.color.app_khaki)) // 折线的颜色
				.addAll(points);
		googleMap.addPolyline(polylineOptions);
	}

	/**
	 * Creates the moving marker at playPosition on first use and moves it afterwards. flag true
	 * shows the last point's time (used when playback ends); otherwise the time at routeIndex,
	 * which must be a valid index into mTrackDetailList.
	 */
	private void drawMapMarkView(boolean flag) {
		if (playPosition != null) {
			if (routeMarker == null) {
				BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(
						BitmapFactory.decodeResource(getResources(), R.drawable.track_run),
						AppUtils.dp2Px(TrackRecordGoogleActivity.this,27), AppUtils.dp2Px(TrackRecordGoogleActivity.this,38)));
				MarkerOptions markerOptions = new MarkerOptions().position(playPosition)
						.icon(bd);
				routeMarker = googleMap.addMarker(markerOptions);
			} else {
				routeMarker.setPosition(playPosition);
			}
			routeMarker.setDraggable(false);
		}

		if(flag==true){
			if(mTrackDetailList!=null&&mTrackDetailList.size()>0){
				tv_mark_time.setText(AppUtils.timeDate(mTrackDetailList.get(mTrackDetailList.size()-1).getTime()/1000));
			}
		}else{
			if(mTrackDetailList!=null&&mTrackDetailList.size()>0) {
				tv_mark_time.setText(AppUtils.timeDate(mTrackDetailList.get(routeIndex).getTime() / 1000));
			}
		}


	}

	
	/**
	 * Drops pending playback steps, progress updates and posted dialog dismissals so none of them
	 * runs against views of a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * setProgress reports fromUser false to the listener, so a programmatic update never moves the
	 * marker.
	 */
	private void setProgss(int progress) {
		seekbar_play.setProgress(progress);
	}
	
	/**
	 * Returning false keeps the map's default marker behavior.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
	
	/**
	 * A single 2 s countdown whose callbacks do nothing; moveToLocation starts it.
	 */
	private CountDownTimer mTimer = new CountDownTimer(2000,2000) {
		@Override
		public void onTick(long millisUntilFinished) {
			
		}
		
		@Override
		public void onFinish() {
		}
	};

    /**
     * Pans to the point without changing zoom, and starts mTimer when asked and the current zoom
     * is below 12.
     */
    private void moveToLocation(LatLng latLng, boolean isNeedFlingToRegeorker) {
        CameraUpdate u = CameraUpdateFactory.newLatLng(latLng);
        googleMap.animateCamera(u);
        if (isNeedFlingToRegeorker) {
            if (googleMap.getCameraPosition().zoom < 12) {
                mTimer.start();
            }
        }
    }
	/**
	 * Registered in setMapUIsetting; location updates are received but not used.
	 */
	@Override
	public void onMyLocationChange(Location location) {

	}
}
