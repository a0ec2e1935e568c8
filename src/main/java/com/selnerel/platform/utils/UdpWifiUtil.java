/*
 * Sends configuration datagrams over UDP to a device on the Wi‑Fi network and, for some commands,
 * waits for its reply. Each send method opens a fresh DatagramSocket with a 5‑second receive
 * timeout and closes it on every exit path. It returns a status code, where -1 means a socket,
 * lookup, send or receive failure. Most senders target the DHCP gateway, found through getGateWay
 * and long2ip. The single‑packet Wi‑Fi setter targets a host read from ShareUtil instead. The
 * remaining helpers convert between byte order, dotted IP strings and hex text.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UdpWifiUtil {
	private static String TAG = "=UdpifiUtil=";
	public final static int CONFIG_SET_SSID_RESP = 0xAA;

	/**
	 * Sends one datagram to the current DHCP gateway on _port and does not wait for a reply. It
	 * returns 0 once the send succeeds and -1 if socket creation, gateway lookup or the send
	 * fails.
	 */
	public static int SendUidSettingByUdp(Context context, byte[] senddata, int _port) {
		DatagramSocket _Socket = null;
		try {
			_Socket = new DatagramSocket();
			_Socket.setSoTimeout(5000);
		} catch (SocketException e) {
			e.printStackTrace();
			return -1;
		}

		InetAddress ipAdress = null;
		try {
			ipAdress = InetAddress.getByName(getGateWay(context));
		} catch (UnknownHostException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}

		DatagramPacket requestPack = null;

		requestPack = new DatagramPacket(senddata, senddata.length, ipAdress, _port);
		try {
			_Socket.send(requestPack);
		} catch (IOException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}

		_Socket.close();
		return 0;
	}

	/**
	 * Same flow as SendUidSettingByUdp: one datagram to the gateway, no reply read, 0 on success
	 * and -1 on any failure.
	 */
	public static int SendRebootSettingByUdp(Context context, byte[] senddata, int _port) {
		DatagramSocket _Socket = null;
		try {
			_Socket = new DatagramSocket();
			_Socket.setSoTimeout(5000);
		} catch (SocketException e) {
			e.printStackTrace();
			return -1;
		}

		InetAddress ipAdress = null;
		try {
			ipAdress = InetAddress.getByName(getGateWay(context));
		} catch (UnknownHostException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}

		DatagramPacket requestPack = null;

		requestPack = new DatagramPacket(senddata, senddata.length, ipAdress, _port);
		try {
			_Socket.send(requestPack);
		} catch (IOException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}

		_Socket.close();
		return 0;
	}

	/**
	 * Sends cmdhead and then senddata as two separate datagrams to the gateway, in that order. It
	 * then expects two replies within the socket timeout. It returns 0 only if both replies arrive
	 * and pass the checks below; every other outcome returns -1.
	 */
	public static int SendWifiSettingByUdp(Context context, byte[] cmdhead, byte[] senddata, int _port) {
		DatagramSocket _Socket = null;
		try {
			_Socket = new DatagramSocket();
			_Socket.setSoTimeout(5000);
		} catch (SocketException e) {
			e.printStackTrace();
			return -1;
		}

		InetAddress ipAdress = null;
		try {
			ipAdress = InetAddress.getByName(getGateWay(context));
		} catch (UnknownHostException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}

		DatagramPacket requestPack1 = null;
		DatagramPacket requestPack2 = null;

		requestPack1 = new DatagramPacket(cmdhead, cmdhead.length, ipAdress, _port);
		requestPack2 = new DatagramPacket(senddata, senddata.length, ipAdress, _port);
		try {
			_Socket.send(requestPack1);
		} catch (IOException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}

		try {
			_Socket.send(requestPack2);
		} catch (IOException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}
		// The reply buffer is 4 bytes, so only the first four bytes of each reply are kept and any
		// longer datagram is truncated.
		byte[] recbyte = new byte[4];
		DatagramPacket reccontent = null;
		reccontent = new DatagramPacket(recbyte, recbyte.length);
		try {
			_Socket.receive(reccontent);
		} catch (IOException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}
		// 0xFFFFFFFF as an int is -1, so this rejects a first reply whose four bytes are all 0xFF,
		// for example FF FF FF FF.
		if (byteArrayToInt_Little(reccontent.getData()) != 0xFFFFFFFF) {
			if (reccontent.getLength() > 0) {
				new String(reccontent.getData(), 0, reccontent.getLength());
				DatagramPacket outcontent = new DatagramPacket(recbyte, recbyte.length);
				try {
					_Socket.receive(outcontent);
				} catch (IOException e) {
					e.printStackTrace();
					_Socket.close();
					return -1;
				}
				// both packets share recbyte, so this reads the second reply
				if (byteArrayToInt_Little(reccontent.getData()) != 0xFFFFFFFF && outcontent.getLength() > 0) {
					_Socket.close();
					return 0;
				} else {
					_Socket.close();
					return -1;
				}
			} else {
				_Socket.close();
				return -1;
			}
		} else {
			_Socket.close();
			return -1;
		}
	}

	/**
	 * Decodes 1, 2 or 4 bytes as a little-endian value and returns 0 for any other length. For
	 * example, {0x01, 0x02} gives 0x0201 = 513.
	 */
	public static final int byteArrayToInt_Little(byte[] b) {
		if (b.length == 1) return b[0] & 0xff;
		if (b.length == 2) return (b[0] & 0xff) | ((b[1] & 0xff) << 8);
		if (b.length == 4)
			return (b[0] & 0xff) | ((b[1] & 0xff) << 8) | ((b[2] & 0xff) << 16) | ((b[3] & 0xff) << 24);
		return 0;
	}

	// 用于设置wifi
	public static int SendWifiSettingByUdp(Context context, byte[] senddata, int _port) {
		getHex(senddata, senddata.length);

		// The "device_hotspot_host" setting, when set, points the device's hotspot address at that host.
		String sendIP = ShareUtil.getString("device_hotspot_host", "192.168.4.1");

		DatagramSocket _Socket = null;
		try {
			_Socket = new DatagramSocket();
			_Socket.setSoTimeout(5000);
		} catch (SocketException e) {
			e.printStackTrace();
			return -1;
		}

		InetAddress ipAdress = null;
		try {
			ipAdress = InetAddress.getByName(sendIP);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}

		DatagramPacket requestPack = null;

		requestPack = new DatagramPacket(senddata, senddata.length, ipAdress, _port);
		try {
			_Socket.send(requestPack);
		} catch (IOException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}

		// The reply buffer holds up to 256 bytes, enough for the offsets 4 and 24 read below.
		byte[] recbyte = new byte[256];
		DatagramPacket reccontent = null;
		reccontent = new DatagramPacket(recbyte, recbyte.length);
		try {
			_Socket.receive(reccontent);
		} catch (IOException e) {
			e.printStackTrace();
			_Socket.close();
			return -1;
		}

		// Reads the reply's 16-bit code at offset 4 and a 32-bit status at offset 24, using the
		// Packet helpers.
		short enc1 = Packet.INSTANCE.byteArrayToShort_Little(reccontent.getData(), 4);
		int encinfo = Packet.INSTANCE.byteArrayToInt_Little(reccontent.getData(), 24);

		// A reply counts as accepted when the code equals 0xAA, the same value as
		// CONFIG_SET_SSID_RESP, and the status is 0. Acceptance returns 1.
		if (enc1 == 0xAA && encinfo == 0) {
			_Socket.close();

			return 1;
		} else {

			// Zeroing the buffer keeps bytes from the first reply from showing through when the
			// second reply is shorter.
			for (int i = 0; i < 256; i++) {
				recbyte[i] = 0x00;
			}
			DatagramPacket reccontent2 = null;
			reccontent2 = new DatagramPacket(recbyte, recbyte.length);
			try {
				_Socket.receive(reccontent2);
			} catch (IOException e) {
				e.printStackTrace();
				_Socket.close();
				return -1;
			}
			getHex(recbyte, recbyte.length);
			short enc2 = Packet.INSTANCE.byteArrayToShort_Little(recbyte, 4);
			int encinfo2 = Packet.INSTANCE.byteArrayToInt_Little(recbyte, 24);

			// If the second reply is not accepted, the method returns 0, which is distinct from
			// the -1 used for socket errors.
			if (enc2 == 0xAA && encinfo2 == 0) {
				_Socket.close();

				return 1;

			} else {
				_Socket.close();
				return 0;
			}
		}
	}

	/**
	 * Asks WifiManager for the DHCP gateway and formats it with long2ip. It returns null when no
	 * WifiManager is available.
	 */
	public static String getGateWay(Context mcontext) {
		String gateWay = null;
		WifiManager wifiManager = (WifiManager) mcontext.getSystemService(Context.WIFI_SERVICE);

		if (wifiManager != null) {
			wifiManager.startScan();
			DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
			Log.e("gateway is ", long2ip(dhcpInfo.gateway));
			gateWay = long2ip(dhcpInfo.gateway);
		}
		return gateWay;
	}

	public static String long2ip(long ip) {
		int[] b = new int[4];
		b[0] = (int) ((ip >> 24) & 0xff);
		b[1] = (int) ((ip >> 16) & 0xff);
		b[2] = (int) ((ip >> 8) & 0xff);
		b[3] = (int) (ip & 0xff);
		String ipStr = Integer.toString(b[3]) + "."
				+ Integer.toString(b[2]) + "." + Integer.toString(b[1])
				+ "." + Integer.toString(b[0]);

		return ipStr;
	}

	private String intToIp(int i) {
		return (i & 0xFF) + "." +
				((i >> 8) & 0xFF) + "." +
				((i >> 16) & 0xFF) + "." +
				(i >> 24 & 0xFF);
	}

	private static final String HEXES = "0123456789ABCDEF";

	/**
	 * Formats up to len bytes as two uppercase hex digits, each followed by a space. For example,
	 * {0x0A, (byte) 0xFF} with len 2 gives "0A FF ". A null array returns null.
	 */
	public static String getHex(byte[] raw, int len) {
		if (raw == null) return null;
		final StringBuilder hex = new StringBuilder(2 * raw.length);
		int a = 0;
		for (final byte b : raw) {
			hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt(b & 0x0F));
			hex.append(" ");
			a++;
			if (a >= len) {
				break;
			}
		}
		return hex.toString();
	}

	/**
	 * Turns Wi‑Fi on if it is off, then takes the connection's IPv4 integer and swaps its last
	 * octet for 255 through intTo255Ip. For example, 0x04030201 becomes 1.2.3.255. It returns null
	 * if that string cannot be resolved.
	 */
	public static InetAddress getLocalIpAddress(Context context) {
		//获取wifi服务
		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null && !wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}

		WifiInfo info = wifiManager.getConnectionInfo();
		int ipAddress = info.getIpAddress();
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
}
