/*
 * Sets up the process-wide application object: onCreate publishes the instance and context through
 * the companion, prepares an app-scoped ViewModelStore and an activity map, loads storage,
 * language and version, and starts third-party SDKs only when the stored privacy flag is false.
 * One set of lifecycle callbacks keeps the started-activity count, the resumed or paused state of
 * each live activity and the most recently resumed one. isAppBack, getActVisible and the finish
 * helpers read that shared state, so they only know about activities seen after onCreate
 * registered the callbacks.
 */
package com.selnerel.platform.ui.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.selnerel.platform.ui.home.home_page.HomeActivity
import com.selnerel.platform.universal.ble.BleManager
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.igexin.sdk.PushManager
import com.luck.picture.lib.app.PictureAppMaster
import com.mob.MobSDK
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.tutk.IOTC.Camera

class MyApp : MultiDexApplication(), ViewModelStoreOwner {

    /**
     * Goes up on each start and down on each stop, so it counts activities between onStart and
     * onStop; isAppBack treats zero or less as background.
     */
    private var mActivityCount = 0
    var currentAct: Activity? = null
    private lateinit var mAppViewModelStore: ViewModelStore
    /**
     * Maps each activity, from its first resume until it is destroyed, to 0 while resumed and 1
     * after it pauses; activities that were never resumed are absent.
     */
    private lateinit var activitys: HashMap<Activity, Int>
    companion object{
        lateinit var appVer: String
        lateinit var mContext: Context
        private var instance: MyApp? = null
        // Throws if read before onCreate has assigned instance.
        val INSTANCE: MyApp
            get() = instance!!
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
        mContext = applicationContext
        PictureAppMaster.getInstance()
        DataUtils.getInstance(mContext)

        mAppViewModelStore = ViewModelStore()
        activitys = hashMapOf()

        MMKV.initialize(this)
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        getAppVer()

        LangComm.loadLang(this, AppUtils.getAppCurrentLanguage(this))    // 加载多语言

        // The flag defaults to true, so when nothing is stored yet the SDKs are not started here.
        if (!DataUtils.getInstance(this).getValue(DataUtils.SHOW_PRIVACY, true)) {
            initSdks()
        }
    }

    fun initSdks() {
        //mob登录初始化
        MobSDK.submitPolicyGrantResult(true)

        //个推初始化
        PushManager.getInstance().initialize(this)

        PushManager.getInstance().setDebugLogger(this) {
            AppLog.Loge("pushGt", it)
        }

        Camera.setCheckYCount(0)
        Camera.init()

        BleManager.getInstance().init(this) //蓝牙初始化

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false) //bugly初始化

        try {
            SDKInitializer.setAgreePrivacy(this, true)
        } catch (e: Exception) {}
        SDKInitializer.initialize(this)
        SDKInitializer.setCoordType(CoordType.BD09LL)
    }

    override fun getViewModelStore(): ViewModelStore {
        return mAppViewModelStore
    }

    // 判断程序是否在前台运行
    //程序处于后台运行状态，否则是处于前台运行状态
    fun isAppBack(): Boolean {
        return mActivityCount <= 0
    }


    /**
     *   获取当前app版本
     */
    fun getAppVer(){
        // Stored in the companion so other code can read the version name once onCreate has run.
        appVer = packageManager.getPackageInfo(packageName, 0).versionName
    }

    /**
     *   结束所有activity
     */
    fun finishActs(){
        for (activity in activitys.keys) {
            activity.finish()
        }
    }

    /**
     * Works like finishActs but leaves every HomeActivity instance open.
     */
    fun finishActSaveMain(){
        for (activity in activitys.keys) {
            if (activity !is HomeActivity){
                activity.finish()
            }
        }
    }


    fun getActVisible(ac: Activity): Boolean {
        // True only while the activity is resumed; a paused or unknown activity gives false, since
        // the lookup yields 1 or null.
        return activitys[ac] == 0
    }

    private val activityLifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            fun onActivityCreated1(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                mActivityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                AppLog.e( "activity: Resumedlgq当前打开的页面为：" + activity.javaClass.simpleName)
                activitys[activity] = 0
                // currentAct is not cleared on pause or destroy, so it keeps the last resumed
                // activity.
                currentAct = activity
            }

            override fun onActivityPaused(activity: Activity) {
                activitys[activity] = 1
            }

            override fun onActivityStopped(activity: Activity) {
                mActivityCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                activitys.remove(activity)
            }
        }

    override fun onTerminate() {
        super.onTerminate()
        unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }
}
