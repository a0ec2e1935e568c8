/*
 * Packs device ids and command values into fixed 8- or 12-byte payloads and defines the command
 * codes and argument values they use. Battery status takes two steps: getBatteryInfo sends a
 * request over a connected Camera session, and ParseBatteryInfoLin decodes a two-byte reply into a
 * StuSmsBatteryLin. For Wi-Fi setup, SetUdpWifiParseContent fills a ScanDevStruct and
 * ScanDevStructToByte flattens it into a 200-byte packet.
 */
package com.selnerel.platform.utils;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;

public class IotCameraMethod {
	public static final int USER_EVENT_FEED_PETS_PRESS_FEED_FAILED= 0X0038;
	public static final int USER_EVENT_FEED_PETS_PRESS_FEED		 = 0X0037;
	public static final int 	IOTYPE_USER_EVENT_FEED_PRESS_SET_MAX_NUMBER = 0x0018;
	public static final int IOTYPE_USER_EVENT_FEED_PRESS_GET_MAX_NUMBER= 0x0019;
	public static final int                     MOVE_LEFT         = 2;
	public static final int                     MOVE_RIGHT        = 1;
	/* 上下左右控制指令 */
	public static final int                     HEAD_UP           = 1;
	public static final int                    HEAD_DOWN         = 2;
	public static final int                     FEED_PAN          = 2;
	public static final int                     LIGHT_PAN         = 1;
	public static final int                     MOVE_BACK         = 3;
	public static final int                     MOVE_FORWARD      = 4;
	/**
	 * GET_CMD has no initializer, so it starts at 0; neither field is final, so any code can
	 * reassign both.
	 */
	public static int SET_CMD =1,GET_CMD;
	public static final int                     MOVE        	  = 3;

	public static final int                     UP_DOWN_HEAD      = 4;
	public static final int 	IOTYPE_USER_IPCAM_GET_CUR_WIFI_SIGNAL_RESP	 = 0x20EA;
	public static final int 	IOTYPE_USER_IPCAM_GET_CUR_WIFI_SIGNAL_REQ	 = 0x20E9;
	public static final int 	IOTYPE_USER_GET_BATTERY_CAPACITY_REQ	 = 0x602F;
	public static final int 	IOTYPE_USER_GET_BATTERY_CAPACITY_RESP	 = 0x6030;

	//**物联网消息宏定义***
	public static final int P2P_CMD_DONESS_ROBOT_MOTOR_REQ		= 0x80000000;
	/**
	 * These literals have bit 31 set, so as Java ints they are negative; 0x80000000 is
	 * Integer.MIN_VALUE.
	 */
	public static final int P2P_CMD_DONESS_ROBOT_MOTOR_RESP		= 0x80000001;
	public static final int P2P_CMD_DONESS_ROBOT_SLEEP_MODE_REQ		= 0x80000002;
	public static final int P2P_CMD_DONESS_ROBOT_SLEEP_MODE_RESP		= 0x80000003;
	public static final int P2P_CMD_DONESS_ROBOT_PLAY_MUSIC_REQ		= 0x80000004;
	public static final int P2P_CMD_DONESS_ROBOT_PLAY_MUSIC_RESP		= 0x80000005;
	/**
	 * Written as the command field of the Wi-Fi configuration packet.
	 */
	public static final short CONFIG_SET_SSID	 = (short)0x00A9;

	public static class SMsgGetCurWifiSinnalReq{
		static byte[] reserved = new byte[4];

		/**
		 * Returns one shared static 4-byte array, so a caller's writes show up in every later
		 * call.
		 */
		public static byte[] parseContent()
		{
			return  reserved;
		}
	}


	public static class SMsgAVIoctrlSleepMode{

		/**
		 * Eight bytes: device id at 0..3 and the value at 4..7.
		 */
		public static byte[] parseContent(int _deviceId,int val_l)
		{
			byte[] data = new byte[12-4];
			byte temp[] = null;
			temp = Packet.INSTANCE.intToByteArray_Little(_deviceId);
			System.arraycopy(temp, 0, data, 0, temp.length);

			temp = Packet.INSTANCE.intToByteArray_Little(val_l);
			System.arraycopy(temp, 0, data, 0+4, temp.length);

			return  data;
		}
	}
	public static class SMsgAVIoctrlPtzCmd{

		/**
		 * Twelve bytes: device id at 0..3, val_l at 4..7 and _val_h at 8..11.
		 */
		public static byte[] parseContent(int _deviceId,int val_l,int _val_h)
		{
			byte[] data = new byte[16-4];
			byte temp[] = null;
			temp = Packet.INSTANCE.intToByteArray_Little(_deviceId);
			System.arraycopy(temp, 0, data, 0, temp.length);

			temp = Packet.INSTANCE.intToByteArray_Little(val_l);
			System.arraycopy(temp, 0, data, 0+4, temp.length);

			temp = Packet.INSTANCE.intToByteArray_Little(_val_h);
			System.arraycopy(temp, 0, data, 0+ 4+4,temp.length);

			return  data;
		}
	}

	public static class SMsgAVIoctrlRobotPlayMusicReq{

		/**
		 * Eight bytes: device id at 0..3 and the sound index at 4..7.
		 */
		public static byte[] parseContent(int _deviceId,int sound_index)
		{
			byte[] data = new byte[12-4];
			byte temp[] = null;
			temp = Packet.INSTANCE.intToByteArray_Little(_deviceId);
			System.arraycopy(temp, 0, data, 0, temp.length);

			temp = Packet.INSTANCE.intToByteArray_Little(sound_index);
			System.arraycopy(temp, 0, data, 0+4, temp.length);

			return  data;
		}
	}

	public static class StuSmsBatteryLin{
		public byte remain;
		public byte cmddir;

	};
	public static class SmsBatteryInfoLin{
		/**
		 * Returns 1 once the request is passed to sendIOCtrl on channel 0. Returns 0 when camera
		 * is null or its session is not connected. The result is not the battery level;
		 * ParseBatteryInfoLin reads that from a response body.
		 */
		public static int getBatteryInfo(Camera camera){
			boolean isconnect=false;
			if (camera != null) {
				isconnect = camera.isSessionConnected();
			}
			if (isconnect) {
				camera.sendIOCtrl(0,IOTYPE_USER_GET_BATTERY_CAPACITY_REQ,parseGetContent());
				return  1;
			}else {
				return 0;
			}
		}
		/**
		 * Returns 0 for a null body, and 1 after copying byte 0 into cmddir and byte 1 into
		 * remain. A body shorter than 2 bytes throws ArrayIndexOutOfBoundsException.
		 */
		public static int ParseBatteryInfoLin(final StuSmsBatteryLin stRet,final byte[] _body){
			if (_body == null) {
				return 0;
			}
			stRet.cmddir = _body[0];
			stRet.remain = _body[1];
			return 1;
		}
	}
	/**
	 * Four zero bytes, sent as the battery request body.
	 */
	public static byte[] parseGetContent(){
		byte[]	data = new byte[4];
		data[0] = 0;
		return data;
	}

	/**
	 * Widening keeps the sign, so the byte 0x80 becomes short -128, not 128.
	 */
	public static short getCmdType(byte cmd){
		return cmd;
	}
	/**
	 * Read when a ScanDevStruct is created, to size contentstr. It must stay at least 128, because
	 * the flattener copies 128 content bytes.
	 */
	public static int MAX_SETWIFIDATA_LEN = 173;
	/**
	 * Pads _ssid and _password into zero-filled 64-byte buffers and copies them into the struct's
	 * content. It sets the tag, the command CONFIG_SET_SSID and the content length 4 + 64 + 64 + 8
	 * = 140. Either input over 64 bytes throws IndexOutOfBoundsException.
	 */
	public static byte[] SetUdpWifiParseContent(final short cmd,byte[] _ssid,byte[] _password, byte _mode,byte _enctype,byte _reserved)
	{
		ScanDevStruct data = new ScanDevStruct();
		data.contentlen = 4;
		byte[] ssid = new byte[64];
		byte[] password = new byte[64];
		try {
			// Every Java platform must support US-ASCII, so the catch below is not reached in
			// practice.
			System.arraycopy("MO_I".getBytes("US-ASCII"),0,data.ptop,0,4);
			data.cmd = IotCameraMethod.CONFIG_SET_SSID;
			data.contentlen = 4+64+64+8;

			System.arraycopy(_ssid, 0, ssid, 0, _ssid.length);
			System.arraycopy(_password, 0, password, 0, _password.length);
			System.arraycopy(ssid, 0, data.contentstr,0+0,64);
			System.arraycopy(password, 0, data.contentstr, 0+64, 64);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return ScanDevStructToByte(data);
	}
	/**
	 * Its contentstr size is fixed from MAX_SETWIFIDATA_LEN when an instance is created.
	 */
	static public class ScanDevStruct{
		byte[] ptop = new byte[4];
		short cmd;
		byte flags;
		byte[] reserved = new byte[8];
		int padding;
		int contentlen;
		byte[] contentstr = new byte[MAX_SETWIFIDATA_LEN];
	}
	/**
	 * 200 bytes: tag 0..3, cmd 4..5, contentlen 16..19, content 24..151. flags, reserved and
	 * padding are not copied, and all remaining bytes stay zero. The offsets come from the ptop
	 * and reserved array lengths, so resizing either moves every later field.
	 */
	public static byte[] ScanDevStructToByte(final ScanDevStruct _data)
	{
		byte[] data = new byte[200];
		byte temp[] = null;

		System.arraycopy(_data.ptop, 0, data, 0, _data.ptop.length);
		temp = Packet.INSTANCE.shortToByteArray_little(_data.cmd);
		System.arraycopy(temp, 0, data, 0 +_data.ptop.length, temp.length);

		temp = Packet.INSTANCE.intToByteArray_Little(_data.contentlen);
		System.arraycopy(temp, 0, data, 0 +_data.ptop.length+_data.reserved.length+4, temp.length);

		// The 64-byte SSID and the 64-byte password go into the packet
		System.arraycopy(_data.contentstr, 0, data, 0 +_data.ptop.length+_data.reserved.length+4+4+4, 64 + 64);

		return  data;
	}
	static public class SMsgAVIoctrlSetVideoModeReq{

		int channel;
		byte mode;
		byte[] reserved = new byte[3];
		public	SMsgAVIoctrlSetVideoModeReq(){

		}
		/**
		 * Eight bytes: channel at 0..3, mode at 4, with 5..7 zero.
		 */
		public static byte[] parseContent(int _channel,byte _mode)
		{
			byte[] data = new byte[8];
			byte temp[] = null;
			temp = Packet.INSTANCE.intToByteArray_Little(_channel);
			System.arraycopy(temp, 0, data, 0, temp.length);

			data[4] = _mode;

			return  data;
		}
	}

}
