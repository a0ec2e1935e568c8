/*
 * Keeps a registry that maps activity class simple names to short page nicknames, and turns the
 * activities held in AppContext1.activitys into a slash-separated page path for event tracking.
 * initialize() fills the shared pageActivityList and must run before getPageActivityPath;
 * otherwise nothing matches and the result is only "/" plus the given name. Building a path reads
 * the registry and AppContext1.activitys but changes neither. Several activities share one
 * nickname, so the map-provider variants and the Collar and Collar5 families produce the same path
 * segments.
 */
package com.selnerel.platform.utils;

import com.selnerel.platform.collar.activity.CollarAlertListActivity;
import com.selnerel.platform.collar.activity.CollarBindStartFirstActivity;
import com.selnerel.platform.collar.activity.CollarBindStartThreeActivity;
import com.selnerel.platform.collar.activity.CollarBindStartTwoActivity;
import com.selnerel.platform.collar.activity.CollarDevInfoActivity;
import com.selnerel.platform.collar.activity.CollarFenceNewBaiduActivity;
import com.selnerel.platform.collar.activity.CollarFenceNewGoolgeActivity;
import com.selnerel.platform.collar.activity.CollarFenceSettingNewActvitiy;
import com.selnerel.platform.collar.activity.CollarInputDeviceActivity;
import com.selnerel.platform.collar.activity.CollarLightSettingActivity;
import com.selnerel.platform.collar.activity.CollarLookPetBaiduActivity;
import com.selnerel.platform.collar.activity.CollarLookPetGoogleActivity;
import com.selnerel.platform.collar.activity.CollarMainActivity;
import com.selnerel.platform.collar.activity.CollarMainGoogleActivity;
import com.selnerel.platform.collar.activity.CollarManageActivity;
import com.selnerel.platform.collar.activity.CollarNoticeChargeActivity;
import com.selnerel.platform.collar.activity.CollarPaymentOrderActivity;
import com.selnerel.platform.collar.activity.CollarPaymentServerActivity;
import com.selnerel.platform.collar.activity.CollarPaymentServerListActivity;
import com.selnerel.platform.collar.activity.CollarSetingActivity;
import com.selnerel.platform.collar.activity.MarkrecordActivity;
import com.selnerel.platform.collar.activity.MarkrecordGoogleMapActivity;
import com.selnerel.platform.collar.activity.TrackRecordManageActivity;
import com.selnerel.platform.collar.activity.TrackRecordNewActivity;
import com.selnerel.platform.collar.activity.TrackRecordNewGoogleActivity;
import com.selnerel.platform.collar.update.CollarUpdateOneActivity;
import com.selnerel.platform.collar.update.CollarUpdateSureWifiActivity;
import com.selnerel.platform.collar.update.CollarUpdateTwoActivity;
import com.selnerel.platform.collar5.activity.Collar5AlertListActivity;
import com.selnerel.platform.collar5.activity.Collar5BlueConnectActivity;
import com.selnerel.platform.collar5.activity.Collar5DevInfoActivity;
import com.selnerel.platform.collar5.activity.Collar5FenceNewBaiduActivity;
import com.selnerel.platform.collar5.activity.Collar5FenceNewGoolgeActivity;
import com.selnerel.platform.collar5.activity.Collar5FenceSettingNewActvitiy;
import com.selnerel.platform.collar5.activity.Collar5InputDeviceActivity;
import com.selnerel.platform.collar5.activity.Collar5MainActivity;
import com.selnerel.platform.collar5.activity.Collar5MainGoogleActivity;
import com.selnerel.platform.collar5.activity.Collar5ManageActivity;
import com.selnerel.platform.collar5.activity.Collar5NoticeChargeActivity;
import com.selnerel.platform.collar5.activity.Collar5PaymentOrderActivity;
import com.selnerel.platform.collar5.activity.Collar5PaymentServerActivity;
import com.selnerel.platform.collar5.activity.Collar5PaymentServerListActivity;
import com.selnerel.platform.collar5.activity.Collar5SetingActivity;
import com.selnerel.platform.collar5.activity.Collar5UpdateActivity;
import com.selnerel.platform.collar5.activity.Collar5UpdateOneActivity;
import com.selnerel.platform.collar5.activity.MarkrecordC5Activity;
import com.selnerel.platform.collar5.activity.MarkrecordGoogleMapC5Activity;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.AccreditManageActivity;
import com.selnerel.platform.feeder.activity.AddAccreditActivity;
import com.selnerel.platform.feeder.activity.AddDevStepOneActivity;
import com.selnerel.platform.feeder.activity.D806.D2EditNameActivity;
import com.selnerel.platform.feeder.activity.Debug.ProblemActivity;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.pet.activity.PetBirthActivity;
import com.selnerel.platform.pet.activity.PetDogOrCatActivity;
import com.selnerel.platform.pet.activity.PetGenderActivity;
import com.selnerel.platform.pet.activity.PetNameActivity;
import com.selnerel.platform.pet.activity.PetSterilizedActivity;
import com.selnerel.platform.pet.activity.PetTypeActivity;
import com.selnerel.platform.pet.activity.PetWeightActivity;
import com.selnerel.platform.scan.HmsCaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 埋点工具类
 */
public class AppDataPointContant {

    /**
     * Registry of Page entries, filled by initialize() and empty until then. The reference is
     * final but the list itself is mutable, and lookups scan it in insertion order.
     */
    public final static List<Page> pageActivityList = new ArrayList<>();

    /**
     * 根据方法或按钮名，以及上级页面或按钮获取当前方法或按钮的上级路径
     */
    public static String getPageActivityPath(String name) {
        // Segments follow the order of AppContext1.activitys, one per registered activity;
        // activities not in the registry add nothing. Example: activitys holding
        // LinyuMainFragmentActy, an unregistered activity and CollarNoticeChargeActivity, with
        // name "charge", gives "/homePage/stepPage_1/charge".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < AppContext1.activitys.size(); i++) {
            // Every entry is checked instead of stopping at the first match, so a class name
            // registered twice would add its nickname twice; in the current registry each class
            // name appears once.
            for (int j = 0; j < pageActivityList.size(); j++) {
                Page page = pageActivityList.get(j);
                // Matching compares simple names only, so the package is ignored, and the same
                // activity class present twice in activitys yields its nickname twice.
                if (page.getClassName().equals(AppContext1.activitys.get(i).getClass().getSimpleName())) {
                    builder.append("/").append(page.getClassNickName());
                }
            }
        }
        // The given name is always the last segment, even when nothing matched; for example, name
        // "bind" with an empty registry gives "/bind".
        builder.append("/").append(name);
        return builder.toString();
    }

    /**
     * 初始化相关需要获取的界面
     */
    public static void initialize() {
        // Clearing first makes initialize() repeatable; without it a second call would append
        // every entry again, and getPageActivityPath would emit each nickname twice.
        if (pageActivityList.size() > 0) {
            pageActivityList.clear();
        }
        Page page;
        // Registering a class here is all it takes for it to appear in paths; the order of this
        // list does not affect path order, which follows AppContext1.activitys.
        page = new Page(LinyuMainFragmentActy.class.getSimpleName(), "homePage");
        pageActivityList.add(page);
        page = new Page(AddDevStepOneActivity.class.getSimpleName(), "addDevicePage");
        pageActivityList.add(page);
        // The bind steps are numbered in the nicknames, not the classes, so a path such as
        // "/homePage/addDevicePage/stepPage_1/stepPage_2/next" shows progress through the bind
        // screens.
        page = new Page(CollarNoticeChargeActivity.class.getSimpleName(), "stepPage_1");
        pageActivityList.add(page);
        page = new Page(CollarBindStartFirstActivity.class.getSimpleName(), "stepPage_2");
        pageActivityList.add(page);
        page = new Page(CollarBindStartTwoActivity.class.getSimpleName(), "stepPage_3");
        pageActivityList.add(page);
        page = new Page(CollarBindStartThreeActivity.class.getSimpleName(), "stepPage_4");
        pageActivityList.add(page);
        page = new Page(CollarInputDeviceActivity.class.getSimpleName(), "stepPage_enterNumber");
        pageActivityList.add(page);
        page = new Page(ProblemActivity.class.getSimpleName(), "stepPage_guide");
        pageActivityList.add(page);
        page = new Page(ShowPetBindActivity.class.getSimpleName(), "bindPetPage");
        pageActivityList.add(page);
        page = new Page(PetBindDevActivity.class.getSimpleName(), "selectPetPage");
        pageActivityList.add(page);
        page = new Page(PetDogOrCatActivity.class.getSimpleName(), "petTypePage");
        pageActivityList.add(page);
        page = new Page(PetNameActivity.class.getSimpleName(), "petNamePage");
        pageActivityList.add(page);
        page = new Page(PetSterilizedActivity.class.getSimpleName(), "sterilizationPage");
        pageActivityList.add(page);
        page = new Page(PetTypeActivity.class.getSimpleName(), "petBreedPage");
        pageActivityList.add(page);
        page = new Page(PetGenderActivity.class.getSimpleName(), "petSexPage");
        pageActivityList.add(page);
        page = new Page(PetBirthActivity.class.getSimpleName(), "petBirthdayPage");
        pageActivityList.add(page);
        page = new Page(PetWeightActivity.class.getSimpleName(), "petWeightPage");
        pageActivityList.add(page);
        page = new Page(CollarPaymentServerActivity.class.getSimpleName(), "packagePage");
        pageActivityList.add(page);
        page = new Page(CollarPaymentServerListActivity.class.getSimpleName(), "selectPage");
        pageActivityList.add(page);
        page = new Page(CollarPaymentOrderActivity.class.getSimpleName(), "orderPage");
        pageActivityList.add(page);
        page = new Page(CollarDevInfoActivity.class.getSimpleName(), "firmwarePage");
        pageActivityList.add(page);
        page = new Page(CollarUpdateOneActivity.class.getSimpleName(), "batteryPage");
        pageActivityList.add(page);
        page = new Page(CollarUpdateTwoActivity.class.getSimpleName(), "enterWiFiPage");
        pageActivityList.add(page);
        page = new Page(CollarUpdateSureWifiActivity.class.getSimpleName(), "upgradePage");
        pageActivityList.add(page);
        page = new Page(CollarSetingActivity.class.getSimpleName(), "settingPage");
        pageActivityList.add(page);
        page = new Page(D2EditNameActivity.class.getSimpleName(), "deviceNamePage");
        pageActivityList.add(page);
        page = new Page(CollarAlertListActivity.class.getSimpleName(), "alarmPage");
        pageActivityList.add(page);
        // The manage page and both record map pages all map to "recordPage", so with the manage
        // page and a record map page both in activitys the path holds "recordPage" twice.
        page = new Page(TrackRecordManageActivity.class.getSimpleName(), "recordPage");
        pageActivityList.add(page);
        page = new Page(TrackRecordNewActivity.class.getSimpleName(), "recordPage");//百度地图页面
        pageActivityList.add(page);
        page = new Page(TrackRecordNewGoogleActivity.class.getSimpleName(), "recordPage");//谷歌地图页面
        pageActivityList.add(page);
        page = new Page(MarkrecordActivity.class.getSimpleName(), "historyPage");//百度地图轨迹页面
        pageActivityList.add(page);
        page = new Page(MarkrecordGoogleMapActivity.class.getSimpleName(), "historyPage");//谷歌地图轨迹页面
        pageActivityList.add(page);
        page = new Page(AccreditManageActivity.class.getSimpleName(), "AuthorizePage");
        pageActivityList.add(page);
        page = new Page(AddAccreditActivity.class.getSimpleName(), "granteePage");
        pageActivityList.add(page);
        page = new Page(CollarLightSettingActivity.class.getSimpleName(), "lightSetPage");
        pageActivityList.add(page);
        page = new Page(WebViewSportDataActivity.class.getSimpleName(), "activityPage");
        pageActivityList.add(page);

        // Baidu and Google map variants share one nickname, so the tracked path does not depend on
        // which map provider's activity is open.
        page = new Page(CollarMainActivity.class.getSimpleName(), "mainPage");//百度定位地图页面
        pageActivityList.add(page);
        page = new Page(CollarMainGoogleActivity.class.getSimpleName(), "mainPage");//谷歌定位地图页面
        pageActivityList.add(page);
        page = new Page(CollarLookPetBaiduActivity.class.getSimpleName(), "trackPage");//百度定位地图页面
        pageActivityList.add(page);
        page = new Page(CollarLookPetGoogleActivity.class.getSimpleName(), "trackPage");//谷歌定位地图页面
        pageActivityList.add(page);
        page = new Page(CollarManageActivity.class.getSimpleName(), "moreInfoPage");

        pageActivityList.add(page);
        page = new Page(CollarFenceSettingNewActvitiy.class.getSimpleName(), "fenceSetPage");
        pageActivityList.add(page);
        page = new Page(CollarFenceNewBaiduActivity.class.getSimpleName(), "fenceEditPage");//百度定位地图页面
        pageActivityList.add(page);
        page = new Page(CollarFenceNewGoolgeActivity.class.getSimpleName(), "fenceEditPage");//谷歌定位地图页面
        pageActivityList.add(page);


        // The Collar5 entries reuse the Collar nicknames, so both device families report the same
        // page names; Collar5BlueConnectActivity reports "stepPage_3", the same segment as
        // CollarBindStartTwoActivity.
        page = new Page(Collar5NoticeChargeActivity.class.getSimpleName(), "stepPage_1");
        pageActivityList.add(page);
        page = new Page(Collar5InputDeviceActivity.class.getSimpleName(), "stepPage_enterNumber");
        pageActivityList.add(page);
        page = new Page(Collar5BlueConnectActivity.class.getSimpleName(), "stepPage_3");
        pageActivityList.add(page);
        page = new Page(Collar5MainGoogleActivity.class.getSimpleName(), "mainPage");//谷歌定位地图页面
        pageActivityList.add(page);
        page = new Page(Collar5MainActivity.class.getSimpleName(), "mainPage");//百度定位地图页面
        pageActivityList.add(page);
        page = new Page(Collar5FenceNewBaiduActivity.class.getSimpleName(), "fenceEditPage");//百度定位地图页面
        pageActivityList.add(page);
        page = new Page(Collar5FenceNewGoolgeActivity.class.getSimpleName(), "fenceEditPage");//谷歌定位地图页面
        pageActivityList.add(page);
        page = new Page(Collar5ManageActivity.class.getSimpleName(), "moreInfoPage");

        pageActivityList.add(page);
        page = new Page(Collar5SetingActivity.class.getSimpleName(), "settingPage");
        pageActivityList.add(page);
        page = new Page(Collar5FenceSettingNewActvitiy.class.getSimpleName(), "fenceSetPage");
        pageActivityList.add(page);
        page = new Page(MarkrecordC5Activity.class.getSimpleName(), "historyPage");//百度地图轨迹页面
        pageActivityList.add(page);
        page = new Page(MarkrecordGoogleMapC5Activity.class.getSimpleName(), "historyPage");//谷歌地图轨迹页面
        pageActivityList.add(page);
        page = new Page(Collar5AlertListActivity.class.getSimpleName(), "alarmPage");
        pageActivityList.add(page);
        page = new Page(Collar5PaymentServerActivity.class.getSimpleName(), "packagePage");
        pageActivityList.add(page);
        page = new Page(Collar5PaymentServerListActivity.class.getSimpleName(), "selectPage");
        pageActivityList.add(page);
        page = new Page(Collar5PaymentOrderActivity.class.getSimpleName(), "orderPage");
        pageActivityList.add(page);
        page = new Page(Collar5DevInfoActivity.class.getSimpleName(), "firmwarePage");
        pageActivityList.add(page);
        page = new Page(Collar5UpdateOneActivity.class.getSimpleName(), "batteryPage");
        pageActivityList.add(page);
        // Collar5UpdateActivity reports "upgradePage", the same as CollarUpdateSureWifiActivity;
        // the Collar5 family registers no page with the "enterWiFiPage" nickname.
        page = new Page(Collar5UpdateActivity.class.getSimpleName(), "upgradePage");
        pageActivityList.add(page);

        // The scanner of every bind and accredit flow.
        page = new Page(HmsCaptureActivity.class.getSimpleName(), "stepPage_scan");
        // Its nickname is shared with no other entry, so the scan screen shows up as its own
        // "stepPage_scan" segment at its position in whichever flow opened it.
        pageActivityList.add(page);
    }

    /**
     * Immutable pair of an activity's simple class name and the nickname written into tracking
     * paths; in this class it is created only by initialize() and read only by
     * getPageActivityPath().
     */
    static class Page {

        /**
         * Compared with getClass().getSimpleName() of each activity, so it must hold the simple
         * name, not the fully qualified one.
         */
        private final String className;
        /**
         * Path segment appended after "/"; several entries may share the same value.
         */
        private final String classNickName;

        /**
         * Arguments are stored as given; className must not be null because getPageActivityPath
         * calls equals on it.
         */
        public Page(String className, String classNickName) {
            this.className = className;
            this.classNickName = classNickName;
        }

        public String getClassName() {
            return className;
        }

        public String getClassNickName() {
            return classNickName;
        }
    }
}
