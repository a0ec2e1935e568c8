// Stand-in for MobTech ShareSDK: a platform's sign-in record; empty, as no sign-in happens here.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final String platformName;
    private final HashMap<String, String> values = new HashMap<>();

    PlatformDb(String platformName) { this.platformName = platformName; }

    public String getPlatformNname() { return platformName; }
    public String getToken() { return get("token"); }
    public String getTokenSecret() { return get("secret"); }
    public String getUserId() { return get("userID"); }
    public String getUserName() { return get("nickname"); }
    public String get(String key) { String v = values.get(key); return v == null ? "" : v; }
}
