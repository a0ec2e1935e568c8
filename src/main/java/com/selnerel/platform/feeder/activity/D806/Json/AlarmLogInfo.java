/*
 * Holds one device event log entry (event type, timestamp, picture name, fed weight and video
 * link), plus hour and date strings that are set later, and sorts entries newest first.
 */
package com.selnerel.platform.feeder.activity.D806.Json;

public class AlarmLogInfo implements Comparable<AlarmLogInfo>{
	public String title;
	public String devid;
	public int eventtype;
	public long time;
	public String picn;
	public int weight; // 实际喂食重量
	public String url; // 视频记录对应链接
	public int isShowTitle;
	public String strdate;
	public String strhour;
	public AlarmLogInfo(String devid,int type,long time,String picn,int weight,String url)
	{
		this.devid=devid;
		this.eventtype=type;
		this.time=time;
		this.picn=picn;
		this.weight=weight;
		this.url = url;
		// isShowTitle starts at 0; neither constructor sets title, strdate or strhour.
		this.isShowTitle=0;
	}
	/**
	 * This constructor leaves devid null.
	 */
	public AlarmLogInfo(int type,long time,String picn,int weight,String url)
	{
		this.eventtype=type;
		this.time=time;
		this.picn=picn;
		this.weight=weight;
		this.url = url;
		this.isShowTitle=0;
	}
	public void setTimeString(String hour, String date2) {
		strhour=hour;
		strdate=date2;
	}
	/**
	 * A larger time sorts earlier, so sorting gives descending time; for example, 200 compared
	 * with 100 returns -1. A null argument fails the instanceof test and returns 1.
	 */
	@Override
	public int compareTo(AlarmLogInfo another) {
		if((another instanceof AlarmLogInfo))
		{
			if(this.time>another.time)
			{
				return -1;
			}
			else if(this.time==another.time)
			{
				return 0;
			}
			else
			{
				return 1;
			}
		}
		return 1;
	}
}
