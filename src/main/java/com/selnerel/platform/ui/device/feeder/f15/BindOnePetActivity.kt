/*
 * Lets the user pick one pet to bind to a device, or choose that no pet is bound. initView reads
 * the "petId" and device code extras and asks the view model for the pets. The observer in
 * initData marks the pet whose id equals petId and fills the inner adapter. Row taps and the
 * no-pet toggle both change the isSelect flags and isNoPet. The confirm button finishes at once
 * for no-pet; otherwise it needs a non-empty petId and a device code before calling bindPet.
 */
package com.selnerel.platform.ui.device.feeder.f15

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetAssociationActivityBinding
import com.selnerel.platform.ui.pet.SetPetHeadNameActivity
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.AssociationPetVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger

class BindOnePetActivity : BaseActivity<AssociationPetVm, PetAssociationActivityBinding>() {
    private var deviceCode: String? = null
    lateinit var adapter: BindPetAdapter
    var froms: String? = null

    /**
     * Starts empty so confirm rejects until a pet is picked. It is then overwritten by the "petId"
     * extra, which may be null; TextUtils.isEmpty treats null as empty.
     */
    var petId: String? = ""
    var mPetList: List<PetInfo>? = null
    var mSelectPetList: List<PetInfo>? = null

    /**
     * True while the no-pet option is chosen. The no-pet click toggles it, and setNoPet clears it
     * once any row is selected.
     */
    var isNoPet = false

    override fun getViewBinding(layoutInflater: LayoutInflater): PetAssociationActivityBinding {
        return PetAssociationActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): AssociationPetVm {
        return ViewModelProvider(this)[AssociationPetVm::class.java]
    }

    override fun initLanguage() {

    }

    override fun initView() {
        mSelectPetList = mutableListOf()
        adapter = BindPetAdapter()
        binding.recycler.adapter = adapter
        // The observer in initData compares each pet against petId, so the extra read below must
        // be in place before the list is delivered.
        mViewModel?.getPet(this)

        intent?.let {
            deviceCode = it.getStringExtra(DEVICE_CODE)
            petId = it.getStringExtra("petId")
        }
        binding.lay.tvTitle.visibility = View.GONE
        binding.lay.ivRight46.visibility = View.VISIBLE

        binding.noBindPetTv.text = LangComm.getString("lang_key_470")
        binding.selectPetTv.text = LangComm.getString("lang_key_415")
        binding.btConfirma.text = LangComm.getString("lang_key_59")
    }

    override fun setClick() {
        binding.lay.ivBack.clickWithTrigger {
            finish()
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val selectPet = adapter.getItem(position) as PetInfo
            // Only the tapped row flips and every other row is cleared. With pets A, B and C and B
            // marked, tapping B leaves none marked, while tapping C marks C and clears B. mPetList
            // must already be set by the observer, and its indices must match the adapter
            // positions.
            mPetList!!.forEachIndexed { index, petInfo ->
                if (position == index) {
                    if (mPetList!![index].isSelect) {
                        mPetList!![index].isSelect = false
                    } else {
                        mPetList!![index].isSelect = true
                    }
                } else {
                    mPetList!![index].isSelect = false
                }
            }
            // petId takes the tapped pet's id, or is cleared when the tap just unmarked it.
            this.petId = if (mPetList!![position].isSelect) selectPet.petId else ""
            AppLog.e("id==== $petId")
            adapter.notifyDataSetChanged()
            // Clears the no-pet choice only if a row ended up selected; unmarking a row leaves
            // isNoPet as it was.
            setNoPet()
        }

        binding.btConfirma.clickWithTrigger {
            // With no-pet chosen the screen just closes without any bind call, whatever petId
            // still holds.
            if (isNoPet) {
                finish()
            } else {
                if (TextUtils.isEmpty(petId)) {
                    Toast.makeText(this, LangComm.getString("lang_key_416"), Toast.LENGTH_SHORT)
                        .show()
                    return@clickWithTrigger
                }

                // Without a device code extra nothing is sent and the screen stays open.
                deviceCode?.let { it1 -> mViewModel?.bindPet(this, it1, petId) }
            }
        }
        binding.lay.ivRight46.clickWithTrigger {
            ShareUtil.sharedPstring("petId", "add")
            val intent = Intent(this, SetPetHeadNameActivity::class.java)
            startActivity(intent)
        }

        binding.noPetView.clickWithTrigger {
            // Turning no-pet on clears every row's mark but keeps petId's last value; turning it
            // off restores no row.
            isNoPet = !isNoPet
            AppLog.e("点击----- $isNoPet")
            if (isNoPet) {
                binding.ivNoSelect.setImageResource(R.mipmap.icon_selcect1)
                adapter.data.forEachIndexed { index, _ ->
                    adapter.data[index].isSelect = false
                }
                adapter.notifyDataSetChanged()
            } else {
                binding.ivNoSelect.setImageResource(R.mipmap.icon_selcect2)
            }
        }
    }

    private fun setNoPet() {
        if (adapter.data.any { it.isSelect }) {
            isNoPet = false
            binding.ivNoSelect.setImageResource(R.mipmap.icon_selcect2)
        }

    }


    override fun initData() {
        froms = intent.getStringExtra("from")
        AppLog.e("来自=== $froms")

        // Runs on each new list. Rows whose id equals petId are marked; flags set earlier on these
        // objects are not cleared first.
        mViewModel?.petVm?.mPetInfoList?.observe(this) {
            mPetList = it
            mPetList?.forEach {p->
                if (p.petId == petId) {
                    p.isSelect = true
                }
            }
            adapter.setList(mPetList)
        }

        mViewModel?.isLoading?.observe(this) {
            if (it.show) {
                mProgressDialog.showProgress(it.msg)
            } else {
                mProgressDialog.dismiss()
            }
        }
    }

    /**
     * Only the all_view child is registered for clicks, so only taps on it reach the item child
     * listener in setClick.
     */
    inner class BindPetAdapter : BaseQuickAdapter<PetInfo, BaseViewHolder>
        (R.layout.pet_association_item) {

        init {
            addChildClickViewIds(R.id.all_view)
        }


        override fun convert(holder: BaseViewHolder, item: PetInfo) {
            val userIcon = holder.getView<ImageView>(R.id.item_iv_pet)
            val userName = holder.getView<TextView>(R.id.item_tv_pet_name)
            val type = holder.getView<TextView>(R.id.item_tv_pet_type)
            val select = holder.getView<ImageView>(R.id.item_iv_select)
            // Without a portrait the row shows the default image.
            if (item.portrait == null) userIcon.setImageResource(R.mipmap.icon_default_pet)
            item.portrait?.let {
                ImageUtil.getCircleImageToIv(
                    userIcon,
                    it,
                    R.mipmap.icon_default_pet
                )
            }
            userName.text = item.name
            type.text = item.type
            if (item.isSelect) {
                select.setImageResource(R.mipmap.icon_selcect1)
            } else {
                select.setImageResource(R.mipmap.icon_selcect2)
            }
        }
    }

    companion object {
        /**
         * Intent extra key for the device code read in initView.
         */
        val DEVICE_CODE = "deviceCode"
    }

}
