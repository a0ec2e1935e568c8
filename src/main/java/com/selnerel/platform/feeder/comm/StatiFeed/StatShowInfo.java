/*
 * Prepares feeding-schedule lists of MealInfo for display and copying. It filters empty meals
 * (zero weight or zero meal index) into a result list the caller supplies, copies a fixed number
 * of slots between lists and edits one slot in place. It also converts server feed-plan beans into
 * MealInfo slots. Every slot count comes from getMealShowList, and each method other than that one
 * writes into the lists, or their elements, passed in by the caller instead of returning new ones.
 */
package com.selnerel.platform.feeder.comm.StatiFeed;

import com.selnerel.platform.feeder.AppBean.MealInfo;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StatShowInfo {

	static public final int DEFAULT_EMPTY_WEIGHT = 0;
	private static final int MealListShow_MAXSIZE_801_linyun = 6 ;
	
	/**
	 * Returns 6 whatever model is passed. Every copy loop below runs exactly this many times, so
	 * source lists must hold at least six entries.
	 */
	static public int getMealShowList(int model){
		return MealListShow_MAXSIZE_801_linyun;
	}

	// meals with weight and index set, sorted by hour then minute
	static public void MealShowListNotifyByMealList(List<MealInfo> SrcList, List<MealInfo> RetList) {
		// Clearing first means repeated calls replace the display list rather than append to it.
		RetList.clear();
		for (int i = 0; i < SrcList.size(); i++) {
			//can be improve->just for show ,copy all
			int hour = SrcList.get(i).Hour;
			int min = SrcList.get(i).Min;
			int weight = SrcList.get(i).mealWeight;
			boolean en = SrcList.get(i).isEnable;
			int idx = SrcList.get(i).mealIndex;
			int musicIndex = SrcList.get(i).musicIndex;
			
			// Entries with zero weight or zero meal index are dropped. For example, entries
			// (weight 20, index 1), (weight 0, index 2) and (weight 15, index 0) yield only the
			// first.
			if(weight == 0 || idx == 0){
				// empty meal, skipped
			}else{
				//OK, add!
				RetList.add(new MealInfo( hour,  min,  weight,  en, musicIndex, idx));
				  // The list is re-sorted after each add, so it stays ordered by hour then minute
				  // at every step. For example, meals at 8:30, 7:45 and 8:05 end as 7:45, 8:05,
				  // 8:30.
				  Collections.sort(RetList, new Comparator<MealInfo>() {//排序
			            public int compare(MealInfo o1, MealInfo o2) {
			            	MealInfo retBean = o1;
			            	Integer h1 = retBean.getHour();
			            	MealInfo retBean2 = o2;
			            	Integer h2 = retBean2.getHour();
			            	// Equal hours fall through to a minute comparison; otherwise the hour
			            	// alone decides the order.
			            	if(h1 == h2)
			            	{
			            		Integer m1 = retBean.getMin();
					            Integer m2 = retBean2.getMin();
			            		return m1.compareTo(m2);
			            	} else
			            		return h1.compareTo(h2);
			            }
			        });
			}
		}
	}
	
	static public void CopyMealListAsName(List<MealInfo> Dst, List<MealInfo> Src, int mealDevType) {
		// Placeholders (zero time and weight, disabled, meal index i) are appended so indexes 0 to
		// 5 exist when Dst starts empty. If Dst already holds entries, its first six are
		// overwritten below and the new placeholders stay after them.
		for(int i =0; i < getMealShowList(mealDevType); i ++){ //stub, if the size of Dst is 0
			Dst.add( new MealInfo( 0,0,0,false,10,i));
		}
		for(int i =0; i < getMealShowList(mealDevType); i ++){
			Dst.get(i).Hour = Src.get(i).Hour;
			Dst.get(i).Min       = Src.get(i).Min;
			Dst.get(i).mealWeight = Src.get(i).mealWeight;
			Dst.get(i).isEnable = Src.get(i).isEnable;
			Dst.get(i).mealIndex  = Src.get(i).mealIndex;
			Dst.get(i).musicIndex  = Src.get(i).musicIndex;   
			 
			// The alias is copied into a new String object, so a null alias in Src throws
			// NullPointerException here.
			Dst.get(i).mealAliase = new String(Src.get(i).mealAliase);
			Dst.get(i).isSmalltank = Src.get(i).isSmalltank;
			Dst.get(i).bIsChangeNeedSendToMcu = Src.get(i).bIsChangeNeedSendToMcu;
			Dst.get(i).isWaiting = Src.get(i).isWaiting;
			Dst.get(i).isShow = Src.get(i).isShow;
			Dst.get(i).nMealId = Src.get(i).nMealId;
		}
	}
	
		/**
		 * Uses the same slot setup as CopyMealListAsName but copies only time, weight, enable
		 * flag, meal index and music index. All other fields of the Dst entries keep their values.
		 */
		static public void CopyMealList(List<MealInfo> Dst, List<MealInfo> Src, int mealDevType) {
			for(int i =0; i < getMealShowList(mealDevType); i ++){ //stub, if the size of Dst is 0
				Dst.add( new MealInfo( 0,0,0,false,10,i));
			}
			for(int i =0; i < getMealShowList(mealDevType); i ++){
				Dst.get(i).Hour = Src.get(i).Hour;
				Dst.get(i).Min      = Src.get(i).Min;
				Dst.get(i).mealWeight = Src.get(i).mealWeight;
				Dst.get(i).isEnable = Src.get(i).isEnable;
				Dst.get(i).mealIndex  = Src.get(i).mealIndex;
				Dst.get(i).musicIndex  = Src.get(i).musicIndex;   
			}
	}


	

	
	/**
	 * Overwrites time, weight and music index of slot idx in place. A null list or an idx at or
	 * past the end is ignored, while a negative idx throws.
	 */
	static public void EditSingleMealInfo(List<MealInfo> Dst, int idx, int hour, int min, int weight, int musicIndex ){
		if(Dst==null) return;
		if(Dst.size() > idx ){
			Dst.get(idx).Hour = hour;
			Dst.get(idx).Min = min;
			Dst.get(idx).mealWeight = weight;
			Dst.get(idx).musicIndex = musicIndex;
		}
	}
	

	/**
	 * Works like the overload above but sets audioId instead of musicIndex.
	 */
	static public void EditSingleMealInfo(List<MealInfo> Dst, int idx, int hour, int min, int weight, String audioId ){
		if(Dst==null) return;
		if(Dst.size() > idx ){
			Dst.get(idx).Hour = hour;
			Dst.get(idx).Min = min;
			Dst.get(idx).mealWeight = weight;
			Dst.get(idx).audioId = audioId;
		}
	}
	
	/**
	 * Applies the same empty-meal filter as MealShowListNotifyByMealList but keeps SrcList order
	 * without sorting. It logs every source entry as it is checked.
	 */
	static public void Petfun_Meal_MealShowListNotifyByMealList(List<MealInfo> SrcList, List<MealInfo> RetList ) {
		RetList.clear();
		for (int i = 0; i < SrcList.size(); i++) {
			//can be improve->just for show ,copy all
			int hour = SrcList.get(i).Hour;
			int min = SrcList.get(i).Min;
			int weight = SrcList.get(i).mealWeight;
			boolean en = SrcList.get(i).isEnable;
			int idx = SrcList.get(i).mealIndex;
			int musicIndex = SrcList.get(i).musicIndex;
			MLog.e("log", "empty meal list check ["+i +"] Index["+idx +"] wei["+weight+"]");
			if(weight == 0 || idx == 0){
				// empty meal, skipped
			}else{
				//OK, add!
				RetList.add(new MealInfo( hour,  min,  weight,  en, musicIndex, idx));
			}
		}
	}
	


	
	/**
	 * Fills the fixed slots from server feed-plan beans, parsing their string fields into numbers.
	 */
	static public void D2CopyMealList(List<MealInfo> DstMealList, List<D2JsonBean.D2FeedPlan.MsgBean> SrcD2FeedPlan, int mealDevType) {
		for(int i =0; i < getMealShowList(mealDevType); i ++){ //stub, if the size of Dst is 0
			DstMealList.add( new MealInfo( 0,0,0,false,10,i));
		}
        String hour;
        String min;
        Integer tempHour;
        Integer tempMin;
       
        // Any exception ends the loop silently, such as a non-numeric field, a null value, or
        // SrcD2FeedPlan holding fewer than six beans. Slots already filled keep their parsed
        // values and the rest stay placeholders.
        try
        {
            for(int i =0; i < getMealShowList(mealDevType); i ++){
                
                // Feed time is split on the colon, so "07:30" gives hour 7 and minute 30. A time
                // without a colon makes index 1 throw.
                hour = SrcD2FeedPlan.get(i).getFeedtime().split(":")[0];
                min = SrcD2FeedPlan.get(i).getFeedtime().split(":")[1];
                
                tempHour = Integer.valueOf(hour);
                tempMin = Integer.valueOf(min);
                
                DstMealList.get(i).Hour = tempHour;
                DstMealList.get(i).Min  = tempMin;
                
                int feedWeight = Integer.valueOf(SrcD2FeedPlan.get(i).getFeedweight());
                DstMealList.get(i).mealWeight = feedWeight;
                // A gofeed value of exactly "0" disables the meal; any other value enables it.
                if(SrcD2FeedPlan.get(i).getGofeed().equals("0")){
                    DstMealList.get(i).isEnable = false;
                }else {
                    DstMealList.get(i).isEnable = true;
                }
                
                //feeder 沒有idx只有index
                DstMealList.get(i).mealIndex  = Integer.valueOf(SrcD2FeedPlan.get(i).getIndex());
                
                int audio = Integer.valueOf(SrcD2FeedPlan.get(i).getAudio());
                DstMealList.get(i).musicIndex  = audio;   

                boolean isEnable = DstMealList.get(i).isEnable;
                MLog.i("bool","isEnable["+isEnable+"]");
            }
        }
        catch(Exception e){
            
        }
	}
	

}
