/*
 * Shows a searchable, letter-indexed list of countries and returns the one tapped to the calling
 * screen. The view model loads the list; both its full-list and search-result streams replace the
 * adapter's data. Two mirrored search fields send each edit to the view model once. A scroll
 * listener shows a sticky header once the page passes a measured threshold. The side letter bar
 * scrolls the outer ScrollView to the first item with that letter. Screen positions are measured
 * in posted callbacks, so they stay 0 until the first layout has run.
 */
package com.selnerel.platform.ui.login.register.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivityNoDevice
import com.selnerel.platform.databinding.ActivitySelectAeraBinding
import com.selnerel.platform.ui.login.register.viewmodel.SelectCountryViewModel
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import java.io.Serializable

class SelectAreaActivity : BaseActivityNoDevice<SelectCountryViewModel, ActivitySelectAeraBinding>() {
    lateinit var adapter: SelectAdapter
    var linear: LinearLayoutManager?=null
    /**
     * Set true after the first matching item is handled, so later items with the same letter are
     * skipped.
     */
    var isBreak = false
    /**
     * Screen Y of the RecyclerView, measured once after first layout; scrollByDistance subtracts
     * it to turn a screen position into a scroll amount.
     */
    var recyclerViewTop: Int = 0
    var scrollViewTop: Int = 0
    /**
     * Scroll offset at which the sticky header appears; until the posted measurement runs it is 0,
     * so any scroll shows the header.
     */
    private var scrollThreshold: Int = 0
    private val location = IntArray(2)
    var intArray3 =  IntArray(2)
    var intArray1 =  IntArray(2)
    /**
     * Guard for the mirrored search fields: -1 when idle, 0 while edArea1 copies its text into
     * edArea2, 1 for the reverse copy.
     */
    var isEditText1= -1
    var intArray =  IntArray(2)
    var breakAdapter=false
    override fun getViewBinding(layoutInflater: LayoutInflater): ActivitySelectAeraBinding{
        return ActivitySelectAeraBinding.inflate(layoutInflater)
    }
    override fun getViewModel(): SelectCountryViewModel {
        return ViewModelProvider(this).get(SelectCountryViewModel::class.java)
    }
    override fun initView() {
        adapter = SelectAdapter()
        linear = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = linear
        binding.recyclerView.adapter = adapter
        binding.recyclerView.post {
            if (recyclerViewTop == 0) {
                binding.recyclerView.getLocationOnScreen(intArray3)
                recyclerViewTop = intArray3[1]
            }
        }

    }

    override fun initLanguage() {
        binding.tvAreaTitle.text=LangComm.getString("lang_key_23")
        binding.edArea1.hint=LangComm.getString("lang_key_39")
        binding.edArea2.hint=LangComm.getString("lang_key_39")
        binding.itemTvTitle.text=LangComm.getString("lang_key_23")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        // Posted so relayout1 has been laid out; the extra 2 pixels means the header shows just
        // after relayout1's content top scrolls past.
        binding.relayout1.post {
            binding.relayout1.getLocationOnScreen(location)
            scrollThreshold =  binding.relayout1.top - binding.relayout1.paddingTop + 2
        }
        binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY >= scrollThreshold ) {//在吸顶时执行
                    binding.tvTitle.visibility= View.VISIBLE
                    binding.relayout1.visibility=View.VISIBLE
                } else  {//不在吸顶时执行
                    binding.tvTitle.visibility= View.GONE
                    // linearTitle is only hidden here, never shown.
                    binding.linearTitle.visibility= View.GONE
                    binding.relayout1.visibility=View.GONE

                }
                if (scrollY-scrollThreshold>=0){
                    setPosition(scrollY)
                }
        }
        
        binding.sideBar.setOnTouchingLetterChangedListener {
            isBreak = false
            // The loop visits every item, but isBreak lets only the first match act.
            adapter.data.forEachIndexed { index, element ->
                if (element.carBrandFirstLetter.equals(it, false)) {
                    if (!isBreak) {
                        binding.itemTvTitle.text = element.carBrandFirstLetter

                        val viewByPosition = adapter.getViewByPosition(index, R.id.item_line)
                        AppLog.Loge("view",viewByPosition.toString())
                        // If no view is returned for that position, no scroll happens, but the
                        // title still changes and the search stops.
                        if (viewByPosition != null){
                            viewByPosition.getLocationOnScreen(intArray1)
                            val targetHeaderTop = intArray1[1]
                            val layoutParams = viewByPosition.layoutParams as? ViewGroup.MarginLayoutParams

                            // For example, an item line at screen Y 1500 with a top margin of 10
                            // gives 1510; with recyclerViewTop 300, scrollByDistance scrolls by
                            // 1210.
                            val scrollDistance = targetHeaderTop + (layoutParams?.topMargin ?: 0)

                            scrollByDistance(scrollDistance)
                        }
                        isBreak = true
                    }
                }
            }
        }

        val textWatcher1 = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // setText on edArea2 calls textWatcher2 right away, which sees the flag at 0 and
                // skips. So typing "ab" runs one search and copies "ab" across once.
                if (isEditText1 !=1){
                    mViewModel?.searchCountry(s.toString())
                    isEditText1=0
                    binding.edArea2.setText(s)
                    isEditText1=-1
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        val textWatcher2 = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Mirror of textWatcher1: flag 1 stops textWatcher1 from searching again and
                // copying the text back.
                if (isEditText1 !=0){
                    mViewModel?.searchCountry(s.toString())
                    AppLog.Loge("ceshi",s.toString())
                    isEditText1=1
                    binding.edArea1.setText(s)
                    isEditText1=-1
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        }
        // 添加TextWatcher到EditText来监听文本变化
        binding.edArea1.addTextChangedListener(textWatcher1)
        binding.edArea2.addTextChangedListener(textWatcher2)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val countryData = adapter.data[position]
                val intent = Intent()
                val bundle = Bundle()
                // The caller reads the chosen item from the "select_country" extra, with result
                // code 101.
                bundle.putSerializable("select_country", countryData as Serializable)
                intent.putExtras(bundle)
                setResult(101, intent)
                finish()
            }
        })
    }
    override fun initData() {
        //获取国家列表
        mViewModel?.getCountryList(this.toString())
        // Both the full list and the search results replace all adapter data, so whichever stream
        // emits last is what is shown.
        mViewModel?.countryData?.observe(this){
            adapter.setList(it)
        }
        mViewModel?.searchData?.observe(this){
            adapter.setList(it)
        }
        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }
    fun scrollByDistance(dy: Int) {
        // 计算相对于当前滚动位置的距离
        val desiredScrollY = dy-recyclerViewTop
        binding.scrollView.fling(desiredScrollY)
        binding.scrollView.smoothScrollBy(0, desiredScrollY) // 平滑滚动
    }

    fun setPosition(distance: Int){
        breakAdapter=false
    }
}
