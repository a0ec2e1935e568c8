/*
 * Lists the selected device's phone-stored photos and lets the user open or delete them. initView
 * resolves the device from the uid argument against the shared deviceVm home data, then asks
 * MediaVm to load media of type 0. initData feeds each mediaListPhoto emission into the adapter. A
 * tap opens F10PhotoSeeActivity with the position and uid. Deletion may return a user action whose
 * confirmation, once granted, reruns the same deletion.
 */
package com.selnerel.platform.ui.device.feeder.f10.photo_video

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.databinding.FragPhotoBinding
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.adapter.PhotoAdapter
import com.selnerel.platform.ui.device.feeder.vm.MediaVm

class F10PhotoFrag: BaseFragment<MediaVm,FragPhotoBinding>() {
    private lateinit var adapter: PhotoAdapter
    var uid = ""

    val REQUEST_DELETE_PERMISSION = 111

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragPhotoBinding {
        return FragPhotoBinding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): MediaVm {
        return ViewModelProvider(this).get(MediaVm::class.java)
    }

    override fun initView() {
        mViewModel?.mediaType = 0
        adapter = PhotoAdapter()
        binding.recycler.adapter = adapter
        arguments?.let {
            uid = it.getString(F10HomeActivity.UID)?:""
        }
        // singleOrNull yields null when no device has this uid and also when several do, so either
        // way nothing is loaded and the empty view stays.
        val device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }
        if (device != null) {
            mViewModel?.setDevice(device)
            mViewModel?.loadPhoneMedia(mContext)
        }

        adapter.setEmptyView(R.layout.lay_empty)
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(mContext,F10PhotoSeeActivity::class.java)
            intent.putExtra("po",position)
            intent.putExtra(F10HomeActivity.UID,uid)
            startActivity(intent)
        }
    }


    override fun initData() {
        mViewModel?.mediaListPhoto?.observe(this) { it ->
            adapter.setList(it)
        }
    }

    fun setDelete(de:Boolean){
        adapter.setDelete(de)
    }

    fun deletePhoto() {
        // Only items flagged select are sent, read from the adapter at call time, so the retry
        // after confirmation sends whatever is still selected then.
        mViewModel?.deleteMediaPhoto(adapter.data.filter { it.select }.toMutableList()){
            val intentSender = it.userAction.actionIntent.intentSender
            requestRemovePermission(intentSender)
        }
    }


    private fun requestRemovePermission(intentSender: IntentSender) {
        startIntentSenderForResult(
            intentSender,
            REQUEST_DELETE_PERMISSION,
            null,
            0,
            0,
            0,
            null
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an accepted request with this code retries; a cancelled dialog leaves photos and
        // selection unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_DELETE_PERMISSION) {
            deletePhoto()
        }
    }

    override fun initLanguage() {
    }

    override fun setClick() {
    }


}
