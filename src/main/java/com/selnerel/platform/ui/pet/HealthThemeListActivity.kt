/*
 * Shows health themes in a two-column grid and returns the tapped theme to the caller. initData
 * asks the view model for the theme list and observes petVm.mHealthThemeListlist. Each emission
 * goes through setUser, which stores it in themelist and hands it to ThemeAdapter. A tap reads the
 * theme at that position from themelist and finishes with result code 101, putting its name under
 * "theme" and its id under "id". The add button stores "add" under "petId" through ShareUtil and
 * opens SetPetHeadNameActivity.
 */
package com.selnerel.platform.ui.pet

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.PetHealthThemeActivityBinding
import com.selnerel.platform.healthalert.bean.ThemeBean
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.HealthThemeVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm

class HealthThemeListActivity : BaseActivity<HealthThemeVm, PetHealthThemeActivityBinding>() {
    /**
     * Created in initView, so it is non-null once initView has run.
     */
    private var themeAdapter: ThemeAdapter? = null
    /**
     * The same list the adapter shows, so a tapped position indexes the matching theme; null until
     * the first emission.
     */
    var themelist: List<ThemeBean>? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): PetHealthThemeActivityBinding {
        return PetHealthThemeActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): HealthThemeVm{
        return ViewModelProvider(this).get(HealthThemeVm::class.java)
    }

    override fun initView() {
        themeAdapter = ThemeAdapter(this)
        // Two columns, which is what the even/odd padding in ThemeAdapter assumes.
        binding.themeRecy.setLayoutManager(GridLayoutManager(applicationContext, 2))
        binding.themeRecy.setHasFixedSize(true)
        binding.themeRecy.setNestedScrollingEnabled(false)
        binding.themeRecy.setAdapter(themeAdapter)
        themeAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(parent: ViewGroup?, holder: BaseRecyclerAdapter.CommonHolder?, position: Int) {
                AppLog.e("点击=== " + position);
                val intent = Intent()
                val theme: String = themelist!![position].name
                val id: Int = themelist!![position].id
                intent.putExtra("theme", theme)
                intent.putExtra("id", id)
                // The caller tells this result apart by code 101 and reads the "theme" and "id"
                // extras.
                setResult(101, intent)
                finish()

            }
        })
    }

    override fun initLanguage() {
        binding.tvName.text = LangComm.getString("lang_key_420")
        binding.tvSelect.text = LangComm.getString("lang_key_431")
    }

    override fun setClick() {
        binding.backli.setOnClickListener {
            finish()
        }

        binding.btAdd.setOnClickListener {
            ShareUtil.sharedPstring("petId","add")
            val intent = Intent(this, SetPetHeadNameActivity::class.java)
            startActivity(intent)
        }
    }


    override fun initData() {
        mViewModel!!.getThemeList(this)

        //订阅 主题列表
        mViewModel!!.petVm.mHealthThemeListlist.observe(this) {
            setUser(it)
        }
    }


    /**
     * Keeps the list in themelist and passes the same list to the adapter, so click positions and
     * shown rows stay in step.
     */
    fun setUser(it: List<ThemeBean>) {
        themelist = it
        if (it.isEmpty()) {

        }
        AppLog.e("提醒事项end=== " + AppUtils.parseObjToJsonStr(it))
        themeAdapter!!.setNewData(themelist)
    }



    inner class ThemeAdapter(private val mContext: Context) :
        BaseRecyclerAdapter<ThemeBean?>() {
        /**
         * Binds the theme name and pads the cell by column, giving a wider gap in the middle of
         * the grid.
         */
        override fun onBindViewHolder(helper: BaseRecyclerAdapter.CommonHolder, position: Int) {
            val each: ThemeBean = getItem(position)!!
            val mTvFrom: TextView = helper.getView(R.id.text_name)
            val itemView: LinearLayout = helper.getView(R.id.itemView)
            mTvFrom.text = each.name
            // With two columns, even positions sit on the left and get left 6 and right 16 pixels;
            // position 3 is odd, sits on the right and gets left 16 and right 6.
            if (position % 2 == 0) {
                //偶数
                itemView.setPadding(6, 32, 16, 0)
            } else {
                itemView.setPadding(16, 32, 6, 0)
                //奇数
            }
        }

        /**
         * Every row uses the same layout, whatever its view type.
         */
        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_health_theme_item
        }
    }
}
