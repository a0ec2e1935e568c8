/*
 * Shows the user's pets as pages of a ViewPager and switches between an empty state and a pet
 * dashboard. initData observes the view model's pet list and mini pet info, and a non-empty list
 * goes to setUser. setUser stores the list in mps, builds one page view per pet into mViews,
 * attaches the inner adapter and asks the view model for the first pet's info. The page listener,
 * the page click handlers and the adapter all read mps, mViews and mPosition, so setUser has to
 * fill them before the adapter is set. onResume asks the view model for pets each time the
 * fragment resumes.
 */
package com.selnerel.platform.ui.pet

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.selnerel.platform.R
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.base.BaseFragment
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetFragmentBinding
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetFragmentVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.DataUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class PetFragment: BaseFragment<PetFragmentVm, PetFragmentBinding>() {

    /**
     * The current pet list. It is null until setUser first runs, and the page listener and click
     * handlers index it by page position.
     */
    var mps: List<PetInfo>? = null
    /**
     * Index of the selected page. The page listener sets it and setUser resets it to 0. Page
     * clicks open the pet at this index, not the clicked view's own index.
     */
    var mPosition = 0
    /**
     * One adapter instance is reused across refreshes, and it reads mViews each time it is asked
     * for a count or a page.
     */
    val adapter  = MyPagerAdapter()

    override fun getViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): PetFragmentBinding {
        return PetFragmentBinding.inflate(layoutInflater, container, false)
    }

    override fun getViewModel(): PetFragmentVm = ViewModelProvider(this).get(PetFragmentVm::class.java)

    override fun initData() {
        AppLog.e("宠物fragment")
        // An empty list shows the no-pet layout here without calling setUser, so mps and the built
        // pages keep their previous values.
        mViewModel?.petVm?.mPetInfoList?.observe(this, Observer {
            if(it.isNotEmpty()){
                AppLog.e("刷新点数11")
                setUser(it)
            }else{
                binding.noPetli.visibility = View.VISIBLE
                binding.morete.visibility = View.GONE
                binding.havePetli.visibility = View.GONE
                binding.ivAdd.visibility = View.VISIBLE
            }

        })
        // A null value only logs. A non-null value with no step count shows "0" in the pace field.
        mViewModel?.petVm?.minipetinfo?.observe(this, Observer {
            if(it == null) {
                AppLog.e("刷新点数11")
            }else{
                if(it.stepCount == null){
                    binding.tvPace.text = "0"
                }else{
                    binding.tvPace.text =it.stepCount
                }
            }

        })
    }

    override fun initView() {
        binding.vpGuide.setNoScroll(false)
        binding.tvDeviceName.text=LangComm.getString("lang_key_63")

        binding.healthReminderTv.text=LangComm.getString("lang_key_432")
        binding.coSearchTv.text=LangComm.getString("lang_key_377")
        binding.notesTv.text=LangComm.getString("lang_key_993")
        binding.sportNumTv.text=LangComm.getString("lang_key_483")
        binding.paceText.text=LangComm.getString("lang_key_641")
        binding.petManage.text=LangComm.getString("lang_key_471")
        binding.petData.text=LangComm.getString("lang_key_476")
        binding.tvSport.text=LangComm.getString("lang_key_482")
        binding.tvWeight1.text=LangComm.getString("lang_key_448")
        binding.lastTimeText.text=LangComm.getString("lang_key_485")
        binding.tvDiet.text=LangComm.getString("lang_key_486")
        binding.dietUnitText.text=LangComm.getString("lang_key_488")
        binding.grainOutputText.text=LangComm.getString("lang_key_487")
        binding.morete.text=LangComm.getString("lang_key_475")
        binding.tvNopetName.text=LangComm.getString("lang_key_478")
        binding.nopetAddText.text=LangComm.getString("lang_key_479")

        // Each page change updates the weight text and requests info for that pet. It indexes mps
        // directly, so mps must hold at least position+1 entries when a page is selected.
        binding.vpGuide.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                mPosition = position
                AppLog.e("=--=-- $position")
                binding.tvWeight.text = mps!![position].weight.toString()
                if (mViewModel != null)
                    mViewModel!!.getPetsInfo(activity!!, mps!![position].petId, false)
            }

            override fun onPageScrolled(i: Int, v: Float, i1: Int) {}
            override fun onPageScrollStateChanged(i: Int) {}
        })
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        AppLog.e("宠物fragment可见")
    }

    override fun initLanguage() {

    }

    override fun onResume() {
        super.onResume()
        // Pets are requested again on every resume, not only when the fragment is first created.
        mViewModel?.getPets(mContext)
    }
    /**
     * Page views built by setUser, one per pet in list order. The adapter dereferences this list,
     * so it must be set before the adapter is attached.
     */
    var mViews: List<View>? = null

    override fun setClick() {
        binding.xiexunLi.clickWithTrigger {
            val intent = Intent(activity, XiexunActivity::class.java)
            intent.putExtra("web_title", LangComm.getString("lang_key_377"))
            intent.putExtra("showTitleByNet", true)
            intent.putExtra("canOneStepBack", false)
            // The skin parameter is "black" when the device is in dark mode, otherwise "white".
            var dark = "white"
            if (AppUtils.getDarkModeStatus(mContext)) dark = "black"
            // When the base URL contains "test", a fixed host is used, otherwise H5_SERVER. Both
            // templates take language, access token and skin in that order, filled by
            // String.format below.
            var url = if (HttpApi.NET_BASE_URL.contains("test")) "http://203.0.113.1:8089/jump?from=app&lang=%s&accessToken=%s&skin=%s" else HttpApi.H5_SERVER + "/jump?from=app&lang=%s&accessToken=%s&skin=%s"
            intent.putExtra("html", String.format(url, AppUtils.getSysLang(mContext), DataUtils.getInstance(
                MyApp.mContext).userToke,dark))
            startActivity(intent)
        }

        binding.morete.clickWithTrigger {
            AppLog.e("宠物fragment更多")
            startActivity(Intent(activity, PetManagementActivity::class.java))
        }

        binding.toNotesLi.clickWithTrigger {
            AppLog.e("宠物fragment更多")
            startActivity(Intent(activity, AllNotesActivity::class.java))
        }

        binding.ivAdd.setOnClickListener {
            // Both the add icon and the empty-state area store "add" under the petId key before
            // opening the head/name screen.
            ShareUtil.sharedPstring("petId", "add")
            startActivity(Intent(activity, SetPetHeadNameActivity::class.java))
        }

        binding.noPetli.setOnClickListener {
            ShareUtil.sharedPstring("petId", "add")
            startActivity(Intent(activity, SetPetHeadNameActivity::class.java))
        }

        binding.healthLi.setOnClickListener {
            startActivity(
                Intent(
                    activity,
                    HealthReminderActivity::class.java
                )
            )
        }

    }

    /**
     * Rebuilds the whole pager from a pet list. It toggles the empty and has-pet layouts, shows
     * the first pet's weight, requests that pet's info and inflates a fresh page for every pet.
     */
    fun setUser(it: List<PetInfo>) {
        // The cast below throws ClassCastException if the previously stored list is not an
        // ArrayList.
        if (mps != null){
            if (mps!!.isNotEmpty()){
                (mps as ArrayList<PetInfo>).clear()
            }

        }
        mps = it
        if(mps!!.isEmpty()){
            binding.noPetli.visibility = View.VISIBLE
            binding.morete.visibility = View.GONE
            binding.havePetli.visibility = View.GONE
            binding.ivAdd.visibility = View.VISIBLE
        }else{
            binding.noPetli.visibility = View.GONE
            binding.ivAdd.visibility = View.GONE
            binding.havePetli.visibility = View.VISIBLE
            binding.morete.visibility = View.VISIBLE
            binding.tvWeight.text = mps!![0].weight.toString()
            // The info request is skipped when the fragment has no activity or the view model is
            // missing, but the layout changes above still apply.
            if (activity != null && mViewModel != null)
                mViewModel!!.getPetsInfo(activity!!, mps!![0].petId, false)
        }
        AppLog.e("宠物end=== " + AppUtils.parseObjToJsonStr(it))
        // A new list is created on each call, so pages from an earlier call are replaced rather
        // than reused.
        mViews = ArrayList<View>()
        var mView: View
        (mViews as ArrayList<View>).clear()
        for (i in 0 until it.size) {
            mView =
                LayoutInflater.from(mContext).inflate(R.layout.pet_guide_vp, null)
            var tv_pet_name: TextView = mView.findViewById(R.id.tv_pet_name)
            var type_text: TextView = mView.findViewById(R.id.type_text)
            var tv_pet_birth: TextView = mView.findViewById(R.id.agete)
            var sterilizationte: TextView = mView.findViewById(R.id.sterilizationte)
            var pet_headimg: ImageView = mView.findViewById(R.id.pet_headimg)
            tv_pet_name.setText(it[i].name)
            type_text.setText(it[i].type)

            if(it[i].portrait == null){
                ImageUtil.getCircleImageToIv(pet_headimg, "", R.mipmap.pet_placeholder_icon)
            }else{
                ImageUtil.getCircleImageToIv(pet_headimg, it[i].portrait, R.mipmap.pet_placeholder_icon)
            }




            if(it[i].isSterilization == 1){
                sterilizationte.setText(LangComm.getString("lang_key_440"))
            }else{
                sterilizationte.setText(LangComm.getString("lang_key_441"))
            }
            // birthTime is force-unwrapped, so a pet without a birth time throws here.
            dealWithPetAge(it[i].birthTime!!, tv_pet_birth)
            // The handler ignores which page it was built for and opens the pet at mPosition. For
            // example, with three pets and the second page selected, a click on any page opens
            // mps[1].
            mView.setOnClickListener {
                AppLog.e("宠物fragment更多详情33 $mPosition")
                if (mps!!.isNotEmpty()){
                    for (i in 0 until mps!!.size ){
                        if (mPosition == i){
                            // Both flags are reset to false before the detail screen opens.
                            mViewModel?.petVm?.miSAddSuccess?.value = false
                            mViewModel?.petVm?.miSDeleteSuccess?.value = false
                            // The chosen petId is both stored through ShareUtil and passed as an
                            // intent extra.
                            ShareUtil.sharedPstring("petId", mps?.get(i)?.petId)
                            var intent = Intent(activity, PetInfoActivity::class.java)
                            intent.putExtra("petId", mps?.get(i)?.petId)
                            intent.putExtra("petReplace", false)
                            startActivity(intent)

                            break
                        }
                    }
                }

            }
            (mViews as ArrayList<View>).add(mView)
        }
        // Reassigning the adapter makes the ViewPager read the new mViews. mPosition is then set
        // to 0 to match the first page.
        binding.vpGuide.adapter = adapter
        mPosition = 0
        binding.indicator1.attachToViewPager(binding.vpGuide)
        AppLog.e("刷新点数")
    }

    /**
     * Serves the prebuilt views in mViews as pages. Each page key is the View itself, which is why
     * isViewFromObject compares by identity.
     */
    inner class MyPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            // This throws if mViews is still null, so the adapter must not be attached before
            // setUser has run.
            return mViews!!.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (position < mps?.size!! - 1) {
                container.removeView(mViews!![position])
            }
        }

        /**
         * Adds the stored view to the container. An exception while adding is printed, and the
         * same view is still returned as the page key.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            try {
                container.addView(mViews!![position])
                AppLog.e("显示=== $position")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return mViews!![position]
        }
    }

    @SuppressLint("SetTextI18n")
    private fun dealWithPetAge(birthTime: String, tv_pet_birth: TextView) {
        // Adds one to the difference, then picks a unit using the thresholds 30 and 365. Below 30
        // it shows the count itself, below 365 it shows whole 30s with the month label, and
        // otherwise it shows whole 365s with the year label. For example, 44 becomes 45 and shows
        // 1 month, 400 becomes 401 and shows 1 year, and 29 becomes 30 and already shows 1 month.
        val time = AppUtils.getDifferTime(birthTime, AppUtils.getCurrentTimeString()) + 1
        if (time < 30)
            tv_pet_birth.text = time.toString() + LangComm.getString("lang_key_481")
        else if (time < 365) {
            val month = time / 30
            tv_pet_birth.text = month.toString() + LangComm.getString("lang_key_480")
        } else {
            val year = time / 365
            val month = (time - year * 365) / 30
            tv_pet_birth.text = year.toString() + " " + LangComm.getString("lang_key_960")
        }
    }

}
