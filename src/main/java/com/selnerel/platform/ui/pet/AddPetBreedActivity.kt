/*
 * Runs a two-list screen for choosing a pet breed: the upper list holds dog and cat category rows,
 * and the lower list shows the breeds the view model loads for the chosen category. Tapping a
 * category row marks it selected, stores its index under "addPetType" and asks the view model for
 * that category's breeds, which arrive through petTpyeData and reach the lower list via setNotes.
 * Tapping a breed stores its name and id in shared preferences, then either returns them to the
 * caller or opens the gender step. initData calls nameAdapter!!, so initView must create the
 * adapters first.
 */
package com.selnerel.platform.ui.pet

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.bean.PetTypeBean
import com.selnerel.platform.databinding.PetAddBreedActivityBinding
import com.selnerel.platform.ui.pet.bean.PetNameBean
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.AddPetBreedVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class AddPetBreedActivity : BaseActivity<AddPetBreedVm,PetAddBreedActivityBinding>(){
    /**
     * Read from the "from" intent extra; the value "modify" makes a breed tap return a result
     * instead of moving on, and the value is also forwarded to the search screen.
     */
    var from:String=""
    /**
     * Set by the petData observer to the type of the stored pet whose id matches "petId".
     */
    var mType= ""

    /**
     * Starts as an ArrayList because initData casts it to add the two category rows; after any
     * tap, only the tapped row has ifclick true.
     */
    var mps: List<PetNameBean>? = ArrayList()
    var nameAdapter: NameAdapter?=null
    var typeAdapter: TypeAdapter?=null

    val PET_DOG_STR="DOG_TYPE"
    val PET_CAT_STR="CAT_TYPE"
    /**
     * The last breed list given to setNotes; breed taps index it by adapter position, so it must
     * stay the list the type adapter shows.
     */
    var mtypelists: List<PetTypeBean>? = ArrayList()

    override fun getViewBinding(layoutInflater: LayoutInflater): PetAddBreedActivityBinding = PetAddBreedActivityBinding.inflate(layoutInflater)

    override fun getViewModel(): AddPetBreedVm = ViewModelProvider(this).get(AddPetBreedVm::class.java)

    override fun initView() {
        nameAdapter = NameAdapter(this)
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        // The !! throws if the launching intent has no "from" extra.
        from= intent.getStringExtra("from")!!
        AppLog.e("来自 == $from")

        val linearLayoutManager2 = LinearLayoutManager(this)
        linearLayoutManager2.orientation = LinearLayoutManager.VERTICAL
        binding.nameRecy.layoutManager= linearLayoutManager
        binding.nameRecy.setHasFixedSize(true)
        binding.nameRecy.isNestedScrollingEnabled= false
        binding.nameRecy.adapter= nameAdapter
        // Clears the selection on every other row, redraws, then picks the type by which language
        // string the name contains; for example, tapping row 1 (the cat string) stores "1" and
        // requests CAT_TYPE. If the name contains neither string, the request still goes out with
        // an empty type.
        nameAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(parent: ViewGroup?, holder: BaseRecyclerAdapter.CommonHolder?, position: Int) {
                for (i in 0 until mps!!.size) {
                    if (i==position){
                        mps?.get(i)!!.ifclick=true
                    }else{
                        mps?.get(i)!!.ifclick=false
                    }
                }
                nameAdapter!!.setNewData(mps)
                var  petType=""
                if (mps?.get(position)!!.name.contains(LangComm.getString("lang_key_458"))) {
                    petType= PET_DOG_STR
                    ShareUtil.sharedPstring("addPetType","0")
                }else if (mps?.get(position)!!.name.contains(LangComm.getString("lang_key_459"))) {
                    petType= PET_CAT_STR
                    ShareUtil.sharedPstring("addPetType","1")
                }

                if (mViewModel != null) {
                    mViewModel!!.getPetTypelist(this@AddPetBreedActivity,AppUtils.getAppCurrentLanguage(this@AddPetBreedActivity),petType)
                }
            }

        })



        typeAdapter = TypeAdapter(this)
        binding.typeRecy.layoutManager= linearLayoutManager2
        binding.typeRecy.setHasFixedSize(true)
        binding.typeRecy.isNestedScrollingEnabled= false
        binding.typeRecy.adapter= typeAdapter
        typeAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(
                parent: ViewGroup?,
                holder: BaseRecyclerAdapter.CommonHolder?,
                position: Int
            ) {
                // Both exit paths below first save the chosen breed to shared preferences.
                ShareUtil.sharedPstring("addBreedName",mtypelists?.get(position)!!.name)
                ShareUtil.sharedPint("addBreedID",mtypelists?.get(position)!!.id)
                AppLog.e("选中==== ${mtypelists?.get(position)!!.name}.....${mtypelists?.get(position)!!.id}")
                if(from=="modify"){
                    val intent = Intent()
                    intent.putExtra("addBreedName",mtypelists?.get(position)!!.name)
                    intent.putExtra("addBreedID",mtypelists?.get(position)!!.id)
                    // The caller gets result code 101 with the breed name and id as extras.
                    setResult(101, intent)
                    finish()
                }else{
                    startActivity(Intent(this@AddPetBreedActivity, PetGenderSetActivity::class.java))
                }
            }

        })

    }

    override fun initLanguage() {
        binding.edSearch.text=LangComm.getString("lang_key_453")
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }

        // Saves the selected category's name as "toSearch" before opening search; if no row is
        // selected, the earlier saved value stays.
        binding.searchRelayout.setOnClickListener {
            for (i in 0 until mps!!.size) {
                if (mps!![i].ifclick){
                    ShareUtil.sharedPstring("toSearch", mps?.get(i)!!.name)
                }
            }
            startActivity(Intent(this@AddPetBreedActivity, SearchCategoryActivity::class.java).putExtra("from",from))
        }
    }

    override fun initData() {
        val petPic = ShareUtil.getSharedString("addPetPhoto")
        val petName = ShareUtil.getSharedString("addPetName")
        val petId = ShareUtil.getSharedString("petId")

        mViewModel?.petData?.observe(this) {
            // "add" marks a new pet, so there is no stored type to look up; if several pets share
            // the id, the last match wins.
            if (petId!="add"){
                for (pet in it) {
                    if (pet.petId==petId){
                        AppLog.e("品种==== "+pet.type)
                        mType=pet.type
                    }
                }
            }
        }
        AppLog.e("头像=== $petPic....$petName.....$petId")

        // The first load asks for dogs, which matches the default selection of row 0 and the "0"
        // stored below.
        val petType=PET_DOG_STR
        mViewModel?.getPetTypelist(this@AddPetBreedActivity,AppUtils.getAppCurrentLanguage(this@AddPetBreedActivity),petType)
        mViewModel?.petTpyeData?.observe(this){
            setNotes(it)
        }

        // Closes the screen once the view model reports true for petAdd.
        mViewModel?.petAdd?.observe(this){
            if (it) {
                finish()
            }
        }

       // Builds the default rows with the dog row selected first; the rows are appended to mps, so
       // running this again would duplicate them.
       val mps0=PetNameBean()
        mps0.name=LangComm.getString("lang_key_458")
        mps0.ifclick=true
        ShareUtil.sharedPstring("addPetType","0")
        val mps1= PetNameBean()
        mps1.name=LangComm.getString("lang_key_459")
        mps1.ifclick=false
        (mps as ArrayList<PetNameBean>).add(mps0)
        (mps as ArrayList<PetNameBean>).add(mps1)
        nameAdapter!!.setNewData(mps)


    }

    /**
     * Stores the list and hands the same list to the adapter so that click positions map to the
     * shown items.
     */
    private fun setNotes(its: List<PetTypeBean>) {
        this.mtypelists=its
        typeAdapter!!.setNewData(its)
        AppLog.e("猫狗重量===  ${AppUtils.parseObjToJsonStr(its)}")

    }

    inner class NameAdapter(private val mContext: Context) : BaseRecyclerAdapter<PetNameBean>() {

        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_name_item
        }

        /**
         * The selected category is drawn in the c_3D84FE colour and the others in c_222B45, which
         * is how the ifclick flag set on tap becomes visible.
         */
        override fun onBindViewHolder(helper: CommonHolder, position: Int) {
            val bean = getItem(position)!!
            val tv = helper.getView<TextView>(R.id.tv_pet_name)
            tv.text = bean.name
            if (bean.ifclick) {
                tv.setTextColor(mContext.getColor(R.color.c_3D84FE))

            }else{
                tv.setTextColor(mContext.getColor(R.color.c_222B45))
            }


        }
    }

    inner class TypeAdapter(private val mContext: Context) : BaseRecyclerAdapter<PetTypeBean>() {

        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_name_photo_item
        }

        override fun onBindViewHolder(helper: CommonHolder, position: Int) {
            val bean = getItem(position)!!
            val tv = helper.getView<TextView>(R.id.tv_pet_type_name)
            val tvPhoto = helper.getView<ImageView>(R.id.pet_phtot)

            tv.text = bean.name

            // With a null picUrl an empty string is passed, with the same placeholder resource in
            // both branches.
            if (bean.picUrl != null) {
                ImageUtil.getCircleImageToIv(tvPhoto, bean.picUrl, R.mipmap.pet_placeholder_icon)
            }else{
                ImageUtil.getCircleImageToIv(tvPhoto,"", R.mipmap.pet_placeholder_icon)
            }


        }
    }
}
