/*
 * Shows one cat-bag device on the home page and controls it over Bluetooth LE with short text
 * commands such as <QUERY,key>. initData finds the device in the shared home list and asks the
 * view model for details; the details observer stores the user key and MAC and starts
 * connectCatBag once BLUETOOTH_CONNECT is granted. A successful connection leads to queryCatBag,
 * whose comma-separated reply is kept in mStrings. That reply drives setQueryBleData for the
 * display and decides which command each click handler sends. The flags isOneResume (set in
 * onResume, cleared in onStop), isOkBle, connectNum and isUnBind gate every connect and query, and
 * EventBus events 305, 1568 and 308 drive retries, offline marking and unbinding.
 */
package com.selnerel.platform.ui.home.home_page.device

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.HomeDevice
import com.selnerel.platform.bean.MaobaoInforDTO
import com.selnerel.platform.bean.ToSetBean
import com.selnerel.platform.databinding.HomeDeviceCatBagBinding
import com.selnerel.platform.selfview.web.EBFragment
import com.selnerel.platform.ui.device.cat_bags.CatBagSetActivity
import com.selnerel.platform.ui.home.home_page.vm.CatBagHomeVm
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import com.luck.picture.lib.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

/**
 * The fragment's view model is CatBagHomeVm, and its binding is HomeDeviceCatBagBinding;
 * BaseFragment supplies mViewModel, binding, mContext, mProgressDialog, deviceVm and deviceCode.
 */
class HomeCatBagFrag : BaseFragment<CatBagHomeVm, HomeDeviceCatBagBinding>() {
    /**
     * The entry in deviceVm.homeData whose code matches deviceCode. It is set in initData, and
     * toSetPage requires it before acting.
     */
    var device: HomeDevice? = null
    /**
     * Counts connectCatBag calls since the last onResume, which resets it to 0. Only calls 1 to 3
     * try to connect.
     */
    var connectNum = 0
    /**
     * Set by event 308. Once true, connectCatBag returns at once and onResume skips connecting and
     * querying; nothing shown sets it back.
     */
    private var isUnBind = false
    /**
     * The user key from the details reply, sent as the second field of every command.
     */
    var userkey: String? = ""
    /**
     * True from onResume until onStop. Connection attempts and query sends happen only while it is
     * true.
     */
    private var isOneResume = false
    /**
     * The cached query command, built on first use from userkey.
     */
    var QUERYs: String? = ""
    /**
     * The last accepted query reply, split on commas. It is null until a reply with more than
     * eight fields arrives and again whenever setViewStatus runs while offline; the click handlers
     * refuse to send while it is null.
     */
    private var mStrings:List<String>?=null
    /**
     * The details object. Its ledColor is appended when the light is switched on.
     */
    var inforDTO: MaobaoInforDTO?=null
    /**
     * Becomes true only when a valid query reply arrives and false on a 1568 event for this MAC;
     * it chooses the online label and guards the clicks.
     */
    private var isOkBle = false
    /**
     * The result of the last permission check in checkPer.
     */
    private var isOpenBle = false
    private var isOpenLocation = false
    /**
     * Permissions that checkPer found missing, converted to an array for EasyPermissions.
     */
    var permission = ArrayList<String>()
    /**
     * The device address from the details reply. It stays empty until then, so onResume returns
     * early.
     */
    var mMac: String? = ""
    /**
     * Makes the delayed retry in queryCatBag fire at most once for the life of this fragment,
     * because nothing resets it.
     */
    private var isOneFalse = false
    /**
     * Runs the 5-second progress timeouts and the query retry on the main thread; onDestroyView
     * removes all of its callbacks.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Inflates without attaching, leaving attachment to the parent.
     */
    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        HomeDeviceCatBagBinding.inflate(inflater, container, false)
    /**
     * The view model is scoped to this fragment, so it is dropped with it.
     */
    override fun getViewModel(): CatBagHomeVm =ViewModelProvider(this)[CatBagHomeVm::class.java]
    /**
     * Starts the view model's thread, which onDestroyView stops, and registers with EventBus so
     * toSetPage and onMessageEvent receive events. It then fills the static labels with localized
     * text.
     */
    override fun initView() {
        mViewModel?.runThread()
        setRegisterEventBus ( true )
        binding.windTeOne.text = LangComm.getString("lang_key_320")
        binding.windTeTwo.text = LangComm.getString("lang_key_321")
        binding.autoWindTe.text = LangComm.getString("lang_key_322")
        binding.disinfectionTe.text = LangComm.getString("lang_key_323")
        binding.petNameTe.text = LangComm.getString("lang_key_963")
        binding.tvLightTag.text = LangComm.getString("lang_key_180")
    }
//   QUERY:用户id->设备端回复返回目前的所以数值->LIGHTOFF:关------>0 LIGHT ON:开----->1   TEMP:温度值
//       UNIT：单位 摄氏度是1 华氏度是0   MODE：模式 自动模式1  双风2   除臭风3
//       CODE：所以模式的运行状态码
    override fun setClick() {
        // All five controls follow the same steps. They require the adapter on, a parsed reply and
        // a live link, then show progress and pick a command from the current reply. After
        // sending, the reply callback hides progress and re-queries so the display follows the
        // device.
        binding.liWindAuto.clickWithTrigger{
            if (! isBLEEnabled()) {
                showBLEDialog ();
                return@clickWithTrigger
            }
            if (mStrings!=null&&isOkBle){
                mProgressDialog.showProgress ( "" )
                // Auto mode counts as on when field 6 is "1" and field 7 is "1"; the handler then
                // sends the manual-mode command with argument 0, and in any other state it sends
                // the auto-mode command.
                if (mStrings!![6]=="1"&&mStrings!![7]=="1"){
                    val querys = "<OPENMANUALMODE," + userkey + ",0>"
                    mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                        AppLog.e ( "自动开1返回==== " +data.split ( "," ))
                        mProgressDialog.dismiss ()
                        queryCatBag ()
                    } }
                }else{
                    var querys =""
                    // Field 3 picks the threshold pair. "1" reads temperatureC1/C2 with defaults
                    // 25 and 28, and anything else reads temperatureH1/H2 with defaults 78 and 82.
                    // With nothing saved and field 3 at "1", the command is
                    // <OPENAUTOMODE,key,25,28>.
                    querys = if (mStrings!![3]=="1"){
                        val c1 = ShareUtil.getSharedInt ( "temperatureC1", 25)
                        val c2 = ShareUtil.getSharedInt ( "temperatureC2", 28)
                        "<OPENAUTOMODE," + userkey + "," + c1 + "," + c2 + ">"
                    }else{
                        val c1 = ShareUtil.getSharedInt ( "temperatureH1", 78)
                        val c2 = ShareUtil.getSharedInt ( "temperatureH2", 82)
                        "<OPENAUTOMODE," + userkey + "," + c1 + "," + c2 + ">"
                    }
                    mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                        AppLog.e ( "自动开1返回==== " +data.split ( "," ))
                        mProgressDialog.dismiss ()
                        queryCatBag ()
                    } }
                }
                // Fallback for a missing reply: after 5000 ms the dialog is hidden if still shown.
                // When the reply came first, this does nothing.
                mHandler.postDelayed ( {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss ()
                    }
                }, 5000 )
            }else{
                // Reached when no reply has been parsed yet or the link is not marked live.
                ToastUtils.showToast ( activity, LangComm.getString("lang_key_335"))
            }

        }
        binding.liWindDis.clickWithTrigger { //04 6 3 1 的时候是1需要点击关闭消毒 0的时候点击开启发送<DISINFECTON>就行
            if (! isBLEEnabled()) {
                showBLEDialog ();
                return@clickWithTrigger
            }
            if (mStrings!=null&&isOkBle){
                mProgressDialog.showProgress ( "" )
                // DISINFECTOFF is sent only when field 6 is "3" and field 7 is not "0". Every
                // other state sends DISINFECTON with the fixed arguments 2, 1 and 0180.
                if (mStrings!![6]=="3"){
                    if (mStrings!![7]=="0"){
                        val querys = "<DISINFECTON," + userkey + ",2,1,0180>"
                        mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                            AppLog.e ( "消毒开1返回==== " +data.split ( "," ))
                            mProgressDialog.dismiss ()
                            queryCatBag ()
                        } }
                    }else{
                        val querys = "<DISINFECTOFF," + userkey + ">"
                        mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                            AppLog.e ( "消毒关1返回==== " +data.split ( "," ))
                            mProgressDialog.dismiss ()
                            queryCatBag ()
                        } }
                    }
                }else{
                    val querys = "<DISINFECTON," + userkey + ",2,1,0180>"
                    mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                        AppLog.e ( "消毒开1返回==== " +data.split ( "," ))
                        mProgressDialog.dismiss ()
                        queryCatBag ()
                    } }
                }
                mHandler.postDelayed ( {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss ()
                    }
                }, 5000 )
            }else{
                ToastUtils.showToast ( activity, LangComm.getString("lang_key_335"))
            }
        }
        binding.liWindOne.clickWithTrigger{
            if (! isBLEEnabled()) {
                showBLEDialog ();
                return@clickWithTrigger
            }
            if (mStrings!=null&&isOkBle){
                mProgressDialog.showProgress ( "" )
                // Works as a toggle on fields 8 and 7: when 8 is "1" and 7 is "1" it sends the
                // argument 0, otherwise it sends 1. Field 6 is not consulted here.
                if (mStrings!![8]=="1"&&mStrings!![7]=="1"){
                    val querys = "<OPENMANUALMODE," + userkey + ",0>"
                    mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                        AppLog.e ( "关1返回==== " +data.split ( "," ))
                        mProgressDialog.dismiss ()
                        queryCatBag ()
                    } }
                }else{
                    val querys = "<OPENMANUALMODE," + userkey + ",1>"
                    mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                        AppLog.e ( "开1返回==== " +data.split ( "," ))
                        mProgressDialog.dismiss ()
                        queryCatBag ()
                    } }
                }
                mHandler.postDelayed ( {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss ()
                    }
                }, 5000 )
            }else{
                ToastUtils.showToast ( activity, LangComm.getString("lang_key_335"))
            }

        }
        binding.liWindTwo.clickWithTrigger{
            if (! isBLEEnabled()) {
                showBLEDialog ();
                return@clickWithTrigger
            }
            if (mStrings!=null&&isOkBle){
                mProgressDialog.showProgress ( "" )
                // Same toggle as fan one, but it keys on field 8 being "2" and sends the argument
                // 2 to switch on.
                if (mStrings!![8]=="2"&&mStrings!![7]=="1"){
                    val querys = "<OPENMANUALMODE," + userkey + ",0>"
                    mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                        AppLog.e ( "关1返回==== " +data.split ( "," ))
                        mProgressDialog.dismiss ()
                        queryCatBag ()
                    } }
                }else{
                    val querys = "<OPENMANUALMODE," + userkey + ",2>"
                    mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                        AppLog.e ( "开1返回==== " +data.split ( "," ))
                        mProgressDialog.dismiss ()
                        queryCatBag ()
                    } }
                }
                mHandler.postDelayed ( {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss ()
                    }
                }, 5000 )
            }else{
                ToastUtils.showToast ( activity, LangComm.getString("lang_key_335"))
            }
        }
        binding.ivLed.clickWithTrigger {
            if (! isBLEEnabled()) {
                showBLEDialog ();
                return@clickWithTrigger
            }
            if (mStrings!=null&&isOkBle){
                mProgressDialog.showProgress ( "" )
                var querys =""
                // Field 5 at "0" means the light is off, so this branch switches it on; any other
                // value sends LIGHTOFF.
                if (mStrings!![5]=="0"){
                    val isD = ShareUtil.getBoolean(
                        "isDuration",
                        false
                    )
                    var mDuration =  ShareUtil.getString("mDuration", "30")
                    // With the duration option saved as false, the duration becomes "000" whatever
                    // value is stored.
                    if (!isD){
                        mDuration="000";
                    }
                  // Any length other than three gets one leading "0", so the default "30" becomes
                  // "030" and the command reads <LIGHTALWAYS,key,030,color>.
                  querys = if (mDuration.length==3){
                        "<LIGHTALWAYS," + userkey + "," + mDuration + ","+inforDTO!!.ledColor+">"
                    }else{
                        "<LIGHTALWAYS," + userkey + ",0" + mDuration + ","+inforDTO!!.ledColor+">"
                    }
                    mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                        AppLog.e ( "开灯返回==== " +data.split ( "," ))
                        queryCatBag ()
                        mProgressDialog.dismiss ()
                    } }
                }else{
                    querys = "<LIGHTOFF,$userkey>"
//                    调用蓝牙发送指令
                    mMac?.let { mViewModel?.instance?.sendOrderBind ( it, querys ) { data->
                        AppLog.e ( "关灯返回==== " +data.split ( "," ))
                        queryCatBag ()
                        mProgressDialog.dismiss ()
                    } }
                }
                mHandler.postDelayed ( {
                    if (mProgressDialog.isShowing) {
                        mProgressDialog.dismiss ()
                    }
                }, 5000 )
            }else{
                ToastUtils.showToast ( activity, LangComm.getString("lang_key_335"))
            }
        }
    }

    /**
     * deviceCode must match exactly one entry in homeData, because singleOrNull returns null both
     * for no match and for several, and device is then dereferenced with !! for the details
     * request.
     */
    override fun initData() {
        val list = deviceVm.homeData.value
        val code = list?.singleOrNull { it.deviceCode == deviceCode }
        device=code
        AppLog.e ( "code=== "+deviceCode )

        activity.let { it?.let { it1 ->
            mViewModel?.getData(it1,
            device!!.deviceCode
        )
        } }
        // Runs on every details update, not only the first, so each update can start a new
        // connection attempt through connectCatBag.
        mViewModel?.detailsBean?.observe ( this ) {
            if (it != null) {
                inforDTO=it
                userkey = it.userKey
                AppLog.e ( "详情==-=== "+AppUtils.parseObjToJsonStr ( it ) )
                mMac=it.mac
                AppLog.e ( "it.mac=== "+it.mac )
                // On Android 12 and later, without BLUETOOTH_CONNECT no connection starts here; the
                // permission is requested with code 1, and the next attempt comes from onResume or
                // the 305 event.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission (mContext,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ){
                    activity?.let { it1 -> ActivityCompat.requestPermissions (
                        it1, arrayOf(Manifest.permission.BLUETOOTH_CONNECT),1
                    ) }
                    AppLog.e ( "shuo11eeee申请" )
                }else{
                    connectCatBag(it.mac)
                }
            }
        }
    }
    /**
     * Acts only on events for this fragment's device and only after details have loaded. It sets
     * the details' deviceCode to "K03", then opens CatBagSetActivity with deviceCode under the
     * Code key and the user key under "key".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toSetPage(toSet: ToSetBean) {
        if (device!=null&&toSet.deviceCode==device!!.deviceCode&&mViewModel?.detailsBean?.value!=null){
            AppLog.e ( "点击。。3===" + AppUtils.parseObjToJsonStr(device))
            mViewModel?.detailsBean?.value!!.deviceCode="K03"
            val intent = Intent(mContext, CatBagSetActivity::class.java)
            intent.putExtra(Code, deviceCode)
            intent.putExtra("key", mViewModel?.detailsBean?.value!!.userKey)
            startActivity(intent)

        }
    }
    /**
     * Returns true only if every listed permission is granted.
     */
    private fun checkPermission(vararg permission: String): Boolean {
        return EasyPermissions.hasPermissions(mContext, *permission)
    }
    override fun initLanguage() {
    }
    /**
     * The counter rises on every call, even when nothing is attempted. After onResume resets it to
     * 0, calls 1, 2 and 3 try to connect, with the stored MAC disconnected first on call 3. From
     * call 4 on, nothing happens until the next onResume.
     */
    fun connectCatBag(mac: String) {
        if (isUnBind){
           return
        }
        connectNum++;
            if (isOneResume&&connectNum<4){
           if (connectNum ==3){
               AppLog.e("开始断开B0"+1+"重新连接成功")
               mViewModel?.instance?.disConnectBle(mMac!!)
           }
           AppLog.e ( "连接重连sss" )
           // On success, this marks the view model's link flag and sends the first query. isOkBle
           // itself changes only when the query reply arrives.
           mViewModel?.instance!!.connectBle( mac){
               if (it){
                   AppLog.e ( "连接成功" )
                   mViewModel?.instance?.mIsOkBle=true
                   QUERYs = "<QUERY," + userkey + ">"
                   queryCatBag ()
               }
            }
        }
    }

    /**
     * Clearing the flag stops connects and query sends while the fragment is hidden; a pending
     * delayed retry may still run but sends nothing.
     */
    override fun onStop() {
        super.onStop ()
        isOneResume = false
    }

    /**
     * checkPer runs first so missing permissions are requested on every resume. The attempt
     * counter is reset before isOneResume is set, so the connectCatBag call below counts as
     * attempt 1.
     */
    override fun onResume() {
        super.onResume()
        checkPer()
        connectNum=0
        isOneResume = true ;
        if (!isUnBind){
            // Copies the fragment's link state into the view model so both agree after a resume.
            mViewModel?.instance?.mIsOkBle=isOkBle;
            AppLog.e ( "是否连接成功=== "+ isOkBle+"....."+mMac )
            // Returns before setViewStatus while the address is still unknown.
            if (mMac!!.isEmpty()) return
            mMac?.let {
                // isOneResume was set just above, so the choice rests on isOkBle alone: reconnect
                // when the link is not live, otherwise refresh the state.
                if (!isOkBle&&isOneResume){
                    connectCatBag(it)
                }else{
                    queryCatBag ()
                }
            }
        }
        setViewStatus()
    }
    /**
     * Going offline also drops mStrings, so the controls refuse commands until a fresh reply
     * arrives.
     */
    fun setViewStatus(){
        if (isOkBle){
            binding.onlineTe.text = LangComm.getString("lang_key_296")
        }else{
            binding.onlineTe.text = LangComm.getString("lang_key_297")
            binding.temperatureTe.text="--";
            mStrings=null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(event: EBFragment) {
        // 305 carries a Long tick, 1568 a link state and address, and 308 marks this device as
        // unbound.
        when (event.eventType) {
            305 ->{
                val time =event.data as Long
                // Only every tenth tick value retries the connection, and only once the details
                // reply has set the address; connectCatBag still enforces the three-attempt limit.
                if ((time % 10).toInt() == 0 && !mMac.isNullOrEmpty()) {
                    connectCatBag(mMac!!)
                }
            }
            1568 ->{
              val state = event.data as Int
                val address =event.address as String
                AppLog.e ( "在线状态=== "+ state+"....."+address )
                if (address==mMac){
                    // Only state 2 leaves the link marked live; any other state for this MAC
                    // switches the view offline.
                    if (state!=2){
                        isOkBle=false
                        setViewStatus()
                    }
                }
            }
            308 ->{
                isUnBind = true
            }
        }
    }

    //    查询指令
    fun queryCatBag() {
        // Sends the cached query while resumed. A valid reply updates mStrings, the view model's
        // mQueryBacks, isOkBle and the display. Each call also schedules a 5-second check.
        AppLog.e ( "查询显示加载==== " + userkey )
        if (QUERYs!!.isEmpty()) {
            QUERYs = "<QUERY," + userkey + ">"
        }
        if (isOneResume) {
            mViewModel?.instance?.sendOrderBind ( mMac!!, QUERYs!!) { data->
                val split = data.split(",")
                // Replies with eight or fewer fields are ignored and leave the previous state in
                // place.
                if (split.size>8){
                    // A reply needs at least nine fields so that index 8, the highest read by the
                    // handlers and the display, exists.
                    mStrings=split
                    mViewModel?.instance?.mQueryBacks?.value=split
                    isOkBle=true
                    setQueryBleData ( split )
                }
                AppLog.e ( "返回==== "+split)
            }
        }
        // After 5000 ms, if no reply has been parsed, queryCatBag runs once more. Because
        // isOneFalse is never cleared, this retry happens at most once per fragment.
        mHandler.postDelayed ( {
                    if (mStrings==null&&!isOneFalse){
                        isOneFalse=true
                        queryCatBag ()
                    }
        }, 5000 )
    }

    /**
     * Reads fields 2, 3, 5, 6, 7 and 8 of the reply. Field 2 must parse as an integer, otherwise
     * toInt throws.
     */
    fun setQueryBleData(content: List<String>) {
        if (content[5] == "1") { //灯光： 0 是关 1 是开
            binding.ivLed.setImageResource(R.mipmap.icon_on)
        } else {
            binding.ivLed.setImageResource(R.mipmap.icon_off);
        }
        // With field 2 at "-5", the text shows -5 and the negative mark is visible. With "250",
        // the text keeps its old value and the mark is hidden.
        val integer = content[2].toInt()
        if (integer < 200) {//温度：小于 0 度 用负数传
            binding.temperatureTe.text = content[2]
        }
        if (integer < 0) {
            binding.negativeTe.visibility = View.VISIBLE
        } else {
            binding.negativeTe.visibility = View.GONE
        }

        if (content[3] == "1") { /// 单位：摄氏度是 1 华氏度是 0
            binding.unitTv.text = "℃"
        } else {
            binding.unitTv.text = "℉"
        }

        if (content[6] == "3") { ///消毒模式：状态码 1 开
            if (content[7] == "1") {
                binding.disinfectionImg.setImageResource(R.mipmap.cat_disinfect_ok)
                binding.disinfectionTe.setTextColor(mContext.getColor(R.color.c_4086FD))
            } else {
                binding.disinfectionImg.setImageResource(R.mipmap.cat_disinfect)
                binding.disinfectionTe.setTextColor(mContext.getColor(R.color.c_5D6C88))
            }
        } else {
            binding.disinfectionImg.setImageResource(R.mipmap.cat_disinfect)
            binding.disinfectionTe.setTextColor(mContext.getColor(R.color.c_5D6C88))
        }

        // The small fan icons depend only on fields 8 and 7, while the labelled fan items below
        // also require mode 2 in field 6.
        if (content[8] == "1" && content[7] == "1") {
            binding.windOne.setImageResource(R.mipmap.wind_one_ok)
        } else {
            binding.windOne.setImageResource(R.mipmap.wind_one_no)
        }

        if (content[8] == "2" && content[7] == "1") {
            binding.windTwo.setImageResource(R.mipmap.wind_two_ok)
        } else {
            binding.windTwo.setImageResource(R.mipmap.wind_two_no)
        }

        if (content[8] == "1" && content[6] == "2") {
            if (content[7] == "1") {
                binding.windOneImg.setImageResource(R.mipmap.wind_one_blue)
                binding.windTeOne.setTextColor(mContext.getColor(R.color.c_4086FD))
            } else {
                binding.windOneImg.setImageResource(R.mipmap.wind_one_gray)
                binding.windTeOne.setTextColor(mContext.getColor(R.color.c_5D6C88))
            }
        } else {
            binding.windOneImg.setImageResource(R.mipmap.wind_one_gray)
            binding.windTeOne.setTextColor(mContext.getColor(R.color.c_5D6C88))
        }

        if (content[8] == "2" && content[6] == "2") {
            if (content[7] == "1") {
                binding.windTwoImg.setImageResource(R.mipmap.wind_two_blue)
                binding.windTeTwo.setTextColor(mContext.getColor(R.color.c_4086FD))
            } else {
                binding.windTwoImg.setImageResource(R.mipmap.wind_two_gray)
                binding.windTeTwo.setTextColor(mContext.getColor(R.color.c_5D6C88))
            }
        } else {
            binding.windTwoImg.setImageResource(R.mipmap.wind_two_gray)
            binding.windTeTwo.setTextColor(mContext.getColor(R.color.c_5D6C88))
        }

        // Mode 1 comes last and resets the fan and disinfection items to grey, overriding what the
        // earlier branches set.
        if (content[6] == "1") { ///自动模式：状态码 1 开
            if (content[7] == "1") {
                binding.autoImg.setImageResource(R.mipmap.cat_auto_ok)
                binding.autoWindTe.setTextColor(mContext.getColor(R.color.c_4086FD))
            } else {
                binding.autoImg.setImageResource(R.mipmap.cat_auto)
                binding.autoWindTe.setTextColor(mContext.getColor(R.color.c_5D6C88))
            }
            binding.windOneImg.setImageResource(R.mipmap.wind_one_gray)
            binding.windTeOne.setTextColor(mContext.getColor(R.color.c_5D6C88))
            binding.windTwoImg.setImageResource(R.mipmap.wind_two_gray)
            binding.windTeTwo.setTextColor(mContext.getColor(R.color.c_5D6C88))
            binding.disinfectionImg.setImageResource(R.mipmap.cat_disinfect)
            binding.disinfectionTe.setTextColor(mContext.getColor(R.color.c_5D6C88))
        } else {
            binding.autoImg.setImageResource(R.mipmap.cat_auto)
            binding.autoWindTe.setTextColor(mContext.getColor(R.color.c_5D6C88))
        }
        // isOkBle is already true when this is reached from a query reply, so the online label is
        // shown.
        setViewStatus()
    }

    /**
     * Checks the permission pair for the running Android version. With it granted and the adapter
     * off, a two-button dialog asks the user, and confirming opens the system enable request. With
     * it missing, the pair is requested with code 101 and a localized rationale.
     */
    private fun checkPer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isOpenBle = checkPermission(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            isOpenBle = checkPermission(
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN
            )
        }
        if (isOpenBle) {
            //检查并开启蓝牙
            if (!AppUtils.isBleEnabled(activity)) {
                activity?.let {
                    MyDialog.showTwoButton(
                        it,
                        LangComm.getString("lang_key_936"),
                        LangComm.getString("lang_key_35"),
                        LangComm.getString("lang_key_59")
                    ) {
                        if (it) {
                            showBLEDialog()
                        }
                    }
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permission.add(Manifest.permission.BLUETOOTH_SCAN)
                permission.add(Manifest.permission.BLUETOOTH_CONNECT)
            } else {
                permission.add(Manifest.permission.BLUETOOTH)
                permission.add(Manifest.permission.BLUETOOTH_ADMIN)
            }
        }
        val permissions = permission.toTypedArray()
        if (permission.isNotEmpty()) {
            val tip: String?
            tip = LangComm.getString("lang_key_901")
            EasyPermissions.requestPermissions(
                this,
                tip,
                101,
                *permissions
            )
        }
    }

    /**
     * 开启蓝牙
     */
    private fun showBLEDialog() {//注意connect属于必须授权
        val bleEnableIntent = Intent(
            BluetoothAdapter.ACTION_REQUEST_ENABLE
        )
        // Without BLUETOOTH_CONNECT (Android 12+) the enable request is not shown and the user
        // gets no message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(
                mContext,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The enable request is started with request code 551.
        startActivityForResult(bleEnableIntent, 551)
    }

    /**
     * Removing every handler callback keeps the pending 5-second tasks from touching the view
     * after it is gone, and unregistering stops events from reaching this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mViewModel?.stopThread()
        AppLog.Loge("fragment","onDestroyView")
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * On Android 12 and later, this returns false without BLUETOOTH_CONNECT whatever the adapter's
     * state. Otherwise it is true only when an adapter exists and is enabled.
     */
    fun isBLEEnabled(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return if (ActivityCompat.checkSelfPermission(requireActivity(),
                    Manifest.permission.BLUETOOTH_CONNECT
                )==PackageManager.PERMISSION_GRANTED) {
                val ba = (requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
                ba != null && ba.isEnabled
            } else false
        } else {
            val ba = (requireActivity().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
            return ba != null && ba.isEnabled
        }
    }
    companion object {
        /**
         * Intent extra key under which toSetPage passes deviceCode to the settings screen.
         */
        val Code = "Code"

        val DETAILS = "details"
    }
}
