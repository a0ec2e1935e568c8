/*
 * Builds the little-endian byte payloads that are sent as IOCTRL commands to a camera or feeder
 * device over an IOTC Camera session, and holds the command-type codes those payloads go with.
 * Each nested struct class packs its arguments into a fixed-size array through
 * Packet.intToByteArray_Little. SetUdpWifiParseContent fills a ScanDevStruct and hands it to
 * ScanDevStructToByte, which lays it out in a 200-byte frame. parseContentSize wraps the 6-byte
 * frame from parseContent in a 32-byte packet. The only state shared between calls is the static
 * fields.
 */
package com.selnerel.platform.feeder.activity.Debug.Acty.Util;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CommonSetFunction;
import com.tutk.IOTC.Packet;

import java.io.UnsupportedEncodingException;

public class IotCameraMethod {
	public static final int USER_EVENT_FEED_PETS_PRESS_FEED = 55;
	public static final int USER_EVENT_FEED_PETS_PRESS_FEED_FAILED = 56;
	public static final int IOTYPE_USER_GET_BATTERY_CAPACITY_RESP = 0x6030;
	public static final int IOTYPE_USER_GET_BATTERY_CAPACITY_REQ = 0x602f;
	public static final int IOTYPE_USER_IPCAM_GET_CUR_WIFI_SIGNAL_RESP = 0x20ea;
	public static final int IOTYPE_USER_IPCAM_GET_CUR_WIFI_SIGNAL_REQ = 0x20e9;
	
	/**
	 * As hex literals at or above 0x80000000 these are negative ints (this one equals
	 * Integer.MIN_VALUE), but their 32-bit pattern is unchanged.
	 */
	public static final int P2P_CMD_DONESS_ROBOT_MOTOR_REQ = 0x80000000;
	public static final int P2P_CMD_DONESS_ROBOT_MOTOR_RESP = 0x80000001; 
	public static final int P2P_CMD_DONESS_ROBOT_SLEEP_MODE_REQ = 0x80000002; 
	public static final int P2P_CMD_DONESS_ROBOT_SLEEP_MODE_RESP = 0x80000003; 
	public static final int P2P_CMD_DONESS_ROBOT_PLAY_MUSIC_REQ = 0x80000004; 
	public static final int P2P_CMD_DONESS_ROBOT_PLAY_MUSIC_RESP = 0x80000005; 
	
	public static final int LIGHT_PAN = 1; // 电动小车  灯和模块
	public static final int FEED_PAN = 2;

	/**
	 * SET_CMD and GET_CMD are not final, so any code can reassign them. GET_CMD starts at 0.
	 */
	public static int SET_CMD = 1;
	public static int GET_CMD;
	public static final int MOVE = 3;// 云台控制
	public static final int UP_DOWN_HEAD = 4;
	// module操作
	public static final int HEAD_UP = 0X01;
	public static final int HEAD_DOWN = 0X02;
	public static final int IOTYPE_USER_EVENT_FEED_PRESS_GET_MAX_NUMBER = 0x0019;
	public static final int IOTYPE_USER_EVENT_FEED_PRESS_SET_MAX_NUMBER = 0x0018;
	public static final int MOVE_RIGHT = 0x01; //向右移动
	public static final int MOVE_LEFT = 0x02; // 向左移动
	public static final int MOVE_BACK = 0x03; // 向后移动
	public static final int MOVE_FORWARD = 0x04; // 向前移动

	/**
	 * Sizes ScanDevStruct.contentstr. Only the first 128 of its 173 bytes are filled and
	 * serialized.
	 */
	public static int MAX_SETWIFIDATA_LEN = 173;


	public static class SMsgAVIoctrlPtzCmd {
		/**
		 * Layout: control at bytes 0-3, horizontal speed at 4-7 and vertical speed at 8-11, each
		 * little-endian. For example, control 3 becomes 03 00 00 00.
		 */
		public static byte[] parseContent(int control, int horizontalspeed, int verticalspeed) {
			byte[] result = new byte[12];

			System.arraycopy(Packet.intToByteArray_Little(control), 0, result, 0, 4);
			System.arraycopy(Packet.intToByteArray_Little(horizontalspeed), 0, result, 4, 4);
			System.arraycopy(Packet.intToByteArray_Little(verticalspeed), 0, result, 8, 4);

			return result;
		}
	}
	public static class SMsgAVIoctrlSleepMode {
		/**
		 * Eight bytes: sleep mode at 0-3 and sleep time at 4-7, both little-endian.
		 */
		public static byte[] parseContent(int sleepmode, int sleeptime) {
			byte[] result = new byte[8];

			System.arraycopy(Packet.intToByteArray_Little(sleepmode), 0, result, 0, 4);
			System.arraycopy(Packet.intToByteArray_Little(sleeptime), 0, result, 4, 4);

			return result;
		}
	}

	public static class SMsgAVIoctrlRobotPlayMusicReq {
		/**
		 * Same 8-byte layout as the sleep-mode struct: music name at 0-3 and music mode at 4-7.
		 */
		public static byte[] parseContent(int musicname, int musicmode) {
			byte[] result = new byte[8];

			System.arraycopy(Packet.intToByteArray_Little(musicname), 0, result, 0, 4);
			System.arraycopy(Packet.intToByteArray_Little(musicmode), 0, result, 4, 4);

			return result;
		}
	}
	public static class SMsgGetCurWifiSinnalReq {
		/**
		 * Every call returns this same array instance, so writing into the returned bytes changes
		 * what later callers receive.
		 */
		static byte[] buffer = new byte[4];
		public static byte[] parseContent() {
			return buffer;
		}
	}

		public static class StuSmsBatteryLin {
			public byte cmddir;
			public byte remain;
		}

		public static class SmsBatteryInfoLin {
			/**
			 * Returns 0 on null input and leaves strCmd untouched. Otherwise it copies bytes 0 and
			 * 1 and returns 1. An array shorter than two bytes throws
			 * ArrayIndexOutOfBoundsException.
			 */
			public static int ParseBatteryInfoLin(CommonSetFunction.StuSmsBatteryLin strCmd, byte[] bytes) {
				if (bytes == null)
					return 0;
				strCmd.cmddir = bytes[0];
				strCmd.remain = bytes[1];
				return 1;
			}

			/**
			 * Sends the request on channel 0 only when the camera exists and its session is
			 * connected. A return of 1 only means sendIOCtrl was called.
			 */
			public static int getBatteryInfo(Camera camera) {
				if(camera != null && camera.isSessionConnected()){
					camera.sendIOCtrl(0, IOTYPE_USER_GET_BATTERY_CAPACITY_REQ, AVIOCTRLDEFs.SmsLinGetBattery.parseGetContent());
					return 1;
				}
				
				return 0;
			}
		}

	/**
	 * ScanDevStructToByte serializes only ptop, command, contentlen and the first 128 bytes of
	 * contentstr. The output slots for the reserved fields stay zero.
	 */
	public static class ScanDevStruct {
		byte[] ptop = new byte[4];
		short command;
		int contentlen;
		byte[] contentstr = new byte[MAX_SETWIFIDATA_LEN];// 前64字节为wifi名字，后64字节为wifi密码
		byte[] reservedBytes = new byte[8];
		int reservedInt;
		byte reservedByte;
	}

	/**
	 * The SSID and password are each copied into a zero-padded 64-byte buffer. Input longer than
	 * 64 bytes throws ArrayIndexOutOfBoundsException.
	 */
	public static byte[] SetUdpWifiParseContent(short devtype, byte[] wifissid,
			byte[] wifiPwd, byte channel, byte wifiWEP, byte auth) {
		ScanDevStruct scanDevStruct = new ScanDevStruct();
		scanDevStruct.contentlen = 4;// int型占4字节长
		byte[] wifiName = new byte[64]; // 得到WIFI名字
		byte[] wifiPed = new byte[64];// 得到WIFI密码
		try {
			// US-ASCII is a charset every JVM must support, so the catch below is not reached in
			// practice.
			System.arraycopy("MO_I".getBytes("US-ASCII"), 0,
					scanDevStruct.ptop, 0, 4);
			scanDevStruct.command = (short) 0xa9;
			// 4 + 64 + 64 + 8 = 140, which replaces the 4 set above.
			scanDevStruct.contentlen = 4 + 64 + 64 + 8;
			System.arraycopy(wifissid, 0, wifiName, 0, wifissid.length);// 得到WIFI名字
			System.arraycopy(wifiPwd, 0, wifiPed, 0, wifiPwd.length);// 得到WIFI密码
			System.arraycopy(wifiName, 0, scanDevStruct.contentstr, 0, 64);
			System.arraycopy(wifiPed, 0, scanDevStruct.contentstr, 64, 64);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return ScanDevStructToByte(scanDevStruct);
	}

	/**
	 * Offsets: ptop at 0-3, command at 4-5 (0xa9 becomes A9 00), contentlen at 16-19 (140 becomes
	 * 8C 00 00 00), SSID and password at 24-151. Every other byte is zero.
	 */
	public static byte[] ScanDevStructToByte(ScanDevStruct scanDevStruct) {
		byte[] targetResult = new byte[200];
		System.arraycopy(scanDevStruct.ptop, 0, targetResult, 0, 4);
		byte[] cmd = Packet.shortToByteArray_Little(scanDevStruct.command);
		System.arraycopy(cmd, 0, targetResult, 4, cmd.length);
		byte[] reservedBytes_int = Packet
				.intToByteArray_Little(scanDevStruct.contentlen);
		System.arraycopy(reservedBytes_int, 0, targetResult, 16, 4);
		System.arraycopy(scanDevStruct.contentstr, 0, targetResult, 24,
				64 + 64);
		return targetResult;
	}

	/**
	 * 构造操作宠物时钟的操作
	 *
	 * @param tag
	 *            动作
	 * @param opt
	 *            操作
	 * @return byte 数组
	 */
	public static byte[] parseContent(byte tag, byte opt) {

		// Bytes 0-1 are FF FF (short -1 in little-endian), byte 2 is opt, byte 3 is the content
		// length 2, byte 4 is tag, and byte 5 stays zero.
		byte[] result = new byte[6];
		// 协议头 0xff 0xff
		System.arraycopy(Packet.shortToByteArray_Little((short) -1), 0, result, 0, 2);
		result[2] = opt;
		// 包内容长度
		result[3] = (byte) 2;
		result[4] = tag;
		return result;
	}

	/**
	 * 构造喂食/弹珠大小设置的内容
	 *
	 * @param size
	 *            流量或者弹珠大小
	 * @return byte 数组
	 */
	public static byte[] parseContentSize(int size, byte opt) {

		// Bytes 0-1 hold the command type taken from opt, byte 2 is the inner length 6, byte 3 is
		// zero, and bytes 4-9 hold the inner frame. The byte cast keeps only the low 8 bits of
		// size, so 300 becomes 44.
		byte[] packet = new byte[32];
		byte[] result = parseContent((byte) size, opt);
		System.arraycopy(Packet.shortToByteArray_Little(getCmdType(opt)), 0, packet, 0, 2);
		packet[2] = (byte) 6;
		System.arraycopy(result, 0, packet, 4, 6);
		
		return packet;
	}

	/**
	 * 对应不同的命令类型,返回相应的命令
	 *
	 * @param opt
	 *            操作
	 * @return byte 命令值
	 */
	public static short getCmdType(byte opt) {
		// The cast sign-extends: opt 0x18 gives 0x0018, while (byte) 0x80 gives 0xFF80, written as
		// 80 FF.
		return (short) opt;
	}

}
