/*
 * Shows the notice list in a RecyclerView backed by NoticeAdapter, while NoticeVm loads the
 * notices and tracks which are selected. A long press switches the list into delete mode and tells
 * the registered LongClick listener. Tapping a row's icon flips that bean's selection and reports
 * it to the view model. selectAll and delete go straight to the view model, and each list emitted
 * by noticeData replaces the adapter's contents. setShow and setClick need initView to have run
 * first, because they use the lateinit adapter.
 */
package com.selnerel.platform.ui.home.home_page.msg

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.bean.NoticeBean
import com.selnerel.platform.databinding.FragNotice1Binding
import com.selnerel.platform.ui.home.home_page.vm.NoticeVm
import com.selnerel.platform.utils.LangComm

class NoticeFrag : BaseFragment<NoticeVm, FragNotice1Binding>() {
    private var longClick: LongClick? = null
    /**
     * Mirrors the adapter's delete mode; it is set by setShow and by a long press.
     */
    private var show = false
    private lateinit var adapter: NoticeAdapter

    override fun getViewBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragNotice1Binding {
        return FragNotice1Binding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): NoticeVm {
        return ViewModelProvider(this).get(NoticeVm::class.java)
    }

    /**
     * Enters or leaves delete mode from outside the fragment; calling it before initView throws
     * UninitializedPropertyAccessException.
     */
    fun setShow(sh: Boolean) {
        show = sh
        adapter.setDelete(sh)
    }


    override fun initView() {
        adapter = NoticeAdapter()
        binding.recycler.adapter = adapter
        // The empty view is inflated with no parent, and its text is read from LangComm when it is
        // built.
        var view = LayoutInflater.from(context).inflate(R.layout.msg_empty, null);
        view.findViewById<TextView>(R.id.tv_text).text = LangComm.getString("lang_key_291")
        adapter.setEmptyView(view)
        // Notices are requested only while the fragment is attached to an activity.
        if (activity != null)
            mViewModel?.getNotice()
    }

    /**
     * Callback that lets the host react when a long press turns on delete mode.
     */
    interface LongClick {
        fun showDelete(position: Int, show: Boolean)
    }

    fun setLongClick(longCk: LongClick) {
        longClick = longCk
    }

    fun selectAll(select: Boolean) {
        mViewModel?.selectAll(select)
    }

    fun delete() {
        mViewModel?.delete()
    }

    override fun setClick() {
        adapter.setOnItemLongClickListener { ada, view, position ->
            val bean = ada.data[position] as NoticeBean
            show = true
            longClick?.showDelete(1, true)
            adapter.setDelete(show)
            // Returning false reports the long press as not consumed.
            false
        }
        adapter.setOnItemChildClickListener { ada, view, position ->
            val bean = ada.data[position] as NoticeBean
            // The selection is flipped on the bean itself, so only that row is redrawn before the
            // view model gets the updated bean.
            bean.isSelect = !bean.isSelect
            ada.notifyItemChanged(position)
            mViewModel?.setSelect(bean)
        }
    }

    override fun initData() {
        // The fragment is the lifecycle owner, so updates arrive only while it is active, and
        // setList swaps in the whole list.
        mViewModel?.noticeData?.observe(this) {
            adapter.setList(it)
        }
    }

    override fun initLanguage() {
    }
}
