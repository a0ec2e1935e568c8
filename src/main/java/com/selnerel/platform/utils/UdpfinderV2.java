/*
 * Finds a device on the local network over UDP. run opens a broadcast socket on port 9002, and
 * send broadcasts a fixed 200-byte probe through that shared static socket. run then waits for
 * replies until one passes the length, command and device-type checks. A matching reply has its IP
 * and UID cut out at fixed offsets and goes either to a listener or, when there is none, to an
 * Android broadcast. The socket is static and only run creates it, so run must already be running
 * on its own thread before send can reach the network; setUdpLife(false) ends the wait early.
 */
package com.selnerel.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import cn.BralaVo.www.FinderUtil.St_LanSearchResp2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Enumeration;

public class UdpfinderV2 implements Runnable {
	/**
	 * Shared by every instance and by the static send; each run replaces it and closes it when its
	 * loop ends.
	 */
	private static DatagramSocket socket;
	private static DatagramPacket packetSend;
	private static DatagramPacket packetRcv;
	
	public static final int MODE_806_INDEX = 1;
	
	
	
	private Context mCont;
	private UdpSearchReceiveListener SearchListener;
	
	
	
	public int findmode;
	
	static final int udpPort = 9002;
	static final int udpLocalPort = 9001;
	/**
	 * Loop flag read by run on its own thread; volatile so a setUdpLife(false) from another thread
	 * is seen on the next pass, which can be up to the 10-second receive timeout later.
	 */
	private volatile boolean udpLife = true;
	/**
	 * Reused receive buffer; the furthest field read, the UID at 216..235, fits well inside its
	 * 1024 bytes.
	 */
	private byte[] msgRcv = new byte[1024];
	public static final String BROADCAST_REQ_UDPFINDER = "udpRcvMsg";
	public static final String EspDevFinderKeyName = "PET";
	public static int MAX_FINDERCONTENT_LEN = 173;
	public static int DEVBROAST_0;
	public static int UDPFINDIER_TIMEOUT = 10*1000;
	
	public int DEVICE_DISCOVER_CMD_RESP = 1;
	public int DEVICE_DISCOVER_CMD_RESP2 = 31;
	
	/**
	 * Cleared at the start of each run and set true only when a command-31 reply is delivered; a
	 * delivered reply with command 1 or 0 leaves it false.
	 */
	private boolean isGetdevuid = false;
	
	private int mSearchStepMode;//判断时候设备端网络配置中的状态值
	
	public UdpfinderV2(int _findmode, Context cont, int SearchStepMode) {
		findmode = _findmode;
		mCont = cont;
		// The context itself must implement UdpSearchReceiveListener, or this cast throws
		// ClassCastException.
		SearchListener = (UdpSearchReceiveListener) cont;
		mSearchStepMode = SearchStepMode;
	}
	
	public UdpfinderV2(int _findmode, Context cont, UdpSearchReceiveListener listener, int SearchStepMode) {
		findmode = _findmode;
		mCont = cont;
		SearchListener = listener;
		mSearchStepMode = SearchStepMode;
	}
	
	
	public boolean isUdpLife(){
		if(udpLife){
			return true;
		}
		return false;
	}
	
	public void setUdpLife(boolean alive){
		udpLife = alive;
	}
	
	public boolean getIsGetUid(){
		return isGetdevuid;
	}
	
	/**
	 * Sends the given text on port 9002 to the subnet broadcast address from the no-argument
	 * getLocalIpAddress; the socket must already have been opened by run.
	 */
	public String send(String msgSend) { 
		InetAddress adds = getLocalIpAddress();
		packetSend = new DatagramPacket(msgSend.getBytes(),
				msgSend.getBytes().length, adds,
				udpPort);
		try {
			socket.send(packetSend);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return msgSend;
	}
	
	public static void send(int sendmode, Context cont  ) { 
		ScanDevStruct dev = new ScanDevStruct();
		// Matches the four content bytes copied below; it is written little-endian at offset 16 of
		// the packet.
		dev.contentlen = 4;
		
		try {
			System.arraycopy("MO_I".getBytes("US-ASCII"), 0, dev.ptop, 0, 4);
			System.arraycopy("0001".getBytes("US-ASCII"), 0, dev.contentstr, 0, 4);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		byte[] sendCont = ScanDevStructToByte(dev);

		InetAddress adds = null;
		if(sendmode == DEVBROAST_0){
			try {
				adds = InetAddress.getByName("255.255.255.255");
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}else{
			adds = getLocalIpAddress( cont);
		}
		
		packetSend = new DatagramPacket(sendCont,
				sendCont.length, adds,
				udpPort);
		
		try {
			// Skips silently when run has not yet opened the socket, so a probe sent too early is
			// lost.
			if(socket != null){
				socket.send(packetSend);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void run() {
		isGetdevuid = false;
		udpLife = true;
		
		try {
			// Binds udpPort 9002, not udpLocalPort. If another socket holds the port, the bind
			// fails and run returns with udpLife false.
			socket = new DatagramSocket(udpPort);
			socket.setBroadcast(true);
			//设置接收UDP数据时设定超时时间
			socket.setSoTimeout(UDPFINDIER_TIMEOUT);
		} catch (SocketException e1) {
			e1.printStackTrace();
			udpLife = false;
			return;
		}

		// One packet object reused for every receive and always backed by msgRcv, so each datagram
		// overwrites the last.
		packetRcv = new DatagramPacket(msgRcv, msgRcv.length);
		
		// 收到第一个匹配的设备后结束侦听
		while (udpLife)
		{  
			try { 
				if(socket != null){
					socket.receive(packetRcv);
				}
				

				// getData returns the whole reused buffer, and only the first rcvLen bytes come
				// from this datagram, which is why each branch checks rcvLen before reading
				// fields.
				byte[] finalcon = packetRcv.getData();
				new String(finalcon);
				if(finalcon == null)
				{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				int rcvLen = packetRcv.getLength();
				if(rcvLen < 6)
				{
					continue;
				}
				// The command is the little-endian 16-bit value at bytes 4..5; for example, bytes
				// 0x1F 0x00 give 31.
				short cmd = byteArrayToShort_Little(finalcon, 4);
				AppLog.Loge("bduid连接UDP，接收的原始数据为："+cmd+"....."+mSearchStepMode);
				// Commands 1 and 0 use the short layout in the else branch and 31 uses the long
				// layout; any other command is dropped after a 50 ms pause.
				if(cmd != DEVICE_DISCOVER_CMD_RESP && cmd != 0)//这里为啥要让0也进来呢
				{
					if(cmd != DEVICE_DISCOVER_CMD_RESP2){
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
					
					// Long layout: IP at 87, device type at 65, UID at 216; the 20-byte UID ends
					// at offset 235, hence the 236-byte minimum.
					if(rcvLen < 216 + 20)
					{
						continue;
					}
					St_LanSearchResp2 lanmsg = new St_LanSearchResp2();
					lanmsg.IP = subBytes(finalcon, 87, 17);
					lanmsg.DevType = subBytes(finalcon, 65, 10);
					lanmsg.UID = subBytes(finalcon, 216, 20);
					
					if(!checkIs806Dev(lanmsg))
					{
						continue;
					}
					SendTo806ResultTo(lanmsg, mCont, SearchListener, mSearchStepMode);
					isGetdevuid = true;
										
				}else{
					// Short layout: IP at 44, device type at 65, UID at 176..195, so at least 196
					// bytes are needed.
					if(rcvLen < 176 + 20)
					{
						continue;
					}
					St_LanSearchResp2 lanmsg = new St_LanSearchResp2();
					lanmsg.IP = subBytes(finalcon, 44, 17);
					lanmsg.DevType = subBytes(finalcon, 65, 10);
					lanmsg.UID = subBytes(finalcon, 176, 20);
					if(!checkIs806Dev(lanmsg))
					{
						continue;
					}
					SendTo806ResultTo(lanmsg, mCont, SearchListener, mSearchStepMode);
				}
				// Reached only after a reply has been delivered, so the loop stops at the first
				// matching device.
				break;
				
			} catch (IOException e1) { 
				e1.printStackTrace(); 
			} 
 		}
		if(socket != null){
			socket.close();
		}		
	} 
	
	/**
	 * With no listener, the result goes out as an Intent with action udpRcvMsg and extras devip
	 * and devuid. cont is cast to Activity first, so this path needs an Activity context, and
	 * nothing is sent once that Activity is finishing.
	 */
	private void SendTo806ResultTo(St_LanSearchResp2 lanmsg, Context cont, UdpSearchReceiveListener listener, int searchmode) {
		if(listener == null){
			Intent itt = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("devip", CommonStringUtils.getStrinUTF(lanmsg.IP));
			bundle.putString("devuid", CommonStringUtils.getStrinUTF(lanmsg.UID));
			itt.putExtras(bundle);
			itt.setAction(BROADCAST_REQ_UDPFINDER);
			Activity activity = (Activity) cont;
			if(cont != null && !activity.isFinishing()){
				cont.sendBroadcast(itt);
			}else{
				return;
			}
		}else{//走接口
			listener.receiveSearchData(CommonStringUtils.getStrinUTF(lanmsg.UID), CommonStringUtils.getStrinUTF(lanmsg.IP), searchmode);	
		}
	}


	/**
	 * Accepts a reply only if its 10-byte device-type field, decoded with the platform charset,
	 * contains PET anywhere.
	 */
	private boolean checkIs806Dev(St_LanSearchResp2 lanmsg) {
		if(lanmsg == null){
			return false;
		}
		String tempStr = new String(lanmsg.DevType);
		if(tempStr.contains(EspDevFinderKeyName)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Turns Wi-Fi on if it is off, then builds the subnet broadcast address from the current
	 * connection's IPv4 address; returns null if that address string cannot be resolved.
	 */
	public static InetAddress getLocalIpAddress(Context cont) {
		WifiManager wifiManager = (WifiManager) cont
				.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = intTo255Ip(ipAddress); 
		
		InetAddress inetaddr = null;
		
		try {
			inetaddr = InetAddress.getByName(ip);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return inetaddr;
	}
	
	private static String intTo255Ip(int i) {
		int m = 255;
		String ip = "" + ((i >> 0) & m) + "." + ((i >> 8) & m) + "."
				+ ((i >> 16) & m) + "." + "255";
		AppLog.Loge("608/609使用广播UDP地址为："+ip+"----i:"+i);
		return ip;
	}
	
	public InetAddress getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						byte[] bs = inetAddress.getAddress();
						bs[3] = (byte) 255;
						return InetAddress.getByAddress(bs);
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Probe fields; ScanDevStructToByte writes only ptop, contentlen and the first four contentstr
	 * bytes, so the other fields never reach the packet.
	 */
	public static class ScanDevStruct {
		byte[] ptop = new byte[4]; // "MO_I"
		byte[] sdy = new byte[8];
		short ocmd;
		int contentlen;
		byte sdx;
		int sdz;
		byte[] contentstr = new byte[MAX_FINDERCONTENT_LEN];
	}
	
	public static byte[] ScanDevStructToByte(ScanDevStruct st) {
		// Fixed 200-byte packet: ptop at 0..3, contentlen little-endian at 16..19, content at
		// 24..27, and every other byte stays zero.
		int length = 200;
		byte[] b = new byte[length];
		System.arraycopy(st.ptop, 0, b, 0, 4);
		System.arraycopy(intToByteArray_Little(st.contentlen), 0, b, 16, 4);
		System.arraycopy(st.contentstr, 0, b, 24, 4);
		return b;
	}
	
	/**
	 * Copies len bytes starting at begin; the source must be at least begin+len long, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public static byte[] subBytes(byte[] src, int begin, int len) {
		byte[] bs = new byte[len];
		for (int i = begin; i < begin + len; i++)
		{
			bs[i - begin] = src[i];
		}
		return bs;
	}
	
	
	/**
	 * byte[]转short（小端字节序）
	 * 
	 * @param b
	 * @return
	 */
	private static final short byteArrayToShort_Little(byte[] b, int offset) {
		// Each byte is masked to 0..255 before shifting so a negative byte does not sign-extend;
		// 0xFF 0x7F gives 32767.
		short result = 0;
		for (int i = 0; i < 2; i++) {
			int value = b[i + offset] & 0xFF;
			result += value << (i * 8);
		}
		return result;
	}
	
	/**
	 * Lowest byte first: 4 becomes {4, 0, 0, 0}, the same order byteArrayToShort_Little reads.
	 */
	public static final byte[] intToByteArray_Little(int iSource) {
		byte[] bLocalArr = new byte[4];
		bLocalArr[0] = (byte) iSource;
		bLocalArr[1] = (byte) (iSource >> 8);
		bLocalArr[2] = (byte) (iSource >> 16);
		bLocalArr[3] = (byte) (iSource >> 24);
		return bLocalArr;
	}
}
