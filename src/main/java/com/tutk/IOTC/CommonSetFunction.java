/*
 * Builds fixed-size byte payloads and sends them as IO control requests on channel 0 of a Camera,
 * mostly for LED, infrared light, recording, Wi-Fi and battery settings. Each static send method
 * checks the camera and then hands the command code and payload to sendIOCtrl. Most also require
 * channel 0 to be connected. Nested classes group the get and set calls of one feature with the
 * builders that place fields at fixed offsets and leave the other bytes zero. One method instead
 * reads a received battery reply into a small holder object.
 */
package com.tutk.IOTC;

public class CommonSetFunction {
	
	/**
	 * 设置指示灯
	 *  status:效果  0--关闭 1--起始 2--开启
	 * @param mCamera
	 * @param status
	 * @return 0 未发送 ; 1 已发送
	 */
	public static int setLedStatue(Camera mCamera,int status){
		// A result of 1 only means the request was handed to sendIOCtrl, not that the device
		// applied it; the result stays 0 when the camera is null or channel 0 is not connected.
		int nRet = 0;
		// The null check comes first so isChannelConnected is never called on a null camera.
		if(mCamera != null && mCamera.isChannelConnected(0)){
			mCamera.sendIOCtrl(0,
					8278, 
					AVIOCTRLDEFs.SMsgAVIoctrlThirdpartReq.parseContent(0, status));
			nRet = 1;
		}
		return nRet;
	}

/**
* 设置补光灯功能
* @param mCamera
* @param control 打开--1 ；关闭--0
* @param Lightlevel 只有 打开-- 1,手动的时候才有值 
* @return 0 未发送 ; 1 已发送
*/
public static int setIrLight(Camera mCamera,int control,byte Lightlevel){
	int nRet = 0;
	// The control value is cast to byte, so only its low 8 bits are sent; for example, 257 is sent
	// as 1.
	if(mCamera != null && mCamera.isChannelConnected(0)){
		mCamera.sendIOCtrl(0,
				24621, 
				AVIOCTRLDEFs.SmsLinSetIrLight.parseContent((byte)1,(byte)control,Lightlevel));
		nRet = 1;
	}
	return nRet;
}

/**
 * Takes no settings from the caller: the payload always carries field0 = 1 and zeros in the other
 * two fields.
 */
public static int setFillinLed(Camera mCamera){
	int nRet = 0;
	if(mCamera != null && mCamera.isChannelConnected(0)){
		mCamera.sendIOCtrl(0,
				24661, 
				AVIOCTRLDEFs.SMsgAVIoctrlChangeCamVideoReq.parseConent(0, 1, 0, 0));
		nRet = 1;
	}
	return nRet;
}


/**
 * 获取Wifi 列表信息
 * @param mCamera
 * @return 0 未发送 ; 1 已发送
 */
public static int getWifiList(Camera mCamera){
	int nRet = 0;
	// Only null is checked here, so the request is sent even when channel 0 is not connected.
	if(mCamera != null ){
		mCamera.sendIOCtrl(0,
				832, 
				AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
		nRet = 1;
	}
	return nRet;
}

/**
 * 12 字节：三个小端 4 字节字段，channel 不写入
 */
public static class SMsgAVIoctrlChangeCamVideoReq{
	/**
	 * Fields sit at offsets 0, 4 and 8; for example, field0 = 1 fills bytes 0 to 3 with 01 00 00
	 * 00.
	 */
	public static byte[] parseConent(int channel,int field0,int field1,int field2){
		byte[] result = new byte[12];
		System.arraycopy(Packet.intToByteArray_Little(field0), 0, result, 0, 4);
		System.arraycopy(Packet.longToByteArray_Little(field1), 0, result, 4, 4);
		System.arraycopy(Packet.longToByteArray_Little(field2), 0, result, 8, 4);
		return result;
	}
}

/**
 * 功能数据结构
 *typedef struct _sms_bright_get
 * 	{
 * 			unsigned char	channel;			///<  通道
 * char reserved[3]; ///<  预留
 * }SMsgAVIoctrlBrightGetReq;
 */
public static class SmsgBrightGet{
	public static byte[] parseContent(byte channel){
		// Only the channel is written, at byte 0; bytes 1 to 3 stay zero as the reserved area of
		// the struct.
		byte[] result = new byte[ 4 ];
		result[0] = channel;
		return result;
	}
}

/**
 * ftp 录像信息
 * 返回   0 未发送   ; 1 已发送
	byEnable 				 部署使能
	byFilecache 分钟
	iCode  机构号
	strAccountId  组帐号
	strSecret  组密码
	strBucktName  桶号
	strSaveDir  存储目录
 */
public static class SmsFtpRecord{
	/**
	 * Get and set use the same command code; byte 0 of the payload tells them apart, with 0 for a
	 * query and 1 for a set.
	 */
	public static int getRecordInfo(Camera mCamera){
		int nRet = 0;
		if(mCamera != null && mCamera.isChannelConnected(0)){
			mCamera.sendIOCtrl(0,
					8399, 
					parseGetContent());
			nRet = 1;
		}
		return nRet;	
	}
	
	public static int setRecordInfo(Camera mCamera,
			byte byEnable,
			byte byFilecache,
			int iCode,
			String strAccountId,
			String strSecret,
			String strBucktName,
			String strSaveDir){
		int nRet = 0;
		if(mCamera != null && mCamera.isChannelConnected(0)){
			mCamera.sendIOCtrl(0,
					8399, 
					parseSetContent(byEnable,byFilecache,iCode,strAccountId,strSecret,strBucktName,strSaveDir));
			nRet = 1;
		}
		return nRet;
	}
	public static byte[] parseSetContent(
			byte byEnable,
			byte byFilecache,
			int iCode,
			String strAccountId,
			String strSecret,
			String strBucktName,
			String strSaveDir
			){
		
			// Byte 3 stays zero, and the strings are written from offsets 8, 72, 104 and 136 in
			// the platform default charset. Unused bytes stay zero, so a shorter string is
			// followed by zeros. A null string throws NullPointerException.
			byte[] result = new byte[ 200 ];
			result[0] = 1;
			result[1] = byEnable;
			result[2] = byFilecache;
			byte[] byCode = Packet.intToByteArray_Little(iCode);
			System.arraycopy(byCode, 0, result, 4, byCode.length);
			System.arraycopy(strAccountId.getBytes(), 0, result, 8, strAccountId.getBytes().length);//8+64
			System.arraycopy(strSecret.getBytes(), 0, result, 72, strSecret.getBytes().length);	//72+32
			System.arraycopy(strBucktName.getBytes(), 0, result, 104, strBucktName.getBytes().length);	//104+32
			System.arraycopy(strSaveDir.getBytes(), 0, result, 136, strSaveDir.getBytes().length);		//136+32
			return result;
	}	
	
	public static byte[] parseGetContent(){
		// All 200 bytes are zero, so byte 0 = 0 marks the payload as a query.
		byte[] result = new byte[ 200 ];
			result[0] = 0;
			return result;
	}
}



/**
 * 获取设备电池信息

typedef struct
{
     unsigned char cmddir;//方向，0表示摄像机给主机。1表示主机给摄像机。
     unsigned char remain;//电池电量 0~100

} __attribute__((packed)) StuSmsBatteryLin;
 */
public static class StuSmsBatteryLin{
	public byte cmddir;
	public byte remain;
}
public static class SmsBatteryInfoLin{
	public static int getBatteryInfo(Camera mCamera){
		int nRet = 0;
		// Only null is checked, so the request does not depend on the channel state.
		if(mCamera != null){
			mCamera.sendIOCtrl(0,
					24623,
					AVIOCTRLDEFs.SmsLinGetBattery.parseGetContent());
			nRet = 1;
		}
		return nRet;
	}
	public static int ParseBatteryInfoLin(StuSmsBatteryLin sensorInfo,byte[] data){
		// On null data the method returns 0 and leaves sensorInfo untouched. Otherwise sensorInfo
		// must be non-null, and data needs at least two bytes or indexing throws.
		if(null == data){
			return 0;
		}
		sensorInfo.cmddir = data[0];
		sensorInfo.remain = data[1];
		return 1;
	}
}



/**
 * 红外光模式信息
 */
public static class SmsIrLedModeInfoLin{
	public static int getIrLedModeInfo(Camera mCamera){
		int nRet = 0;
		if(mCamera != null && mCamera.isChannelConnected(0)){
			mCamera.sendIOCtrl(0,
					24657,
					parseGetContent((byte)0,0,0));
			nRet = 1;
		}
		return nRet;	
	}
	
	public static int setIrLedModeInfo(Camera mCamera,
			byte byLightmode,
			int Ibright,
			int IEffectiveNum){
		int nRet = 0;
		if(mCamera != null && mCamera.isChannelConnected(0)){
			mCamera.sendIOCtrl(0,
					24657, 
					parseGetContent(byLightmode,Ibright,IEffectiveNum));
			nRet = 1;
		}
		return nRet;
	}
	
	
	public static byte[] parseGetContent(byte byLightmode,int Ibright,int IEffectiveNum){
		// Mode goes in byte 0 and bytes 1 to 3 stay zero; brightness fills bytes 4 to 7 and the
		// count fills bytes 8 to 11.
		byte[] result = new byte[12];
		result[0] =byLightmode;
		byte[] byBight = Packet.intToByteArray_Little(Ibright);
		byte[] byEffect = Packet.intToByteArray_Little(IEffectiveNum);
		System.arraycopy(byBight, 0, result, 4, byBight.length);
		System.arraycopy(byEffect, 0, result, 8, byEffect.length);
		return result;
	}
	
	
}



/**
 * 本地录像信息
 */
public static class SmsRecordModeInfoLin{
	public static int getRecordInfo(Camera mCamera){
		int nRet = 0;
		if(mCamera != null && mCamera.isChannelConnected(0)){
			mCamera.sendIOCtrl(0,
					24619,
					parseGetContent((byte)0,(byte)0,(byte)0,(byte)0,0, 0));
			nRet = 1;
		}
		return nRet;
	}
	
	public static int setRecordInfo(Camera mCamera,
			byte bymode,
			byte byInterval,
			byte byTims,
			byte byRecordEnable,
			int PackMillis,
			int SegMinits){
		int nRet = 0;
		if(mCamera != null && mCamera.isChannelConnected(0)){
			mCamera.sendIOCtrl(0,
					24619, 
					parseGetContent(bymode,byInterval,byTims,byRecordEnable,PackMillis, SegMinits));
			nRet = 1;
		}
		return nRet;
	}
	public static byte[] parseGetContent(byte bymode,byte byInterval,byte byTims,byte byRecordEnable,int PackMillions, int SegMinitus){
		// The four byte settings fill bytes 0 to 3; the two ints follow at offsets 4 and 8.
		byte[] result = new byte[12];
		result[0] =bymode;
		result[1] = byInterval;
		result[2] = byTims;
		result[3] = byRecordEnable;
		byte[] byPackMillions = Packet.intToByteArray_Little(PackMillions);
		byte[] bySegMinitus = Packet.intToByteArray_Little(SegMinitus);
		System.arraycopy(byPackMillions, 0, result, 4, byPackMillions.length);
		System.arraycopy(bySegMinitus, 0, result, 8, bySegMinitus.length);
		return result;
	}
	
	
}
}
