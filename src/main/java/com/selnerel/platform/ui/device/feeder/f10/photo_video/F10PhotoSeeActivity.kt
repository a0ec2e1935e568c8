/*
 * Pages full screen through the same device's photos, starting at the index passed as "po". The
 * screen loads its own list through MediaVm with media type 0 for the uid extra. On each emission
 * it fills the adapter, attaches it to the ViewPager2, writes a "current/total" title and jumps to
 * the stored index without animation. onResume repeats that jump once.
 */
package com.selnerel.platform.ui.device.feeder.f10.photo_video

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.FragPhotoBannerBinding
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.ui.device.feeder.f10.adapter.PreviewPhotoAdapter
import com.selnerel.platform.ui.device.feeder.vm.MediaVm
import com.selnerel.platform.utils.clickWithTrigger

class F10PhotoSeeActivity : BaseActivity<MediaVm,FragPhotoBannerBinding>() {
    lateinit var mAdapter: PreviewPhotoAdapter
    var position = 0
    var uid  = ""

    override fun getViewBinding(layoutInflater: LayoutInflater): FragPhotoBannerBinding {
        return FragPhotoBannerBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): MediaVm {
        return ViewModelProvider(this).get(MediaVm::class.java)
    }

    override fun initView() {
        position = intent.getIntExtra("po", 0)
        uid = intent.getStringExtra(F10HomeActivity.UID)?:""
        mAdapter = PreviewPhotoAdapter()
        mViewModel?.mediaType = 0
        // If the uid matches no device or several, singleOrNull gives null and the pager stays
        // empty.
        val device = deviceVm.homeData.value?.singleOrNull { it.devUid == uid }
        if (device != null) {
            mViewModel?.setDevice(device)
            mViewModel?.loadPhoneMedia(this)
        }
    }

    override fun setClick() {
        // 设置返回按钮点击事件
        binding.ivBack.clickWithTrigger {
            finish()
        }
    }

    override fun initData() {
        mViewModel?.mediaListPhoto?.observe(this){
            mAdapter.setList(it)

            binding.viewpager.apply {
                adapter = mAdapter

                // 添加页面变化监听
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    // This parameter shadows the field, so the title follows the page actually
                    // shown rather than the start index.
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        // 更新页码显示
                        binding.toolbarTitle.text = "${position + 1}/${mAdapter.data.size}"
                    }
                })
            }
            // 设置初始页码
            binding.toolbarTitle.text = "${position + 1}/${mAdapter.data.size}"

            // 设置初始显示位置
            binding.viewpager.setCurrentItem(position, false)
        }
    }


    /**
     * Makes the jump in onResume happen only on the first resume, so returning to this screen
     * later does not pull the pager back to the start index.
     */
    private var isFirst = true

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
            // 只在第一次可见时执行
            binding.viewpager.setCurrentItem(position,false)
        }
    }

    override fun initLanguage() {
    }

}
