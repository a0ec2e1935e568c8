/*
 * Shows the users authorized on one device and lets the user add or remove them. The device code
 * comes from the launching intent and is passed to every view model call. The view model's
 * authorizeDatas list fills the adapter and switches between the list and the empty layout. The
 * button checks camera and image permissions, then opens the scan screen. A returned QR string is
 * sent to addAuthorize. Tapping a child view of a row asks for confirmation and then calls
 * cancelAuthorize with that row's userID.
 */
package com.selnerel.platform.ui.device.feeder.f10.authorize

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.AccreditBean
import com.selnerel.platform.databinding.ActivityAuthorizeBinding
import com.selnerel.platform.ui.device.feeder.f10.adapter.AuthorizeAdapter
import com.selnerel.platform.ui.device.feeder.vm.AuthorizeVm
import com.selnerel.platform.ui.home.add_device.add_feeder_type_big.AddScanDeviceActivity
import com.selnerel.platform.ui.home.add_device.vm.QrScanVm
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import pub.devrel.easypermissions.EasyPermissions

class AuthorizeActivity : BaseActivity<AuthorizeVm, ActivityAuthorizeBinding>() ,
    EasyPermissions.PermissionCallbacks{
    private lateinit var adapter:AuthorizeAdapter
    /**
     * Read once in initView. While it is null, no load, add or cancel request is sent, because
     * each call sits inside a let on this value.
     */
    var deviceCode:String?=null
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityAuthorizeBinding {
        return ActivityAuthorizeBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): AuthorizeVm {
        return ViewModelProvider(this).get(AuthorizeVm::class.java)
    }

    /**
     * The adapter is lateinit and is used by the click listener and the list observer, so it must
     * be assigned here before either of them runs.
     */
    override fun initView() {
        adapter = AuthorizeAdapter()
        deviceCode = intent?.getStringExtra(DEVICECODE)
        binding.recycler.adapter = adapter
        deviceCode?.let { mViewModel?.getAuthorize(this@AuthorizeActivity,it) }
    }

    override fun initLanguage() {
        binding.lay.tvTitle.text =  LangComm.getString("lang_key_361")
        binding.tv1.text = LangComm.getString("lang_key_676")
        binding.tv2.text = LangComm.getString("lang_key_677")
        binding.bt.text = LangComm.getString("lang_key_678")

    }

    /**
     * Used for requests below API 33, and checked first when permissions are denied.
     */
    private var perCamera1 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    // Android 13+ replaces storage access with READ_MEDIA_IMAGES
    private var perCamera2 = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_MEDIA_IMAGES
    )

    override fun setClick() {

        binding.lay.ivBack.clickWithTrigger {
            finish()
        }

        binding.bt.clickWithTrigger {
            toCamera()
        }
        // The position indexes adapter.data, which the observer in initData replaces. The cancel
        // request is sent only when the dialog reports true and deviceCode is set.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as AccreditBean
            MyDialog.cancelAuthorize(this@AuthorizeActivity){
                if(it){
                    deviceCode?.let { it1 -> mViewModel?.cancelAuthorize(this@AuthorizeActivity,data.userID, it1) }
                }
            }
        }

        // Opens StoreActivity with an empty title and showTitleByNet set to true. The page content
        // comes from AppUtils.getWebAuthorize.
        binding.tv2.clickWithTrigger {
           val intent = Intent(this@AuthorizeActivity,StoreActivity::class.java)
            intent.putExtra("web_title","")
            intent.putExtra("showTitleByNet",true)
            intent.putExtra("canOneStepBack",false)
            intent.putExtra("html", AppUtils.getWebAuthorize(this))
            startActivity(intent)
        }

    }

    /**
     * Picks the permission set by API level. With every permission granted, it starts the scan
     * with request code 1000, which onActivityResult matches. Otherwise it requests them with code
     * 101. onPermissionsGranted has an empty body, so granting does not open the scanner; the
     * button must be tapped again.
     */
    private fun toCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(EasyPermissions.hasPermissions(this@AuthorizeActivity,*perCamera2)){
                val intent = Intent(this@AuthorizeActivity, AddScanDeviceActivity::class.java)
                intent.putExtra(AddScanDeviceActivity.FORM,true)
                startActivityForResult(intent,1000)
            }else{
                EasyPermissions.requestPermissions(
                    this@AuthorizeActivity,
                    LangComm.getString("lang_key_901"),
                    101,
                    *perCamera2)
            }
        }else{
            if(EasyPermissions.hasPermissions(this@AuthorizeActivity,*perCamera1)){
                val intent = Intent(this@AuthorizeActivity, AddScanDeviceActivity::class.java)
                intent.putExtra(AddScanDeviceActivity.FORM,true)
                startActivityForResult(intent,1000)
            }else{
                EasyPermissions.requestPermissions(
                    this@AuthorizeActivity,
                    LangComm.getString("lang_key_901"),
                    101,
                    *perCamera1)
            }
        }
    }

    /**
     * Each emission replaces the whole list. A list of 3 shows the recycler and hides the
     * constraint layout, while an empty list does the reverse.
     */
    override fun initData() {
        mViewModel?.authorizeDatas?.observe(this){
            adapter.setList(it)
            if(it.size > 0){
                binding.constraint.visibility = View.GONE
                binding.recycler.visibility = View.VISIBLE
            }else{
                binding.constraint.visibility = View.VISIBLE
                binding.recycler.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Any other request code, a cancelled result, missing data or a missing QR extra is
            // ignored without sending a request.
            1000 -> if (resultCode == RESULT_OK) {
                if (null != data) {
                    val content = data.getStringExtra(QrScanVm.QR_RESULT)
                    content?.let { qr ->
                        deviceCode?.let { mViewModel?.addAuthorize(this@AuthorizeActivity,qr,it)}
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults,this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The settings dialog appears only when the denied list contains both entries of one set.
        // For example, if only CAMERA is denied while storage is granted, neither containsAll
        // check matches and no dialog is shown.
        if (perms.containsAll( perCamera1.toList())) {
            MyDialog.showOneButton(this@AuthorizeActivity,LangComm.getString("lang_key_424"),
                LangComm.getString("lang_key_1006"),
                LangComm.getString("lang_key_278")
            ){
                AppUtils.toSet(this@AuthorizeActivity)
            }
        }else if(perms.containsAll(perCamera2.toList())) {
            MyDialog.showOneButton(this@AuthorizeActivity,LangComm.getString("lang_key_424"),
                LangComm.getString("lang_key_1006"),
                LangComm.getString("lang_key_278")
            ){
                AppUtils.toSet(this@AuthorizeActivity)
            }
        }
    }

    companion object{
        /**
         * The intent extra key that initView reads into deviceCode.
         */
        val DEVICECODE = "deviceCode"
    }
}
