/*
 * Sends raw UDP payloads to a device and reports 0 on success or -1 on any socket, address, send
 * or receive failure. The destination is either an explicit IP or the current Wi-Fi gateway, which
 * getGateWay reads from WifiManager's DHCP info and long2ip turns into dotted text. Each send
 * method opens its own DatagramSocket with a 5-second read timeout and closes it on every return
 * path. The Wi-Fi variant sends a command packet and then a data packet to the same address and
 * port, and reports success only after two replies come back.
 */
package com.selnerel.platform.feeder.activity.D806.Device806.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 通过UDP协议禁用设备的smartlink
 */
public class UdpDisableSmartLinkUtil {

	private static String TAG = "=UdpifiUtil=";
	/**
	 * Sends setContent once to destIp:sendPort without waiting for a reply, so 0 only means the
	 * datagram was handed to the socket; ctx is not used here.
	 */
	public static int SendSettingByUdp(Context ctx, byte[] setContent,
			int sendPort, String destIp) {
		DatagramSocket udpSocket = null;
		try {
			udpSocket = new DatagramSocket();
			udpSocket.setSoTimeout(5000);

		} catch (SocketException e) {
			e.printStackTrace();
			return -1;
		}
		InetAddress addr = null;
		try {
			// A literal IP string is parsed without a lookup, while a hostname needs DNS; either
			// failure closes the socket before returning -1.
			addr = InetAddress.getByName(destIp);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			udpSocket.close();
			return -1;
		}
		DatagramPacket dpRequest = new DatagramPacket(setContent,
				setContent.length, addr, sendPort);
		try {
			udpSocket.send(dpRequest);
		} catch (IOException e) {
			e.printStackTrace();
			udpSocket.close();
			return -1;
		}
		udpSocket.close();
		return 0;
	}

	/**
	 * Works like SendSettingByUdp, but the target is the gateway of the current Wi-Fi network
	 * rather than an address given by the caller.
	 */
	public static int SendRebootSettingByUdp(Context ctx, byte[] setContent,
			int sendPort) {
		DatagramSocket udpSocket = null;
		try {
			udpSocket = new DatagramSocket();
			udpSocket.setSoTimeout(5000);

		} catch (SocketException e) {
			e.printStackTrace();
			return -1;
		}
		InetAddress addr = null;
		try {
			//发给网关地址
			addr = InetAddress.getByName(getGateWay(ctx));
		} catch (UnknownHostException e) {
			e.printStackTrace();
			udpSocket.close();
			return -1;
		}
		DatagramPacket dpRequest = new DatagramPacket(setContent,
				setContent.length, addr, sendPort);
		try {
			udpSocket.send(dpRequest);
		} catch (IOException e) {
			e.printStackTrace();
			udpSocket.close();
			return -1;
		}
		udpSocket.close();
		return 0;
	}

	public static int SendWifiSettingByUdp(Context ctx, byte[] cmdData,
			byte[] setContent, int sendPort) {
		DatagramSocket udpSocket = null;
		try {
			udpSocket = new DatagramSocket();
			udpSocket.setSoTimeout(5000);

		} catch (SocketException e) {
			e.printStackTrace();
			return -1;
		}
		InetAddress addr = null;
		try {
			// When getGateWay returns null, InetAddress.getByName(null) gives the loopback address
			// instead of throwing.
			addr = InetAddress.getByName(getGateWay(ctx));
		} catch (UnknownHostException e) {
			e.printStackTrace();
			udpSocket.close();
			return -1;
		}
		// Both packets share the gateway address and port, and they are sent in order: cmdData
		// first, then setContent.
		DatagramPacket dpRequest = new DatagramPacket(cmdData, cmdData.length,
				addr, sendPort);
		DatagramPacket dataRequest = new DatagramPacket(setContent,
				setContent.length, addr, sendPort);
		try {
			udpSocket.send(dpRequest);
		} catch (IOException e) {
			e.printStackTrace();
			udpSocket.close();
			return -1;
		}
		try {
			udpSocket.send(dataRequest);
		} catch (IOException e) {
			e.printStackTrace();
			udpSocket.close();
			return -1;
		}

		/******** 连续发送两个设置数据 udp服务器都会返回反馈，需要两次接收反馈return 0 ***********/
		byte[] receiverdata = new byte[4];
		// Replies go into a 4-byte buffer, so a longer datagram is cut to 4 bytes. A reply that
		// does not arrive within the 5-second timeout raises SocketTimeoutException, an
		// IOException, so the method returns -1.
		DatagramPacket dpReceive1 = new DatagramPacket(receiverdata, 4);

		try {
			udpSocket.receive(dpReceive1);
		} catch (IOException e) {
			e.printStackTrace();
			udpSocket.close();
			return -1;
		}

		// The first reply counts only when it is non-empty and its 4 bytes, read as a
		// little-endian int, are not -1. For example, the bytes 00 00 00 00 give 0 and are
		// accepted.
		if (Packet.byteArrayToInt_Little(dpReceive1.getData()) != -1
				&& dpReceive1.getLength() > 0) {
			// The second packet reuses receiverdata, so after this receive, dpReceive1.getData()
			// also returns the second reply's bytes.
			DatagramPacket dpReceive2 = new DatagramPacket(receiverdata, 4);
			try {
				udpSocket.receive(dpReceive2);
			} catch (IOException e) {
				e.printStackTrace();
				udpSocket.close();
				return -1;
			}
			String usersetting = new String(dpReceive1.getData(), 0,
					dpReceive1.getLength());
			if (Packet.byteArrayToInt_Little(dpReceive1.getData()) != -1
					&& dpReceive2.getLength() > 0) {
				udpSocket.close();
				return 0;
			} else {
				udpSocket.close();
				return -1;
			}
		} else {
			udpSocket.close();
			return -1;
		}
	}

	/**
	 * Returns the Wi-Fi connection's DHCP gateway as dotted text, or null when the WIFI_SERVICE
	 * lookup yields no manager; the gateway is also written to the error log.
	 */
	public static String getGateWay(Context context) {
		WifiManager wifimanager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (wifimanager != null) {
			wifimanager.startScan();
			// 得到路由器的ip值
			DhcpInfo dhcp = null;
			dhcp = wifimanager.getDhcpInfo();
			String gateway = null;
			gateway = long2ip(dhcp.gateway);
			Log.e("gateway is ", long2ip(dhcp.gateway));
			return gateway;
		}
		return null;

	}

	public static String long2ip(long ip) {
		int[] b = new int[4];
		b[0] = (int) ((ip >> 24) & 0xff);
		b[1] = (int) ((ip >> 16) & 0xff);
		b[2] = (int) ((ip >> 8) & 0xff);
		b[3] = (int) (ip & 0xff);
		String ipStr = Integer.toString(b[3]) + "." + Integer.toString(b[2])
				+ "." + Integer.toString(b[1]) + "." + Integer.toString(b[0]);
		return ipStr;
	}

	/**
	 * Applies the same lowest-byte-first order to an int; >> binds tighter than &, so the last
	 * term is (i >> 24) & 0xFF.
	 */
	private String intToIp(int i) {
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}
}
