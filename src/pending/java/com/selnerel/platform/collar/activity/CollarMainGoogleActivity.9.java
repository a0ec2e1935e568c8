package com.selnerel.platform.collar.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.GPSUtil;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.dto.Trackrect;
import com.selnerel.platform.collar.dto.TrackrectIn;
import com.selnerel.platform.collar.dto.TrackrectifyBean;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CollarMainGoogleActivity extends BaseFatherFragmentActivity
		implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener,
		GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,
		GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener,
		MyDialog.SaveTrackRecodeImpl{
	private Marker startMarker;//轨迹起点
	private List<FenceListBean> fenceListBeans;
	private GoogleMap googleMap;
	private View ll_led;
	private String mDevCode;
	private Marker myLocationMarker;
	private Polyline polyline;

	private int historyShowMarkCount = 0; //已画轨迹的点个数，方便判断下次是否重复绘制
	private int selectPosOld = 0;//之前选中的Marker
	private List<Marker> markers = new ArrayList<Marker>();
	private boolean isFirstShow = false;
	private float firstShowMapZoom = 0;
	private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
	private boolean isTouchMap = false;

	public void getMarks(String devcode, long zindexTime) {
		long sTime = AppUtils.dealWithTimeToday(zindexTime);
		long eTime = AppUtils.currentTimeAdd(1);
		String stime = "" + sTime;
		String etime = "" + eTime;
		CollarBiz.getLocationHistory(devcode, stime, etime, AppUtils.getUserToken(CollarMainGoogleActivity.this), new MyNetBack() {

			@Override
			public boolean onFail(int reCode, String msg) {

				return false;
			}

			@Override
			public void onSuccess(Object object) {
				// A null or empty response leaves both the map and the held points untouched.
				List<HistoryLocationBean> beans = (List<HistoryLocationBean>) object;

				if (beans != null && beans.size() > 0) {
					dealWithDuplicate(beans);
					setDataToMap(historyLocationBeans);
				}

			}
		});
	}

	/**
	 * Merges freshly fetched points into historyLocationBeans and skips any whose time already
	 * exists there. New points are appended after the held ones, in fetch order. For example, held
	 * times {10, 20} and fetched {20, 30} give {10, 20, 30}.
	 */
	private void dealWithDuplicate(List<HistoryLocationBean> pointList) {
		// 拿到list，检查时间点，和上一次比较，有重复的不要,然后再绘制轨迹
		if (historyLocationBeans != null) {
			if (historyLocationBeans.size() > 0) {
				for (int x = 0; x < pointList.size(); x++) {//新的点
					boolean isOld = false;
					long xTime = pointList.get(x).getTime();
					for (int y = 0; y < historyLocationBeans.size(); y++) {
						if (historyLocationBeans.get(y).getTime() == xTime) {
							isOld = true;//有重复了，不要
							break;
						}
					}
					if (!isOld) {
						historyLocationBeans.add(pointList.get(x));
					}

				}

			} else {
				// With nothing held yet, the whole batch is taken as is, even if it repeats a time
				// within itself.
				historyLocationBeans.addAll(pointList);
			}
		}
	}

	private void setDataToMap(List<HistoryLocationBean> historyLocationBeans) {
		AppLog.Loge("上次轨迹画点:" + historyShowMarkCount + "---实际轨迹画点：" + historyLocationBeans.size());
		// Only sizes are compared. dealWithDuplicate only ever appends, so an unchanged size means
		// no new time arrived. A count of 0 means nothing has been drawn yet.
		if (historyShowMarkCount != 0) {
			if (historyShowMarkCount == historyLocationBeans.size()) {
				AppLog.Loge("轨迹画点和上次的一样，不重复绘制轨迹");
				return;
			}

		}
		AppLog.Loge("重新绘制轨迹");
		historyShowMarkCount = historyLocationBeans.size();
		if (polyline != null) {
			polyline.remove();
		}
		// Old markers are removed from the map here, and drawTrackWithMark only clears the list.
		// If the list were cleared first, the old markers would stay on the map with no handle
		// left to remove them.
		if (markers != null && markers.size() > 0) {
			for (int x = 0; x < markers.size(); x++) {
				markers.get(x).remove();
			}
		}
		if (startMarker != null) {
			startMarker.remove();
		}
		if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
			// The last element of the merged list becomes startTime and the collar's cached
			// location.
			HistoryLocationBean xyb = historyLocationBeans.get(historyLocationBeans.size() - 1);//取最后一个
			startTime = xyb.getTime();

			CollarInforDTO sdto = DataCenter.getInforByCode(mDevCode);
			// This returns before anything is drawn, but historyShowMarkCount has already been
			// set. A later call with the same size therefore also skips drawing.
			if (sdto == null) {
				return;
			}
			RealLocation xxx = sdto.getWorkInfo();

			if (sdto != null && xxx != null) {
				xxx.setLat(xyb.getLat());
				xxx.setLon(xyb.getLon());
				xxx.setTime(xyb.getTime());
				xxx.setHasLocation(true);
				CollarConstant.setCacheCollarNewLocation(mContext, mDevCode, xxx);

				upLoctionOrStatu(mDevCode);
			}
		}

		drawTrackWithMark(historyLocationBeans);//画轨迹
	}

	private void drawTrackNoRectify(List<HistoryLocationBean> historyLocationBeans) {
		List<LatLng> points = new ArrayList<LatLng>();
		if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
			for (int x = 0; x < historyLocationBeans.size(); x++) {
				HistoryLocationBean xb = historyLocationBeans.get(x);
				// drawTrack converts its input from BD-09 to GCJ-02, so points handed to it are
				// converted to BD-09 first.
				double[] xxx = GPSUtil.gps84_To_bd09(xb.getLat(), xb.getLon());
				LatLng xl = new LatLng(xxx[0], xxx[1]);
				points.add(xl);
			}
		}
		drawTrack(points);
	}

	private void drawTrackRectify(List<HistoryLocationBean> historyLocationBeans) {
		final List<LatLng> points = new ArrayList<LatLng>();
		if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
			List<TrackrectIn> trackrectIns = new ArrayList<>();
			for (int x = 0; x < historyLocationBeans.size(); x++) {
				HistoryLocationBean xb = historyLocationBeans.get(x);
				TrackrectIn xin = new TrackrectIn();
				xin.setCoord_type_input("wgs84");
				xin.setLatitude(xb.getLat());
				xin.setLongitude(xb.getLon());
				// loc_time is sent in seconds, while getTime() is in milliseconds; for example,
				// 1234567 ms becomes 1234.
				xin.setLoc_time(xb.getTime() / 1000);
				trackrectIns.add(xin);
			}
			String trackPoints = new Gson().toJson(trackrectIns);
			AppLog.Loge("轨迹纠偏前点个数：" + trackrectIns.size() + "--纠偏的数据：\n" + trackPoints);
			// A failed request and an empty result both fall back to drawTrackNoRectify, so a
			// track is still drawn from the raw points.
			CollarBiz.getTrackrectifyList(trackPoints, new MyNetBack() {
				@Override
				public boolean onFail(int reCode, String msg) {
					AppLog.Loge("轨迹纠偏接口失败,使用步纠偏方案");
					drawTrackNoRectify(historyLocationBeans);
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					AppLog.Loge("轨迹纠偏接口成功");
					TrackrectifyBean xtb = (TrackrectifyBean) object;
					if (xtb == null || xtb.getPoints() == null || xtb.getPoints().size() <= 0) {
						AppLog.Loge("纠偏结果数据为空,使用步纠偏方案");
						drawTrackNoRectify(historyLocationBeans);
						return;
					}

					List<Trackrect> resultPoint = xtb.getPoints();
					AppLog.Loge("轨迹纠偏后点个数：" + resultPoint.size());
					for (int x = 0; x < resultPoint.size(); x++) {
						LatLng xLatle = new LatLng(resultPoint.get(x).getLatitude(), resultPoint.get(x).getLongitude());
						points.add(xLatle);
					}
					drawTrack(points);
				}
			});
		}
	}

	private void drawTrack(List<LatLng> points) {
		if (points != null && points.size() != 0) {
			// Only the start marker position is converted from BD-09 to GCJ-02 here.
			double[] gps = GPSUtil.bd09_To_Gcj02(points.get(0).latitude, points.get(0).longitude);
			LatLng startRect = new LatLng(gps[0], gps[1]);
			BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_start);
			MarkerOptions sO = new MarkerOptions().position(startRect).icon(startIcon);
			startMarker = googleMap.addMarker(sO);
			// isFirstShow is cleared before the camera moves, so only the first draw fits the
			// camera to the track. After 2.5 s, unless the map was touched, the zoom is reset to
			// firstShowMapZoom and the camera moves to the collar.
			if (isFirstShow) {
				// 画完了之后再移动到全屏显示，并更新参数
				isFirstShow = false;
				googleMap.animateCamera(SetLatLngBounds(mContext, points, googleMap));
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isTouchMap) {
							CollarInforDTO sdto = DataCenter.getInforByCode(mDevCode);
							if (sdto != null) {
								DataCenter.mapZoom = firstShowMapZoom;
								moveThePosition(sdto);
							}
						}
					}
				}, 2500);

			}

			if (points.size() > 0) {
				PolylineOptions rectOptions = new PolylineOptions().width(15).color(getResources().getColor(R.color.app_khaki)).addAll(points);
				polyline = googleMap.addPolyline(rectOptions);
			}

		} else {
			AppLog.Loge("轨迹画点过少，不能成功绘制");
		}
	}

	private void drawTrackWithMark(List<HistoryLocationBean> historyLocationBeans) {
		if (markers != null && markers.size() > 0) {
			// Only the list is cleared here, because setDataToMap has already removed these
			// markers from the map.
			markers.clear();
		}
		if (historyLocationBeans != null && historyLocationBeans.size() != 0) {
			List<LatLng> points = new ArrayList<LatLng>();
			for (int x = 0; x < historyLocationBeans.size(); x++) {
				HistoryLocationBean xHb = historyLocationBeans.get(x);
				// Device points are WGS-84 and are placed on the map after conversion to GCJ-02.
				double[] gps = GPSUtil.gps84_To_Gcj02(xHb.getLat(), xHb.getLon());
				LatLng xl = new LatLng(gps[0], gps[1]);
				points.add(xl);
				// Marker numbers are 1-based (x + 1). selectMarkPosition indexes both markers and
				// historyLocationBeans with selectPos - 1, so the two lists must keep the same
				// order and length.
				BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(x + 1, false), AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
				// The title is built from the time in seconds.
				MarkerOptions sO = new MarkerOptions().position(xl).title(AppUtils.timeDateFormatNotSec(xHb.getTime() / 1000)).snippet((x + 1) + "").icon(icon);
				Marker mx = googleMap.addMarker(sO);
				markers.add(mx);
			}

			if (isFirstShow) {
				// 画完了之后再移动到全屏显示，并更新参数
				isFirstShow = false;
				googleMap.animateCamera(SetLatLngBounds(mContext, points, googleMap));
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isTouchMap) {
							CollarInforDTO sdto = DataCenter.getInforByCode(mDevCode);
							if (sdto != null) {
								DataCenter.mapZoom = firstShowMapZoom;
								moveThePosition(sdto);
							}
						}
					}
				}, 2500);

			}

		} else {
			AppLog.Loge("轨迹画点过少，不能成功绘制");
		}
	}

	public Bitmap getMarkViewBitmap(int num, boolean isSelect) {
		View customMarkerView = getLayoutInflater().inflate(R.layout.layout_mark, null);
		TextView tv_num = (TextView) customMarkerView.findViewById(R.id.tv_num);
		if (isSelect) {
			tv_num.setBackgroundResource(R.drawable.ic_mark_select);
			tv_num.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
		} else {
			// Numbers of 100 and above get the wider ic_mark_100 background.
			if (num < 100) {
				tv_num.setBackgroundResource(R.drawable.ic_mark_1);
			} else {
				tv_num.setBackgroundResource(R.drawable.ic_mark_100);
			}
			tv_num.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
		}
		tv_num.setText("" + num);
		// The view is never attached to a window, so it is measured at its natural size and laid
		// out here. Without that, the drawing cache would have no size to draw into.
		int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		customMarkerView.measure(measureSpec, measureSpec);
		customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
		customMarkerView.buildDrawingCache();
		return customMarkerView.getDrawingCache();
	}

	private void selectMarkPosition(int selectPos) {
		// selectPos is 1-based, and 0 means no marker is selected, which matches the initial
		// selectPosOld.
		if (selectPos == 0) {
			return;
		}
		if (historyLocationBeans == null || historyLocationBeans.size() <= 0) {
			return;
		}
		HistoryLocationBean xb = historyLocationBeans.get(selectPos - 1);
		// Picking the already selected marker does nothing, so its icon and info window stay as
		// they are.
		if (selectPosOld == selectPos) {
			return;
		} else {
			if (markers == null || markers.size() <= 0) {
				return;
			}
			for (int x = 0; x < markers.size(); x++) {
				Marker xz = markers.get(x);
				if (x == selectPos - 1) {
					//将原来之前选中的icon设置回原样
					if (selectPosOld != 0) {
						// The previously selected marker gets its normal numbered icon back before
						// the new one is highlighted.
						markers.get(selectPosOld - 1).setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false), AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
					}

					setMarkerTop(xz);
					Bitmap bitmap = getMarkViewBitmap(selectPos, true);
					selectPosOld = selectPos;
					xz.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(bitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
					showInfoWindow(xz);
					break;
				}
			}
		}
	}

	private void showInfoWindow(Marker xz) {
		// The adapter is replaced on every selection. getInfoWindow returns the whole window, so
		// getInfoContents is not used.
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				View xview = View.inflate(CollarMainGoogleActivity.this, R.layout.lay_map_info_window, null);
				final BubbleLayout bl = (BubbleLayout) xview.findViewById(R.id.bubble_control);
				TextView item_history_time = (TextView) xview.findViewById(R.id.item_history_time);
				String title = marker.getTitle();
				if (!StringUtils.isEmpty(title)) {
					item_history_time.setVisibility(View.VISIBLE);
					item_history_time.setText(title);
				}
				return xview;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;
			}
		});
		xz.showInfoWindow();

	}

	private CameraUpdate SetLatLngBounds(Context mContext, List<LatLng> points, GoogleMap googleMap) {
		/*********设定地图显示的区域*************/
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng latLng : points) {
			// builder.build() throws if no point was included, so callers only pass non-empty
			// lists.
			builder = builder.include(latLng);
		}
		//计算可视区域大小
		LatLngBounds bounds = builder.build();
		int px50 = AppUtils.dp2Px(mContext, 100);
		// The bounds are fitted into a 100 dp by 100 dp area with zero padding; at density 3 that
		// is 300 by 300 px.
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, px50, px50, 0);
		/*********设定地图显示的区域*************/
		return cameraUpdate;
	}

	//缓存的开始时间
	long startTime = 0;

	private void setMarkLocation() {
		double[] gps = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
		LatLng localRect = new LatLng(gps[0], gps[1]);
		if (myLocationMarker != null) {
			myLocationMarker.setPosition(localRect);
			// A hidden marker is replaced by a fresh one at the same position so that it shows
			// again.
			if (!myLocationMarker.isVisible()) {
				myLocationMarker.remove();
				myLocationMarker = null;
				MarkerOptions mapOption = new MarkerOptions().position(localRect).icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position));
				myLocationMarker = googleMap.addMarker(mapOption);
			}
		} else {
			MarkerOptions mapOption = new MarkerOptions().position(localRect).icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position));
			myLocationMarker = googleMap.addMarker(mapOption);
		}
	}

	private void closeAllLedControl(final String on_off, String power, String times) {
		AppLog.Loge("灯的开关设置，---" + on_off);
		mProgressDialog.showProgress(LangComm.getString("loading"));
		CollarBiz.SetCollarLedControl(mDevCode, power, on_off, "", times,
				AppUtils.getUserToken(mContext), new MyNetBack() {

					@Override
					public boolean onFail(int reCode, String msg) {
						mProgressDialog.dismiss(CollarMainGoogleActivity.this);
						HttpToast.ToastDefault(CollarMainGoogleActivity.this, reCode, msg);
						// On failure the "on" and "off" icons are the reverse of those used on
						// success, so the button goes back to the state it had before the request.
						if (!AppUtils.IsNullString(on_off)) {
							if (on_off.equals("on")) {
								final int localOk = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night
										:R.drawable.collar_main_led_sel;
								ll_led.setBackgroundResource(localOk);
							} else {
								final int localErr = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night
										:R.drawable.collar_main_led_2;
								ll_led.setBackgroundResource(localErr);
							}
						}
						return false;
					}

					@Override
					public void onSuccess(Object object) {
						mProgressDialog.dismiss(CollarMainGoogleActivity.this);
						AppLog.Loge("气氛灯总开关灯设置  成功");
						if (!AppUtils.IsNullString(on_off)) {
							if (on_off.equals("on")) {
								showHintInfo(LangComm.getString("atmosphereLamp_Open"));
								final int localOk = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night
										:R.drawable.collar_main_led_2;
								ll_led.setBackgroundResource(localOk);
							} else {
								showHintInfo(LangComm.getString("atmosphereLamp_Off"));
								final int localErr = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night
										:R.drawable.collar_main_led_sel;
								ll_led.setBackgroundResource(localErr);
							}
							CollarInforDTO collarInfo = DataCenter.getInforByCode(mDevCode);
							collarInfo.setOnoffClfLight(on_off);
						}


					}
				});
	}

	private void showHintInfo(String message) {
		ToastView.bottomShowCollor(this, message);
	}

	private void onFenceClick(boolean isClick) {
		fenceListBeans = DataHelper.getFenceData();
		// An empty cache triggers a fetch. When isClick is set, the fetched list is then passed to
		// openOrCloseFence.
		if (fenceListBeans.size() == 0) {
			getFenceListData(isClick);
			return;
		}
		if (isClick) {
			boolean isContain = false;
			if (!StringUtils.isEmpty(mDevCode)) {
				for (int x = 0; x < fenceListBeans.size(); x++) {
					FenceListBean xList = fenceListBeans.get(x);
					isContain = mDevCode.equals(xList.getDeviceCode());
				}
			}
			if (!isContain) {
				getFenceListData(isClick);
				return;
			}
			openOrCloseFence(fenceListBeans);
		}
	}

	private void getFenceListData(final boolean isClick) {
		CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext),
				new MyNetBack() {
			@Override
			public boolean onFail(int reCode, String msg) {
				return false;
			}
			@Override
			public void onSuccess(Object object) {
				@SuppressWarnings("unchecked")
				List<FenceListBean> xzz = (List<FenceListBean>) object;
				DataHelper.setFenceListBean(xzz);
				fenceListBeans = xzz;
				if (isClick) {
					openOrCloseFence(fenceListBeans);
				}
			}
		});
	}

}
