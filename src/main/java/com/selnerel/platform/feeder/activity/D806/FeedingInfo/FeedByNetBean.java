/*
 * Holds one timed-feeding plan entry (index, command, amount, time, enable flag, music number,
 * follow-up command, name and audio id) and lets it pass between Android components as a
 * Parcelable. Parcel reads values by position, so writeToParcel and the Parcel constructor must
 * keep the same order: eight ints, then two strings. CREATOR connects that constructor to
 * Android's unparceling.
 */
package com.selnerel.platform.feeder.activity.D806.FeedingInfo;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedByNetBean  implements Parcelable {

	public int	index;	         //定时喂食的回复索引

	public int	cmd;	         //定时喂食命令
	public int	feedweight;	     //喂食量
	public int	hour;	         //定时喂食的小时时间
	public int	min;	         //定时喂食的分钟时间
	public int	enable;	         //定时喂食的启用开关
	public int	musicindex; 	 //定时的音乐的编号
	public int nextcmd;         //走一个功能后走另外一个功能
	public String planName;     //这个定时喂食计划的名字
	public String audioId;      // 音频id

	/**
	 * The strings start as "" rather than null, so a fresh bean writes two empty strings to a
	 * Parcel.
	 */
	public FeedByNetBean(){
		index = 0;
		cmd = 0;
		feedweight = 0;
		hour = 0;
		min = 0;
		enable = 0;
		musicindex = 0;
		nextcmd = 0;
		planName="";
		audioId="";
	}
	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so a new field must be
	 * added at the same position in both methods.
	 */
	public FeedByNetBean(Parcel p){
		index = p.readInt();
		cmd = p.readInt();
		feedweight = p.readInt();
		hour = p.readInt();
		min = p.readInt();
		enable = p.readInt();
		musicindex = p.readInt();
		nextcmd = p.readInt();
		planName = p.readString();
		audioId = p.readString();
	}

	public String getAudioId() {
		return audioId;
	}

	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public int getCmd() {
		return cmd;
	}

	public int getEnable() {
		return enable;
	}

	public int getFeedweight() {
		return feedweight;
	}

	public int getHour() {
		return hour;
	}

	public int getIndex() {
		return index;
	}

	public int getMin() {
		return min;
	}

	public int getMusicindex() {
		return musicindex;
	}

	public int getNextcmd() {
		return nextcmd;
	}

	/**
	 * Android looks up a static field named CREATOR to rebuild beans and arrays from a Parcel.
	 */
	public static final Creator<FeedByNetBean> CREATOR = new Creator<FeedByNetBean>() {

		@Override
		public FeedByNetBean[] newArray(int size) {
			return new FeedByNetBean[size];
		}

		@Override
		public FeedByNetBean createFromParcel(Parcel p) {
			return new FeedByNetBean(p);
		}
	};
	@Override
	public int describeContents() {
		// A value of 0 says the parcel holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(index);
		p.writeInt(cmd);
		p.writeInt(feedweight);
		p.writeInt(hour);
		p.writeInt(min);
		p.writeInt(enable);
		p.writeInt(musicindex);
		p.writeInt(nextcmd);
		p.writeString(planName);
		p.writeString(audioId);
	}
}
