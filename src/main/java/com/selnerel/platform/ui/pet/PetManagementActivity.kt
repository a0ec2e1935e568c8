/*
 * Shows a vertical list of the PetInfo entries supplied by the view model's petVm.mPetInfoList
 * LiveData, and sends taps on to pet detail or pet creation. initData subscribes to that list, and
 * each emission goes through setUser, which stores it in mPetList and hands it to
 * ManagementAdapter. Tapping a row writes that row's petId under the shared key "petId" and opens
 * PetInfoActivity with petId and petReplace=false extras. The add button writes the marker "add"
 * under the same key and opens SetPetHeadNameActivity. PetSterilizationSetActivity reads this key
 * to choose between editing a pet and adding one.
 */
package com.selnerel.platform.ui.pet

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetManegementActivityBinding
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetManagementVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm

class PetManagementActivity : BaseActivity<PetManagementVm, PetManegementActivityBinding>() {
    /**
     * Holds the last list received from the view model. The click handler indexes into it by
     * adapter position, so it must be the same list the adapter is showing.
     */
    var mPetList: List<PetInfo>? = null
    /**
     * Created in initView. setUser dereferences it with !!, so it must exist before the first list
     * arrives.
     */
    private var managementAdapter: ManagementAdapter? = null
    override fun getViewBinding(layoutInflater: LayoutInflater): PetManegementActivityBinding {
        return PetManegementActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): PetManagementVm? {
        return ViewModelProvider(this).get(PetManagementVm::class.java)
    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        managementAdapter = ManagementAdapter(this)
        binding.petRecy.layoutManager = layoutManager
        binding.petRecy.setHasFixedSize(true)
        binding.petRecy.isNestedScrollingEnabled = false
        binding.petRecy.adapter = managementAdapter
        // position indexes mPetList directly. If mPetList is still null, both lookups yield null,
        // and null is what gets stored and passed as the extra.
        managementAdapter!!.setOnItemClickListener { parent, holder, position ->
            val pid = mPetList?.get(position)?.petId
            // Written before the next screen starts, so that screens reading the shared "petId"
            // key see this pet rather than an earlier id or "add".
            ShareUtil.sharedPstring("petId", pid)
            startActivity(Intent(this, PetInfoActivity::class.java).putExtra("petId", mPetList?.get(position)?.petId).putExtra("petReplace", false))
            AppLog.e("点击=== $position")
        }
        binding.tvDeviceName.setText(LangComm.getString("lang_key_471"))
        binding.btAdd.setText(LangComm.getString("lang_key_474"))
        binding.nikeHint.setText(LangComm.getString("lang_key_473"))
    }

    override fun initLanguage() {

    }

    override fun setClick() {
        binding.backli.setOnClickListener { finish() }
        binding.btAdd.setOnClickListener {
            // The literal "add" in the petId key tells downstream screens such as
            // PetSterilizationSetActivity to run the creation flow instead of editing.
            ShareUtil.sharedPstring("petId", "add")
            startActivity(Intent(this, SetPetHeadNameActivity::class.java))
        }
    }

    override fun initData() {
        // Observed with this activity as lifecycle owner, so updates are delivered only while it
        // is started, and the observer is removed on destroy.
        mViewModel!!.petVm.mPetInfoList.observe(this,
            { mList -> setUser(mList) })
    }

    fun setUser(petList: List<PetInfo>) {
        mPetList = petList;
        AppLog.e("宠物列表end=== " + AppUtils.parseObjToJsonStr(petList))
        // Passes the same list object that mPetList now references, so click lookups and bound
        // rows come from one source.
        managementAdapter!!.setNewData(mPetList)
    }

    /**
     * Binds each PetInfo to the single row layout pet_list_one_item, which shows the name, the
     * type text and a circular portrait.
     */
    inner class ManagementAdapter(private val mContext: Context) :
        BaseRecyclerAdapter<PetInfo?>() {
        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_list_one_item
        }

        override fun onBindViewHolder(helper: BaseRecyclerAdapter.CommonHolder, position: Int) {
            // The cast strips the nullable element type. A null item at this position would throw
            // here.
            val mData = getItem(position) as PetInfo
            val name = helper.getView<TextView>(R.id.tv_pet_name)
            val type = helper.getView<TextView>(R.id.type_text)
            val image = helper.getView<ImageView>(R.id.head_img)
            name.text = mData.name
            type.text = mData.type
            val portrait = mData.portrait
            // A null portrait is passed on as an empty string, so ImageUtil always receives a
            // non-null path. The same placeholder resource is supplied in both branches.
            if (portrait == null) {
                ImageUtil.getCircleImageToIv(
                    image, "",
                    R.mipmap.pet_placeholder_icon
                )
            } else {
                ImageUtil.getCircleImageToIv(
                    image, portrait,
                    R.mipmap.pet_placeholder_icon
                )
            }
        }
    }

    private fun toWebAct(title: String, url: String) {
    }
}
