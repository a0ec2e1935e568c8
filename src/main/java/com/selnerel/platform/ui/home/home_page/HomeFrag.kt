/*
 * Runs the home tab: a list of the user's devices, a two-column grid of device-family cards, a
 * notice ticker, an image banner and the user's name. Data comes in through LiveData. deviceVm
 * supplies the device list, notices, loading state, Bluetooth and expiry alerts. The fragment's
 * HomeDeviceVm2 supplies the banner, cards, row changes, user info and the guide flag, and it gets
 * deviceVm in initView. initData registers all its observers first and only then starts the loads,
 * so no first result is missed; pull-to-refresh and EventBus events start the same loads again.
 * msgAdapter is created in initView and used by the noticeData observer, so initView has to run
 * before initData.
 */
package com.selnerel.platform.ui.home.home_page

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.BannerBean
import com.selnerel.platform.bean.RefreshHomeData
import com.selnerel.platform.bean.event_bus.BaseMsgBean
import com.selnerel.platform.bean.event_bus.GetMsgBean
import com.selnerel.platform.databinding.FragHomeBinding
import com.selnerel.platform.databinding.LayoutBannerViewBinding
import com.selnerel.platform.databinding.LayoutHomeEmptyBinding
import com.selnerel.platform.selfview.indicate.IndicateBean
import com.selnerel.platform.selfview.indicate.IndicateDialog
import com.selnerel.platform.ui.home.add_device.home.AddDeviceActivity
import com.selnerel.platform.ui.home.home_page.adapter.HomeAddDeviceAdapter
import com.selnerel.platform.ui.home.home_page.adapter.HomeDeviceAdapter
import com.selnerel.platform.ui.home.home_page.adapter.HomeMsgAdapter
import com.selnerel.platform.ui.home.home_page.msg.MsgHomeAct
import com.selnerel.platform.ui.home.home_page.vm.HomeDeviceVm2
import com.selnerel.platform.ui.home.unreal.ui.UnrealHomeAct
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.clickWithTrigger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页设备列表
 * The list lives in the app-wide deviceVm, so every device screen opened from a row finds its
 * device there by deviceCode.
 */
class HomeFrag : BaseFragment<HomeDeviceVm2, FragHomeBinding>() {
    /**
     * Its rows are replaced by each list deviceVm.homeData emits; a tap hands the tapped row's
     * item to toDeviceAct.
     */
    private val deviceAdapter = HomeDeviceAdapter()
    private val unrealAdapter = HomeAddDeviceAdapter()
    /**
     * Built in initView because it needs mContext; the noticeData observer calls setData on it.
     */
    private lateinit var msgAdapter: HomeMsgAdapter

    override fun getViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): FragHomeBinding {
        return FragHomeBinding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): HomeDeviceVm2 {
        // ViewModelProvider(this) scopes this view model to the fragment, so it is created once
        // per fragment and survives configuration changes.
        return ViewModelProvider(this)[HomeDeviceVm2::class.java]
    }

    override fun initView() {
        // Needed for the three @Subscribe methods below to receive events.
        setRegisterEventBus(true)
        mViewModel?.setHomeVm(deviceVm)
        binding.recyclerDevice.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerDevice.adapter = deviceAdapter
        // Shown by deviceAdapter in place of rows when the device list is empty.
        val empty = LayoutHomeEmptyBinding.inflate(layoutInflater)
        empty.tvHome.text = LangComm.getString("lang_key_294")
        deviceAdapter.setEmptyView(empty.root)
        // Two columns of device-family cards, filled from vm.addDevice.
        binding.recyclerUnreal.layoutManager = GridLayoutManager(mContext, 2)
        binding.recyclerUnreal.adapter = unrealAdapter
        msgAdapter = HomeMsgAdapter(mContext)
        binding.tvBanner.setAdapter(msgAdapter)
        // BannerBean has no other picture than the one it is shared with.
        binding.banner.loadImage { _, model, view, _ ->
            Glide.with(this).load((model as BannerBean).sharePictureUrl)
                .into(LayoutBannerViewBinding.bind(view).ivbanner)
        }
    }

    override fun initLanguage() {
    }

    override fun setClick() {
        // Reloads devices with refresh = true, the banner and the notices; the spinner is stopped
        // by the loadDown observer, not here.
        binding.smartRefresh.setOnRefreshListener {
            deviceVm.getDeviceData(requireActivity(), true, null)
            mViewModel?.getBanner_2()
            getMsg()
        }
        binding.ivMsg.clickWithTrigger {
            startActivity(Intent(mContext, MsgHomeAct::class.java))
        }
        binding.ivAdd.clickWithTrigger {
            // Passes type_name "all_device" here, where a family card passes its own deviceType.
            startActivity(Intent(mContext, AddDeviceActivity::class.java).putExtra("type_name", "all_device"))
        }
        binding.ivClear.clickWithTrigger {
            deviceVm.setNotice(false)
        }
        // The icon and its label open the same screen.
        binding.ivUnreal.clickWithTrigger {
            startActivity(Intent(mContext, UnrealHomeAct::class.java))
        }
        binding.tvUnreal.clickWithTrigger {
            startActivity(Intent(mContext, UnrealHomeAct::class.java))
        }
        deviceAdapter.setOnItemClickListener { _, _, position ->
            mViewModel?.toDeviceAct(requireActivity(), deviceAdapter.getItem(position))
        }
        // Each card is a device family, the same filter AddDeviceActivity takes as type_name.
        unrealAdapter.setOnItemClickListener { _, _, position ->
            startActivity(
                Intent(mContext, AddDeviceActivity::class.java)
                    .putExtra("type_name", unrealAdapter.getItem(position).deviceType)
            )
        }
        // The banner's items are the BannerBean list from vm.banner, hence the cast.
        binding.banner.setOnItemClickListener { _, model, _, _ ->
            mViewModel?.toBannerAct(requireActivity(), model as BannerBean)
        }
    }

    override fun initData() {
        // Each new list replaces all rows, then mViewModel.getDeviceStatus is called, so it runs
        // after every list change.
        deviceVm.homeData.observe(viewLifecycleOwner) {
            deviceAdapter.setList(it)
            mViewModel?.getDeviceStatus()
        }
        deviceVm.loadDown.observe(viewLifecycleOwner) {
            // it.down is passed as finishRefresh's success flag; this is the only place the
            // pull-to-refresh spinner stops.
            binding.smartRefresh.finishRefresh(it.down)
        }
        deviceVm.changeStatus.observe(viewLifecycleOwner) {
            // All rows redraw on any status change, unlike the single-row changePosition updates
            // below.
            deviceAdapter.notifyDataSetChanged()
        }
        deviceVm.hasBle.observe(viewLifecycleOwner) {
            // When hasBle is true, the enable prompt shows only if Bluetooth is off, yet
            // connectBle runs either way.
            if (it) {
                if (!deviceVm.isBleEnabled()) {
                    AppUtils.showBleDialog(requireActivity())
                }
                deviceVm.connectBle(requireActivity())
            }
        }
        deviceVm.showTimeOut.observe(viewLifecycleOwner) { device ->
            device?.let {
                MyDialog.showTwoButton(
                    requireActivity(),
                    it.deviceName + " " + LangComm.getString("lang_key_1070") + " " + LangComm.getString("lang_key_179")
                            + AppUtils.timeDateFormat(it.videoDeadline),
                    LangComm.getString("lang_key_30"),
                    LangComm.getString("lang_key_1010")
                ) { renew ->
                    if (renew) AppUtils.getOpenPackageServiceActivity(requireActivity(), it.deviceCode)
                }
            }
        }
        deviceVm.noticeData.observe(viewLifecycleOwner) {
            msgAdapter.setData(it)
        }
        deviceVm.noticeVisible.observe(viewLifecycleOwner) {
            // GONE rather than INVISIBLE, so the ticker takes no space when hidden.
            binding.ra.visibility = if (it) View.VISIBLE else View.GONE
        }
        deviceVm.isLoading().observe(viewLifecycleOwner) {
            // deviceVm's loading state drives this fragment's progress dialog, with it.msg as the
            // text.
            if (it.show) mProgressDialog.showProgress(it.msg) else mProgressDialog.dismiss()
        }
        mViewModel?.let { vm ->
            vm.changePositionD07.observe(viewLifecycleOwner) { deviceAdapter.notifyItemChanged(it) }
            vm.changePositionFeeder.observe(viewLifecycleOwner) { deviceAdapter.notifyItemChanged(it) }
            vm.changePositionF05.observe(viewLifecycleOwner) { deviceAdapter.notifyItemChanged(it) }
            vm.banner.observe(viewLifecycleOwner) {
                // Each new banner list replaces the pages and restarts auto play.
                binding.banner.setBannerData(R.layout.layout_banner_view, it)
                binding.banner.startAutoPlay()
            }
            vm.addDevice.observe(viewLifecycleOwner) { unrealAdapter.setList(it) }
            vm.userVm.userInfo.observe(viewLifecycleOwner) {
                // Falls back to the account when nickname is null or empty.
                binding.tvUserName.text = if (TextUtils.isEmpty(it.nickname)) it.account else it.nickname
            }
            vm.showHomeGuide.observe(viewLifecycleOwner) { if (it) showGuide() }
            // These loads run after all the observers above are registered.
            vm.addUnrealDevice()
            vm.getBanner_2()
            vm.getShowGuide()
            vm.getUser(requireActivity(), false)
        }
        // First load: refresh = false and no device code, unlike refreshHome.
        deviceVm.getDeviceData(requireActivity(), false, null)
        getMsg()
    }

    /**
     * Notices newer than the last stored one; the announcements follow once they arrive.
     */
    private fun getMsg() {
        // NOTICE_ID defaults to 0L when none is stored; the id is sent as a string, e.g. 42L as
        // "42".
        val newestId = DataUtils.getInstance(mContext).getValue(DataUtils.NOTICE_ID, 0L)
        deviceVm.getNotice(requireActivity(), "$newestId")
    }

    private fun showGuide() {
        // One guide step, pointing at the add button.
        val data = arrayListOf(IndicateBean(binding.ivAdd, LangComm.getString("lang_key_295"), true))
        IndicateDialog.showIndicate(requireActivity(), data, object : IndicateDialog.CompleteListen {
            override fun complete() {
                // Finishing the guide calls setShowGuide(false); the per-step callbacks do
                // nothing.
                mViewModel?.setShowGuide(false)
            }

            override fun showAfter(index: Int) {
            }

            override fun showBefoer(index: Int) {
            }
        })
    }

    /**
     * Posted after a device is bound, renamed or removed elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshHome(data: RefreshHomeData) {
        // Uses refresh = true with the event's device code, where initData passes null.
        deviceVm.getDeviceData(requireActivity(), true, data.deviceCode)
    }

    /**
     * MsgHomeAct marked messages read: the unread state is read again from the database.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshMsg(get: GetMsgBean) {
        // The activity is taken on the main thread, before the IO coroutine starts, since
        // requireActivity throws once the fragment is detached.
        val ac = requireActivity()
        lifecycleScope.launch(Dispatchers.IO) {
            deviceVm.setNoticeStatus(ac)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getGtMsg(msg: BaseMsgBean) {
        // Push messages are handed to deviceVm together with the current activity.
        deviceVm.dealWithPush(requireActivity(), msg)
    }

    override fun onDestroy() {
        mViewModel?.setDevGetStatus(false)
        mViewModel?.clearAlter()
        super.onDestroy()
    }
}
