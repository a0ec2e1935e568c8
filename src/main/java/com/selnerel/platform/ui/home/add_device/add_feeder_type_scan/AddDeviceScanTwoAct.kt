/*
 * Collects a Wi-Fi name and password for adding a device, then passes them to the view model's
 * toNextScan together with the BLE address, device mode, AP flag and remember choice. initView
 * reads the intent extras, and initData observes currentWifi before asking for the connected
 * network, so the form can be prefilled. setClick wires up network selection, the password
 * visibility toggle, the remember toggle, the text watchers and Next. The fields wifiName, wifiPwd
 * and isRemember are changed by the watchers, the observer and the toggles, and are read only when
 * Next is pressed.
 */
package com.selnerel.platform.ui.home.add_device.add_feeder_type_scan

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.WifiBean
import com.selnerel.platform.databinding.ActivityAddDevice2Binding
import com.selnerel.platform.selfview.BottomDialogSelectWifi
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddTypeBigThreeActivity
import com.selnerel.platform.ui.home.add_device.vm.BindFeeder2Vm
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class AddDeviceScanTwoAct : BaseActivity<BindFeeder2Vm, ActivityAddDevice2Binding>() {
    private var showPwd = false
    private var wifiName: String = ""
    /**
     * Nullable, but the password watcher only ever assigns a string or "".
     */
    private var wifiPwd: String? = ""
    private var dialog: BottomDialogSelectWifi? = null
    /**
     * lateinit, so it must be set in initView before any click handler or setNoSupport5gHint reads
     * it, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var bleAddress: String
    private lateinit var deviceMode: String
    private var isAp = false
    private var isRemember = false
    override fun getViewBinding(inflater: LayoutInflater): ActivityAddDevice2Binding {
        return ActivityAddDevice2Binding.inflate(inflater)
    }

    override fun getViewModel(): BindFeeder2Vm {
        val viewModelFactory = ViewModelProvider(this)
        return viewModelFactory.get(
            BindFeeder2Vm::class.java
        )
    }

    override fun initView() {
        // A missing extra falls back to "" rather than leaving the lateinit fields unset.
        bleAddress = intent.getStringExtra(AddTypeBigThreeActivity.Companion.WIFI_BLE_MAC) ?: ""
        val stringExtra = intent.getStringExtra("device_mode")
        deviceMode = stringExtra ?: ""
        // Defaults to false when the extra is absent; it is forwarded unchanged to toNextScan.
        isAp = intent.getBooleanExtra("is_ap", false)
        mViewModel?.listenConnectChance(this)
    }

    override fun initLanguage() {
        binding!!.lay.tvTitle.text = LangComm.getString("lang_key_242")
        binding!!.tv1.text = LangComm.getString("lang_key_229")
        binding!!.tv2.text = LangComm.getString("lang_key_243")
        binding!!.tv3.text = LangComm.getString("lang_key_247")
        binding!!.edWifiName.hint = LangComm.getString("lang_key_244")
        binding!!.edWifiPwd.hint = LangComm.getString("lang_key_246")
        binding!!.tv4.text = LangComm.getString("lang_key_248")
        binding!!.btnNext.text = LangComm.getString("lang_key_148")
        binding!!.tvWifiWaring.text = LangComm.getString("lang_key_245")
        binding!!.tvSelectWifi.text = LangComm.getString("lang_key_229")
    }

    override fun setClick() {
        binding!!.lay.ivBack.clickWithTrigger { finish() }
        binding!!.lay.ivBack.clickWithTrigger { finish() }
        binding!!.tvSelectWifi.clickWithTrigger {
            if (deviceMode == "T03A") {
                mViewModel?.getWifiData(this)
                // The dialog is built once and reused; setAdapterData gets wifiData only at that
                // moment, while getWifiData is called again on every click.
                if (dialog == null) {
                    dialog = BottomDialogSelectWifi(
                        this,
                        R.style.ActionSheetDialogStyle
                    )
                    dialog?.setAdapterData(mViewModel?.wifiData)
                    dialog?.setOnItemClickListener { wifiBean: WifiBean ->
                        mViewModel?.getWifiInfo(
                            this,
                            wifiBean
                        )
                        // A picked network also refreshes the 5G warning from that bean's
                        // frequency.
                        setNoSupport5gHint(wifiBean)
                    }
                }
                dialog?.show()
            } else {
                // This action string is the platform's Wi-Fi settings screen
                // (Settings.ACTION_WIFI_SETTINGS), used by every mode other than "T03A".
                startActivity(Intent("android.settings.WIFI_SETTINGS"))
            }
        }
        binding!!.ivShow.clickWithTrigger {
            // The flag is flipped first so that setEd applies the new state.
            showPwd = !showPwd
            setEd(showPwd, binding!!.edWifiPwd, binding!!.ivShow)
        }
        binding!!.linearRemember.clickWithTrigger {
            isRemember = !isRemember
            setIv()
        }
        binding!!.edWifiName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This also runs when the observer calls setText, so prefilled names update
                // wifiName and the button background.
                wifiName = s.toString()
                setBt()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding!!.edWifiPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Empty input is stored as "", not null.
                if (!TextUtils.isEmpty(s)) {
                    wifiPwd = s.toString()
                } else {
                    wifiPwd = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Only the button background reflects an empty name; the click still forwards whatever
        // values are current.
        binding!!.btnNext.clickWithTrigger {
            mViewModel?.toNextScan(
                this,
                wifiName,
                wifiPwd,
                bleAddress,
                deviceMode,
                isRemember,
                isAp
            )
        }
    }


    override fun initData() {
        //初始化获取ssid和pwd
        mViewModel?.currentWifi?.observe(this, Observer { data: WifiBean? ->
            if (data != null) {
                // Setting the name fires the name watcher, which updates wifiName and calls setBt.
                binding!!.edWifiName.setText(data.wifiName)
                binding!!.edWifiPwd.setText(data.pwd)
                // A saved password turns on remember; without one, remember is turned off and the
                // field is cleared.
                if (!TextUtils.isEmpty(data.pwd)) {
                    binding!!.edWifiPwd.setText(data.pwd)
                    isRemember = true
                } else {
                    isRemember = false
                    binding!!.edWifiPwd.setText("")
                }
                setNoSupport5gHint(data)
            } else {
                // With no current network, the name is cleared and the 5G warning is hidden.
                binding!!.edWifiName.setText("")
                wifiName = ""
                binding!!.tvWifiWaring.visibility = View.GONE
            }
            setIv()
            setBt()
        })
        // The observer is registered first, so it receives whatever this request publishes.
        mViewModel?.getConnectWifi(this)
    }

    private fun setIv() {
        if (isRemember) {
            binding!!.ivRememberPwd.setImageResource(R.mipmap.icon_read_agreement)
        } else {
            binding!!.ivRememberPwd.setImageResource(R.mipmap.icon_read)
        }
    }

    /**
     * Two different drawables mark an empty versus a non-empty Wi-Fi name.
     */
    private fun setBt() {
        if (TextUtils.isEmpty(wifiName)) {
            binding!!.btnNext.setBackgroundResource(R.drawable.radius12_b6c8)
        } else {
            binding!!.btnNext.setBackgroundResource(R.drawable.radius12_blue_388)
        }
    }

    private fun setEd(show: Boolean, ed: EditText, ivShow: ImageView) {
        if (show) {
            ed.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_show)
        } else {
            ed.transformationMethod = PasswordTransformationMethod.getInstance()
            ivShow.setImageResource(R.mipmap.pwd_hide)
        }
        // Keeps the cursor at the end of the text after the transformation method is swapped.
        ed.setSelection(ed.text.length)
    }

    /**
     * If the mode supports 5G, tv2 becomes INVISIBLE, which keeps its space, and the warning is
     * left as it was. Otherwise tv2 is shown and the warning appears only for a frequency of 5000
     * or more: 5180 shows it, while 2437 or a null bean hides it.
     */
    private fun setNoSupport5gHint(wifiBean: WifiBean?) {
        // A null view model yields false, so the mode is treated as not supporting 5G.
        val support5g = mViewModel?.isSupport5g(deviceMode) == true
        if (support5g) {
            binding!!.tv2.visibility = View.INVISIBLE
        } else {
            binding!!.tv2.visibility = View.VISIBLE
            if (wifiBean != null && wifiBean.frequency >= 5000) {
                binding!!.tvWifiWaring.visibility = View.VISIBLE
            } else {
                binding!!.tvWifiWaring.visibility = View.GONE
            }
        }
    }
}
