/*
 * Finds a device on the local network by UDP. One thread runs run(), which binds a socket on port
 * 9002, and send() pushes a discovery packet to a broadcast address. The receive loop reads
 * replies, decodes a command word, takes the IP, type and UID from fixed offsets, and stops at the
 * first reply whose type contains "PET". That result goes to the listener or, if there is none,
 * out as a broadcast Intent. The socket and packets are static, so every instance shares them, and
 * the static send only transmits after run() has opened the socket.
 */
package com.selnerel.platform.feeder.activity.D806.Device806;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.UiConstant;
import com.selnerel.platform.feeder.activity.D806.D2AddDevActivityImpl;
import com.selnerel.platform.feeder.activity.D806.UdpSearchReceiveListener;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.utils.AppLog;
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

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 通过UDP循环查找设备
 */
public class UdpfinderV2 implements Runnable {

	static final int udpLocalPort = 9001;
	static final int udpPort = 9002;// 发送端端口号
	final static public int MODE_806_INDEX = 1;
	
	/**
	 * Size of the content area in a discovery request. ScanDevStructToByte only copies its first 4
	 * bytes.
	 */
	public static int MAX_FINDERCONTENT_LEN = 173;
	
	public static class ScanDevStruct
	{
		byte[] ptop = new byte[4];   //协议头  字符串 
		byte sdx;         			 //设备索引
		byte[] sdy = new byte[8];    //拓展字段
		int sdz;          			 //拓展
		int contentlen;   			 //内容长度
		short ocmd;
		byte[] contentstr = new byte[MAX_FINDERCONTENT_LEN];
	}

	/**
	 * Volatile because another thread clears it through setUdpLife to end the receive loop in
	 * run().
	 */
	private volatile boolean udpLife = true;
	private static DatagramPacket packetSend;
	private static DatagramPacket packetRcv;
	private static DatagramSocket socket;
	private byte[] msgRcv = new byte[1024];


	/**
	 * Reply command codes, read as a little-endian short at offset 4. Each code uses its own field
	 * offsets below.
	 */
	public int DEVICE_DISCOVER_CMD_RESP 		= 	1;
	public int DEVICE_DISCOVER_CMD_RESP2    =  31;

	
	/**
	 * Set by the constructors but not read anywhere in this class.
	 */
	public int findmode = MODE_806_INDEX;

	private boolean isGetdevuid = false;
	private Context mCont;
	private UdpSearchReceiveListener mCallback;
	private int mSearchStepMode;
	public UdpfinderV2(int mode,Context mct, int SearchStepMode){
		findmode = mode;
		mCont = mct;
		// The context must implement UdpSearchReceiveListener, or this cast throws
		// ClassCastException.
		mCallback = (UdpSearchReceiveListener) mct;
		mSearchStepMode = SearchStepMode;
	}
	/**
	 * Passing a null dd leaves mCallback null, which makes SendTo806ResultTo fall back to a
	 * broadcast Intent.
	 */
	public UdpfinderV2(int mode,Context mct, D2AddDevActivityImpl dd, int SearchStepMode){
		findmode = mode;
		mCont = mct;
		mCallback = dd;
		mSearchStepMode = SearchStepMode;
	}

    public boolean isUdpLife() {
		return udpLife ==true ? true:false;
	}

	public void setUdpLife(boolean udpLife) {
		this.udpLife = udpLife;
	}

	public boolean getIsGetUid()
	{
		return  isGetdevuid;
	}

	/**
	 * Sends the text to port 9002 at the broadcast address of the first non-loopback IPv4
	 * interface. A send failure is only logged, and the message is returned either way.
	 */
	public String send(String msg) {
		InetAddress inetAddress = getLocalIpAddress();
		packetSend = new DatagramPacket(msg.getBytes(), msg.getBytes().length,inetAddress, udpPort);
		try {
			socket.send(packetSend);
		} catch (IOException e) {
			e.printStackTrace();	
		}
		return msg;
	}

	/**
	 * Builds a 200-byte request holding "MO_I", content length 4 and the content "0001". If bd_off
	 * equals Constant.DEVBROAST_0, the request goes to 255.255.255.255. Any other value sends it
	 * to the Wi-Fi subnet broadcast from getLocalIpAddress(Context).
	 */
	public static void send(int bd_off, Context mct) {
		
		ScanDevStruct sds = new ScanDevStruct();
		sds.contentlen = 4;
		
		try {
			System.arraycopy("MO_I".getBytes("US-ASCII"), 0, sds.ptop, 0, 4);
			System.arraycopy("0001".getBytes("US-ASCII"), 0, sds.contentstr, 0, 4);
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		
		byte[] senddatabuff = ScanDevStructToByte(sds);
		
		InetAddress inetAddress = null;
		if(bd_off == Constant.DEVBROAST_0){
			try {
				inetAddress = InetAddress.getByName("255.255.255.255");
			
			} catch (IOException e) {
				e.printStackTrace();	
				return;
			}
		}
		else
		{
		  inetAddress = getLocalIpAddress( mct );
		}
		packetSend = new DatagramPacket(senddatabuff, senddatabuff.length, inetAddress, udpPort);
		try {
			// Skips the send, without an error, when run() has not created the shared socket yet.
			if (null != socket) {
				socket.send(packetSend);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void run(){

		//设置当前不知道UID
		isGetdevuid = false;
		// Both flags are reset at the start, so the same instance can be run again for a fresh
		// search.
		udpLife = true;
		try {
			socket = new DatagramSocket(udpPort);
			socket.setBroadcast(true);
			// The receive timeout makes receive() throw periodically. That exception is caught
			// below, so the loop re-checks udpLife and a setUdpLife(false) takes effect within one
			// timeout.
			socket.setSoTimeout(UiConstant.UDPFINDIER_TIMEOUT);
		} catch (SocketException e) {
			e.printStackTrace();
			udpLife = false;
			return;
		}
			
		// One packet and buffer are reused for every receive. getData() returns msgRcv itself, not
		// a copy sized to the datagram.
		packetRcv = new DatagramPacket(msgRcv, msgRcv.length);

		while (udpLife) {
			try {


				if (null != socket) {
					socket.receive(packetRcv);
				}

				byte[] rcvMsg = packetRcv.getData();
				String reString = new String(rcvMsg);
				String strrcv = reString.trim();

				if (rcvMsg == null)
				{
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}


				//查找返回包
				short dev_discover_cmd = byteArrayToShort_Little(rcvMsg, 4);

				if(dev_discover_cmd == DEVICE_DISCOVER_CMD_RESP )
				{
					St_LanSearchResp2 lanSearchResp = new St_LanSearchResp2();
					// In a code-1 reply, the IP is at 44 (17 bytes), the type at 65 (10 bytes) and
					// the UID at 176 (20 bytes). All fall inside the 1024-byte buffer, so subBytes
					// cannot overrun it.
					lanSearchResp.IP = subBytes(rcvMsg,44, 17);
					lanSearchResp.DevType = subBytes(rcvMsg,65, 10);
					lanSearchResp.UID = subBytes(rcvMsg,176, 20);
					// A reply from a non-matching device type keeps the loop listening instead of
					// ending the search.
					if(!checkIs806Dev(lanSearchResp))
					{
						continue;
					}else{
						SendTo806ResultTo(lanSearchResp,mCont,mCallback,mSearchStepMode);
					}

					// 找到设备后停止查找
					break;
				}
				else if(dev_discover_cmd == DEVICE_DISCOVER_CMD_RESP2)
				{
					St_LanSearchResp2 lanSearchResp = new St_LanSearchResp2();
					// A code-31 reply moves the IP to 87 and the UID to 216 but keeps the type at
					// 65. Only this branch sets isGetdevuid, so getIsGetUid is true only after a
					// code-31 match.
					lanSearchResp.IP = subBytes(rcvMsg, 87, 17);
					lanSearchResp.DevType = subBytes(rcvMsg,65, 10);
					lanSearchResp.UID = subBytes(rcvMsg,216, 20);

					if(!checkIs806Dev(lanSearchResp))
					{
						continue;
					}
					else{
						SendTo806ResultTo(lanSearchResp,mCont,mCallback,mSearchStepMode);
					}

					isGetdevuid = true;
					break;
				}else
				{
					// Any other command code sleeps 50 ms before the next receive.
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}

			} catch (IOException e2) {
				e2.printStackTrace();
			} 
		}

		// The socket is closed once the loop ends, whether it stopped on a match or because
		// udpLife was cleared.
		if (null != socket) {
			socket.close();
		}
	}

	/**
	 * With no listener, the IP and UID go out as "devip" and "devuid" extras on an Intent with
	 * action "udpRcvMsg". That broadcast is sent only while the context, cast to Activity, is not
	 * finishing.
	 */
	private void SendTo806ResultTo(St_LanSearchResp2 lanSearchResp , Context mCont, UdpSearchReceiveListener mCallback, int SearchStepMode)
	{
		if(mCallback == null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("devip", CommonStringUtils.getStrinUTF(lanSearchResp.IP));
			bundle.putString("devuid", CommonStringUtils.getStrinUTF(lanSearchResp.UID));
			intent.putExtras(bundle);
			intent.setAction("udpRcvMsg");
			if (mCont != null && ((Activity) mCont).isFinishing() == false)
				mCont.sendBroadcast(intent);
		}
		else
		{
			mCallback.receiveSearchData(CommonStringUtils.getStrinUTF(lanSearchResp.UID),
					CommonStringUtils.getStrinUTF(lanSearchResp.IP),SearchStepMode);
		}
	}

	private boolean checkIs806Dev(St_LanSearchResp2 dd)
    {
        if (dd == null)
        {
            return false;
        }

        // The 10 type bytes are decoded with the platform charset. Any type string containing
        // "PET" counts as a match.
        String strrcvd = new String(dd.DevType);
        if(strrcvd.contains("PET"))
            return  true;
        else
            return false;
    }

	/**
	 * Turns the Wi-Fi address into its subnet broadcast address, switching Wi-Fi on first if it is
	 * off. Android packs the address low byte first, so intTo255Ip reads the bytes from the bottom
	 * and swaps the last octet for 255.
	 */
	public static InetAddress getLocalIpAddress(Context context) {
		WifiManager wifiManager = null;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// 判断wifi是否开启
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		String ip = intTo255Ip(ipAddress);
		try {
			InetAddress LocalIpAddress = InetAddress.getByName(ip);
			return LocalIpAddress;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return null;
	}
	private static String intTo255Ip(int i) {
		String sr2 = "255";
			String sr = "";
			sr = ((i & 0xFF)) + "." + ((i >> 8 & 0xFF)) + "."
					+ ((i >> 16 & 0xFF)) + "." + (sr2);
			AppLog.Loge("608/609使用广播UDP地址为："+sr+"----i:"+i);
		return sr;
	}

	/**
	 * 获取第一个非回环IPv4地址对应的广播地址（最后一段为255）
	 */
	public InetAddress getLocalIpAddress() {
		try {

			Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
			while (e.hasMoreElements()) {
				NetworkInterface networkInterface =e.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = networkInterface.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						if (InetAddressUtils.isIPv4Address(inetAddress
								.getHostAddress())) {

							byte[] freezeIpAdressAsBytes = inetAddress.getAddress();

							freezeIpAdressAsBytes[3] = (byte) 255;

							return  InetAddress.getByAddress(freezeIpAdressAsBytes);

						}
					}

				}

			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		return  null;

	}



	public static byte[] ScanDevStructToByte(ScanDevStruct dd)
	{
		// Fields not written here (sdx, sdy, sdz, ocmd) stay as zero bytes in the 200-byte frame.
		// The contentlen is stored little-endian at 16, and four content bytes are placed at 24.
		byte[] da = new byte[200];
		System.arraycopy(dd.ptop,0,da,0,4);
		System.arraycopy(intToByteArray_Little(dd.contentlen),0,da,16,4);
		System.arraycopy(dd.contentstr,0,da,24,4);

		return da;
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException if begin + count exceeds src.length.
	 */
	public static   byte[] subBytes(byte[] src, int begin, int count) {
		byte[] bs = new byte[count];
		for (int i=begin; i<begin+count; i++) bs[i-begin] = src[i];
		return bs;
	}

	private static final short byteArrayToShort_Little(byte[] b, int offset) {

		short value = 0;
		for (int i = 0; i < 2; i++) {
			int shift = i * 8;
			// Little-endian: b[offset] is the low byte. For example, bytes 0x1F, 0x00 give 31.
			value += (b[i + offset] & 0x000000FF) << shift;
		}
		return value;
	}


	public static final byte[] intToByteArray_Little(final int integer) {
		// Low byte first: 4 becomes {4, 0, 0, 0}.
		return new byte[] { (byte) integer, (byte) (integer >> 8), (byte) (integer >> 16), (byte) (integer >> 24) };
	}

}
