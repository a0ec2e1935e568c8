/*
 * Wraps WifiManager for switching Wi-Fi on and off, scanning, holding a Wi-Fi lock, reading
 * connection details and enabling saved networks. It also has reflection helpers that write a
 * static IP setup into a saved configuration. The manager is a static field set by the
 * constructor, so the static IsExsits and set_static need an instance to have been built first.
 * startScan fills the scan and saved-network lists that the listing and connect methods read, and
 * connectionInfo is captured once at construction.
 */
package cn.BralaVo.www.WifiUtil;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class WifiFunction {
	/**
	 * Static and reassigned by every constructor call, so all instances and the static methods
	 * share the last one set.
	 */
	private static WifiManager wifiManager;
	private List<ScanResult> scanResults;// 扫描出来的网络连接列表
	private List<WifiConfiguration> configurations;
	/**
	 * Snapshot from construction and not refreshed; the getters below fall back to "NULL" or 0
	 * when it is null.
	 */
	private WifiInfo connectionInfo;

	// 定义一个WifiLock
	WifiManager.WifiLock wifiLock;

	public WifiFunction(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		connectionInfo = wifiManager.getConnectionInfo();
	}

	public void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
	}

	// 检测当前wifi状态
	public int checkState() {
		return wifiManager.getWifiState();
	}

	/**
	 * wifiLock stays null until createWifiLock runs, so call that first.
	 */
	public void acquireWifiLock() {
		wifiLock.acquire();
	}

	public void releaseWifiLock() {
		// 判断是否锁定
		if (wifiLock.isHeld()) {
			wifiLock.release();
		}
	}

	// wifi锁的名字
	public void createWifiLock() {
		wifiLock = wifiManager.createWifiLock("test");
	}

	// 获得配置好的网络
	public List<WifiConfiguration> getConfiguration() {
		return configurations;
	}

	// 指定配置好的网络进行连接
	public void connetionConfiguration(int index) {
		// Returns quietly when startScan has not run yet or the index is past the end of the list.
		if (configurations == null || index >= configurations.size()) {
			return;
		}

		// 连接指定id网络
		wifiManager.enableNetwork(configurations.get(index).networkId, true);
	}

	public void startScan() {
		wifiManager.startScan();
		// 获取扫描结果
		scanResults = wifiManager.getScanResults();
		// 获取配置好的网络连接
		configurations = wifiManager.getConfiguredNetworks();
	}

	public List<ScanResult> getWifiList() {
		return scanResults;
	}

	/**
	 * Needs startScan first. Numbering starts at 1, giving entries such as Index_1:<result>
	 * followed by a newline and ~.
	 */
	public StringBuffer lookUpScan() {
		StringBuffer stringBuffer = new StringBuffer();

		for (int i = 0; i < scanResults.size(); i++) {
			stringBuffer = stringBuffer.append("Index_" + new Integer(i + 1).toString() + ":");
			stringBuffer = stringBuffer.append((scanResults.get(i)).toString()).append("\n~");
		}
		return stringBuffer;
	}

	// 得到MAC地址
	public String getMacAddress() {
		return (connectionInfo == null) ? "NULL" : connectionInfo.getMacAddress();
	}

	public String getBSSID() {
		return (connectionInfo == null) ? "NULL" : connectionInfo.getBSSID();
	}

	// 得到IP地址
	public int getIpAddress() {
		return (connectionInfo == null) ? 0 : connectionInfo.getIpAddress();
	}

	// 得到连接的ID
	public int getNetWordId() {
		return (connectionInfo == null) ? 0 : connectionInfo.getNetworkId();
	}

	// 得到wifiInfo的所有信息
	public String getWifiInfo() {
		return (connectionInfo == null) ? "NULL" : connectionInfo.toString();
	}

	// 添加一个网络并连接
	public void addNetWork(WifiConfiguration configuration) {
		int wcgID = wifiManager.addNetwork(configuration);
		wifiManager.enableNetwork(wcgID, true);
	}

	// 断开指定ID的网络
	public void disConnectionWifi(int netId) {
		wifiManager.disableNetwork(netId);
		wifiManager.disconnect();
	}

	// 查看以前是否也配置过这个网络
	public static WifiConfiguration IsExsits(String SSID) {
		List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
		if (existingConfigs == null) {
			return null;
		}
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID.equals("\"" + SSID + "\"")) {
				return existingConfig;
			}
		}
		return null;
	}

	/**
	 * Sets the public enum field ipAssignment to the constant named by assign through
	 * Enum.valueOf. Throws NoSuchFieldException if the field is absent and
	 * IllegalArgumentException if no constant has that name.
	 */
	public static void setIpAssignment(String assign, WifiConfiguration wifiConf)
			throws SecurityException, IllegalArgumentException, NoSuchFieldException,
			IllegalAccessException {
		setEnumField(wifiConf, assign, "ipAssignment");
	}

	/**
	 * Reads the public linkProperties field and returns silently when it is null. Otherwise it
	 * replaces the address list with one LinkAddress built from addr and prefixLength.
	 */
	public static void setIpAddress(InetAddress addr, int prefixLength, WifiConfiguration wifiConf)
			throws SecurityException, IllegalArgumentException, NoSuchFieldException,
			IllegalAccessException, NoSuchMethodException, ClassNotFoundException,
			InstantiationException, InvocationTargetException {
		Object linkProperties = getField(wifiConf, "linkProperties");
		if (linkProperties == null)
			return;
		Class laClass = Class.forName("android.net.LinkAddress");
		Constructor laConstructor = laClass.getConstructor(new Class[] { InetAddress.class,
				int.class });
		Object linkAddress = laConstructor.newInstance(addr, prefixLength);

		ArrayList mLinkAddresses = (ArrayList) getDeclaredField(linkProperties, "mLinkAddresses");
		mLinkAddresses.clear();
		mLinkAddresses.add(linkAddress);
	}

	/**
	 * Replaces the route list in linkProperties with a single RouteInfo for the gateway.
	 */
	public static void setGateway(InetAddress gateway, WifiConfiguration wifiConf)
			throws SecurityException, IllegalArgumentException, NoSuchFieldException,
			IllegalAccessException, ClassNotFoundException, NoSuchMethodException,
			InstantiationException, InvocationTargetException {
		Object linkProperties = getField(wifiConf, "linkProperties");
		if (linkProperties == null)
			return;
		Class routeInfoClass = Class.forName("android.net.RouteInfo");
		Constructor routeInfoConstructor = routeInfoClass
				.getConstructor(new Class[] { InetAddress.class });
		Object routeInfo = routeInfoConstructor.newInstance(gateway);

		ArrayList mRoutes = (ArrayList) getDeclaredField(linkProperties, "mRoutes");
		mRoutes.clear();
		mRoutes.add(routeInfo);
	}

	/**
	 * Replaces the DNS server list with this one address.
	 */
	public static void setDNS(InetAddress dns, WifiConfiguration wifiConf) throws SecurityException,
			IllegalArgumentException, NoSuchFieldException, IllegalAccessException {
		Object linkProperties = getField(wifiConf, "linkProperties");
		if (linkProperties == null)
			return;

		ArrayList<InetAddress> mDnses = (ArrayList<InetAddress>) getDeclaredField(linkProperties,
				"mDnses");
		mDnses.clear();
		mDnses.add(dns);
	}

	/**
	 * getField finds only public fields, inherited ones included.
	 */
	public static Object getField(Object obj, String name) throws SecurityException,
			NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		Field f = obj.getClass().getField(name);
		Object out = f.get(obj);
		return out;
	}

	/**
	 * getDeclaredField searches only the object's own class, and setAccessible lets it read
	 * non-public fields.
	 */
	public static Object getDeclaredField(Object obj, String name) throws SecurityException,
			NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		Field f = obj.getClass().getDeclaredField(name);
		f.setAccessible(true);
		Object out = f.get(obj);
		return out;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void setEnumField(Object obj, String value, String name) throws SecurityException,
			NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		Field f = obj.getClass().getField(name);
		f.set(obj, Enum.valueOf((Class<Enum>) f.getType(), value));
	}

	/**
	 * Does nothing unless the network is already saved. The prefix is fixed at 24, i.e. mask
	 * 255.255.255.0. The fields are written first and updateNetwork runs last, so a failure part
	 * way through skips the update.
	 */
	public void set_static(String ssid, String ip, String gateway, String dns) {
		WifiConfiguration wifiConf = IsExsits(ssid);
		if (wifiConf != null) {
			try {
				// 这里仅支持 Static IP 方式，所以赋值为 "STATIC"
				setIpAssignment("STATIC", wifiConf); // Static IP or DHCP
				setIpAddress(InetAddress.getByName(ip), 24, wifiConf);
				setGateway(InetAddress.getByName(gateway), wifiConf);
				setDNS(InetAddress.getByName(dns), wifiConf);
				wifiManager.updateNetwork(wifiConf);
			} catch (Exception e) {
				// Any failure is printed and swallowed; the saved entry is left as it was.
				e.printStackTrace();
			}
		}
	}
}
