// Stand-in for MobTech ShareSDK: a sharing / sign-in platform; it reports that neither is available.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    public Platform(String name) { this.name = name; this.db = new PlatformDb(name); }

    public String getName() { return name; }
    public PlatformDb getDb() { return db; }
    public PlatformActionListener getPlatformActionListener() { return listener; }
    public void setPlatformActionListener(PlatformActionListener l) { listener = l; }

    /**
     * Fails at once on the calling thread, through the listener's onError with ACTION_AUTHORIZING,
     * unlike ShareSDK, which starts a sign-in with the platform.
     */
    public void authorize() { fail(ACTION_AUTHORIZING, "sign-in with " + name + " is not available"); }

    /**
     * Sends nothing and reports onError with ACTION_SHARE, where ShareSDK would share to the
     * platform.
     */
    public void share(ShareParams params) { fail(ACTION_SHARE, "sharing to " + name + " is not available"); }

    /**
     * With no listener set, the failure goes unreported.
     */
    private void fail(int action, String why) {
        if (listener != null) listener.onError(this, action, new Throwable(why));
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<>();

        public void setText(String s) { values.put("text", s); }
        public void setTitle(String s) { values.put("title", s); }
        public void setTitleUrl(String s) { values.put("titleUrl", s); }
        public void setUrl(String s) { values.put("url", s); }
        public void setImagePath(String s) { values.put("imagePath", s); }
        public void setImageUrl(String s) { values.put("imageUrl", s); }
        public void setHashtag(String s) { values.put("hashtag", s); }
        public void setQuote(String s) { values.put("quote", s); }
        public void setSite(String s) { values.put("site", s); }
        public void setSiteUrl(String s) { values.put("siteUrl", s); }
        public void setShareType(int type) { values.put("shareType", type); }
    }
}
