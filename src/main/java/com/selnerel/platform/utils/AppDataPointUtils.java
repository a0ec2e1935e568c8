/*
 * Records user interactions as tracking points in a JSON list file under a "Point/" directory of
 * the app storage path, and exports them as a text file. saveOnePoint fills a PointData with the
 * time, user, system and version, maps the page path to a tag, and passes it to
 * saveOnePointInFile. saveOnePointInFile reads, appends to and rewrites the whole stored list.
 * getPointFile first deletes any old export, then writes every stored point into pointData.txt and
 * returns it. deletePointFile removes both files. The two files are the only shared state: nothing
 * is cached in memory, so each call reads the files again.
 */
package com.selnerel.platform.utils;

import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.storage.StorageDataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class AppDataPointUtils {


	//==============埋点的页面路径==========================================================
	public static final String HOME_POINT = "home";
	/**
	 * These page and action names are plain string keys; none of the methods in this class reads
	 * them itself.
	 */
	public static final String MY_POINT = "my";
	public static final String RECODE_POINT = "record";
	public static final String MESSAGE_POINT = "message";
	public static final String MALL_POINT = "mall";
	public static final String ACTIVITY_POINT = "activity";



	public static final String CAT_POINT = "cat";
	public static final String DOG_POINT = "dog";
	public static final String BOY_POINT = "boy";
	public static final String GIRL_POINT = "girl";


	public static final String BAIDU_MAP_POINT = "baiduMap";
	public static final String GAODE_MAP_POINT = "gaodeMap";
	public static final String GOOGLE_MAP_POINT = "googleMap";

	public static final String ANTIDROP_POINT = "ANTIDROP";


	public static final String A06_POINT = "A06";
	public static final String B2_POINT = "B2";
	public static final String C5_POINT = "C5";
	public static final String C6_POINT = "C6";
	public static final String D07_POINT = "D07";
	public static final String F01_POINT = "F01";
	public static final String F10_POINT = "F10";
	public static final String F608_POINT = "F608";
	public static final String F609_POINT = "F609";
	public static final String M1_POINT = "M1";
	public static final String R1_POINT = "R1";
	public static final String T03_POINT = "T03";


	public static final String SELECT_POINT = "select";
	public static final String EDIT_POINT = "edit";
	public static final String DELETE_POINT = "delete";
	public static final String SHARE_POINT = "share";
	public static final String POSITIONING_POINT = "positioning";





	//=================================================================================
	public static final String BANNER_POINT = "banner";


	//地图上点击切换
	public static final String CLICK_MAP_POINT = "clickMap";
	//轨迹回放
	public static final String TRACK_POINT = "track";
	//电子围栏
	public static final String TENCE_MAP_POINT = "tenceMap";

	public static final String FULLVIEW_POINT = "fullview";
	public static final String WEEKSVIEW_POINT = "weeksView";


	public static final String DATA_PICKER_POINT = "datePicker";




	//=================================================================================
	public static final String MORE_POINT = "more";

	public static final String ADDDEVICE_POINT = "addDevice";
	public static final String RENAME_POINT = "rename";
	public static final String USE_DEVICE_POINT = "useDevice";
	public static final String FIRMWARE_POINT = "firmware";
	public static final String NAVIGATION_POINT = "navigation";
	public static final String PACKAGE_POINT = "package";

	public static final String ADDPET_POINT = "addPet";
	public static final String BINDPET_POINT = "bindPet";

	public static final String ADD_AUTHORIZE_POINT = "addAuthorize";


	//=================================================================================
	public static final String START_RECODE_POINT = "startRecord";
	public static final String STOP_TRACK_POINT = "stopTrack";


	public static final String SCAN_POINT = "scan";
	public static final String SAVE_POINT = "save";



	//=================================================================================
	public static final String GOBACK_POINT = "goBack";









	public static final String DEVICE_NAME_POINT = "deviceName";
	public static final String ICON_EDIT_POINT = "iconEdit";
	public static final String SHUTDOWN_POINT = "shutdown";


	public static final String HISTORY_POINT = "history";
	public static final String FENCE_POINT = "fence";
	public static final String LIGHT_POINT = "light";


	//=================================================================================
	public static final String ALARM_POINT = "Alarm";
	public static final String FENCE_SET_POINT = "fenceSet";
	public static final String GO_FENCE_SET_POINT = "goFenceSet";
	public static final String LIGHT_SET_POINT = "lightSet";


	public static final String CANCEL_POINT = "cancel";
	public static final String CONFIRM_POINT = "confirm";





	//=================================================================================
	public static final String AUTHORIZE_POINT = "Authorize";


	public static final String UPGRADE_POINT = "upgrade";


	public static final String NEXT_POINT = "next";




	public static final String REBINDPET_POINT = "rebindPet";
	public static final String CANCEL_BINDPET_POINT = "cancelBindPet";

	public static final String CANCEL_AUTHORIZE_POINT = "cancelAuthorize";


	public static final String GUIDE_POINT = "guide";
	public static final String GUIDE_QRCODE_POINT = "guideQRcode";
	public static final String CONFIRM_SHUTDOWN_POINT = "confirmShutdown";
	public static final String CANCEL_SHUTDOWN_POINT = "cancelShutdown";




	//=================================================================================
	public static final String CANCEL_NOTICE_POINT = "cancelNotice";

	//=================================================================================
	public static final String BLUETOOTH_FOLLOW_POINT = "bluetoothFollow";
	public static final String GO_BINDPET_POINT = "goBindPet";




	//=================================================================================
	public static final String ADD_FENCE_POINT = "addFence";
	public static final String DELETE_FENCE_POINT = "deleteFence";
	public static final String EDIT_FENCE_POINT = "editFence";
	public static final String CANCEL_FENCE_POINT = "cancelFence";
	public static final String DRAG_SWITCH_POINT = "dragSwitch";
	public static final String CLICK_SWITCH_POINT = "clickSwitch";
	public static final String RADIUS_EDIT_POINT = "radiusEdit";
	public static final String CENTER_POINT = "center";
	public static final String BUY_POINT = "buy";
	public static final String CONFIRM_BUY_POINT = "confirmBuy";
	public static final String EXPLAIN_POINT = "explain";



	//==============新的埋点的页面路径==========================================================

	public static final String MOREINFO_POINT = "moreInfo";
	public static final String SWITCH_POINT = "switch";
	public static final String CHECK_VERSION_POINT = "checkVersion";

	public static final String CLICK_ICON_POINT = "clickIcon";
	public static final String SETTING_POINT = "setting";

	public static final String MODE_POINT = "mode";
	public static final String LIGHT_SWITH_POINT = "lightSwitch";

	public static final String COLOR_POINT = "color";
	public static final String DURATION_POINT = "duration";


	/*==============================Code===========================================*/
	private final static String POINTDATA_FILENAME = "Point/";
	/**
	 * The directory File drops the trailing slash of "Point/" in its string form, so this leading
	 * slash puts the separator back: storage "X/" gives "X/Point/pointData.json".
	 */
	private final static String POINTDATA_CONTENT_FILENAME = "/pointData.json";
	private final static String POINTDATA_CONTENT_FILENAME_TEXT = "/pointData.txt";

	/**
	 * Every exception is caught and printed, so a failed save loses that point silently and the
	 * caller never sees an error.
	 */
	public static void saveOnePoint(int act,String pageApicalPath) {
		try {
			PointData point = new PointData();
			point.setT(System.currentTimeMillis());
			// Concatenating with "" turns the user ID into its string form; with no login info the
			// id is the empty string.
			point.setId(ResultDataLogin.userLoginInfoBean != null ? ResultDataLogin.userLoginInfoBean.getUserID() + "" : "");
			point.setSys("a");
			point.setV("2.5.7");
			point.setAct(act);
			// The stored tag is whatever AppDataPointContant maps the given path to, not the path
			// itself.
			String tag = AppDataPointContant.getPageActivityPath(pageApicalPath);
			point.setTag(tag);

			AppLog.Loge("点击的路径为："+tag);
			saveOnePointInFile(point);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works as a full read-modify-write: the whole JSON array is parsed, one point is appended,
	 * and the whole array is serialized and written back, so each save costs time in proportion to
	 * the number of points already stored.
	 */
	public static void saveOnePointInFile(PointData point) {
		// A store that exists but cannot be read is kept as it is rather than overwritten.
		String stored = getAllDataPoint();
		// getAllDataPoint returns null for a missing directory, a missing file and a failed read
		// alike. This exists check tells the failed-read case apart from the missing cases.
		if (stored == null && new File(new File(StorageDataUtils.storageFilePathQ() + POINTDATA_FILENAME) + POINTDATA_CONTENT_FILENAME).exists()) {
			return;
		}
		List<PointData> points = new ArrayList<>();
		// Null or empty stored text starts a fresh list. Otherwise a stored array of two points
		// becomes a list of three, and all three are written.
		if (!AppUtils.IsNullString(stored)) {
			points = new Gson().fromJson(stored, new TypeToken<List<PointData>>() {
			}.getType());
		}
		points.add(point);
		String data = new Gson().toJson(points);

		File filesDir = new File(StorageDataUtils.storageFilePathQ() + POINTDATA_FILENAME);
		// mkdir creates only the last directory level, so the storage path itself must already
		// exist for the write below to succeed.
		if (!filesDir.isDirectory()) {
			try {
				filesDir.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String file = filesDir + POINTDATA_CONTENT_FILENAME;
		FileOutputStream phoneout = null;
		try {
			// The stream opens without append, which truncates the file, so afterwards the file
			// holds exactly the serialized list.
			phoneout = new FileOutputStream(file);
			phoneout.write(data.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phoneout != null) {
				try {
					phoneout.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns an empty list when nothing is stored; otherwise it returns whatever Gson parses from
	 * the JSON file.
	 */
	private static List<PointData> getPointDataByFile() {

		List<PointData> points = new ArrayList<>();

		String data = getAllDataPoint();
		if (!AppUtils.IsNullString(data)) {
			Gson gson = new Gson();
			points = gson.fromJson(data, new TypeToken<List<PointData>>() {
			}.getType());
		}

		return points;
	}

	/**
	 * Returns null when there are no stored points or when the text file is absent after the
	 * write. Because the old export is removed first, a returned file always reflects the current
	 * JSON store.
	 */
	public static File getPointFile() {

		cleanDataPoint();

		File filesDir = new File(StorageDataUtils.storageFilePathQ() + POINTDATA_FILENAME);
		if (!filesDir.isDirectory()) {
			try {
				filesDir.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		StringBuilder stringBuilder = new StringBuilder();

		List<PointData> points = getPointDataByFile();
		if (points != null && points.size() > 0) {

			for (int i = 0; i < points.size(); i++) {
				PointData pointData = points.get(i);

				// Each point becomes one query-style entry, for example tag "x", act 0, t 1000, id
				// "42", sys "a", v "2.5.7" gives "tag=x&act=0&t=1000&id=42&sys=a&v=2.5.7".
				stringBuilder.append("tag=" + pointData.getTag());
				stringBuilder.append("&");
				stringBuilder.append("act=" + pointData.getAct());
				stringBuilder.append("&");
				stringBuilder.append("t=" + pointData.getT());
				stringBuilder.append("&");
				// Without a user id the id pair is left out, so that entry has five fields instead
				// of six.
				if (!AppUtils.IsNullString(pointData.getId())) {
					stringBuilder.append("id=" + pointData.getId());
					stringBuilder.append("&");
				}
				stringBuilder.append("sys=" + pointData.getSys());
				stringBuilder.append("&");
				stringBuilder.append("v=" + pointData.getV());

				// ";" goes only between entries, so two points give "entry1;entry2" with no
				// trailing separator.
				if (i != (points.size() - 1)) {
					stringBuilder.append(";");
				}
			}


			String file = filesDir + POINTDATA_CONTENT_FILENAME_TEXT;
			FileOutputStream phoneout = null;
			try {
				phoneout = new FileOutputStream(file);
				phoneout.write(stringBuilder.toString().getBytes("UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (phoneout != null) {
					try {
						phoneout.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// A write that failed before the file was created leaves no file, so null is returned.
			File textFile = new File(file);
			if (textFile.exists() && textFile.isFile()) {
				return textFile;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns true only when both files existed and were deleted. If either file is missing, its
	 * flag stays false and the result is false even if the other file was removed.
	 */
	public static boolean deletePointFile() {

		File filesDir = new File(StorageDataUtils.storageFilePathQ() + POINTDATA_FILENAME);
		if (!filesDir.isDirectory()) {
			try {
				filesDir.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		boolean isDelete1 = false;
		boolean isDelete2 = false;

		String file1 = filesDir + POINTDATA_CONTENT_FILENAME;
		File configFile1 = new File(file1);
		if (configFile1.exists() && configFile1.isFile()) {
			isDelete1 = configFile1.delete();
		}

		String file2 = filesDir + POINTDATA_CONTENT_FILENAME_TEXT;
		File configFile2 = new File(file2);
		if (configFile2.exists() && configFile2.isFile()) {
			isDelete2 = configFile2.delete();
		}

		return isDelete1 && isDelete2;
	}

	/**
	 * Counts the stored points whose tag equals the argument, with the file read again on each
	 * call. Unlike the other methods, this one needs an instance.
	 */
	public int getPonintDataCount(String tag) {

		int actCount = 0;

		List<PointData> points = getPointDataByFile();
		if (points != null && points.size() > 0) {

			for (int i = 0; i < points.size(); i++) {
				PointData pointData = points.get(i);
				if (pointData.getTag().equals(tag)) {
					actCount ++;
				}
			}
		}

		return actCount;
	}

	/**
	 * Returns null when the Point directory or the JSON file does not exist, or when reading
	 * throws. Otherwise it returns the file's bytes decoded as UTF-8.
	 */
	public static String getAllDataPoint() {
		String content = null;

		File filesDir = new File(StorageDataUtils.storageFilePathQ() + POINTDATA_FILENAME);
		if (!filesDir.exists()) {
			return content;
		}

		if (!filesDir.isDirectory()) {
			try {
				filesDir.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String file = filesDir + POINTDATA_CONTENT_FILENAME;
		File configFile = new File(file);
		if (configFile.exists()) {
			FileInputStream phoneout = null;
			try {
				phoneout = new FileInputStream(file);
				// The buffer is sized from available(), and the whole file is taken in a single
				// read call.
				int length = phoneout.available();
				byte[] buffer = new byte[length];
				phoneout.read(buffer);
				content = EncodingUtils.getString(buffer, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (phoneout != null) {
					try {
						phoneout.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return content;
	}

	/**
	 * Deletes only the text export and leaves the JSON store in place. Returns true when no text
	 * file existed.
	 */
	public static boolean cleanDataPoint() {

		File filesDir = new File(StorageDataUtils.storageFilePathQ() + POINTDATA_FILENAME);
		if (!filesDir.isDirectory()) {
			try {
				filesDir.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		boolean isDelete = true;

		String file = filesDir + POINTDATA_CONTENT_FILENAME_TEXT;
		File textFile = new File(file);
		if (textFile.exists()) {
			isDelete = textFile.delete();
		}

		return isDelete;
	}

	/**
	 * Gson maps these fields by name to the JSON keys in pointData.json. Renaming a field changes
	 * its key, and points already stored under the old key would then load with that field left at
	 * its default.
	 */
	static class PointData {

		/**
		 * tag
		 */
		private String tag;
		/**
		 * 0 全是用户行为 默认为0
		 */
		private int act;
		/**
		 * 记录时间戳
		 */
		private long t;
		/**
		 * 用户id 未登录时为空
		 */
		private String id;
		/**
		 * 系统类型 android版本为   a
		 */
		private String sys;
		/**
		 * 相应版本信息  当前版本为传  2.5.7
		 */
		private String v;


		public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getAct() {
			return act;
		}

		public void setAct(int act) {
			this.act = act;
		}

		public long getT() {
			return t;
		}

		public void setT(long t) {
			this.t = t;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getSys() {
			return sys;
		}

		public void setSys(String sys) {
			this.sys = sys;
		}

		public String getV() {
			return v;
		}

		public void setV(String v) {
			this.v = v;
		}


	}
}
