// Stand-in for skin-support's SkinCompatManager: the skin engine is not rebuilt; views keep the app's own resources.
package skin.support;

import android.app.Application;

import skin.support.app.SkinLayoutInflater;

/**
 * Loads no skin: its setters return this, and loadSkin with a listener reports success at once.
 */
public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    public interface SkinLoaderListener {
        void onSuccess();
    }

    private static final SkinCompatManager INSTANCE = new SkinCompatManager();

    public static SkinCompatManager getInstance() {
        return INSTANCE;
    }

    public static SkinCompatManager withoutActivity(Application application) {
        return INSTANCE;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        return this;
    }

    public void loadSkin() {
    }

    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        if (listener != null) listener.onSuccess();
    }

    public void restoreDefaultTheme() {
    }
}
