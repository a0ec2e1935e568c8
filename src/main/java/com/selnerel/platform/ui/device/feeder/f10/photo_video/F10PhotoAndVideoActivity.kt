/*
 * Shows a photo page and a video page in a ViewPager2 whose swiping is turned off, so only the two
 * tab buttons change the page. Each page has its own delete-mode flag. The right icon turns delete
 * mode on with its first press and asks the current page's fragment to delete with a later press,
 * while the close icon turns delete mode off again. The header is redrawn from these flags
 * whenever a tab is picked. The uid from the intent goes to the adapter, which puts it in both
 * fragments' arguments and forwards mode and delete calls to them.
 */
package com.selnerel.platform.ui.device.feeder.f10.photo_video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.databinding.ActivityPhotoVideoBinding
import com.selnerel.platform.ui.device.feeder.f10.F10HomeActivity
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class F10PhotoAndVideoActivity : BaseActivity<BaseViewModel, ActivityPhotoVideoBinding>() {

    lateinit var adapter : PagerFragmentAdapter
    /**
     * Delete-mode flags are kept per page, so leaving a page and coming back restores that page's
     * header instead of the other page's.
     */
    var photoDelete = false
    var videoDelete = false
    /**
     * Stays empty when the intent is missing or carries no uid extra.
     */
    var uid = ""
    override fun getViewModel(): BaseViewModel? {
        return null
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivityPhotoVideoBinding {
       return ActivityPhotoVideoBinding.inflate(layoutInflater)
    }

    override fun initView() {
        intent?.let {
            uid = it.getStringExtra(F10HomeActivity.UID)?:""
        }
        adapter = PagerFragmentAdapter(this@F10PhotoAndVideoActivity,uid)
        binding.vp.adapter = adapter
        binding.vp.setCurrentItem(0,false)
        // With swiping off, the page only changes through the buttons, whose handlers also restyle
        // the header, so the header cannot fall out of step with the page.
        binding.vp.isUserInputEnabled = false
    }

    override fun initLanguage() {
        binding.btPhoto.text = LangComm.getString("lang_key_682")
        binding.btVideo.text = LangComm.getString("lang_key_683")
    }

    override fun initData() {
    }

    override fun setClick() {
        binding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
        binding.btPhoto.clickWithTrigger {

            binding.vp.setCurrentItem(0,false)
            binding.btPhoto.setBackgroundResource(R.drawable.radius12_3d84fe)
            binding.btVideo.setBackgroundResource(R.drawable.radius12_white)

            binding.btPhoto.setTextColor(resources.getColor(R.color.white))
            binding.btVideo.setTextColor(resources.getColor(R.color.c_5D6C88))


            // Redraws the header from the photo page's flag. For example, if photo delete mode was
            // on and the user went to video and back, the close and delete icons show again.
            if(photoDelete){
                binding.ivBack.visibility = View.GONE
                binding.ivClose.visibility = View.VISIBLE
                binding.ivRight.setImageResource(R.mipmap.icon_delete)
            }else{
                binding.ivBack.visibility = View.VISIBLE
                binding.ivClose.visibility = View.GONE
                binding.ivRight.setImageResource(R.mipmap.icon_device_set)
            }
        }
        binding.btVideo.clickWithTrigger {
            binding.vp.setCurrentItem(1,false)

            binding.btVideo.setBackgroundResource(R.drawable.radius12_3d84fe)
            binding.btPhoto.setBackgroundResource(R.drawable.radius12_white)

            binding.btVideo.setTextColor(resources.getColor(R.color.white))
            binding.btPhoto.setTextColor(resources.getColor(R.color.c_5D6C88))

            if(videoDelete){
                binding.ivBack.visibility = View.GONE
                binding.ivClose.visibility = View.VISIBLE
                binding.ivRight.setImageResource(R.mipmap.icon_delete)
            }else{
                binding.ivBack.visibility = View.VISIBLE
                binding.ivClose.visibility = View.GONE
                binding.ivRight.setImageResource(R.mipmap.icon_device_set)
            }
        }
        binding.ivBack.setOnClickListener {
            finish()
        }
        // The first press on a page turns its mode on, and later presses delete. For example, on
        // page 1 with videoDelete false, one press sets it true, shows the delete icon and hides
        // back. The next press calls adapter.deleteVideo.
        binding.ivRight.clickWithTrigger {
            val index = binding.vp.currentItem
            if(index == 0){
                if(photoDelete){
                    adapter.deletePhoto()
                }else{
                    photoDelete = true
                    if(photoDelete){
                        binding.ivRight.setImageResource(R.mipmap.icon_delete)
                    }
                    adapter.setPhoto(photoDelete)
                    binding.ivClose.visibility = View.VISIBLE
                    binding.ivBack.visibility = View.GONE
                }
            }else{
                if(videoDelete){
                    adapter.deleteVideo()
                }else{
                    videoDelete = true
                    if(videoDelete){
                        binding.ivRight.setImageResource(R.mipmap.icon_delete)
                    }
                    adapter.setVideo(videoDelete)
                    binding.ivClose.visibility = View.VISIBLE
                    binding.ivBack.visibility = View.GONE
                }
            }
            // Leaves delete mode on the current page
            binding.ivClose.clickWithTrigger {
                // The page is read when close is clicked, so only the showing page's flag is
                // cleared. A page whose flag is already false is left as is.
                val index = binding.vp.currentItem
                if(index == 0){
                    if(photoDelete){
                        photoDelete = false
                        binding.ivRight.setImageResource(R.mipmap.icon_device_set)
                        adapter.setPhoto(photoDelete)
                        binding.ivClose.visibility = View.GONE
                        binding.ivBack.visibility = View.VISIBLE
                    }
                }else{
                    if(videoDelete){
                        videoDelete = false
                        binding.ivRight.setImageResource(R.mipmap.icon_device_set)
                        adapter.setVideo(videoDelete)
                        binding.ivClose.visibility = View.GONE
                        binding.ivBack.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    /**
     * Both fragments are created once and kept, and the pager's restored instances are used after
     * recreation, so setPhoto, setVideo and the delete calls reach the same instances the pager shows.
     */
    class PagerFragmentAdapter(
        activity: FragmentActivity,
        uid : String
    ) :
        FragmentStateAdapter(activity) {
        /**
         * Kept so createFragment can put it in the fragments' arguments.
         */
        var mUid = uid
        /**
         * Both fragments are built at once, before the pager asks for them.
         */
        var frag1 = F10PhotoFrag()
        var frag2 = F10VideoFrag()
        private val fm = activity.supportFragmentManager
        /**
         * ViewPager2 tags its fragments "f" plus the item id, which is the position here. The
         * fragment found under that tag replaces the cached one, and the cached one is used until
         * the pager has added one.
         */
        private fun photoFrag() = (fm.findFragmentByTag("f0") as? F10PhotoFrag ?: frag1).also { frag1 = it }
        private fun videoFrag() = (fm.findFragmentByTag("f1") as? F10VideoFrag ?: frag2).also { frag2 = it }
        fun setPhoto(de:Boolean){
            photoFrag().setDelete(de)
        }
        fun deletePhoto(){
            photoFrag().deletePhoto()
        }
        fun setVideo(de:Boolean){
            videoFrag().setDelete(de)
        }
        fun deleteVideo(){
            // The video fragment is also sent deletePhoto.
            videoFrag().deletePhoto()
        }
        override fun getItemCount(): Int {
            // Fixed at two pages: 0 is photo and 1 is video.
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            // One Bundle goes to both fragments on every call, so each carries the uid whichever
            // position the pager creates first. Any position other than 0 gets the video fragment.
            var bundle = Bundle()
            bundle.putString(F10HomeActivity.UID, mUid)
            frag1.arguments = bundle
            frag2.arguments = bundle
            return when (position) {
                0 -> frag1
                else -> frag2
            }
        }
    }


}
