/*
 * Moves daily step data between the band's in-memory data, the local database and the server.
 * saveData writes a day's non-zero counts to the database with up flag 0 and starts a delayed
 * background upload. That upload sends all pending rows, flags them on success and repeats until
 * none remain. getStepData reads a day from the server when it is over seven days old or the band
 * is offline, and otherwise from the database with sport minutes from caches. getSportDatas fills
 * the weekly cache.
 */
package com.selnerel.platform.blue.biz;

import android.app.Activity;
import android.content.Context;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.BleDbOpera;
import com.selnerel.platform.blue.dto.BleData;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.blue.dto.BleSportsBean;
import com.selnerel.platform.blue.dto.BleStepData;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;

public class BleDataBiz {

    public static void saveData(final Context context, final String mac, int date) {
        final BleData bleData = BleManager.getInstance().getBleDataFromMap(mac);
        if (bleData == null) {
            return;
        }
        BleStepData bleStepDateByDate = bleData.getBleStepDateByDate(date);

        // All-zero days are skipped, so an empty reading never replaces stored counts.
        if (bleStepDateByDate != null
                && !(bleStepDateByDate.getRun() == 0
                && bleStepDateByDate.getStep() == 0
                && bleStepDateByDate.getRest() == 0
                && bleStepDateByDate.getSleep() == 0)) {
            BleStepData bleData2 = BleDbOpera.getInstance(context).getBleData(mac, date);
            // Stops when the stored row has the same four counts and up flag 1, meaning it is
            // already on the server. Any difference rewrites the row with flag 0 so the next
            // upload query includes it.
            if (bleData2 != null
                    && bleStepDateByDate.getRun() == bleData2.getRun()
                    && bleStepDateByDate.getStep() == bleData2.getStep()
                    && bleStepDateByDate.getRest() == bleData2.getRest()
                    && bleStepDateByDate.getSleep() == bleData2.getSleep()
                    && bleData2.getUp() == 1) {
                AppLog.Loge("与后台数据一样，不需要重复上报");
                return;
            }
            BleDbOpera.getInstance(context).addBleData(mac, date, bleStepDateByDate.getRun(),
                    bleStepDateByDate.getStep(), bleStepDateByDate.getRest(), bleStepDateByDate.getSleep(), 0);

            // No new thread starts while one is alive. The row stays flagged 0 until a later query
            // picks it up.
            if (mUpThead != null && mUpThead.isAlive()) {
            } else {
                mUpThead = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Rows saved within this two-second window are sent together in one
                            // request.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        upDataToServer(AppContext1.getContext());
                    }
                });
                mUpThead.start();
            }
        }
    }

    private static Thread mUpThead;

    /**
     * Sends every row not yet uploaded as one JSON array. On success it flags each sent row, posts
     * an EBFragment event with code 1281, and calls itself to send rows added meanwhile, stopping
     * when the query comes back empty. On failure nothing is flagged and nothing retries until
     * saveData starts another thread.
     */
    private static void upDataToServer(final Context context) {
        final List<BleStepData> stepList = BleDbOpera.getInstance(context).getNotUpBleStep();
        if (stepList == null || stepList.size() == 0) {
            return;
        }
        String json = new Gson().toJson(stepList);
        AppLog.Loge("ble_up", json);
        BleBiz.bleUpStep(json, AppUtils.getUserToken(context), new MyNetBack() {
            @Override
            public void onSuccess(Object o) {
                AppLog.Loge("ble_success");
                for (BleStepData bleStepData : stepList) {
                    BleDbOpera.getInstance(context).upUpFlag(bleStepData.getMac(), bleStepData.getDate());
                }
                EventBus.getDefault().post(new EBFragment(1281));
                upDataToServer(context);
            }

            @Override
            public boolean onFail(int code, String errMsg) {
                return false;
            }
        });
    }

    /**
     * deviceDeviceCode must be a key of map. The device's whole step list is sent, and database
     * upload flags are not touched.
     */
    public static void upData(final Context context, Map<String, BleData> map, String deviceDeviceCode) {
        BleData bleData = map.get(deviceDeviceCode);
        String json = new Gson().toJson(bleData.getStepDataList());
        AppLog.Loge("ble_up", json);
        BleBiz.bleUpStep(json, AppUtils.getUserToken(context), new MyNetBack() {
            @Override
            public void onSuccess(Object o) {
                AppLog.Loge("ble_success");
            }

            @Override
            public boolean onFail(int code, String errMsg) {
                return false;
            }
        });
    }

    public interface GetSetpDataBack {
        public void back(BleStepData bleData);
    }

    /**
     * iDate is a yyyyMMdd integer compared against today in the same form, and context must be an
     * Activity.
     */
    public static void getStepData(Context context, final String mac, final String deviceCode, final int iDate, final GetSetpDataBack back) {
        int today = StringUtils.parseInt(StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis()));
        // Offline, days more than seven back cannot be served, so a network-error toast is shown
        // and null is returned.
        if (!NetStateUtils.isNetworkAvailable(context)) {

            // Counts calendar days between the two dates, so month boundaries are handled.
            if (daysAgo(today, iDate) > 7) {
                AppToast.showNetWrong((Activity) context, LangComm.getString("http_error_0"));
                back.back(null);
                return;
            }
            getDataFromDb(context, mac, deviceCode, iDate, back);

        } else {
            boolean onlineBle = BleManager.isOnlineBle((Activity) context, mac);

            // On a server hit, the first record is returned and its sport minutes are cached under
            // mac plus date. The row is also stored with up flag 1, so saveData will not re-upload
            // identical counts.
            if (daysAgo(today, iDate) > 7 || !onlineBle) {
                BleBiz.bleGetStep(mac, "" + iDate, AppUtils.getUserToken(context), new MyNetBack() {
                    @Override
                    public void onSuccess(Object o) {
                        List<BleStepData> sdatas = (List<BleStepData>) o;
                        if (sdatas != null && sdatas.size() > 0) {
                            BleStepData bleStepData = sdatas.get(0);
                            back.back(bleStepData);
                            ACache.get(AppContext1.getContext()).put(mac + iDate, "" + bleStepData.getSportMinute());
                            BleDbOpera.getInstance(context).addBleData(mac, iDate, bleStepData.getRun(), bleStepData.getStep(), bleStepData.getRest(), bleStepData.getSleep(), 1);
                        } else {
                            back.back(null);
                        }
                    }

                    @Override
                    public boolean onFail(int code, String errMsg) {
                        back.back(null);
                        return false;
                    }
                });
            } else {
                getDataFromDb(context, mac, deviceCode, iDate, back);
            }
        }
    }

    /**
     * Parses both values and rounds the millisecond gap to whole days, which absorbs a one-hour
     * clock shift. The 30th of a 30-day month to the 1st of the next gives 1 here, but 71 by
     * subtracting the integers. On a parse error it falls back to that raw difference.
     */
    private static long daysAgo(int today, int iDate) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            long then = sdf.parse("" + iDate).getTime();
            long now = sdf.parse("" + today).getTime();
            return Math.round((now - then) / 86400000d);
        } catch (ParseException e) {
            return today - iDate;
        }
    }

    /**
     * For days over seven back, sport minutes come from the ACache entry written by getStepData.
     * Otherwise they come from the cached weekly sports list, whose dates use the yyyy-MM-dd form.
     */
    private static void getDataFromDb(Context context, String mac, String deviceCode, int iDate, GetSetpDataBack back) {
        AppLog.Loge("db");
        int today = StringUtils.parseInt(StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis()));
        int sportMinuteInt = 0;
        String sportMinute = null;
        if (daysAgo(today, iDate) > 7) {
            ACache aCache = ACache.get(AppContext1.getContext());
            sportMinute = aCache.getAsString(mac + iDate);
        } else {
            List<BleSportsBean> sports = BleSetCahe.getInstance().getSports(context, deviceCode);
            if (sports != null && sports.size() > 0) {
                for (int i = 0; i < sports.size(); i++) {
                    StringBuilder sb = new StringBuilder("" + iDate);
                    // Inserting at 6 before 4 keeps index 4 valid, turning yyyyMMdd into
                    // yyyy-MM-dd. When several entries match, the last one wins.
                    sb.insert(6, "-").insert(4, "-");
                    if (sb.toString().equals(sports.get(i).getDate())) {
                        sportMinute = "" + sports.get(i).getSportMinute();
                    }
                }
            }
        }

        BleStepData bleData = BleDbOpera.getInstance(context).getBleData(mac, iDate);
        try {
            if (sportMinute != null) {
                // A missing or non-numeric value leaves sportMinuteInt at 0.
                sportMinuteInt = Integer.valueOf(sportMinute);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (bleData != null) {

            // Zero or negative minutes become 80 before the database row is returned. With no row
            // the callback gets null, even if minutes were found.
            if (sportMinuteInt > 0) {
                bleData.setSportMinute(sportMinuteInt);
            } else {
                bleData.setSportMinute(80);
            }
            back.back(bleData);
            AppLog.Loge("获取的缓存智光运动数据为：" + new Gson().toJson(bleData));
            return;
        } else {
            AppLog.Loge("dbnull");
            back.back(null);
        }
    }

    /**
     * Asks for the range from seven days before today through today, both as yyyy-MM-dd. The
     * cached list for device_code is replaced only by a non-empty reply, so failures keep the old
     * list.
     */
    public static void getSportDatas(final Context context, final String device_code) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today = sdf.format(Calendar.getInstance().getTime());
        BleBiz.getSports(device_code, sdf.format(c.getTime()), today, AppUtils.getUserToken(context), new MyNetBack() {
            @Override
            public void onSuccess(Object o) {
                List<BleSportsBean> sports = (List<BleSportsBean>) o;
                if (sports != null && sports.size() > 0) {
                    BleSetCahe.getInstance().setBleSports(context, device_code, sports);
                }
            }

            @Override
            public boolean onFail(int code, String errMsg) {
                return false;
            }
        });
    }
}
