/*
 * Parses fixed-size feeding-plan records from a received byte buffer into MealInfo objects, and
 * builds display copies of a meal list ordered by time of day. InitRealMealListByTtyData fills or
 * overwrites the caller's list in place. It stops with -1 at the first record whose hour, minute,
 * amount or preference byte fails its range check. The three MealShowList methods rebuild fresh
 * MealInfo objects from a source list into a target list, holding either only enabled meals or all
 * meals, sorted by hour and then minute.
 */
package com.selnerel.platform.feeder.comm.StatiFeed;

import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.utils.ByteUtil;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.utils.HexTypeConvert;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LyStatShowInfo {
    public   static final int DEFAULT_EMPTY_WEIGHT = 0;//默认(空仓)重量
    public  static  final String TAG="statMeal";

    public   static int InitRealMealListByTtyData(  List<MealInfo> RealMealList, byte[] recvData,int offset, int realSirze)
    {

        // Record i starts at byte 4 + i*60, so the buffer must hold at least 4 + realSirze*60
        // bytes for every read and for the 40-byte name copy. Example for i = 2: meal index at
        // 124, hour at 135, minute at 136, amount at 137-138, repeat flag at 139, preference at
        // 140, music at 141, status at 142, old amount at 143, and name at 144-183.
        int nX = 60 ;//每组数据长度
        byte []  temp6 = new byte[40];
        byte []  temp4 = new byte[2];
        for (int i = 0; i < realSirze; i++) {

            int index_ = 4;
            // This byte is read as a signed Java byte directly, unlike the hour, minute and flag
            // bytes, which go through byte2Hex and base-16 parsing.
            int mealIndex = recvData[index_+i*nX];
            // 非首组的餐序号为0时用组序号代替
            if(i != 0 && mealIndex  == 0){
                // Example: with i = 3 and a stored 0, the meal index becomes 3, while record 0
                // keeps its 0.
                mealIndex = i;
            }
            index_ += 11;
            int timer1 = Integer.valueOf(ByteUtil.byte2Hex(recvData[index_+i*nX]).toString(),16);
            // Hour 0 to 24 and, next, minute 0 to 60 are accepted inclusively. Any other value
            // ends parsing with -1 and leaves the records already written to RealMealList in
            // place.
            if (timer1>24 || timer1<0){
                return -1;
            }

            index_ ++ ;
            int timer2 = Integer.valueOf(ByteUtil.byte2Hex(recvData[index_+i*nX]).toString(),16);
            if (timer2>60 || timer2<0){
                return -1;
            }
            index_++;
            System.arraycopy(recvData, index_+i*nX, temp4, 0, 2);
            // The two bytes are decoded by HexTypeConvert.getShort, and the result must lie in 0
            // to 390 or parsing stops with -1.
            int  amount = HexTypeConvert.getShort(temp4,true,2);
            if (amount>390 || amount<0){
                return -1;
            }
            index_ += 2; // 份量占两个字节
            // Only bit 0 of this byte counts, so odd values mean repeat.
            boolean Repeat = (Integer.valueOf(ByteUtil.byte2Hex(recvData[index_+i*nX]).toString(),16).intValue()&0x1)==0x1;

            index_ += 1;
            int like_food_id = Integer.valueOf(ByteUtil.byte2Hex(recvData[index_+i*nX]).toString(),16);

            // 非首组的喜好为0时数据有误
            if (i != 0 && like_food_id == 0){
                return -1;
            }

            index_ += 1;
            int play_music = Integer.valueOf(ByteUtil.byte2Hex(recvData[index_+i*nX]).toString(),16);
            index_ += 1;

            // Status and old amount are two adjacent bytes, both read signed, which is why the
            // index then steps by 2.
            int mealstatus = recvData[index_+i*nX];
            int old_amount = recvData[index_+i*nX+1];

            index_ += 2;
            System.arraycopy(recvData, index_+i*nX, temp6, 0, 40);
            // The 40-byte name field is decoded as UTF-8 by CommonStringUtils.getStrinUTF8.
            String meal_name = CommonStringUtils.getStrinUTF8(temp6);
            // Positions already in the list are replaced and later ones are appended, so entries
            // beyond realSirze in a longer list stay untouched.
            if(RealMealList.size()>i)
            {
                MealInfo mealTmp = new MealInfo(timer1,timer2,amount,Repeat,play_music,like_food_id);
                mealTmp.setMealInfoALias(meal_name,mealstatus,old_amount,mealIndex);
                RealMealList.set(i, mealTmp);
            }
            else{
                MealInfo mealTmp2 = new MealInfo(timer1,timer2,amount,Repeat,play_music,like_food_id);
                mealTmp2.setMealInfoALias(meal_name,mealstatus,old_amount,mealIndex);
                RealMealList.add(mealTmp2);
            }
        }

        // 0 means all realSirze records passed; with realSirze 0, the list is left unchanged and 0
        // is returned.
        return 0;
    }

    /**
     * Copies only enabled meals into mAlMealTmp as new MealInfo objects carrying the same fields,
     * ordered by hour and then minute.
     */
    public static void MealShowListNotifyByMealListV2(List<MealInfo> mAlMeal, List<MealInfo> mAlMealTmp) {
        if (mAlMealTmp!=null){
            mAlMealTmp.clear();
        }else {
            mAlMealTmp = new ArrayList<MealInfo>();
        }
        for (int i = 0; i < mAlMeal.size(); i++) {
            int hour = mAlMeal.get(i).Hour;
            int min = mAlMeal.get(i).Min;
            int weight = mAlMeal.get(i).mealWeight;
            boolean bEnable = mAlMeal.get(i).isEnable;

            int mealIndex = mAlMeal.get(i).mealIndex;
            int musicIndex = mAlMeal.get(i).musicIndex;
            String mealAliase = mAlMeal.get(i).mealAliase;

            int isSmalltank = mAlMeal.get(i).isSmalltank;
            int bIsChangeNeedSendToMcu = mAlMeal.get(i).bIsChangeNeedSendToMcu;
            int isWaiting = mAlMeal.get(i).isWaiting;
            int isShow = mAlMeal.get(i).isShow;
            int nMealId = mAlMeal.get(i).nMealId;
            if (bEnable) {
                MealInfo a = new MealInfo(hour, min, weight, bEnable, musicIndex, mealIndex);
                a.setMealInfoALias(mealAliase,isSmalltank,bIsChangeNeedSendToMcu,isWaiting,isShow,nMealId);

                mAlMealTmp.add(a);
                // The list is re-sorted after each addition, so it stays in hour-then-minute order
                // at every step. Equal times keep their insertion order because Collections.sort
                // is stable.
                Collections.sort(mAlMealTmp, new Comparator<MealInfo>() {
                    public int compare(MealInfo arg0, MealInfo arg1) {
                        Integer hour0 = arg0.getHour();
                        Integer hour1 = arg1.getHour();
                        if (hour0 == hour1) {
                            Integer min0 = arg0.getMin();
                            Integer min1 = arg1.getMin();

                            return min0.compareTo(min1);
                        } else {
                            return hour0.compareTo(hour1);
                        }
                    }
                });
            }
        }
    }

    /**
     * Works like MealShowListNotifyByMealListV2, but mAlMealTmp must be non-null because it is
     * cleared straight away.
     */
    public static void MealShowListNotifyByMealListV2NewString(List<MealInfo> mAlMeal, List<MealInfo> mAlMealTmp) {
        mAlMealTmp.clear();
        for (int i = 0; i < mAlMeal.size(); i++) {
            int hour = mAlMeal.get(i).Hour;
            int min = mAlMeal.get(i).Min;
            int weight = mAlMeal.get(i).mealWeight;
            boolean bEnable = mAlMeal.get(i).isEnable;

            int mealIndex = mAlMeal.get(i).mealIndex;
            int musicIndex = mAlMeal.get(i).musicIndex;
            String mealAliase = mAlMeal.get(i).mealAliase;

            int isSmalltank = mAlMeal.get(i).isSmalltank;
            int bIsChangeNeedSendToMcu = mAlMeal.get(i).bIsChangeNeedSendToMcu;
            int isWaiting = mAlMeal.get(i).isWaiting;
            int isShow = mAlMeal.get(i).isShow;
            int nMealId = mAlMeal.get(i).nMealId;
            if (bEnable) {
                MealInfo a = new MealInfo(hour, min, weight, bEnable, musicIndex, mealIndex);
                a.setMealInfoALias(mealAliase, isSmalltank, bIsChangeNeedSendToMcu, isWaiting, isShow, nMealId);

                mAlMealTmp.add(a);
                Collections.sort(mAlMealTmp, new Comparator<MealInfo>() {
                    public int compare(MealInfo arg0, MealInfo arg1) {
                        Integer hour0 = arg0.getHour();
                        Integer hour1 = arg1.getHour();
                        if (hour0 == hour1) {
                            Integer min0 = arg0.getMin();
                            Integer min1 = arg1.getMin();

                            return min0.compareTo(min1);
                        } else {
                            return hour0.compareTo(hour1);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获得所有喂食列表
     */
    public static void MealShowListNotifyByMealListTotalV2(List<MealInfo> mAlMeal, List<MealInfo> mAlMealTmp) {
        // Unlike the V2 methods, every meal is copied, disabled ones included, and each keeps its
        // isEnable value.
        if (mAlMealTmp!=null){
            mAlMealTmp.clear();
        }else {
            mAlMealTmp = new ArrayList<MealInfo>();
        }
        for (int i = 0; i < mAlMeal.size(); i++) {
            int hour = mAlMeal.get(i).Hour;
            int min = mAlMeal.get(i).Min;
            int weight = mAlMeal.get(i).mealWeight;
            boolean bEnable = mAlMeal.get(i).isEnable;

            int mealIndex = mAlMeal.get(i).mealIndex;
            int musicIndex = mAlMeal.get(i).musicIndex;
            String mealAliase = mAlMeal.get(i).mealAliase;

            int isSmalltank = mAlMeal.get(i).isSmalltank;
            int bIsChangeNeedSendToMcu = mAlMeal.get(i).bIsChangeNeedSendToMcu;
            int isWaiting = mAlMeal.get(i).isWaiting;
            int isShow = mAlMeal.get(i).isShow;
            int nMealId = mAlMeal.get(i).nMealId;
            MealInfo a = new MealInfo(hour, min, weight, bEnable, musicIndex, mealIndex);
            a.setMealInfoALias(mealAliase,isSmalltank,bIsChangeNeedSendToMcu,isWaiting,isShow,nMealId);

            mAlMealTmp.add(a);
            // Example: meals at 8:30, 7:45 and 8:05 come out as 7:45, 8:05, 8:30.
            Collections.sort(mAlMealTmp, new Comparator<MealInfo>() {
                public int compare(MealInfo arg0, MealInfo arg1) {
                    Integer hour0 = arg0.getHour();
                    Integer hour1 = arg1.getHour();
                    if (hour0 == hour1) {
                        Integer min0 = arg0.getMin();
                        Integer min1 = arg1.getMin();

                        return min0.compareTo(min1);
                    } else {
                        return hour0.compareTo(hour1);
                    }
                }
            });

        }
    }

}
