/*
 * Connects the device to a Wi-Fi network chosen by SSID through Android's WifiManager, and reports
 * the outcome as one of three int codes. The addconnect entry points scan for the name as a regex
 * and check whether the current connection already matches. They then try to enable a saved
 * configuration, and otherwise add a new open configuration and enable it. Fields carry state
 * between calls: the static SSID is overwritten by the scan matchers and connect methods, and
 * networkId is set by the saved-network lookups and read later by enableSavedNetwork and
 * Checkconnect. Static helpers classify a saved network's security from its key management.
 */
package cn.BralaVo.www.WifiUtil;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiCountHandler
{

	// 定义几个wifi相关的功能对象
	WifiManager wifiManager;
	WifiInfo connectionInfo;
	private List<ScanResult> scanResults;
	private StringBuffer logBuffer = new StringBuffer();
	/**
	 * Static, so every instance shares one value. It is copied from
	 * WifiConnectionPetAp.StrGolbalSSID when the class is initialised, then replaced by each
	 * connect call and each successful scan match.
	 */
	public static String SSID = WifiConnectionPetAp.StrGolbalSSID;
	private String password = "12345678";
	private int securityType;
	private Context context;
	/**
	 * Written by hasSavedNetwork, getNetworkIdForSsid and the add in the non-type-1 branch of
	 * addconnect. Read by enableSavedNetwork and Checkconnect, so those see whichever lookup ran
	 * last.
	 */
	private int networkId;
	private String previousSsid;
	private int retryCount = 0;
	private ScanResult currentScanResult;

	/**
	 * Result codes returned by the addconnect methods.
	 */
	public final static int WIFI_ADD_FAILED = 0;
	public final static int WIFI_ISCONNECTED = 1;
	public final static int WIFI_ADD_SUCCESS = 2;

	public ConnectivityManager connectivityManager;

	public WifiCountHandler(Context context)
	{
		this.context = context;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Snapshot taken at construction; Checkconnect and disconnectWifi refresh it, and
		// getNetworkId reads it.
		connectionInfo = wifiManager.getConnectionInfo();
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

	}

	// Only security type 3 yields a configuration; every other type returns null
	private WifiConfiguration createConfiguration(String SSID, String password, int securityType)
	{
		WifiConfiguration wifiConfig = null;

		{
			WifiConfiguration config = new WifiConfiguration();
			config.allowedAuthAlgorithms.clear();
			config.allowedGroupCiphers.clear();
			config.allowedKeyManagement.clear();
			config.allowedPairwiseCiphers.clear();
			config.allowedProtocols.clear();
			// WifiConfiguration expects an ASCII SSID wrapped in double quotes, e.g. Pet_01
			// becomes "Pet_01".
			config.SSID = "\"" + SSID + "\"";

			if (securityType == 1)
			{
				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				config.wepTxKeyIndex = 0;
			}

			if (securityType == 2)
			{

				config.preSharedKey = "\"" + password + "\"";

				config.hiddenSSID = true;

				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);

				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);

				config.wepTxKeyIndex = 0;
			}

			// Builds a WPA-PSK configuration with CCMP for both group and pairwise ciphers, and
			// the password in quotes.
			if (securityType == 3)
			{
				config.preSharedKey = "\"" + password + "\"";

				config.hiddenSSID = true;

				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

				config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);

				config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

				config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

				config.status = WifiConfiguration.Status.ENABLED;

				wifiConfig = config;
			}

		}

		return wifiConfig;

	}

	// 搜索结果中是否包含指定SSID的设备信息

	private String findMatchingSsid(String matchingSSID) {
		if (wifiManager != null) {
			wifiManager.startScan();
		} else {
			wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			wifiManager.startScan();
		}

		// The argument is compiled as a regex, so characters such as '.' or '(' in a name change
		// its meaning or make compile throw PatternSyntaxException.
		Pattern p = Pattern.compile(matchingSSID);
		scanResults = wifiManager.getScanResults();

		if (scanResults != null) {
			for (int i = 0; i < scanResults.size(); i++) {
				currentScanResult = scanResults.get(i);

				Matcher m = p.matcher(currentScanResult.SSID);
				if (m.find()) {
					SSID = currentScanResult.SSID;
					return currentScanResult.SSID;
				}
			}
		}
		return null;
	}

	// 搜索结果中是否包含指定SSID的设备信息
	public boolean MatchesWifiSSid(String matchingSSID)
	{
		wifiManager.startScan();
		Pattern p = Pattern.compile(matchingSSID);
		scanResults = wifiManager.getScanResults();

		if (scanResults != null)
		{
			for (int i = 0; i < scanResults.size(); i++)
			{
				currentScanResult= scanResults.get(i);

				Matcher m = p.matcher(currentScanResult.SSID);

				if (m.find())
				{
					SSID = currentScanResult.SSID;
					return true;
				}
			}
		}
		return false;
	}

	// 连接（设置）无线路由
	public int addconnect(String ssid, String fallbackSsid, String password, int type)
	{
		return addconnectNopasswordV2( ssid, fallbackSsid,password, type);
	}

	/**
	 * Each of the three rounds rescans and tries the requested pattern, then the fallback pattern.
	 * If both fail in all rounds, SSID keeps the requested text.
	 */
	public int addconnectNopasswordV2(String ssid, String fallbackSsid, String password, int type) {
		SSID = ssid;
		this.password = password;
		securityType = type;
		previousSsid = SSID;
		for (int i = 0; i < 3; i++) {
			String matched = findMatchingSsid(SSID);
			if (matched != null) {
				SSID = matched;
				break;
			}
			matched = findMatchingSsid(fallbackSsid);
			if (matched != null) {
				SSID = matched;
				break;
			}
		}
		NetworkInfo connectivity = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = connectivity.getState();
		if (state == NetworkInfo.State.CONNECTED
				|| state == NetworkInfo.State.CONNECTING) {
			WifiManager wifiMgr = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMgr.getConnectionInfo();
			StringBuilder sb = new StringBuilder();
			sb.append("\n wifi ssid is ").append(wifiInf.getSSID());
			// getSSID reports the name in quotes, so the target is quoted before comparing.
			if (("\"" + SSID + "\"").equals(wifiInf.getSSID()))
				return WIFI_ISCONNECTED;
		}
		int configuredId = getNetworkIdForSsid(SSID);
		// Ids of 0 and above count as a saved entry; getNetworkIdForSsid returns -1 when there is
		// none.
		if (configuredId >= 0) {
			// If Wi-Fi is off it is switched on, and the saved entry is enabled only when the
			// cached scan already lists the name. If the scan lacks the name, control falls
			// through to adding a new configuration.
			if (!wifiManager.isWifiEnabled()) {
				boolean enableWif = wifiManager.setWifiEnabled(true);
				if (enableWif) {
					// scanContainsSsid needs an exact, unquoted match against the manager's
					// current scan list.
					if (scanContainsSsid(SSID)) {
						if (enableNetworkById(configuredId)) {
							return WIFI_ADD_SUCCESS;
						}
						return WIFI_ADD_FAILED;
					}
				}
			} else {
				if (scanContainsSsid(SSID)) {
					if (enableNetworkById(configuredId)) {
						// When Wi-Fi was already on and the saved entry enables, this path reports
						// WIFI_ISCONNECTED, while the path that turns Wi-Fi on reports
						// WIFI_ADD_SUCCESS.
						return WIFI_ISCONNECTED;
					}
					return WIFI_ADD_FAILED;
				}
			}

		}
		// The new entry has key management NONE, so it is open whatever type and password were
		// passed in.
		WifiConfiguration config = new WifiConfiguration();
		config.allowedAuthAlgorithms.clear();
		config.allowedGroupCiphers.clear();
		config.allowedKeyManagement.clear();
		config.allowedPairwiseCiphers.clear();
		config.allowedProtocols.clear();
		config.SSID = "\"" + SSID + "\"";

		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		config.wepTxKeyIndex = 0;

		int ID = wifiManager.addNetwork(config);

		wifiManager.enableNetwork(ID, true);

		WifiInfo wifiInf = wifiManager.getConnectionInfo();

		StringBuilder sb1 = new StringBuilder();
		sb1.append("\"").append(SSID).append("\"");
		// Succeeds only if getConnectionInfo, read right after enableNetwork, already reports the
		// target name.
		if (sb1.toString().equals(wifiInf.getSSID())) {
			// 连接这个wifi成功
			return WIFI_ADD_SUCCESS;
		} else {	// fall back to the saved network with this SSID
			int id = getNetworkIdForSsid(SSID);
			// If Wi-Fi had to be switched on, success is returned without enabling the saved
			// entry. If Wi-Fi was on, failure is returned only when the name is in the scan and
			// enabling fails.
			if (id >= 0) {
				if (!wifiManager.isWifiEnabled()) {
					if (!wifiManager.setWifiEnabled(true)) {
						return WIFI_ADD_FAILED;
					}
				} else if (scanContainsSsid(SSID) && !enableNetworkById(id)) {
					return WIFI_ADD_FAILED;
				}
				return WIFI_ADD_SUCCESS;
			}
		}
		return WIFI_ADD_FAILED;
	}

	/**
	 * Type 1 runs the scan, saved-network and open-configuration path. Any other type builds a
	 * configuration with createConfiguration and saves it without enabling it.
	 */
	public int addconnect(String ssid, String password, int type)
	{

		SSID = ssid;
		this.password = password;
		securityType = type;

		if (type == 1) {
			previousSsid = SSID;
			int i = 0;
			// Up to three scans. A match replaces SSID with the full scanned name.
			for (; i < 3; i++) {
				if (MatchesWifiSSid(SSID))
					break;
			}
			NetworkInfo connectivity = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State state = connectivity.getState();
			if (state == NetworkInfo.State.CONNECTED
					|| state == NetworkInfo.State.CONNECTING) {
				WifiManager wifiMgr = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInf = wifiMgr.getConnectionInfo();
				StringBuilder sb = new StringBuilder();
				sb.append("\n wifi ssid is ").append(wifiInf.getSSID());
				if (("\"" + SSID + "\"").equals(wifiInf.getSSID())) {
					return WIFI_ISCONNECTED;
				}
			}
			// hasSavedNetwork also stores the entry's id in networkId, which enableSavedNetwork
			// then uses.
			if (hasSavedNetwork()) {
				if (!wifiManager.isWifiEnabled()) {
					boolean enableWif = wifiManager.setWifiEnabled(true);
					if (enableWif) {
						if (scanContainsCurrentSsid()) {
							if (enableSavedNetwork()) {
								return WIFI_ADD_SUCCESS;
							}
							return WIFI_ADD_FAILED;
						}
					}
				} else {
					if (scanContainsCurrentSsid()) {
						if (enableSavedNetwork()) {
							return WIFI_ISCONNECTED;
						}
						return WIFI_ADD_FAILED;
					}
				}
			}
			// Stops here when SSID still equals the argument: either nothing matched, or the
			// scanned name is identical to the request. For example, a request of Pet.* that
			// matched Pet_01 continues, while a request of Pet_01 that matched Pet_01 returns
			// failure.
			if (ssid.equals(SSID)) {
				return WIFI_ADD_FAILED;
			}
			WifiConfiguration config = new WifiConfiguration();
			config.allowedAuthAlgorithms.clear();
			config.allowedGroupCiphers.clear();
			config.allowedKeyManagement.clear();
			config.allowedPairwiseCiphers.clear();
			config.allowedProtocols.clear();
			config.SSID = "\"" + SSID + "\"";

			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;

			int ID = wifiManager.addNetwork(config);

			wifiManager.enableNetwork(ID, true);

			WifiInfo wifiInf = wifiManager.getConnectionInfo();

			StringBuilder sb = new StringBuilder();
			sb.append("\"").append(SSID).append("\"");
			if (sb.toString().equals(wifiInf.getSSID())) {
				// 连接这个wifi成功
				return WIFI_ADD_SUCCESS;
			} else {
				if (hasSavedNetwork()) {
					if (!wifiManager.isWifiEnabled()) {
						if (!wifiManager.setWifiEnabled(true)) {
							return WIFI_ADD_FAILED;
						}
						// After switching Wi-Fi on, success is reported without enabling the saved
						// entry.
						return WIFI_ADD_SUCCESS;
					}
					if (scanContainsCurrentSsid() && !enableSavedNetwork()) {
						return WIFI_ADD_FAILED;
					}
					return WIFI_ADD_SUCCESS;
				}
			}
		} else {
			// 是否在已配置列表中
			MatchesWifiSSid(ssid);
			// When a new configuration was built, any existing entry with this name is removed
			// first, so the entry added next is the only one saved for it.
			WifiConfiguration wifiLoc = findConfiguration(this.SSID);
			// createConfiguration returns null for every type but 3, and the old entry is kept in
			// that case.
			WifiConfiguration config = createConfiguration(SSID, password, securityType);
			if (wifiLoc != null && config != null)
			{
				wifiManager.removeNetwork(wifiLoc.networkId);
			}

			// The entry is only added, not enabled. addNetwork's -1 result is what yields
			// WIFI_ADD_FAILED below.
			networkId = wifiManager.addNetwork(config);

			if (networkId != -1)
			{
 				{
					return WIFI_ADD_SUCCESS;
				}

			}
		}
		return WIFI_ADD_FAILED;
	}

	/**
	 * Looks up the static SSID, quoted, among the saved networks. The first match wins and its id
	 * is stored in networkId. Returns false when the list is null.
	 */
	private boolean hasSavedNetwork() {
		String targetSSID = "\"" + SSID + "\"";
		List<WifiConfiguration> config = wifiManager.getConfiguredNetworks();
		if (config == null) {
			return false;
		}
		for (int i = 0; i < config.size(); i++) {
			WifiConfiguration wifiConfig = config.get(i);
			String ssid = wifiConfig.SSID;
			if (ssid.equals(targetSSID)) {
				StringBuilder sb = new StringBuilder();
				sb.append("SSID: ").append(wifiConfig.SSID);
				sb = new StringBuilder();
				sb.append("status: ").append(wifiConfig.status);
				networkId = wifiConfig.networkId;
				return true;
			}
		}
		return false;
	}
	/**
	 * Like hasSavedNetwork but for the given name: returns the first match's id or -1, and stores
	 * the id in networkId as well.
	 */
	private int getNetworkIdForSsid(String ssid) {
		String targetSSID = "\"" + ssid + "\"";
		List<WifiConfiguration> config = wifiManager.getConfiguredNetworks();
		if (config == null) {
			return -1;
		}
		for (int i = 0; i < config.size(); i++) {
			WifiConfiguration wifiConfig = config.get(i);
			String ssidnew = wifiConfig.SSID;
			if (ssidnew.equals(targetSSID)) {
				StringBuilder sb = new StringBuilder();
				sb.append("SSID: ").append(wifiConfig.SSID);
				sb = new StringBuilder();
				sb.append("status: ").append(wifiConfig.status);
				networkId = wifiConfig.networkId;
				return wifiConfig.networkId;
			}
		}
		return -1;
	}
	/**
	 * Depends on networkId having been set by a lookup or add just before.
	 */
	private boolean enableSavedNetwork() {
		if (wifiManager.enableNetwork(networkId, true)) {
			return true;
		}
		return false;
	}
	private boolean enableNetworkById(int id) {
		if (wifiManager.enableNetwork(id, true)) {
			return true;
		}
		return false;
	}

	// 判断当前我们连接的wifi是否和要求的apid相同
	public boolean Checkconnect(String ssid)
	{
		connectionInfo = wifiManager.getConnectionInfo();

		String neid = "\"" + ssid + "\"";

		// Re-enables the last looked-up or added network before comparing, and returns false if
		// the manager rejects that id.
		if (!wifiManager.enableNetwork(networkId, true))
		{
			return false;
		}
		{

			return CompSsid(neid);
		}

	}

	// 实际判断此时我们连接的wifi是否和要求的apid相同
	public Boolean CompSsid(String id) {
		// Expects the name already quoted. Returns true only when the Wi-Fi network state is
		// CONNECTED or CONNECTING and the reported SSID equals it.
		NetworkInfo connectivity = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = connectivity.getState();
		boolean dowork = false;
		if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
			WifiInfo wifiInf = wifiManager.getConnectionInfo();

			if (id.equals(wifiInf.getSSID())) {
				dowork = true;
			}
		}

		if (dowork == true) {
			return true;
		} else {
			return false;
		}

	}

	// 开始扫描一次周围wifi路由设备
	public void ScanWifi()
	{
		// Fills the scanResults field; the scanContains helpers read the manager's list themselves
		// instead.
		wifiManager.startScan();
		scanResults = wifiManager.getScanResults();
	}

	// 切断无线连接
	public void disconnectWifi()
	{
		// Uses the id of the current connection, read again here.
		connectionInfo = wifiManager.getConnectionInfo();
		// The connection info was refreshed just above, so this is the current network's id.
		// Clearing it afterwards makes getNetworkId return 0 until Checkconnect reads it again.
		int wifiId = getNetworkId();
		wifiManager.disableNetwork(wifiId);
		wifiManager.disconnect();
		connectionInfo = null;
	}

	public void checkNetWorkState()
	{

	}

	public int getNetworkId()
	{
		// Returns 0 when no connection info is held.
		return (connectionInfo == null) ? 0 : connectionInfo.getNetworkId();
	}

	/**
	 * Returns the first saved entry whose quoted SSID equals the argument, or null.
	 */
	private WifiConfiguration findConfiguration(String str) {
		List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
		if (existingConfigs == null) {
			return null;
		}
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID.equals("\"" + str + "\"")) {
				return existingConfig;
			}

		}
		return null;
	}

	private static WifiConfiguration findSavedConfiguration(Context context, String ESSID) {

		WifiConfiguration config = null;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();

		// Among saved entries with this name, the one with the highest priority wins; on a tie the
		// earlier one is kept.
		for (WifiConfiguration existingConfig : existingConfigs) {
			if (existingConfig.SSID.equals("\"" + ESSID + "\"")) {
				if (config == null || existingConfig.priority > config.priority) {
					config = existingConfig;
				}
			}
		}
		return config;
	}

	public void closeNetCard()
	{
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
	}

	public void openNetCard()
	{
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}
	/**
	 * Compares the unquoted static SSID with each scan result's SSID, which the platform reports
	 * without quotes.
	 */
	private boolean scanContainsCurrentSsid() {
		List<ScanResult> scanResults = wifiManager.getScanResults();
		if (scanResults != null && scanResults.size() > 0) {
			for (int i = 0; i < scanResults.size(); i++) {
				ScanResult scanResult = scanResults.get(i);
				StringBuilder sb = new StringBuilder();
				sb.append("SSID: ").append(scanResult.SSID);
				sb = new StringBuilder();
				sb.append("frequency: ").append(scanResult.frequency);
				if (scanResult.SSID.equals(SSID)) {
					return true;
				}
			}
		}
		return false;
	}
	private boolean scanContainsSsid(String targetSsid) {
		List<ScanResult> scanResults = wifiManager.getScanResults();
		if (scanResults != null && scanResults.size() > 0) {
			for (int i = 0; i < scanResults.size(); i++) {
				ScanResult scanResult = scanResults.get(i);
				StringBuilder sb = new StringBuilder();
				sb.append("SSID: ").append(scanResult.SSID);
				sb = new StringBuilder();
				sb.append("frequency: ").append(scanResult.frequency);
				if (scanResult.SSID.equals(targetSsid)) {
					return true;
				}
			}
		}
		return false;
	}
	// 0: open, 1: WEP key set, 2: WPA_PSK, 3: WPA_EAP or IEEE8021X
	private static int getSecurityType(WifiConfiguration config) {

		// WPA_PSK is tested first, so an entry allowing both PSK and EAP is classed as 2.
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			return 2;
		}

		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
				|| config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
			return 3;
		}

		// Treated as WEP when the first key slot is set, otherwise open.
		return (config.wepKeys[0] != null) ? 1
				: 0;
	}
	/**
	 * Returns getSecurityType's code for the highest-priority saved entry, or 2 when none is
	 * saved. These codes use a different scale from the type createConfiguration reads.
	 */
	public static int getCurrentSSIDSecurity(Context context, String ESSID) {

		WifiConfiguration savedConfig = findSavedConfiguration(context, ESSID);

		if (savedConfig != null) {
			return getSecurityType(savedConfig);
		}

		return 2;
	}



}
