/*
 * Caches Bluetooth device settings, sport records and pet info with ACache, and uploads settings
 * that have not been synced to the server later. setData writes an entry under mac plus
 * "ble_set_time" and records that key in a saved key list. getData reads the list back and passes
 * each entry to upDataTime, upDataLight or upTarget according to its "mac:", "bba:" or other
 * prefix. Each upload skips entries already marked as uploaded, and on success marks the bean and
 * saves it again, so an entry whose upload failed is sent again by the next getData. One shared
 * instance from getInstance holds the in-memory key list that setData uses.
 */
package com.selnerel.platform.blue.dto;

import android.content.Context;

import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;

public class BleSetCahe {

    /**
     * Suffix appended to the mac, or to the prefixed key, to build each settings entry key.
     */
    private final String KEY = "ble_set_time";
    /**
     * Cache key of the saved key list, which is stored as the text of List.toString, for example
     * "[a, b]".
     */
    private static final String mKye = "key_list";
    /**
     * 86400 * 7 seconds, one week. It is passed as the ACache save time (in seconds) for setData
     * and setBleSports entries.
     */
    private final int time = 86400 * 7;
    /**
     * Used only by setData; getData reads the cached text instead of this list.
     */
    private List<String> key_list = new ArrayList<>();

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static BleSetCahe instance = new BleSetCahe();


    public static synchronized BleSetCahe getInstance() {
        return instance;
    }


    /**
     * Stores data under mac + "ble_set_time", so a mac of "bba:X" gives the key
     * "bba:Xble_set_time". The prefix of mac decides how getData uploads it. The stored list is
     * rewritten from the in-memory key_list on every call; the first call loads the keys saved in
     * earlier sessions into it.
     */
    public void setData(Context context, String mac, String data) {
        ACache.get(context).put(mac + KEY, data, time);
        if (key_list.isEmpty()) {
            String saved = ACache.get(context).getAsString(mKye);
            if (saved != null && saved.length() > 2) {
                // Strips the brackets and splits on ", ", the separator List.toString uses, so
                // "[a, b]" gives a and b.
                for (String k : saved.substring(1, saved.length() - 1).split(", ")) {
                    if (!key_list.contains(k)) {
                        key_list.add(k);
                    }
                }
            }
        }
        if (!key_list.contains(mac + KEY)) {
            key_list.add(mac + KEY);
        }
        // Saved with no save time, unlike the one-week entries it names.
        ACache.get(context).put(mKye, key_list.toString());
    }

    // Uploads cached settings that have not been synced yet, dispatching on the key prefix
    public void getData() {
        try {
            String string = ACache.get(AppContext1.getContext()).getAsString(mKye);
            if (StringUtils.isEmpty(string)) {
                return;
            }
            // Removing spaces and brackets and then splitting on commas turns "[mac:Xble_set_time,
            // bba:Yble_set_time]" into two keys; an empty list "[]" gives one empty string, which
            // the loop skips.
            string = string.replace(" ", "");
            String[] substring = string.replaceAll("\\[|\\]", "").split(",");
            List<String> temp = new ArrayList<>();
            for (String s : substring) {
                temp.add(s);
            }

            if (temp.size() > 0) {
                for (int i = 0; i < temp.size(); i++) {
                    String s = temp.get(i);
                    if (StringUtils.isEmpty(s)) {
                        continue;
                    }
                    // The prefixes are tested in order, so any key that starts with neither "mac:"
                    // nor "bba:" goes to upTarget.
                    if (s.startsWith("mac:")) {
                        upDataTime(s);
                    } else if (s.startsWith("bba:")) {
                        upDataLight(s);
                    } else {
                        upTarget(s);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the key list, so getData finds nothing to upload while the per-device entries
     * stay cached until they expire; it also empties the shared CommData light list.
     */
    public static void cleanData(Context context) {
        ACache.get(AppContext1.getContext()).remove(mKye);
        if(CommData.sBleLightDataList != null && CommData.sBleLightDataList.size() > 0)
            CommData.sBleLightDataList.clear();
    }

    /**
     * Reads the mac + "ble_set_time" entry as a BleTargetBean and returns null when it is missing.
     */
    public BleTargetBean getSportTarger(String mac){
        String asString = ACache.get(AppContext1.getContext()).getAsString(mac + KEY);
        if(asString != null){
            BleTargetBean bleTargetBean = new Gson().fromJson(asString, BleTargetBean.class);
            if(bleTargetBean != null)
                return bleTargetBean;
        }
        return null;
    }

    public void setBleSports(Context context, String mac, List<BleSportsBean> sportsBeans) {
        String json = new Gson().toJson(sportsBeans);
        // Stored under mac + "sport" with the one-week save time, replacing any earlier list for
        // that mac.
        if (json != null)
            ACache.get(context).put(mac + "sport", json, time);
    }
    /**
     * Performs the same removal as removeSports but can be called without an instance.
     */
    public static void clearSports(Context context, String mac) {
        ACache.get(context).remove(mac + "sport");
    }

    public List<BleSportsBean> getSports(Context context, String mac) {
        String string = ACache.get(context).getAsString(mac + "sport");
        if (string == null)
            return null;

        List<BleSportsBean> sportsBeans = new Gson().fromJson(string, new TypeToken<List<BleSportsBean>>(){}.getType());
        // Returns null both when nothing is cached and when the cached list is empty, so callers
        // need to check only for null.
        return (sportsBeans != null && sportsBeans.size() > 0) ? sportsBeans : null;
    }

    public void removeSports(Context context, String mac){
        ACache.get(context).remove(mac + "sport");
    }

    public BleSportsBean getSportByDay(Context context, int date, String mac){
        // Inserting at index 6 before index 4 keeps the first insert from shifting the second, so
        // 12345678 becomes "1234-56-78"; the date needs at least 6 digits or the insert throws.
        StringBuilder stringBuilder = new StringBuilder(date + "");
        stringBuilder.insert(6, "-").insert(4,"-");
        String sports = ACache.get(context).getAsString(mac + "sport");
        if(sports != null){
            List<BleSportsBean>  bleSportsBeans = new Gson().fromJson(sports, new TypeToken<List<BleSportsBean>>(){}.getType());
            if(bleSportsBeans != null && bleSportsBeans.size() > 0) {
                for (int i = 0; i < bleSportsBeans.size(); i++) {
                    if(bleSportsBeans.get(i).getDate().equals(stringBuilder.toString())){
                        return bleSportsBeans.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Uploads the device code and time from a cached BleTimeBean unless it is already marked as
     * uploaded; an empty or missing entry does nothing.
     */
    public void upDataTime(String key) {
        final String asString = ACache.get(AppContext1.getContext()).getAsString(key);
        BleTimeBean bleTimeBean = null;
        if (!StringUtils.isEmpty(asString)) {
            bleTimeBean = new Gson().fromJson(asString, BleTimeBean.class);
        }
        if (bleTimeBean == null) return;
        if (bleTimeBean.isUp())
            return;

        final BleTimeBean finalBleTimeBean = bleTimeBean;
        BleBiz.bleSetLightTime(bleTimeBean.device_code, bleTimeBean.getTime() + "", AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("success_time");
                finalBleTimeBean.setUp(true);
                String json = new Gson().toJson(finalBleTimeBean);
                if (json != null) {
                    // Written back with no save time, so the one-week limit that setData applied
                    // no longer holds for this key.
                    ACache.get(AppContext1.getContext()).put(key, json);
                }

            }

            @Override
            public boolean onFail(int errCode, String errInfo) {
                return false;
            }
        });

    }

    /**
     * Runs the color upload before the mode upload; each checks its own flag, so one can still be
     * pending after the other has succeeded.
     */
    public void upDataLight(String key) {
        String asString = ACache.get(AppContext1.getContext()).getAsString(key);
        BleLightMode bleLightMode = null;
        if (!StringUtils.isEmpty(asString)) {
            bleLightMode = new Gson().fromJson(asString, BleLightMode.class);
        }
        if (bleLightMode == null) return;
        upColors(bleLightMode);
        upMode(bleLightMode);
    }

    private void upMode(final BleLightMode bleLightMode) {
        if (bleLightMode.isModeUp()) return;
        if (BleManager.isOwnerBle(bleLightMode.getMac())) {
            // Sent only when BleManager.isOwnerBle accepts the mac; otherwise the mode stays
            // unsent and is tried again on the next getData.
            BleBiz.bleSetLightMode(bleLightMode.getMac(), bleLightMode.getMode(), bleLightMode.getLedStatus(), AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    // Both callbacks set flags on the same bleLightMode object, so whichever
                    // finishes last saves JSON with both flags set. The save goes through setData
                    // under "bba:" + mac, which is the same entry only if the stored mac lacks the
                    // "bba:" prefix.
                    bleLightMode.setModeUp(true);
                    String json = new Gson().toJson(bleLightMode);
                    if (json != null) {
                        BleSetCahe.getInstance().setData(AppContext1.getContext(), "bba:" + bleLightMode.getMac(), json);
                    }
                    AppLog.Loge("success_mode");
                }

                @Override
                public boolean onFail(int errCode, String errInfo) {
                    return false;
                }
            });
        }
    }

    private void upColors(final BleLightMode bleLightMode) {
        if (bleLightMode.isColorsUp()) return;

        // When no colors are cached, no request is sent and ColorsUp stays false, so later passes
        // check again.
        if (bleLightMode.getColorTempList() != null && bleLightMode.getColorTempList().size() > 0) {
            BleBiz.bleSetLightColor(bleLightMode.getMac(), bleLightMode.getMode(), bleLightMode.getColorTempList(), AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    bleLightMode.setColorsUp(true);
                    String json = new Gson().toJson(bleLightMode);
                    if (json != null) {
                        BleSetCahe.getInstance().setData(AppContext1.getContext(), "bba:" + bleLightMode.getMac(), json);
                    }

                }

                @Override
                public boolean onFail(int errCode, String errInfo) {
                    return false;
                }
            });
        }
    }

    private void upTarget(final String key) {
        String asString = ACache.get(AppContext1.getContext()).getAsString(key);
        if (asString != null) {
            // Keys that start with neither "mac:" nor "bba:" arrive here, so their entries must
            // parse as BleTargetBean.
            final BleTargetBean bleLightDataDTO = new Gson().fromJson(asString, BleTargetBean.class);
            if (bleLightDataDTO != null) {
                if (bleLightDataDTO.isUp()) return;
                BleBiz.bleUpSport(bleLightDataDTO.getDevice_code(), bleLightDataDTO.getSport_time() + "", AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        bleLightDataDTO.setUp(true);
                        // The updated bean is saved under key and also under Constant.BLE_TARGET.
                        String json = new Gson().toJson(bleLightDataDTO);
                        // Posts an EBFragment carrying 514 and the device code on the default
                        // EventBus before the cache is updated.
                        EBFragment ebFragment = new EBFragment(514,bleLightDataDTO.getDevice_code());
                        EventBus.getDefault().post(ebFragment);
                        if (json != null) {
                            // Unlike upDataTime, this re-saves the key with the one-week time,
                            // while Constant.BLE_TARGET is saved with no time.
                            ACache.get(AppContext1.getContext()).put(key, json, time);
                            ACache.get(AppContext1.getContext()).put(Constant.BLE_TARGET,json);
                        }
                    }

                    @Override
                    public boolean onFail(int errCode, String errInfo) {
                        return false;
                    }
                });

            }
        }
    }

    /**
     * Stored under Constant.BLE_PET + uid with no save time; nothing is written when the JSON is
     * empty.
     */
    public void savePet(Context context, PetInfo info, String uid) {
        String json = new Gson().toJson(info);
        if (!StringUtils.isEmpty(json)) {
            ACache.get(context).put(Constant.BLE_PET + uid, json);
        }
    }

    /**
     * Returns null for an empty uid or a missing entry, and otherwise returns the parsed PetInfo.
     */
    public static PetInfo getPet(Context context, String uid) {
        if (!StringUtils.isEmpty(uid)) {
            String string = ACache.get(context).getAsString(Constant.BLE_PET + uid);
            if (!StringUtils.isEmpty(string)) {
                return new Gson().fromJson(string, PetInfo.class);
            }
        }
        return null;
    }


}
