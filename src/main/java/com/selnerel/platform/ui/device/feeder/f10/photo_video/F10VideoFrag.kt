/*
 * Lists the chosen feeder device's videos from MediaVm in a RecyclerView, opens a tapped video in
 * an outside player, and deletes the videos marked as selected. initView must run before setClick,
 * initData, setDelete and deletePhoto, since all of them use the lateinit adapter it creates. The
 * uid from the arguments picks the device whose phone media the view model loads into
 * mediaListVideo, and initData copies each new list into the adapter. A deletion can return an
 * IntentSender for a system prompt; if the user answers RESULT_OK, deletePhoto runs again on the
 * items that are still selected.
 */
package com.selnerel.platform.ui.device.feeder.f10.photo_video

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.MediaInfo
import com.selnerel.platform.databinding.FragVideoBinding
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.adapter.VideoAdapter
import com.selnerel.platform.ui.device.feeder.vm.MediaVm

@RequiresApi(Build.VERSION_CODES.R)
class F10VideoFrag:BaseFragment<MediaVm, FragVideoBinding>() {

    private lateinit var adapter: VideoAdapter
    var uid = ""
    /**
     * onActivityResult matches this code to tell the delete-prompt result apart from other
     * results.
     */
    val REQUEST_DELETE_PERMISSION = 111
    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragVideoBinding = FragVideoBinding.inflate(layoutInflater,container, false)

    override fun getViewModel(): MediaVm = ViewModelProvider(this)[MediaVm::class.java]

    override fun initLanguage() {

    }

    override fun initView() {
        arguments?.also {
            uid = it.getString(F10HomeActivity.UID) ?: ""
        }
        mViewModel?.mediaType = 1
        adapter = VideoAdapter()
        binding.recycler.adapter = adapter
        adapter.setEmptyView(R.layout.lay_empty)
        // singleOrNull gives null when no device matches uid and also when two or more match, so
        // in either case, or when homeData holds no value, nothing is loaded.
        val device = deviceVm.homeData.value?.filter { it.devUid == uid }?.singleOrNull()
        device?.also {
        mViewModel?.setDevice(it)
        mViewModel?.loadPhoneMedia(mContext)
        }
    }

    override fun setClick() {
        // Android Q and later use MediaInfo.uri. N to P wrap the file through FileProvider with
        // the authority packageName + ".provider". Older versions use a plain file Uri.
        adapter.setOnItemClickListener { adapter, view, i ->
            val uriPath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                (adapter.data[i] as MediaInfo).uri
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                (adapter.data[i] as MediaInfo).file?.let {
                    FileProvider.getUriForFile(
                        requireContext(),
                        requireActivity().packageName + ".provider",
                        it
                    )
                }
            } else {
                (adapter.data[i] as MediaInfo).file?.let { Uri.fromFile(it) }
            }
            // When the chosen source is null, such as a missing uri or file, the tap does nothing.
            uriPath?.also {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(
                    it,
                    "video/*"
                )
                startActivity(intent)
            }
        }
    }

    override fun initData() {
        mViewModel?.mediaListVideo?.observe(this) {
            adapter.setList(it)
        }
    }

    fun setDelete(de:Boolean){
        adapter.setDelete(de)
    }

    fun deletePhoto(){
        // An empty selection is still passed on to deleteMediaVideo.
        val list = adapter.data.filter { it.select }.toMutableList()
        mViewModel?.deleteMediaVideo(list){
            // The callback's userAction.actionIntent supplies the IntentSender that shows the
            // system prompt.
            requestRemovePermission(it.userAction.actionIntent.intentSender)
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun requestRemovePermission(intentSender: IntentSender) {
        // The answer comes back through onActivityResult under REQUEST_DELETE_PERMISSION.
        startIntentSenderForResult(
            intentSender,
            REQUEST_DELETE_PERMISSION,
            null,0,0,0,null)
    }


    @RequiresApi(Build.VERSION_CODES.R)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Retry the deletion once the user has granted access to the media
        if(resultCode== Activity.RESULT_OK && requestCode ==REQUEST_DELETE_PERMISSION){
            deletePhoto()
        }

    }




}
