/*
 * Shows the announcement list and lets a host screen drive read and delete actions on it. initView
 * builds the adapter and asks AnnouncementVm to load announcements from a stored announcement id.
 * Each list posted to announcementData replaces the adapter's rows and is reported through Read as
 * all read or not. A row tap marks that item read and opens its web detail page, a long press
 * turns on delete mode and tells the host through LongClick, and a tap on a row's icon toggles its
 * selection.
 */
package com.selnerel.platform.ui.home.home_page.msg

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.AnnouncementBean
import com.selnerel.platform.databinding.FragNotice1Binding
import com.selnerel.platform.ui.home.home_page.vm.AnnouncementVm
import com.selnerel.platform.ui.mine.StoreActivity
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.LangComm

class AnnouncementFrag : BaseFragment<AnnouncementVm, FragNotice1Binding>() {

    private lateinit var adapter: AnnouncementAdapter
    private var read: Read? = null
    private var show: Boolean = false
    private var longClick: LongClick? = null

    /**
     * initView must run first, because adapter is lateinit and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    fun setShow(sh: Boolean) {
        show = sh
        adapter.setDelete(show)
    }

    fun setReadClick(ra: Read) {
        read = ra
    }
fun setLongClick(longCk: LongClick) {
    longClick = longCk
}
    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragNotice1Binding {
        return FragNotice1Binding.inflate(inflater, container, false)
    }

    override fun getViewModel(): AnnouncementVm {
        return ViewModelProvider(this)[AnnouncementVm::class.java]
    }

    override fun initView() {
        adapter = AnnouncementAdapter()
        binding.recycler.adapter = adapter
        // Falls back to 0 when no id is stored, so the view model then receives the string 0.
        val announcementId = DataUtils.getInstance(mContext)
            .getValue(DataUtils.ANNOUNCEMENT_ID, 0L)
        activity?.apply {
            // Skipped while the fragment has no activity, in which case nothing is loaded here.
            mViewModel?.getAnnouncement(this, announcementId.toString())
        }
        val emptyView = LayoutInflater.from(context).inflate(R.layout.msg_empty, null)
        val textView = emptyView.findViewById<TextView>(R.id.tv_text)
        textView.text = LangComm.getString("lang_key_291")
        adapter.setEmptyView(emptyView)
    }

    override fun initLanguage() {

    }

    override fun setClick() {
        // The lambda's adapter parameter is the generic list adapter, so rows are read from its
        // data and cast.
        adapter.setOnItemClickListener { adapter, _, position ->
            //已读
            val data = adapter.data[position] as AnnouncementBean
            mViewModel?.read(data.id)
            toDetailsAct(data)
        }
        // A long press on any row turns on delete mode. The 0 sent to showDelete does not depend
        // on the pressed row. Returning true consumes the long press, so no row click follows.
        adapter.setOnItemLongClickListener { adapter, _, _ ->
            show=true
            longClick?.showDelete(0,true)
            // this.adapter is the fragment's field; the bare name adapter here would be the
            // lambda's parameter.
            this.adapter.setDelete(show)
            //长按进入选择模式
            true
        }
        adapter.setOnItemChildClickListener { adapter, _, position ->
            //选中
            val data = adapter.data[position] as AnnouncementBean
            // The flag is flipped on the shared bean, its row is redrawn, and then the view model
            // is told.
            data.isSelect = !data.isSelect
            adapter.notifyItemChanged(position)
            mViewModel?.setSelect(data)
        }

    }

    interface Read {
        fun read(read: Boolean)
    }
    interface LongClick {
        fun showDelete(position: Int, show:Boolean)
    }

    private fun toDetailsAct(data: AnnouncementBean) {
        val intent = Intent(mContext, StoreActivity::class.java)
        intent.putExtra("web_title", LangComm.getString("msg_public"))
        intent.putExtra("showTitleByNet", true)
        intent.putExtra("canOneStepBack", false)
        val webSkin: String =
            if (AppUtils.getDarkModeStatus(mContext)) "black" else "white"
        val token: String = DataUtils.getInstance(mContext).userToke
        val lang: String = AppUtils.getAppCurrentLanguage(mContext)
        // Built by plain concatenation: id 12, language en and dark mode give
        // H5_SERVER/selnerel/html/proclamation.html?id=12&token=<token>&lang=en&skin=black.
        val url: String = HttpApi.H5_SERVER +
                "/selnerel/html/proclamation.html?id=" +
                data.id + "&token=" + token + "&lang=" +
                lang + "&skin=" + webSkin
        intent.putExtra("html", url)
        mContext.startActivity(intent)
    }

    override fun initData() {
        mViewModel?.announcementData?.observe(this) {
            adapter.setList(it)
            // The all-read state is recomputed on every posted list.
            getRead(it)
        }
    }

    private fun getRead(data: ArrayList<AnnouncementBean>?) {
        // Starts as true, so a null or empty list is reported as all read; one unread item, as in
        // [read, unread], makes it false.
        var allRead = true
        data?.forEach {
            if (!it.isRead) {
                allRead = false
            }

        }
        // Nothing is reported if the host never called setReadClick.
        read?.read(allRead)
    }

    /**
     * setRead, setSelect and delete only forward to the view model; the adapter is refilled only
     * when announcementData posts a new list, which initData observes.
     */
    fun setRead() {
        mViewModel?.readAll()

    }

    fun setSelect(select: Boolean) {
        mViewModel?.selectAll(select)
    }

    fun delete() {
        mViewModel?.delete()
    }

}
