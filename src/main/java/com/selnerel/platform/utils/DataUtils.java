/*
 * Wraps one Jetpack DataStore preferences file named "settings" behind a process-wide singleton
 * and declares typed keys for it. Reads go through getValue, which blocks on the current snapshot
 * and falls back to a default. saveValue, removeValue and clearAll queue asynchronous edits and
 * return at once. The named helpers at the end are thin wrappers over getValue and saveValue with
 * fixed keys and defaults.
 */
package com.selnerel.platform.utils;

import android.content.Context;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;
import androidx.datastore.preferences.rxjava2.RxPreferenceDataStoreBuilder;
import androidx.datastore.rxjava2.RxDataStore;

import io.reactivex.Single;

/**
 * 管理数据存储, 该类采用单例模式
 * 新的保存方法 DataStore
 */
public class DataUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    static volatile DataUtils instance;

    /**
     * DataStore allows only one active instance per file in a process, which is why all access
     * goes through the singleton that owns this store.
     */
    RxDataStore<Preferences> dataStore;

    /**
     * preference 常用使用使用
     */
    public static final Preferences.Key<String> USER_TOKEN = new Preferences.Key<>("userToken");   // imtoken 调用成功后保存

    public static final Preferences.Key<String> APP_LANGUAGE = new Preferences.Key<>("appLanguage"); // key = appLanguage   设置国际化后保存

    public static final Preferences.Key<Boolean> SHOW_PRIVACY = new Preferences.Key<>("showPrivacy"); // 是否展示隐私政策

    public static final Preferences.Key<Boolean> AGREE_PRIVACY = new Preferences.Key<>("agreePrivacy"); // 是否同意隐私政策

    public static final Preferences.Key<String> USER_NAME = new Preferences.Key<>("userName"); // key = userName

    public static final Preferences.Key<String> PUSH_ID = new Preferences.Key<>("pushId");


    public static final Preferences.Key<String> GESTURE_PWD = new Preferences.Key<>("gesture_pwd");
    public static final Preferences.Key<Boolean> GESTURE_SWITCH = new Preferences.Key<>("gesture_on_off");

    public static final Preferences.Key<String> WIFI_LIST = new Preferences.Key<>("wifi_list");

    // 每日获取规则
    public static final Preferences.Key<Boolean> RULE = new Preferences.Key<>("rule");
    public static final Preferences.Key<Integer> YEAR = new Preferences.Key<>("year");
    public static final Preferences.Key<Integer> MOUTH = new Preferences.Key<>("mouth");
    public static final Preferences.Key<Integer> DAY = new Preferences.Key<>("day");

    //公告
    public final static Preferences.Key<Long> ANNOUNCEMENT_ID = new Preferences.Key<>("announcement_id");
    public final static Preferences.Key<Long> NOTICE_ID = new Preferences.Key<>("notice_id"); // notice_id
    public final static Preferences.Key<String> ACCOUNT = new Preferences.Key<>("account"); // 为空则是没登录
    public final static Preferences.Key<String> IPADDRESS = new Preferences.Key<>("shared_ip_address"); // 如果是指定ip 就保存
    public final static Preferences.Key<Integer> IP_PORT = new Preferences.Key<>("shared_ip_port");  // 如果是指定ip端口号 就保存

    /**
     * 按设备拼接的 key
     *
     * @param uid
     * @return
     */
    public Preferences.Key<Boolean> getC5Battery(String uid) { // 彩虹6
        // The uid is appended directly, so uid "A1" gives the key name "show_batteryA1", and each
        // device gets its own entry.
        return new Preferences.Key<>("show_battery" + uid);
    }

    public Preferences.Key<Boolean> getC5Key(String uid) { // 彩虹6
        return new Preferences.Key<>("traction_c" + uid);
    }

    /**
     * Private so only getInstance builds it. The store is created once, from the context of the
     * first call.
     */
    private DataUtils(Context context) {
        if (dataStore == null) {
            dataStore = new RxPreferenceDataStoreBuilder(context, "settings").build();
        }
    }

    /**
     * 单例模式
     */
    public static DataUtils getInstance(Context context) {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building a store. Any context
        // passed after the first call is ignored.
        if (instance == null) {
            synchronized (DataUtils.class) {
                if (instance == null) {
                    instance = new DataUtils(context);
                }
            }
        }
        return instance;
    }


    /********************************************* 基类相关操作方法 *************************************************************/

    /**
     * 获取 preference 中对应 {@param key} 的值
     *
     * @param key          需要获取的值 key
     * @param defaultValue 默认值
     * @param <T>          泛型 可以是任意类型
     * @return 对应 {@param key} 的值
     */
    public <T> T getValue(Preferences.Key<T> key, T defaultValue) {
        // blockingFirst waits for the first emitted snapshot, so the calling thread stalls until
        // the file is read. A save just issued with saveValue may not be applied yet, so the old
        // value can come back. A missing key yields defaultValue: getUserToke returns "" before
        // any token is saved.
        if (dataStore != null) { // 数据流转换使用
            return dataStore.data().map(preferences -> {
                if (preferences.get(key) != null) {
                    return preferences.get(key);
                }
                return defaultValue;
            }).blockingFirst();
        }
        return defaultValue;
    }

    /**
     * 保存对应 {@param key} {@param value} 的值
     *
     * @param key   需要保存的值 key
     * @param value 需要保存的值
     * @param <T>   泛型 可以是任意类型
     */
    public <T> void saveValue(Preferences.Key<T> key, T value) {
        if (dataStore != null) {
            // The Single from updateDataAsync is dropped, so the method returns before the write
            // finishes and the caller gets no signal of success or failure. Each edit copies the
            // snapshot, changes the copy and hands it back as the new data.
            dataStore.updateDataAsync(preferences -> {
                MutablePreferences mutablePreferences = preferences.toMutablePreferences();
                mutablePreferences.set(key, value);
                return Single.just(mutablePreferences);
            });
        }
    }

    /**
     * 清空 preference 中的所有值
     */
    public void clearAll() {
        if (dataStore != null) {
            // Removes every key in the file, including token, language and privacy flags, not just
            // the keys declared here.
            dataStore.updateDataAsync(preferences -> {
                MutablePreferences mutablePreferences = preferences.toMutablePreferences();
                mutablePreferences.clear();
                return Single.just(mutablePreferences);
            });
        }
    }

    /**
     * 删除 preference 中对应 {@param key} 的值
     *
     * @param key 需要删除的值 key
     */
    public void removeValue(Preferences.Key key) {
        if (dataStore != null) {
            dataStore.updateDataAsync(preferences -> {
                MutablePreferences mutablePreferences = preferences.toMutablePreferences();
                mutablePreferences.remove(key);
                return Single.just(mutablePreferences);
            });
        }
    }

    /********************************************* 基类相关操作方法end ******************************************************************/

    // 密码设置 后保存
    public void saveUserToken(String tk) {
        saveValue(USER_TOKEN, tk);
    }

    // 判断 tk 是否为空, 进行不同页面跳转 以及相关作用
    public String getUserToke() {
        return getValue(USER_TOKEN, "");
    }

    /**
     * 获取当前应用的语言环境
     *
     * @return 且应用的语言环境
     */
    public String getCurrentLanguage() {
        return getValue(APP_LANGUAGE, "");
    }

    /**
     * 保存语言
     *
     * @param appCurrentLanguage 需要保存的语言
     */
    public void saveCurrentLanguage(String appCurrentLanguage) {
        saveValue(APP_LANGUAGE, appCurrentLanguage);
    }

    public void saveSwitchLock(boolean onOff) {
        saveValue(GESTURE_SWITCH, onOff);
    }


    public boolean getSwitchLock() {
        // Defaults to false, so the gesture lock reads as off until saveSwitchLock stores true.
        return getValue(GESTURE_SWITCH, false);
    }

}
