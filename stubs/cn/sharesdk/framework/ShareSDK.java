// Stand-in for MobTech ShareSDK: hands out a platform by name; none of them can sign in or share.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) { return name == null ? null : new Platform(name); }
}
