/*
 * Builds little-endian byte payloads for feeder commands: an 8-byte get-feeding-info request, and
 * a set-feed payload made of 60-byte meal records. Each meal record embeds a 14-byte feeding task
 * that parseContentSetFeeding produces through parseContent. The local intToByteArray_Little
 * writes each int field low byte first.
 */
package com.selnerel.platform.utils;

import com.selnerel.platform.bean.MealInfo;
import com.tutk.IOTC.Packet;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class FeedInfoPackage {

	/**
	 * get feeding info result :: data
	 */
	public static byte[] parseContentGetFeedingInfo(){

		byte[] ReturnByte =new byte[8];
	
		byte[] HeadByte = Packet.INSTANCE.intToByteArray_Little(0);
		// Only the first four bytes are written; bytes 4 to 7 stay zero from array creation.
		System.arraycopy(HeadByte,0,ReturnByte,0,4);
		
		return ReturnByte;
	
	}

	/**
	 * 4 bytes，总时间份数。
	 * 56bytes，份数信息
	 * @param lstMeal
	 * @return
	 */
	public static byte[] parseC0ntentSetFeedInfoT(List<MealInfo> lstMeal){
		if(lstMeal==null){
			return null;
		}


		int length = lstMeal.size();


		// 8 bytes header, then 60 bytes per meal
		int bodyLength = 368;
		// 368 is 8 + 6 * 60, so the buffer holds at most six meals; a seventh would make the
		// copies past offset 368 throw ArrayIndexOutOfBoundsException. Unused meal slots stay
		// zero.
		byte[] ReturnByte =new byte[bodyLength];
	
		byte[] HeadByte = intToByteArray_Little(1);
		System.arraycopy(HeadByte,0,ReturnByte,0,4);
		
		byte[] HeadByte_Length = intToByteArray_Little(length);
		System.arraycopy(HeadByte_Length,0,ReturnByte,4,4);
	
		// Record i starts at 8 + i*60: bytes 0-3 meal index, 4-17 feeding task, 18 small-tank
		// flag, 19 change flag, 20-59 alias.
		for(int i =0; i<length;i++){
			MealInfo mealInfo =lstMeal.get(i);
			byte[] indexBytes =intToByteArray_Little(mealInfo.mealIndex);
			System.arraycopy(indexBytes,0,ReturnByte,8+ i*60,4);

			byte[] alarmBuddle;
			// feedType is always 1, so task byte 11 becomes 0x11 when the meal is enabled and 0x10
			// when it is disabled.
			if(mealInfo.isEnable){
				alarmBuddle =parseContentSetFeeding(mealInfo.Hour, mealInfo.Min,
						mealInfo.mealWeight, 1, 1, mealInfo.mealIndex,
						mealInfo.musicIndex);
			}else{
				alarmBuddle =parseContentSetFeeding(mealInfo.Hour, mealInfo.Min,
						mealInfo.mealWeight, 1, 0, mealInfo.mealIndex,
						mealInfo.musicIndex);
			}
			System.arraycopy(alarmBuddle,0,ReturnByte,12+ i*60,alarmBuddle.length);
			ReturnByte[26+i*60] = (byte) mealInfo.isSmalltank;
			ReturnByte[27+i*60] = (byte) mealInfo.bIsChangeNeedSendToMcu;

			// getBytes uses the platform default charset, and a null alias throws
			// NullPointerException. An alias shorter than 40 bytes leaves zero padding, and
			// truncation can split a multibyte character.
			byte[] mealAliaseBytes = mealInfo.mealAliase.getBytes();
			int mealAliaseByteLenth = mealAliaseBytes.length;
			if(mealAliaseByteLenth>40){
				mealAliaseByteLenth = 40;
			}
			//做40byte截断
			System.arraycopy(mealAliaseBytes,0,ReturnByte,28+i*60,mealAliaseByteLenth);
		}
	
		return ReturnByte;
	
	}


	public static byte[] parseContentSetFeeding(int Hour, int Min,int Weight, int feedType, int feedSwitch,int foodID,int musicIndex){

		// F01 没有考虑时区,默认是gmt +0
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		int year = calendar.get(Calendar.YEAR); 
		int month = calendar.get(Calendar.MONTH) + 1; 
		int day = calendar.get(Calendar.DAY_OF_MONTH);


		// The date is computed here, but parseContent never writes year, month or day, so only the
		// time, weight, flags, food and music values reach the bytes.
		return parseContent(year-1960, month, day, Hour, Min, Weight, feedType, feedSwitch, foodID, musicIndex);
	
	}

	/**
	 * Builds the 14-byte feeding task; year, month and day are not written into it.
	 */

	public static byte[] parseContent(int year, int month, int day, int Hour, int Min,int Weight, int feedType, int feedSwitch,int foodID,int musicIndex){
	
		byte[] ReturnByte;
	
		// Layout: 0-1 from 0xFFFF, 2-6 fixed values 1, 10, 0, 0, 0, 7 hour, 8 minute, 9-10 weight,
		// 11 flags, 12 food id, 13 music index.
		ReturnByte =new byte[14];
		byte[] mealIndexs = Packet.INSTANCE.shortToByteArray_little((short) 0xFFFF);
		System.arraycopy(mealIndexs,0,ReturnByte,0,2);
		ReturnByte[2]=(byte) 0x01;
		ReturnByte[3]=(byte) 10;
		ReturnByte[4]=(byte) 0;
		ReturnByte[5]=(byte) 0;
		ReturnByte[6]=(byte) 0;
		//Feeding task : HH MM
		ReturnByte[7]=(byte) Hour;
		ReturnByte[8]=(byte) Min;
		// The casts keep only the low 16 bits of Weight.
		byte[] Weights = Packet.INSTANCE.shortToByteArray_little((short) Weight);
		System.arraycopy(Weights,0,ReturnByte,9,2);
		
		// feedType goes in the high nibble and feedSwitch in the low nibble, for example 1 and 0
		// give 0x10. A feedSwitch above 15 would spill into the type nibble.
		ReturnByte[11]=(byte) (((byte)feedType << 4 | (byte) feedSwitch));

		ReturnByte[12]=(byte) foodID;

		ReturnByte[13]=(byte) musicIndex;
		return ReturnByte;
	
	}

	/**
	 * For example, 1 gives 01 00 00 00 and 0x12345678 gives 78 56 34 12.
	 */
	public final static 	byte[] intToByteArray_Little(int value) {
		return new byte[] {
				(byte) value,
				(byte) (value >>> 8),
				(byte) (value >>> 16),
				(byte) (value >>> 24)
		};
	}
}
