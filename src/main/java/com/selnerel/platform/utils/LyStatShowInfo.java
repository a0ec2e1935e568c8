/*
 * Builds and reorders lists of MealInfo feeding schedules. InitRealMealListByTtyData parses fixed
 * 60-byte records from a device buffer into a list and stops with an error on the first
 * out-of-range field. The three Notify methods copy a meal list into a display list sorted by
 * hour, then minute. Two of them keep only enabled meals.
 */
package com.selnerel.platform.utils;

import com.selnerel.platform.bean.MealInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LyStatShowInfo {
	public static final String TAG = "statMeal";
	public static final int DEFAULT_EMPTY_WEIGHT = 0;//发料空重量

	/**
	 * Record i starts at byte i*60 and the fields read sit at offsets 4 and 15 to 63 within it, so
	 * phoneMealdata needs at least Maxsize*60+4 bytes. The method returns -1 at the first invalid
	 * record, leaving earlier records already written to the list, and returns 0 after Maxsize
	 * records.
	 */
	public static int InitRealMealListByTtyData(List<MealInfo> phonestatShowLst, byte[] phoneMealdata, int isfx801, int Maxsize) {
		byte tempbuf[] = new byte[40];
		byte newbuf_len[] = new byte[2];
		for (int i = 0; i < Maxsize; i++) {
			// A zero show flag on any record after the first is replaced by the record index, so
			// record 3 with flag 0 stores 3 and only record 0 can keep 0.
			int ishow_index = phoneMealdata[i * 60 + 0 + 4];//是否需要显示
			if (i != 0 && ishow_index == 0) {
				ishow_index = i;
			}
			// Each single-byte field is read through its hex text and parsed in base 16; hour must
			// fall in 0 to 24 and minute in 0 to 60, inclusive.
			int hour = Integer.valueOf(ByteUtil.byte2Hex(phoneMealdata[i * 60 + 7 + 4 + 4]).toString(), 16);
			if (hour > 24 || hour < 0) {
				return -1;
			}
			int min = Integer.valueOf(ByteUtil.byte2Hex(phoneMealdata[i * 60 + 8 + 4 + 4]).toString(), 16);
			if (min > 60 || min < 0) {
				return -1;
			}
			System.arraycopy(phoneMealdata, i * 60 + 9 + 4 + 4, newbuf_len, 0, 2);
			// Weight is a two-byte value decoded by HexTypeConvert.getShort, and a value outside 0
			// to 390 rejects the buffer.
			int nWeight = HexTypeConvert.getShort(newbuf_len, true, 2);
			if (nWeight > 390 || nWeight < 0) {
				return -1;
			}
			int ecouch = Integer.valueOf(ByteUtil.byte2Hex(phoneMealdata[i * 60 + 11 + 4 + 4]).toString(), 16);
			// Only bit 0 of this byte sets the enabled flag.
			boolean isEnable = (byte) (ecouch & 0x01) > 0;
			int mealIndex = Integer.valueOf(ByteUtil.byte2Hex(phoneMealdata[i * 60 + 12 + 4 + 4]).toString(), 16);
			// A zero meal index is allowed only on the first record.
			if (i != 0 && mealIndex == 0) {
				return -1;
			}

			int musicIndex = Integer.valueOf(ByteUtil.byte2Hex(phoneMealdata[i * 60 + 13 + 4 + 4]).toString(), 16);
			byte bIsSmallTank = phoneMealdata[i * 60 + 14 + 4 + 4];
			byte bIsWaiting = phoneMealdata[i * 60 + 15 + 4 + 4];

			System.arraycopy(phoneMealdata, i * 60 + 16 + 4 + 4, tempbuf, 0, 40);
			// The 40-byte name field is decoded by CommonStringUtils.getStrinUTF8.
			String nickname = CommonStringUtils.getStrinUTF8(tempbuf);
			//设置值显示
			if (phonestatShowLst.size() > i) {
				MealInfo mealInfo = new MealInfo(hour, min, nWeight, isEnable, musicIndex, mealIndex);
				mealInfo.setMealInfoALias(nickname, bIsSmallTank, bIsWaiting, ishow_index);
				phonestatShowLst.set(i, mealInfo);
			} else {
				MealInfo mealInfo = new MealInfo(hour, min, nWeight, isEnable, musicIndex, mealIndex);
				mealInfo.setMealInfoALias(nickname, bIsSmallTank, bIsWaiting, ishow_index);
				phonestatShowLst.add(mealInfo);
			}
		}
		return 0;
	}

	/**
	 * Clears phonestatShowList and refills it with new MealInfo copies of the enabled meals only;
	 * when the target is null, the copies go into a new local list instead.
	 */
	public static void MealShowListNotifyByMealListV2(List<MealInfo> phomealList, List<MealInfo> phonestatShowList) {
		List<MealInfo> statShowLyFlashlight = null;
		if (phonestatShowList != null) {
			phonestatShowList.clear();
			statShowLyFlashlight = phonestatShowList;
		} else {
			 statShowLyFlashlight = new ArrayList<MealInfo>();
		}


		for (int i = 0; i < phomealList.size(); i++) {
			int eHour = phomealList.get(i).Hour;
			int eMin = phomealList.get(i).Min;
			int eWeight = phomealList.get(i).mealWeight;
			boolean isEnable = phomealList.get(i).isEnable;
			int mealIndex = phomealList.get(i).mealIndex;
			int musicIndex = phomealList.get(i).musicIndex;
			String mealAliase = phomealList.get(i).mealAliase;
			int isSmalltank = phomealList.get(i).isSmalltank;
			int bIsChangeNeedSendToMcu = phomealList.get(i).bIsChangeNeedSendToMcu;
			int isWaiting = phomealList.get(i).isWaiting;
			int isShow = phomealList.get(i).isShow;
			int nMealId = phomealList.get(i).nMealId;

			if (isEnable) {
				MealInfo mealInfo = new MealInfo(eHour, eMin, eWeight, isEnable, musicIndex, mealIndex);
				mealInfo.setMealInfoALias(mealAliase, isSmalltank, bIsChangeNeedSendToMcu, isWaiting, isShow, nMealId);
				statShowLyFlashlight.add(mealInfo);

				// The list is re-sorted after each addition, giving hour-then-minute order, and
				// Collections.sort is stable, so meals at the same time keep their input order.
				// For example, 8:30, 7:45 and 8:05 end up as 7:45, 8:05, 8:30.
				Collections.sort(statShowLyFlashlight, new Comparator<MealInfo>() {
					@Override
					public int compare(MealInfo user1, MealInfo user2) {
						Integer hour1 = user1.getHour();
						Integer hour2 = user2.getHour();
						if (hour1 == hour2) {
							return Integer.valueOf(user1.getMin()).compareTo(Integer.valueOf(user2.getMin()));
						}
						return hour1.compareTo(hour2);
					}
				});
			}
		}
	}

	/**
	 * Uses the same filter and sort as MealShowListNotifyByMealListV2, but the target is cleared
	 * directly, so it must not be null.
	 */
	public static void MealShowListNotifyByMealListV2NewString(List<MealInfo> phomealList, List<MealInfo> statShowLyFlashlight){
		statShowLyFlashlight.clear();

		for (int i = 0; i < phomealList.size(); i++) {
			int eHour = phomealList.get(i).Hour;
			int eMin = phomealList.get(i).Min;
			int eWeight = phomealList.get(i).mealWeight;
			boolean isEnable = phomealList.get(i).isEnable;
			int mealIndex = phomealList.get(i).mealIndex;
			int musicIndex = phomealList.get(i).musicIndex;
			String mealAliase = phomealList.get(i).mealAliase;
			int isSmalltank = phomealList.get(i).isSmalltank;
			int bIsChangeNeedSendToMcu = phomealList.get(i).bIsChangeNeedSendToMcu;
			int isWaiting = phomealList.get(i).isWaiting;
			int isShow = phomealList.get(i).isShow;
			int nMealId = phomealList.get(i).nMealId;

			if (isEnable) {
				MealInfo mealInfo = new MealInfo(eHour, eMin, eWeight, isEnable, musicIndex, mealIndex);
				mealInfo.setMealInfoALias(mealAliase, isSmalltank, bIsChangeNeedSendToMcu, isWaiting, isShow, nMealId);
				statShowLyFlashlight.add(mealInfo);

				Collections.sort(statShowLyFlashlight, new Comparator<MealInfo>() {
					@Override
					public int compare(MealInfo user1, MealInfo user2) {
						Integer hour1 = user1.getHour();
						Integer hour2 = user2.getHour();
						if (hour1 == hour2) {
							return Integer.valueOf(user1.getMin()).compareTo(Integer.valueOf(user2.getMin()));
						}
						return hour1.compareTo(hour2);
					}
				});
			}
		}

	}


	/**
	 * Works like MealShowListNotifyByMealListV2 but copies every meal, enabled or not.
	 */
	public static void MealShowListNotifyByMealListTotalV2(List<MealInfo> phomealList, List<MealInfo> phonestatShowList) {
		List<MealInfo> statShowLyFlashlight = null;
		if (phonestatShowList != null) {
			phonestatShowList.clear();
			statShowLyFlashlight = phonestatShowList;
		} else {
			statShowLyFlashlight = new ArrayList<MealInfo>();
		}


		for (int i = 0; i < phomealList.size(); i++) {
			int eHour = phomealList.get(i).Hour;
			int eMin = phomealList.get(i).Min;
			int eWeight = phomealList.get(i).mealWeight;
			boolean isEnable = phomealList.get(i).isEnable;
			int mealIndex = phomealList.get(i).mealIndex;
			int musicIndex = phomealList.get(i).musicIndex;
			String mealAliase = phomealList.get(i).mealAliase;
			int isSmalltank = phomealList.get(i).isSmalltank;
			int bIsChangeNeedSendToMcu = phomealList.get(i).bIsChangeNeedSendToMcu;
			int isWaiting = phomealList.get(i).isWaiting;
			int isShow = phomealList.get(i).isShow;
			int nMealId = phomealList.get(i).nMealId;


			MealInfo mealInfo = new MealInfo(eHour, eMin, eWeight, isEnable, musicIndex, mealIndex);
			mealInfo.setMealInfoALias(mealAliase, isSmalltank, bIsChangeNeedSendToMcu, isWaiting, isShow, nMealId);
			statShowLyFlashlight.add(mealInfo);

			Collections.sort(statShowLyFlashlight, new Comparator<MealInfo>() {
				@Override
				public int compare(MealInfo user1, MealInfo user2) {
					Integer hour1 = user1.getHour();
					Integer hour2 = user2.getHour();
					if (hour1 == hour2) {
						return Integer.valueOf(user1.getMin()).compareTo(Integer.valueOf(user2.getMin()));
					}
					return hour1.compareTo(hour2);
				}
			});

		}
	}
}
