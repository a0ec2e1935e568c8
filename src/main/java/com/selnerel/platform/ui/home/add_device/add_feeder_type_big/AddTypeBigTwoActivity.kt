/*
 * Collects the Wi-Fi name and password for provisioning a feeder, then passes them to
 * BindFeeder2Vm.toNext together with the Bluetooth address, device mode, remember flag and AP
 * flag. initView reads the intent extras. initData observes currentWifi and then calls
 * getConnectWifi, so the fields are filled whenever that LiveData emits. Text watchers copy the
 * edit fields into wifiName and wifiPwd, and the next button's background follows whether a name
 * is present. The network picker dialog is built on the first tap and reused after that, and the 5
 * GHz warning depends on the device mode and the chosen network's frequency.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_big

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
import com.selnerel.platform.ui.home.add_device.vm.BindFeeder2Vm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

/**
 * 智能喂食器 配网 填写wifi名字和密码
 */
class AddTypeBigTwoActivity : BaseActivity<BindFeeder2Vm, ActivityAddDevice2Binding>() {

    /**
     * False means the password field is masked. Each tap on ivShow flips it and setEd applies the
     * new state.
     */
    private var showPwd = false    //是否显示wifi密码

    /**
     * Read from the "device_mode" extra. It decides whether the 5 GHz hint shows and is also
     * passed to toNext.
     */
    private var deviceMode: String = ""
    private var bleAddress: String = ""

    private var isRemember: Boolean = false
    private var wifiName: String = ""
    /**
     * Nullable by type, but the watcher always stores a non-null string, using an empty string
     * when the text is null.
     */
    private var wifiPwd: String? = ""

    /**
     * Built lazily on the first tap of tvSelectWifi, so its adapter data and item listener are set
     * only once.
     */
    private var dialog: BottomDialogSelectWifi? = null
    var isAp: Boolean = false

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityAddDevice2Binding {
        return ActivityAddDevice2Binding.inflate(layoutInflater)
    }

    override fun getViewModel(): BindFeeder2Vm {
        return ViewModelProvider(this).get(BindFeeder2Vm::class.java)
    }

    override fun initView() {
        intent.run {
            bleAddress = getStringExtra(AddTypeBigThreeActivity.WIFI_BLE_MAC) ?: ""
            deviceMode = getStringExtra("device_mode") ?: ""
            // Defaults to false when the extra is missing, and is passed unchanged to toNext.
            isAp = getBooleanExtra(AddTypeBigThreeD07Activity.IS_AP, false)    //如果是AP配网
            AppLog.e("类型=== $deviceMode")
        }
        mViewModel?.listenConnectChance(this)
    }

    override fun initLanguage() {
        binding.run {
            lay.tvTitle.text = LangComm.getString("lang_key_242")
            tv1.text = LangComm.getString("lang_key_229")
            tv2.text = LangComm.getString("lang_key_243")
            tv3.text = LangComm.getString("lang_key_247")
            edWifiName.hint = LangComm.getString("lang_key_244")
            edWifiPwd.hint = LangComm.getString("lang_key_246")
            tv4.text = LangComm.getString("lang_key_248")
            btnNext.text = LangComm.getString("lang_key_148")
            tvWifiWaring.text = LangComm.getString("lang_key_245")
            tvSelectWifi.text = LangComm.getString("lang_key_229")
        }
    }

    override fun setClick() {
        binding.run {
            lay.ivBack.clickWithTrigger {
                finish()
            }
            tvSelectWifi.clickWithTrigger {
                // getWifiData runs on every tap, but setAdapterData is called only when the dialog
                // is first built. Later taps just show the existing dialog again.
                mViewModel?.getWifiData(this@AddTypeBigTwoActivity)
                if (null == dialog) {
                    dialog =
                        BottomDialogSelectWifi(
                            this@AddTypeBigTwoActivity,
                            R.style.ActionSheetDialogStyle
                        )
                    dialog?.setAdapterData(mViewModel?.wifiData)
                    dialog?.setOnItemClickListener { bean ->
                        mViewModel?.getWifiInfo(this@AddTypeBigTwoActivity, bean)
                        // Re-checks the 5 GHz warning for the picked network straight away, using
                        // the picked bean.
                        setNoSupport5gHint(bean)
                    }
                    dialog?.show()
                } else {
                    dialog?.show()
                }
            }
            ivShow.setOnClickListener {
                showPwd = !showPwd
                setEd(showPwd, edWifiPwd, ivShow)
            }

            //点击记住wifi密码
            linearRemember.clickWithTrigger {
                // setIv redraws the checkbox icon, and the new value is what toNext receives.
                isRemember = !isRemember
                setIv()
            }

            edWifiName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // setText calls in the currentWifi observer also trigger this watcher, so
                    // wifiName follows filled-in values as well as typing.
                    wifiName = s.toString()
                    setBt()
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            edWifiPwd.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A null text is stored as "".
                    wifiPwd = s?.toString() ?: ""
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            //下一步
            btnNext.clickWithTrigger {
                // The button's background only signals an empty name, so this click still runs
                // with whatever the fields currently hold.
                mViewModel?.toNext(
                    this@AddTypeBigTwoActivity,
                    wifiName,
                    wifiPwd,
                    bleAddress,
                    deviceMode,
                    isRemember,
                    isAp
                )
            }
        }
    }

    override fun initData() {
        // A non-null value fills the name and, if a saved password exists, the password too,
        // marking it remembered. With an empty pwd, the password field is cleared and isRemember
        // becomes false. A null value clears the name and hides the warning.
        mViewModel?.currentWifi?.observe(this) {
            if (null != it) {
                binding.edWifiName.setText(it.wifiName)
                if (!TextUtils.isEmpty(it.pwd)) {
                    binding.edWifiPwd.setText(it.pwd)
                    isRemember = true
                } else {
                    isRemember = false
                    binding.edWifiPwd.setText("")
                }
                setNoSupport5gHint(it)
            } else {
                binding.edWifiName.setText("")
                wifiName = ""
                binding.tvWifiWaring.visibility = View.GONE
            }
            // Runs after either branch so the icon and button match the updated state.
            setIv()
            setBt()
        }
        //获取当前连接WIFI
        mViewModel?.getConnectWifi(this)
    }

    /**
     * 设置是否记住密码图片
     */
    private fun setIv() {
        if (isRemember) {
            binding.ivRememberPwd.setImageResource(R.mipmap.icon_read_agreement)
        } else {
            binding.ivRememberPwd.setImageResource(R.mipmap.icon_read)
        }
    }

    /**
     * 设置按钮样式
     */
    private fun setBt() {
        // wifiName is never null, so only an empty name gives the grey background.
        if (TextUtils.isEmpty(wifiName)) {
            binding.btnNext.setBackgroundResource(R.drawable.radius12_b6c8)
        } else {
            binding.btnNext.setBackgroundResource(R.drawable.radius12_blue_388)
        }
    }

    /**
     * true shows the password as plain text, false masks it. The cursor is then moved to the end
     * of the text.
     */
    private fun setEd(it: Boolean, ed: EditText, ivShow: ImageView) {
        if (it) {
            ed.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_show)
        } else {
            ed.transformationMethod = PasswordTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_hide)
        }
        ed.setSelection(ed.text.length)
    }

    private fun setNoSupport5gHint(wifiBean: WifiBean?) {
        // A null view model counts as no 5 GHz support, so the hint is shown.
        val isSupport5g = mViewModel?.isSupport5g(deviceMode) ?: false
        if (isSupport5g) {
            // INVISIBLE keeps tv2's layout space, unlike GONE.
            binding.tv2.visibility = View.INVISIBLE
        } else {
            binding.tv2.visibility = View.VISIBLE
            // For example, a frequency of 5180 shows the warning and 2437 hides it. A null bean
            // also hides it.
            if (wifiBean != null && wifiBean.frequency >= 5000) {
                binding.tvWifiWaring.visibility = View.VISIBLE
            } else {
                binding.tvWifiWaring.visibility = View.GONE
            }
        }
    }
}
