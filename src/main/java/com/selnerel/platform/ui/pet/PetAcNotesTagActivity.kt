/*
 * Shows a vertical list of pet note tags fetched through NotesTagVm and hands the chosen tag back
 * to the activity that opened this screen. initView reads the current tagId from the launching
 * intent and attaches TypeAdapter to the RecyclerView. initData requests the list and observes it;
 * setNotes then marks the current tag, or the first tag when tagId is empty, so its row shows the
 * check image. Tapping a row returns that tag's id and name with result code 101 and closes the
 * screen, and a true petAdd value also closes it.
 */
package com.selnerel.platform.ui.pet

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.NotesTagListActivityBinding
import com.selnerel.platform.ptenotes.bean.NotesTagList
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.ui.pet.viewmodel.NotesTagVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import java.util.ArrayList

class PetAcNotesTagActivity : BaseActivity<NotesTagVm, NotesTagListActivityBinding>() {
    var typeAdapter: TypeAdapter? = null
    var tagId = ""
    var typename = ""
    val PET_DOG_STR = "DOG_TYPE"
    val PET_CAT_STR = "CAT_TYPE"
    /**
     * Holds the same list that is handed to the adapter, so a clicked row's position indexes
     * straight into it.
     */
    var mtypelists: List<NotesTagList.PetNotesTag>? = ArrayList()
    override fun getViewBinding(layoutInflater: LayoutInflater): NotesTagListActivityBinding {
        return NotesTagListActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): NotesTagVm {
        return ViewModelProvider(this)[NotesTagVm::class.java]
    }

    override fun initView() {
        // The !! throws if the caller omits the "tagId" extra, so callers must always pass one,
        // even an empty string.
        tagId = intent.getStringExtra("tagId")!!
        AppLog.e("有了‘=== $tagId")
        val context = this
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        binding.tv1.text = LangComm.getString("lang_key_417")
        typeAdapter = TypeAdapter(context)
        binding.tagRecy.layoutManager = manager
        binding.tagRecy.setHasFixedSize(true)
        binding.tagRecy.isNestedScrollingEnabled = false
        binding.tagRecy.adapter = typeAdapter
        typeAdapter!!.setOnItemClickListener(object :
            BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(
                parent: ViewGroup,
                holder: BaseRecyclerAdapter.CommonHolder,
                position: Int
            ) {
                // The clicked tag replaces tagId before it is put into the result intent.
                tagId = mtypelists!![position].tagId
                val name = mtypelists!![position].name
                val intent = Intent()
                intent.putExtra("tagId", tagId)
                intent.putExtra("name", name)
                // Hand the chosen tag back to the caller with result code 101
                setResult(101, intent)
                finish()
                AppLog.e("点击=== " + position + "....." + tagId)
            }
        })
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }
    }

    override fun initData() {
        mViewModel?.petVm?.initBoolean()
        mViewModel?.getTaglist(this@PetAcNotesTagActivity)
        mViewModel?.petTagData?.observe(this) { petNotesTagList ->
            val petTags: List<NotesTagList.PetNotesTag> = petNotesTagList.list
            setNotes(petTags)
        }
        mViewModel?.petAdd?.observe(this) { aBoolean: Boolean ->
            if (aBoolean) {
                finish()
            }
        }
    }
    override fun initLanguage() {

    }

    /**
     * For example, with tags A and B and an empty tagId, A is marked; with tagId equal to B's id,
     * B is marked; with an id that matches nothing, no row is marked. An empty list marks nothing,
     * and a null list throws at the !! check.
     */
    private fun setNotes(its: List<NotesTagList.PetNotesTag>?) {
        mtypelists = its
        if (its!!.isNotEmpty()) {
            if (tagId.isEmpty()) {
                mtypelists!![0].isClick = true
            } else {
                // Only the side effect of setting isClick matters here; the list that map returns
                // is discarded.
                mtypelists!!.map { tag ->
                    if (tag.tagId == tagId) {
                        tag.isClick = true
                    }
                }
            }
        }
        typeAdapter!!.setNewData(its)
        AppLog.e("猫狗重量===  " + AppUtils.parseObjToJsonStr(its))
    }
    /**
     * Binds one PetNotesTag per row, using the isClick flag set by setNotes.
     */
    inner class TypeAdapter constructor(mContext: Context) :
        BaseRecyclerAdapter<NotesTagList.PetNotesTag>() {
        private val mContext: Context

        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_notes_tag_item
        }

        override fun onBindViewHolder(helper: BaseRecyclerAdapter.CommonHolder, position: Int) {
            val mData: NotesTagList.PetNotesTag = getItem(position)!!
            val tv1 = helper.getView(R.id.tv_pet_tag_name) as TextView
            val select = helper.getView(R.id.select_click_img) as ImageView
            // Each tag name is shown with a leading "#".
            tv1.text = "#" + mData.name
            // GONE rather than INVISIBLE, so unselected rows reserve no space for the check image.
            if (mData.isClick) {
                select.visibility = View.VISIBLE
            } else {
                select.visibility = View.GONE
            }
        }

        init {
            this.mContext = mContext
        }
    }
}
