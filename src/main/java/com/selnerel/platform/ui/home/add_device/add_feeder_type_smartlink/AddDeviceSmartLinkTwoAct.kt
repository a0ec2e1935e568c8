/*
 * Collects the Wi-Fi name and password for a device being added, then hands them to the view
 * model's toNextF05 step. initView reads the device's address, mode and AP flag from the launching
 * intent. initData observes currentWifi and then asks getConnectWifi to fill it. Each emission
 * fills the edit fields, the remember flag and the 2.4 GHz warning. The two text watchers keep
 * wifiName and wifiPwd in step with the fields, and the next button passes those values with the
 * intent extras unchanged.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_smartlink

import android.content.Intent
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.WifiBean
import com.selnerel.platform.databinding.ActivityAddDevice2Binding
import com.selnerel.platform.selfview.BottomDialogSelectWifi
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.vm.BindFeeder2Vm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

class AddDeviceSmartLinkTwoAct : BaseActivity<BindFeeder2Vm, ActivityAddDevice2Binding>() {

    private var wifiName: String = ""
    /**
     * The password watcher only ever stores a non-null string here, with an empty field stored as
     * "".
     */
    private var wifiPwd: String? = ""
    private lateinit var bleAddress: String
    private lateinit var deviceMode: String
    /**
     * Toggled by the remember row, and also set by the observer from whether the current Wi-Fi
     * comes with a stored password.
     */
    private  var isRemember = false
    private var showPwd = false
    var isAp = false
    private  var dialog: BottomDialogSelectWifi? =null











    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityAddDevice2Binding {
        return ActivityAddDevice2Binding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindFeeder2Vm {
        return ViewModelProvider(this)[BindFeeder2Vm::class.java]
    }

    override fun initView() {
        // A missing extra becomes "", so the lateinit fields are always set before setClick or
        // initData use them.
        bleAddress=intent.getStringExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC)?:""
        deviceMode=intent.getStringExtra("device_mode")?:""
        isAp = intent.getBooleanExtra(AddDeviceSmartLinkOneAct.ISAP,false)
        mViewModel?.listenConnectChance(this)
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text=LangComm.getString("lang_key_242")
        binding.tv1.text=LangComm.getString("lang_key_229")
        binding.tv2.text= LangComm.getString("lang_key_243")
        binding.tv3.text=LangComm.getString("lang_key_247")
        binding.edWifiName.hint=LangComm.getString("lang_key_244")
        binding.edWifiPwd.hint= LangComm.getString("lang_key_246")
        binding.tv4.text=LangComm.getString("lang_key_248")
        binding.btnNext.text= LangComm.getString("lang_key_148")
        binding.tvWifiWaring.text=LangComm.getString("lang_key_245")
    }


    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger { finish() }

        binding.lay.ivBack.clickWithTrigger { finish() }
        binding.tvSelectWifi.clickWithTrigger {
            startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
        }

        binding.ivShow.clickWithTrigger {
            showPwd = !showPwd
            setEd(
                showPwd, binding.edWifiPwd, binding.ivShow
            )
        }

        binding.linearRemember.clickWithTrigger {
            isRemember = !isRemember
            setIv()
        }

        binding.edWifiName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Calling setText on this field from the observer also lands here, so wifiName
                // follows values filled in by code, not just by typing.
                wifiName = s.toString()
                setBt()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.edWifiPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)){
                    wifiPwd = s.toString()
                } else {
                    wifiPwd = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Sends the current field values even when wifiName is empty; setBt only changes the
        // button's look.
        binding.btnNext.clickWithTrigger {
            mViewModel?.toNextF05(
                this, wifiName, wifiPwd, bleAddress, deviceMode,
                isRemember, isAp
            )
        }

    }

    override fun initData() {
        // The observer is registered before getConnectWifi runs, so the result of that call
        // reaches this block.
        mViewModel?.currentWifi?.observe(this){
            if (it!=null){
                binding.edWifiName.setText(it.wifiName)
                // A non-empty stored password fills the field and ticks remember; otherwise the
                // field is cleared and remember is unticked.
                if (!TextUtils.isEmpty(it.pwd)){
                    binding.edWifiPwd.setText(it.pwd)
                    isRemember = true
                }else{
                    binding.edWifiPwd.setText("")
                    isRemember = false
                }
                setNoSupport5gHint(it)
            }else{
                // With no current Wi-Fi, the name is cleared both in the field and in wifiName,
                // and the frequency warning is hidden.
                binding.edWifiName.setText("")
                wifiName=""
                binding.tvWifiWaring.visibility=View.GONE
            }
            // Runs on both branches, so the remember icon and button background always match the
            // state just set.
            setIv()
            setBt()
        }
        mViewModel?.getConnectWifi(this)
    }




    private fun setIv() {
        binding.apply {
            if (isRemember) {
                ivRememberPwd.setImageResource(R.mipmap.icon_read_agreement)
            } else {

                ivRememberPwd.setImageResource(R.mipmap.icon_read)
            }
        }
    }

    /**
     * An empty name gives the radius12_b6c8 background and any other name gives radius12_blue_388.
     */
    private fun setBt() {
        binding.btnNext.run {
            if (TextUtils.isEmpty(wifiName)) {
                setBackgroundResource(R.drawable.radius12_b6c8)
            } else {
                setBackgroundResource(R.drawable.radius12_blue_388)
            }
        }
    }

    private fun setEd(show: Boolean, ed: EditText, ivShow: ImageView) {
        if (show) {
            // HideReturnsTransformationMethod shows the password as plain text, while
            // PasswordTransformationMethod masks it.
            ed.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_show)
        } else {
            ed.transformationMethod = PasswordTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_hide)
        }
        // Puts the cursor back at the end of the text after the display mode is switched.
        ed.setSelection(ed.text.length)
    }

    //如果frequency>=5000，显示“设备要求WiFi频率为2.4GHz”
    private fun setNoSupport5gHint(wifiBean: WifiBean?){
        //判断设备是否支持5g
        val supportWifi5g=mViewModel?.isSupport5g(deviceMode)?:false
        // When the device supports 5 GHz, tv2 is hidden and tvWifiWaring is left as it was.
        // Otherwise tv2 is shown and the warning depends on frequency: 5180 is at least 5000, so
        // the warning shows, while 2412 hides it. A null WifiBean also hides it.
        if(supportWifi5g){//支持5g时隐藏提示
            binding.tv2.visibility=View.INVISIBLE
        }else{
            binding.tv2.visibility=View.VISIBLE
            if(wifiBean!=null && wifiBean.frequency>=5000){
                binding.tvWifiWaring.visibility=View.VISIBLE
            }else{
                binding.tvWifiWaring.visibility=View.GONE
            }
        }
    }


}
