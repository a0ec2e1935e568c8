package com.selnerel.platform.ui.home.home_page.msg

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.event_bus.GetMsgBean
import com.selnerel.platform.databinding.ActMsgBinding
import com.selnerel.platform.room.AppDataBase
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/*
* 通知界面
* */
class MsgHomeAct : BaseActivity<BaseViewModel, ActMsgBinding>() {
    private lateinit var noticeFrg: NoticeFrag
    private lateinit var announcementFrag: AnnouncementFrag
    private var toNotice = false

    private var selectAllAn = false
    private var selectAllNotice = false

    override fun getViewBinding(layoutInflater: LayoutInflater): ActMsgBinding {
        return ActMsgBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }

    private var noticeVisible: Boolean = false

    var vpCanDo = true
    override fun initView() {
        announcementFrag =
            supportFragmentManager.findFragmentByTag("f0") as? AnnouncementFrag ?: AnnouncementFrag()
        noticeFrg = supportFragmentManager.findFragmentByTag("f1") as? NoticeFrag ?: NoticeFrag()
        binding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
        binding.vp.adapter = MainViewPagerFragmentAdapter(this, noticeFrg, announcementFrag)
        // Swiping is off, so pages change only through setPosition, which is blocked while a page
        // is in edit mode.
        binding.vp.isUserInputEnabled = false
        toNotice = intent?.getBooleanExtra(IS_NOTICE, false) ?: false
        // The database is read off the main thread, and all view changes are posted back through
        // runOnUiThread.
        lifecycleScope.launch(Dispatchers.IO) {
            val list = AppDataBase.get().noticeDao.queryAll(
                ShareUtil.getString(
                    ShareUtil.USER_ID,
                    ""
                )
            )
            // With no stored notices, the unread dot view2 stays hidden.
            if (list.isEmpty()) {
                noticeVisible = false
            }
            // noticeVisible turns true when at least one notice for this user is unread.
            list.forEach {
                if (!it.isRead) {
                    noticeVisible = true
                    return@forEach
                }
            }
            runOnUiThread {
                if (noticeVisible) binding.view2.visibility =
                    View.VISIBLE else binding.view2.visibility = View.GONE
                // Opening straight on the notice tab clears unread notices as well as selecting
                // the tab.
                if (toNotice) {
                    setPosition(1)
                    if (noticeVisible)
                        setReadNotice()
                } else {
                    setPosition(0)
                }
            }
        }
    }

    override fun initLanguage() {
        binding.tvNotice1.text = LangComm.getString("lang_key_286")
        binding.tvNotice2.text = LangComm.getString("lang_key_287")
        binding.tvReadAll.text = LangComm.getString("lang_key_288")
        binding.tvDelete.text = LangComm.getString("lang_key_289")
    }

    override fun setClick() {
        binding.raAnnouncement.clickWithTrigger {
            setPosition(0)
        }
        binding.raNotice.clickWithTrigger {
            setPosition(1)
        }
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.ivClose.clickWithTrigger {
            vpCanDo = true
            // Only the current page leaves edit mode. The header and bottom bar are restored for
            // both pages.
            val currentItem = binding.vp.currentItem
            if (currentItem == 0) {
                announcementFrag.setShow(false)
            } else {
                noticeFrg.setShow(false)
            }
            binding.ivClose.visibility = View.GONE
            binding.ivRight.visibility = View.GONE
            binding.ivBack.visibility = View.VISIBLE
            binding.linearBottom.visibility = View.GONE
        }
        announcementFrag.setLongClick(object : AnnouncementFrag.LongClick {
            override fun showDelete(position: Int, show: Boolean) {
                // Edit mode opens only when the long-pressed page is the current one. The
                // announcement page also shows the read-all row (linearRead).
                if (position == binding.vp.currentItem && show) {
                    binding.ivBack.visibility = View.GONE
                    binding.ivClose.visibility = View.VISIBLE
                    binding.ivRight.visibility = View.VISIBLE
                    binding.linearBottom.visibility = View.VISIBLE
                    binding.linearRead.visibility = View.VISIBLE
                    // This locks tab switching in setPosition until ivClose sets vpCanDo back to
                    // true.
                    vpCanDo = false
                }
            }
        })
        announcementFrag.setReadClick(object : AnnouncementFrag.Read {
            override fun read(read: Boolean) {
                if (read) {
                    binding.view1.visibility = View.GONE
                    // After announcements are marked read, view1 is hidden and GetMsgBean is
                    // posted. If any stay unread, view1 is shown again.
                    EventBus.getDefault().post(GetMsgBean())
                } else {
                    binding.view1.visibility = View.VISIBLE
                }
            }
        })
        noticeFrg.setLongClick(object : NoticeFrag.LongClick {
            override fun showDelete(position: Int, show: Boolean) {
                if (position == binding.vp.currentItem && show) {
                    binding.ivBack.visibility = View.GONE
                    binding.ivClose.visibility = View.VISIBLE
                    binding.ivRight.visibility = View.VISIBLE
                    binding.linearBottom.visibility = View.VISIBLE
                    // The notice page hides linearRead, because notices are marked read just by
                    // opening this tab.
                    binding.linearRead.visibility = View.GONE
                    vpCanDo = false
                }
            }
        })
        binding.ivRight.clickWithTrigger {
            val currentItem = binding.vp.currentItem
            if (currentItem == 0) {
                // Each page keeps its own select-all flag, and each tap flips it.
                selectAllAn = !selectAllAn
                announcementFrag.setSelect(selectAllAn)
            } else {
                selectAllNotice = !selectAllNotice
                noticeFrg.selectAll(selectAllNotice)
            }
        }

        binding.linearRead.clickWithTrigger {
            announcementFrag.setRead()
        }

        binding.linearDelete.clickWithTrigger {
            val currentItem = binding.vp.currentItem
            if (currentItem == 0) {
                announcementFrag.delete()
            } else {
                noticeFrg.delete()
            }
        }

    }

    companion object {
        /**
         * This is the intent extra key. When it is true, the screen opens on the notice tab.
         */
        val IS_NOTICE = "notice"
    }

    fun setPosition(position: Int) {
        // Tab taps are ignored while vpCanDo is false, so the tab highlight and the shown page
        // stay in step.
        if (vpCanDo) {
            if (position == 0) {
                binding.vp.setCurrentItem(position, false)
                binding.raAnnouncement.setBackgroundResource(R.drawable.radius12_3d84fe)
                binding.raNotice.setBackgroundResource(0)
                binding.tvNotice1.setTextColor(resources.getColor(R.color.white))
                binding.tvNotice2.setTextColor(resources.getColor(R.color.c_5D6C88))
            } else {
                binding.vp.setCurrentItem(position, false)
                binding.raNotice.setBackgroundResource(R.drawable.radius12_3d84fe)
                binding.raAnnouncement.setBackgroundResource(0)
                binding.tvNotice2.setTextColor(resources.getColor(R.color.white))
                binding.tvNotice1.setTextColor(resources.getColor(R.color.c_5D6C88))
                if (noticeVisible)
                    setReadNotice()
            }
        }
    }


    /**
     * Every notice of the current user is stored as read, then view2 is hidden and GetMsgBean is
     * posted on EventBus.
     */
    private fun setReadNotice() {
        lifecycleScope.launch(Dispatchers.IO) {
            AppDataBase.get().noticeDao.queryAll(ShareUtil.getString(ShareUtil.USER_ID, ""))
                .forEach {
                    it.isRead = true
                    AppDataBase.get().noticeDao.update(it)
                }
            runOnUiThread {
                binding.view2.visibility = View.GONE
            }
            EventBus.getDefault().post(GetMsgBean())
        }
    }


    override fun getViewModel() =
        ViewModelProvider(this).get(BaseViewModel::class.java)


    /**
     * Page 0 is announcements and page 1 is notices, while the constructor takes the notice
     * fragment first. createFragment returns the activity's own instances, so the listeners
     * attached in setClick stay on the fragments being shown.
     */
    class MainViewPagerFragmentAdapter(
        activity: FragmentActivity,
        frag1: NoticeFrag, frag2: AnnouncementFrag
    ) : FragmentStateAdapter(activity) {
        private val announcementFrag: AnnouncementFrag
        private val noticeFrg: NoticeFrag

        init {
            announcementFrag = frag2
            noticeFrg = frag1
        }

        override fun getItemCount(): Int {
            return 2
        }

        override fun createFragment(position: Int): Fragment {
            return if (position == 0) {
                announcementFrag
            } else {
                noticeFrg
            }
        }
    }


}
