/*
 * Shows a searchable device list. Each edit in edSearch sends the text to SearchDeviceVm.search,
 * and the view model's searchData LiveData fills the SearchAdapter list. Tapping a row passes that
 * row's deviceModel and an empty string to toAct, and Cancel finishes the screen. The adapter is
 * lateinit and created in initView, so initView must run before setClick and initData use it.
 */
package com.selnerel.platform.ui.home.add_device.home

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.AppDevBean
import com.selnerel.platform.databinding.ActivitySerachDeviceBinding
import com.selnerel.platform.ui.home.add_device.vm.SearchDeviceVm
import com.selnerel.platform.utils.clickWithTrigger
import com.selnerel.platform.utils.LangComm

class SearchDeviceActivity : BaseActivity<SearchDeviceVm, ActivitySerachDeviceBinding>(){

    private var rightCategory = ArrayList<AppDevBean>()
    /**
     * If setClick or initData runs before initView assigns this field, Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SearchAdapter

    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySerachDeviceBinding {
        return ActivitySerachDeviceBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): SearchDeviceVm {
        return ViewModelProvider(this as AppCompatActivity).get(SearchDeviceVm::class.java)
    }

    override fun initView() {
        adapter = SearchAdapter()
        val layoutManager = LinearLayoutManager(this@SearchDeviceActivity)
        binding.recycler.layoutManager = layoutManager
        binding.recycler.adapter = adapter
        // The list starts empty and fills only when searchData emits, which initData observes.
        mViewModel?.getData(this)
    }

    override fun initLanguage() {
        binding.edSearch.hint = LangComm.getString("lang_key_203")
        binding.tvCancel.text = LangComm.getString("lang_key_35")
    }

    override fun setClick() {
        binding.tvCancel.clickWithTrigger {
            finish()
        }
        binding.edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // This runs on every change to the text, including deletions. Clearing the field
            // therefore sends an empty query.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mViewModel?.search(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The row is read from the adapter's current data, so the position refers to the
                // list set by the latest setList.
                val item = adapter.data[position] as AppDevBean
                mViewModel?.toAct(this@SearchDeviceActivity,item.deviceModel,"")
            }

        })
    }

    override fun initData() {
        mViewModel?.searchData?.observe(this){
            // Each emission replaces the whole list. With this activity as lifecycle owner, no
            // updates are delivered after it is destroyed.
            adapter.setList(it)
        }
    }

}
