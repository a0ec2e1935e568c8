/*
 * Orders alarm log entries by ascending time, comparing getTime() values after each is cast to
 * int; equal values return 0.
 */
package com.selnerel.platform.feeder.comparator;

import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;

import java.util.Comparator;

public class WeightDataOrder implements Comparator<D2JsonBean.D2DevAlarmLog> {
	@Override
	public int compare(D2JsonBean.D2DevAlarmLog lhs, D2JsonBean.D2DevAlarmLog rhs) {
		 if(((int)lhs.getTime()) >((int)rhs.getTime())){
	            return 1;
	        }else if(((int)lhs.getTime()) <((int)rhs.getTime())){
	            return -1;
	        }else{
	            return 0;
	        }
	}
}
