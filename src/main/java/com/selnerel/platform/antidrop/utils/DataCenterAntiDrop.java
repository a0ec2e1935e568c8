/*
 * Holds process-wide static state for anti-drop devices: a list of device details, a list of the
 * latest RSSI readings keyed by address, and threshold constants. updateDropDetail replaces any
 * entry with the same device code and stamps it with the cached RSSI for its MAC. An RSSI update
 * for that MAC must therefore come before the detail update to be reflected. getAntiDropSignLevel
 * maps an RSSI to a level from 0 to 3, and the text and drawable getters turn that level into a
 * hint string or an image.
 */
package com.selnerel.platform.antidrop.utils;

import android.text.TextUtils;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.RssiBean;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 防丢器的数据
 *
 */
public class DataCenterAntiDrop {

	//主动断开后不再重连的时间间隔
	//1分钟后再重试
	public static long ANTIDROP_DISCONNECT_TIME = 1 * 60 * 1000;
	public static long ANTIDROP_FIND_DEV_RELFSH_TIME = 30 * 1000;
	public static int ANTIDROP_WARN_NOTIFY_ID = 4567;

	//防丢器的报警阈值
	//低-95-低频提示
	//中-89-中频提示
	//高-84-高频提示
	public static int SIGN_ANTIDROP_WARN_CENTER = -89;
	public static int SIGN_ANTIDROP_WARN_CENTER_CHECK_TIME = 6;

	public static int SIGN_ANTIDROP_WARN_HIGH = -84;
	public static int SIGN_ANTIDROP_WARN_HIGH_CHECK_TIME = 2;

	public static int SIGN_ANTIDROP_WARN_LOW = -95;
	public static int SIGN_ANTIDROP_WARN_LOW_CHECK_TIME = 10;

	//寻宠信号范围定义，距离远近
	public static int FIND_PET_BLE_SIGN_1 = -50;
	/**
	 * getAntiDropSignLevel compares these boundaries by absolute value.
	 */
	public static int FIND_PET_BLE_SIGN_2 = -80;

	//<蓝牙地址，信号强度>
	public static List<RssiBean> bleRssiList = new ArrayList<>();

	//防丢器列表
	public static List<AntiDropDetailDto> antiDropList = new ArrayList<>();

	//根据设备code返回防丢器的信息
	public static AntiDropDetailDto getInforByCode(String deviceCode) {
		// An empty code returns null at once, and null entries are skipped. The match is exact and
		// case-sensitive, unlike the MAC lookup below.
		if (TextUtils.isEmpty(deviceCode))
			return null;

		for (AntiDropDetailDto dto : antiDropList) {
			if (dto == null)
				continue;

			if (deviceCode.equals(dto.getDeviceCode()))
				return dto;
		}

		return null;
	}

	//根据设备mac地址返回防丢器的信息
	public static AntiDropDetailDto getInforByCodeMac(String macString) {
		if (TextUtils.isEmpty(macString))
			return null;

		for (AntiDropDetailDto dto : antiDropList) {
			if (dto == null)
				continue;

			// The MAC comparison ignores case, so "aa:bb" and "AA:BB" match.
			if (macString.equalsIgnoreCase(dto.getMac()))
				return dto;
		}

		return null;
	}

	//根据code删除一个防丢器的详情
	public static void removeAntiDropDetail(String code) {
		if (!StringUtils.isEmpty(code) && antiDropList.size() > 0) {
			for (int i = 0; i < antiDropList.size(); i++) {
				if (antiDropList.get(i) != null && code.equals(antiDropList.get(i).getDeviceCode())) {
					antiDropList.remove(i);
					// Stepping i back re-checks the element that shifted into slot i, so every
					// entry with the code is removed, not just the first.
					i--;
				}
			}
		}
	}

	//更新防丢器详情
	public static void updateDropDetail(AntiDropDetailDto dto) {
		if (dto != null) {
			// Removing first keeps one entry per device code. The new dto is appended at the end,
			// so list order changes on each update.
			removeAntiDropDetail(dto.getDeviceCode());
			//设置rssi
			dto.setRssi(DataCenterAntiDrop.getBleRssi(dto.getMac()));
			//添加到列表
			antiDropList.add(dto);
		}
	}

	/*
	 * 寻宠信号范围定义，距离远近
	 */
	public static int getAntiDropSignLevel(int sign) {
		if (sign == 0)
			return 0;

		// The comparison uses magnitude. For example, -45 gives 1 (45 ≤ 50), -70 gives 2 (70 ≤ 80)
		// and -90 gives 3, while 0 is kept for "no reading".
		if (Math.abs(sign) <= Math.abs(FIND_PET_BLE_SIGN_1))
			return 1;

		if (Math.abs(sign) <= Math.abs(FIND_PET_BLE_SIGN_2))
			return 2;

		return 3;
	}

	/*
	 * 寻宠提示获取
	 */
	public static String getAntiDropDistanceLevel(int status) {
		// Levels 0 to 3 map to the searching, around, closer and far-away texts; any other value
		// returns an empty string.
		if (status == 0)
			return LangComm.getString("AntiDropDevSearch");

		if (status == 1)
			return LangComm.getString("AntiDropDevAround");

		if (status == 2)
			return LangComm.getString("AntiDropDevCloser");

		if (status == 3)
			return LangComm.getString("AntiDropDevFaraway");

		return "";
	}

	//同步刷新信号强度
	public static void updateBleRssi(String address, int rssi) {
		// The field is public and can be reassigned, so it is recreated here if it was set to
		// null.
		if (bleRssiList == null)
			bleRssiList = new ArrayList<>();

		if (bleRssiList.size() > 0) {
			boolean flag = false;
			for (int i = 0; i < bleRssiList.size(); i++) {
				// The address match ignores case. The first match is overwritten in place, so
				// updates through this method keep one entry per address.
				if (bleRssiList.get(i).getAddress().equalsIgnoreCase(address)) {
					bleRssiList.get(i).setRssi(rssi);
					flag = true;
					break;
				}
			}

			if (!flag) {
				RssiBean rssiBean = new RssiBean(address, rssi);
				bleRssiList.add(rssiBean);
			}
		} else {
			RssiBean rssiBean = new RssiBean(address, rssi);
			bleRssiList.add(rssiBean);
		}
	}

	public static int getBleRssi(String address) {
		// An address with no entry returns 0, the value read elsewhere as "no reading".
		int rssi = 0;

		if (bleRssiList != null && bleRssiList.size() > 0) {

			for (int i = 0; i < bleRssiList.size(); i++) {
				if (bleRssiList.get(i).getAddress().equalsIgnoreCase(address))
					return bleRssiList.get(i).getRssi();
			}
		}

		return rssi;
	}

	public static void cleanBleRssi(String address) {
		if (bleRssiList != null && bleRssiList.size() > 0) {
			for (int i = 0; i < bleRssiList.size(); i++) {
				if (bleRssiList.get(i).getAddress().equalsIgnoreCase(address)) {
					// Only the first match is removed; entries added through updateBleRssi have no
					// duplicates.
					bleRssiList.remove(i);
					break;
				}
			}
		}
	}

	public static void cleanAllBleRssi() {
		if (bleRssiList != null)
			bleRssiList.clear();
	}

	/**
	 * Drawables for levels 0 to 3; any other level returns 0, which is not a valid resource id.
	 */
	public static int getFindPetImageBySignLevel(int status) {
		int img = 0;

		if (status == 0) {
			img = R.drawable.find_blue_step;
		} else if (status == 1) {
			img = R.drawable.find_green_step;
		} else if (status == 2) {
			img = R.drawable.find_yellow_step;
		} else if (status == 3) {
			img = R.drawable.find_red_step;
		}

		return img;
	}

	/**
	 * Uses the same level-to-colour mapping as the step image, for the radar drawables.
	 */
	public static int getFindPetLeiDaBySignLevel(int status) {
		int img = 0;

		if (status == 0) {
			img = R.drawable.find_blue_leida;
		} else if (status == 1) {
			img = R.drawable.find_green_leida;
		} else if (status == 2) {
			img = R.drawable.find_yellow_leida;
		} else if (status == 3) {
			img = R.drawable.find_red_leida;
		}

		return img;
	}

	/**
	 * Uses the same level-to-colour mapping again, for the move drawables.
	 */
	public static int getFindPetMoveBySignLevel(int status) {
		int img = 0;

		if (status == 0) {
			img = R.drawable.find_blue_move;
		} else if (status == 1) {
			img = R.drawable.find_green_move;
		} else if (status == 2) {
			img = R.drawable.find_yellow_move;
		} else if (status == 3) {
			img = R.drawable.find_red_move;
		}

		return img;
	}
}
