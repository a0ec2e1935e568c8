/*
 * Lets the user pick a pet breed from a list that SearchCategoryVm loads, narrowing the list by
 * text typed into the search box. initData reads the shared "toSearch" value to choose dog or cat
 * types, requests the list and observes it. setNotes stores each result in mtypelists and
 * reapplies the current term through setClick(String), which fills mstypelists with the matches
 * and passes one of the two lists to the adapter. Tapping a row saves the breed name and id to
 * shared storage and opens PetGenderSetActivity. The screen closes when petAdd emits true.
 */
package com.selnerel.platform.ui.pet

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.PetTypeBean
import com.selnerel.platform.databinding.PetSearchActivityBinding
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.SearchCategoryVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class SearchCategoryActivity : BaseActivity<SearchCategoryVm, PetSearchActivityBinding>() {

    var typeAdapter: TypeAdapter? = null
    var petphoto=""
    var typename=""
    val PET_DOG_STR = "DOG_TYPE"
    val PET_CAT_STR = "CAT_TYPE"

    override fun getViewBinding(layoutInflater: LayoutInflater): PetSearchActivityBinding {
        return PetSearchActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): SearchCategoryVm {
        return ViewModelProvider(this).get(SearchCategoryVm::class.java)
    }

    var from: String = ""
    override fun initView() {
        // The "from" extra must be supplied, because the non-null assertion throws if the intent
        // lacks it.
        from = intent.getStringExtra("from")!!

        val mStaggeredGridLayoutManager = LinearLayoutManager(this)
        mStaggeredGridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        typeAdapter = TypeAdapter(this)

        binding.typeRecy.layoutManager = mStaggeredGridLayoutManager
        binding.typeRecy.setHasFixedSize(true)
        binding.typeRecy.setNestedScrollingEnabled(false)
        binding.typeRecy.adapter = typeAdapter

        typeAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(
                parent: ViewGroup?, holder: BaseRecyclerAdapter.CommonHolder?, position: Int
            ) {
                // Without a search term the full list is shown, otherwise the filtered one
                if (typename.isEmpty()){
                    // The position indexes whichever list the adapter last received, so this
                    // branch has to follow the same typename test that setClick(String) uses to
                    // pick that list.
                    AppLog.e("选中==== " + mtypelists?.get(position)!!.name)

                    ShareUtil.sharedPstring("addBreedName",mtypelists?.get(position)!!.name)
                    ShareUtil.sharedPint("addBreedID",mtypelists?.get(position)!!.id)


                }else{
                    AppLog.e("选中=3=== " + mstypelists?.get(position)!!.name)

                    ShareUtil.sharedPstring("addBreedName",mstypelists?.get(position)!!.name)
                    ShareUtil.sharedPint("addBreedID",mstypelists?.get(position)!!.id)
                }

                startActivity(Intent(this@SearchCategoryActivity, PetGenderSetActivity::class.java) )
            }
        })
        binding.edSearch.setHint(LangComm.getString("lang_key_453"))
        binding.tvCancel.setHint(LangComm.getString("lang_key_35"))
    }

    override fun initLanguage() {

    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        binding.tvCancel.setOnClickListener(View.OnClickListener { v: View? -> finish() })

        binding.edSearch.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This calls the one-argument filter overload, not the listener setup, so the list
                // is filtered again on every change to the text.
                setClick(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

    }


    var mtypelists:List<PetTypeBean>?  =  ArrayList()
    var mstypelists:List<PetTypeBean>?  =  ArrayList()

    /**
     * Keeps the entries whose name contains the term as a case-sensitive substring; for example
     * "ab" matches "Labrador", but "lab" does not. The term is also saved in typename so that row
     * clicks index the matching list.
     */
    fun setClick(content: String) {

        typename=content
        AppLog.e("搜索=-=== "+ content)
        // An empty term shows the full list, and typename is empty too, so clicks read mtypelists.
        if (content.isEmpty()){
            typeAdapter?.setNewData(mtypelists)
        }else{
            // The casts hold because mstypelists starts as an ArrayList and no shown code
            // reassigns it; clearing it first stops matches from an earlier term from building up.
            if (mstypelists!!.isNotEmpty()) {
                (mstypelists as ArrayList<PetTypeBean>).clear()
            }
            // Matches keep their order from mtypelists.
            for (i in 0 until mtypelists!!.size) {
                if (mtypelists!!.get(i).name.contains(content)){
                    (mstypelists as ArrayList<PetTypeBean>).add(mtypelists!!.get(i) )
                }
            }

            typeAdapter?.setNewData(mstypelists)
        }


    }

    override fun initData() {

        if (from == "modify") {
        }

        // "toSearch" must already be stored, because the assertion throws on null. If it contains
        // the localized text for key "lang_key_458", dog types are requested; otherwise cat types
        // are requested.
        val string = ShareUtil.getSharedString("toSearch")!!
        AppLog.e("头像=== ....." +  string)

        val nameString : String = if (string.contains(LangComm.getString("lang_key_458"))) {
            PET_DOG_STR
        } else {
            PET_CAT_STR
        }

        mViewModel?.apply {
            getPetTypelist(this@SearchCategoryActivity, AppUtils.getAppCurrentLanguage(this@SearchCategoryActivity), nameString)

        }
        // Every response goes through setNotes, so a term typed before the data arrives is still
        // applied once it loads.
        mViewModel?.petTpyeData?.observe(
            this) { doNetworkResponseSucess: List<PetTypeBean> -> setNotes(doNetworkResponseSucess) }
        mViewModel?.petAdd?.observe(this) { isSuccess: Boolean ->
            if (isSuccess) {
                finish()
            }
        }

    }

    /**
     * Binds each breed row to its name and a circular image, using the pet placeholder resource.
     */
    inner class TypeAdapter(private val mContext: Context) : BaseRecyclerAdapter<PetTypeBean>() {

        override fun onBindViewHolder(helper: CommonHolder, position: Int) {
            val entity = getItem(position)!!
            val tvNum = helper.getView<TextView>(R.id.tv_pet_type_name)
            var petImage = helper.getView<ImageView>(R.id.pet_phtot)
            tvNum.text = entity.name


            // When picUrl is null, an empty string is passed with the same placeholder instead of
            // the null value.
            if (entity.picUrl!=null){
                ImageUtil.getCircleImageToIv(
                    petImage!!,  entity.picUrl ,
                    R.mipmap.pet_placeholder_icon
                );
            }else{
                ImageUtil.getCircleImageToIv(
                    petImage!!,  ""  ,
                    R.mipmap.pet_placeholder_icon
                );
            }


        }

        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_name_photo_item
        }
    }

    private fun setNotes(its: List<PetTypeBean>) {
        // The full list is replaced on every response, and the view shows it filtered by the current term.
        mtypelists=its
        setClick(typename)
        AppLog.e("猫狗重量===  "+AppUtils.parseObjToJsonStr(its));
    }
}
