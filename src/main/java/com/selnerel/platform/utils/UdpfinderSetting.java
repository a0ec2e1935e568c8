/*
 * Builds fixed-layout UDP packets for device discovery and MAC/UID setup and sends them either to
 * the limited broadcast address or to a given IP. A ScanDevStruct is serialized by
 * ScanDevStructToByte into a 200-byte frame: the "MO_I" tag, a command code at offset 4, the
 * content length at 16 and 80 content bytes at 24. The static send waits for one reply and passes
 * any MAC/UID-set response to the supplied listener. Ports, the instance-send socket and its
 * packets live in static fields, so every instance shares them.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class UdpfinderSetting {

	public int findmode ;

	public static int DEVBROAST_0 = 0;
	public static int DEVUNBROAST_1 = 1;

	public static int DEVICE_DISCOVER_CMD_RESP = 1;
	public static int DEVICE_DISCOVER_CMD_RESP2 = 0x1f;
	public static int DEVICE_NEW_SET_MACUID = 0xa0;
	public static int DEVICE_NEW_SET_MACUID_RESP = 0xa1;
	public static int QUERY_NEW_SET_MACUID = 0xa2;
	public static int QUERY_NEW_SET_MACUID_RESP = 0xa3;
	public static int DEVICE_SET_RESTART = 0x14;

	public static final int MODE_806_INDEX = 1;

	private static final String HEXES = "0123456789ABCDEF";

	private boolean isGetdevuid = false;

	private static final int udpLocalPort = 9001;
	/**
	 * These ports are static, so the four-argument constructor changes them for every caller in
	 * the process, not just the new instance.
	 */
	private static int udpListenDstPort = 9002;
	private static int udpListenLocalPort = 9002;

	public static int MAX_FINDERCONTENT_LEN = 173;

	private static int UDPFINDIER_TIMEOUT = 10000;
	private static DatagramPacket packetSend = null;
	private static DatagramPacket packetRcv = null;
	private static DatagramSocket socket = null;
	/**
	 * Request frame fields. ScanDevStructToByte serializes only ptop, ocmd, contentlen and the
	 * first 80 bytes of contentstr; contentstr itself has MAX_FINDERCONTENT_LEN = 173 bytes.
	 */
	public static  class ScanDevStruct {
		byte[] ptop = new byte[4];
		short ocmd;
		byte[] sdy = new byte[8];
		int contentlen;
		int sdz;
		byte sdx;
		byte[] contentstr = new byte[MAX_FINDERCONTENT_LEN];
	}

	private final static String QRDevFinderKeyName = "_QR";

	public  static  final String BROADCAST_REQ_UDPFINDER = "udpRcvMsg";
	private Context mCont;

	public UdpfinderSetting(int _findmode, Context cont) {
		findmode = _findmode;
		mCont = cont;
	}


	/**
	 * Besides storing the mode and context, this overwrites the shared static destination and
	 * local ports.
	 */
	public UdpfinderSetting(int _findmode, Context cont, int dstport, int localport) {
		findmode = _findmode;
		mCont = cont;
		udpListenDstPort = dstport;
		udpListenLocalPort = localport;
	}

	/**
	 * Returns a 196-byte buffer holding "MO_I" in bytes 0–3 and codec_id in bytes 4–5, with every
	 * other byte zero.
	 */
	public static byte[] parseContent(short codec_id) {
		byte[] enc_info = new byte[196];
		byte[] uid = ("MO_I").getBytes();

		System.arraycopy(uid, 0, enc_info, 0, 4);
		byte[] codecid = Packet.INSTANCE.shortToByteArray_little(codec_id);
		System.arraycopy(codecid, 0, enc_info, 4, 2);
		return enc_info;
	}

	public static void sendRestart(final Context cont, String ip, int mode, final byte[] content) {

		DatagramSocket socket = null;

		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(5000);
		} catch (SocketException e) {
			e.printStackTrace();
			if (socket != null) {
				socket.close();
			}
			return;
		}
		InetAddress sendtoip = null;
		if (mode == DEVBROAST_0) {
			try {
				sendtoip = InetAddress.getByName("255.255.255.255");
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {

			try {

				sendtoip = InetAddress.getByName(ip);

			} catch (UnknownHostException e) {
				e.printStackTrace();
				socket.close();
				return;
			}

		}
		DatagramPacket packetSend = null;

		packetSend = new DatagramPacket(content, content.length, sendtoip, udpListenLocalPort);

		try {
			socket.send(packetSend);
		} catch (IOException e) {
			e.printStackTrace();
			socket.close();
		}

		socket.close();
		return;
	}
	/**
	 * Builds a DEVICE_NEW_SET_MACUID frame, sends it to udpListenDstPort and waits for one reply
	 * of up to 1024 bytes.
	 */
	public static int send(int mode, String ip, String UID, String Mac,Context cont,
						   UdpReceiveListener receiveDataListener) {

		ScanDevStruct payload = new ScanDevStruct();
		payload.contentlen = 4;
		byte[] encryptBytes = new byte[1024];
		byte[] macBytes = new byte[50];
		byte[] UIDBytes = new byte[30];
		try {
			System.arraycopy("MO_I".getBytes("US-ASCII"), 0, payload.ptop, 0,4);
			payload.ocmd = (short)DEVICE_NEW_SET_MACUID;

			payload.contentlen = 80;

			byte[] macb = Mac.getBytes("US-ASCII");

			// Mac must encode to at most 50 ASCII bytes and UID to at most 30, because each is
			// copied into a fixed slot of that size. Longer input makes arraycopy throw.
			System.arraycopy(macb, 0, macBytes, 0,macb.length);

			byte[] UIDb = UID.getBytes("US-ASCII");

			System.arraycopy(UIDb, 0, UIDBytes, 0,UIDb.length);


			System.arraycopy(macBytes, 0, payload.contentstr, 0,50);
			System.arraycopy(UIDBytes, 0, payload.contentstr, 50,30);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] macudpdudata = ScanDevStructToByte(payload);

		InetAddress sendtoip = null;
		if (mode == DEVBROAST_0) {
			try {
				sendtoip = InetAddress.getByName("255.255.255.255");
			} catch (IOException e) {
				e.printStackTrace();
				return -1;
			}
		} else {

			try {

				sendtoip = InetAddress.getByName(ip);

			} catch (UnknownHostException e) {
				e.printStackTrace();
				return -1;
			}

		}
		DatagramPacket packetSend = null;

		packetSend = new DatagramPacket(macudpdudata, macudpdudata.length, sendtoip, udpListenDstPort);

		DatagramSocket socket = null;
		try {
			socket = new DatagramSocket();
			socket.setSoTimeout(5000);
			socket.send(packetSend);

			DatagramPacket packetRcv = null;

			packetRcv = new DatagramPacket(encryptBytes, encryptBytes.length);
			// A reply that does not arrive within 5 seconds raises a SocketTimeoutException, an
			// IOException, so the method returns -1.
			socket.receive(packetRcv);
			byte[] encryptMsg = packetRcv.getData();
			if (null == encryptMsg){
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			} else {
				// The command is the little-endian short at offset 4. For example, bytes 0xA1 0x00
				// give 161, which equals DEVICE_NEW_SET_MACUID_RESP and triggers the listener.
				short cmd = byteArrayToShort_Little(encryptMsg,4);
				if (cmd == DEVICE_NEW_SET_MACUID_RESP) {
					receiveDataListener.receiveData(cmd,encryptMsg, ip);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (socket != null) {
				socket.close();
			}
			return -1;
		}

		// A reply with any other command still returns 0; only I/O failures produce -1.
		socket.close();
		return 0;
	}

	public static InetAddress getLocalIpAddress(Context context) {
		//获取wifi服务
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		//判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = intTo255Ip(ipAddress);
		try {
			return InetAddress.getByName(ip);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String intTo255Ip(int i) {
		return (i & 0xFF) + "." +
				((i >> 8) & 0xFF) + "." +
				((i >> 16) & 0xFF) + "." + 255;
	}

	public InetAddress getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						byte []addr = inetAddress.getAddress();
						addr[3]  = (byte) 0xff;
						return InetAddress.getByAddress(addr);

					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends msgSend, encoded with the default charset, to the subnet broadcast from
	 * getLocalIpAddress on udpListenDstPort. The static socket is created on first use and reused
	 * by all later calls. The method returns the input unchanged whether or not the send
	 * succeeded.
	 */
	public String send(String msgSend) {
		InetAddress serveraddr = getLocalIpAddress();

		packetSend = new DatagramPacket(msgSend.getBytes(),
				msgSend.getBytes().length, serveraddr, udpListenDstPort);
		try {
			if (socket == null) {
				socket = new DatagramSocket();
			}
			socket.send(packetSend);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return msgSend;
	}

	/**
	 * Bytes 6–15, 20–23 and 104–199 are left zero. For example, contentlen 80 writes 0x50 0x00
	 * 0x00 0x00 at offsets 16–19.
	 */
	public static byte[] ScanDevStructToByte(ScanDevStruct dev) {
		byte[] content = new byte[200];
		System.arraycopy(dev.ptop, 0, content, 0, 4);
		byte[] cmd = Packet.INSTANCE.shortToByteArray_little(dev.ocmd);
		System.arraycopy(cmd, 0, content, 4, cmd.length);
		System.arraycopy(intToByteArray_Little(dev.contentlen), 0, content, 16, 4);
		System.arraycopy(dev.contentstr, 0, content, 24, 80);

		return content;
	}
	/**
	 * Combines b[offset] as the low byte and b[offset + 1] as the high byte, for example 0x1F 0x00
	 * giving 31.
	 */
	private static final short byteArrayToShort_Little(byte[] b, int offset) {
		short value = 0;
		for (int i = 0; i < 2; i++) {
			int shift = (i) * 8;
			value += (b[i+offset] & 0x000000FF) << shift;
		}
		return value;
	}

	/**
	 * Emits the low byte first, so 80 becomes {0x50, 0, 0, 0}.
	 */
	public static final byte[] intToByteArray_Little(int value) {
		return new byte[] {
				(byte)value,
				(byte)(value >> 8),
				(byte)(value >> 16),
				(byte)(value >> 24)};
	}


}
