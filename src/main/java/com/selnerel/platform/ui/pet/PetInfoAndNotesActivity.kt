/*
 * Shows one pet's profile header above a pull-to-refresh, paged list of that pet's notes. initData
 * reads the pet id from shared storage, asks the view model for page 1 with 10 items, and observes
 * its LiveData: notesData replaces the list, addNotesData appends a load-more page, petData fills
 * the header and isDelete closes the screen. setNotes regroups each page by year, newest year
 * first, keeps only notes whose petIds contain the current pet, and marks the first note of each
 * year so that NotesAdapter draws a year header. NotesAdapter shows each note's media as a photo
 * strip of up to three images or as one video, whose player is chosen from the shape of its first
 * frame. setNotes dereferences notesAdapter with !!, so initView must run before any notes result
 * is delivered.
 */
package com.selnerel.platform.ui.pet

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.databinding.PetInfoNotesActivityBinding
import com.selnerel.platform.ptenotes.bean.NotesListBean
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.ui.pet.utils.CustomVideoView
import com.selnerel.platform.ui.pet.utils.GlideUtils
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.PetAndNotesVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.StringUtils
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Arrays

class PetInfoAndNotesActivity : BaseActivity<PetAndNotesVm, PetInfoNotesActivityBinding>() {

    private var isRefresh: Boolean = false
    /**
     * Created in initView and shared with setNotes, which calls it with !!.
     */
    private var notesAdapter: NotesAdapter? = null
    /**
     * Taken from the size field of the latest refresh result. The load-more listener stops
     * requesting once mPage passes this value.
     */
    var maxPage: Int = 0

    /**
     * One-based page index sent to getNotes. Refresh resets it to 1, and load-more increments it
     * before checking it against maxPage.
     */
    var mPage: Int = 1
    /**
     * Stays empty until initData reads it from shared storage. setNotes filters notes by it, and
     * it is passed to the add, update and edit screens.
     */
    var petId: String = ""

    /**
     * Uses the same item layout for every note. Holders are reused, so every bind first resets
     * player state and then sets visibility on each branch it takes.
     */
    inner class NotesAdapter(private val mContext: Context) :
        BaseRecyclerAdapter<NotesListBean.PetNotes>() {
        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_notes_item
        }

        override fun onBindViewHolder(helper: BaseRecyclerAdapter.CommonHolder, position: Int) {
            val pet = getItem(position)!!

            val content_text: TextView = helper.getView(R.id.content_text)
            val typeText: TextView = helper.getView(R.id.type_text)
            val tv_day: TextView = helper.getView(R.id.tv_day)
            val tv_moon: TextView = helper.getView(R.id.tv_moon)
            val tv_year: TextView = helper.getView(R.id.tv_year)
            val numText: TextView = helper.getView(R.id.num_text)

            val tv_title: TextView = helper.getView(R.id.tv_title)
            val video_img: ImageView = helper.getView(R.id.video_img)
            val mVideoView: CustomVideoView = helper.getView(R.id.m_videoview)
            val mVideoViewV: VideoView = helper.getView(R.id.m_videoview_v)
            val photo1: ImageView = helper.getView(R.id.photo1)
            val photo2: ImageView = helper.getView(R.id.photo2)
            val photo3: ImageView = helper.getView(R.id.photo3)
            val item_notes_iv: ImageView = helper.getView(R.id.item_notes_iv)
            val item_notes_iv_v: ImageView = helper.getView(R.id.item_notes_iv_v)
            val year_li: LinearLayout = helper.getView(R.id.year_li)
            val more3_li: LinearLayout = helper.getView(R.id.more3_li)
            val photos_li: LinearLayout = helper.getView(R.id.photos_li)
            val video_re: RelativeLayout = helper.getView(R.id.video_re)
            val video_re_v: RelativeLayout = helper.getView(R.id.video_re_v)
            // A recycled holder may still be playing the previous note's video, so both players
            // are stopped and both play overlays are shown before this note is bound.
            mVideoView.stopPlayback()
            mVideoViewV.stopPlayback()
            item_notes_iv.visibility = View.VISIBLE
            item_notes_iv_v.visibility = View.VISIBLE

            // Tapping a player toggles it: pausing shows the overlay icon again and starting hides
            // it. The portrait player below follows the same rule.
            mVideoView?.clickWithTrigger {
                AppLog.e("bofzt=1=== ")
                if (mVideoView.isPlaying()) {
                    mVideoView.pause()
                    item_notes_iv?.visibility = View.VISIBLE
                } else {
                    AppLog.e("bofzt1=== ")
                    item_notes_iv?.visibility = View.GONE
                    mVideoView.start()
                }
            }

            mVideoViewV.clickWithTrigger {
                AppLog.e("bofzt=2=== ")
                if (mVideoViewV.isPlaying()) {
                    mVideoViewV.pause()
                    item_notes_iv_v?.visibility = View.VISIBLE
                } else {
                    AppLog.e("bofzt2=== ")
                    item_notes_iv_v?.visibility = View.GONE
                    mVideoViewV.start()
                }
            }

            // When playback ends, the overlay is shown again so the next tap restarts the video.
            mVideoViewV.setOnCompletionListener {
                AppLog.e("bofzt=3==完了 ")
                item_notes_iv_v?.visibility = View.VISIBLE
            }

            mVideoView.setOnCompletionListener {
                AppLog.e("bofzt=3==完了 ")
                item_notes_iv?.visibility = View.VISIBLE
            }

            // ifoneyer is computed in setNotes and is true only on the first kept note of each
            // year, so only that row shows the year header.
            if (pet.ifoneyer) {
                year_li?.visibility = View.VISIBLE
            } else {
                year_li?.visibility = View.GONE
            }

            val createDate = pet.noteDate

            // noteDate is read as "yyyy-MM-dd...". For example, "2023-07-15" gives day "15", month
            // "/07月" and year "2023".
            if (!StringUtils.isEmpty(createDate)) {
                if (createDate.length >= 10) {
                    val day = createDate.substring(8, 10)
                    val moon = createDate.substring(5, 7)
                    val year = createDate.substring(0, 4)


                    if (!StringUtils.isEmpty(day)) {
                        tv_day?.text = day
                    }

                    if (!StringUtils.isEmpty(moon)) {
                        tv_moon?.text = "/" + moon + "月"
                    }

                    if (!StringUtils.isEmpty(year)) {
                        tv_year?.text = year
                    }

                    val year_moon_day = createDate.substring(0, 7).replace("-", ".")

                }
            }

            val videos: String = pet.videos
            val photos: String = pet.photos


            // Hidden by default. Only the branch for more than three photos shows the "more"
            // badge.
            more3_li?.visibility = View.GONE
            // photos is a JSON array of image URL strings. A non-empty array hides both video
            // containers, but the video branch below runs afterwards and hides the photo strip
            // again, so a note that has both photos and videos ends up showing its video.
            if (!StringUtils.isEmpty(photos)) {
                val gson = Gson()
                val type = object : TypeToken<List<String>>() {}.type
                val postList = gson.fromJson<List<String>>(photos, type)
                if (!postList.isEmpty()) {
                    video_re?.visibility = View.GONE
                    video_re_v?.visibility = View.GONE
                    photos_li?.visibility = View.VISIBLE


                    AppLog.e("多少个图片=---- " + postList.size)
                    // INVISIBLE rather than GONE keeps the empty slots taking up layout space, so
                    // one or two photos keep the same width they would have in a full row of
                    // three.
                    photo2.visibility = if (postList.size >= 2) View.VISIBLE else View.INVISIBLE
                    photo3.visibility = if (postList.size >= 3) View.VISIBLE else View.INVISIBLE
                    // The corner flags passed to GlideUtils depend on the slot. A lone photo gets
                    // all four flags set, the first and last slots of a row get opposite pairs,
                    // and the middle slot gets none.
                    if (postList.size == 1) {
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,postList!!.get(0),photo1,R.mipmap.ic_banner_bg,26,true,true,true,true)
                    }
                    if (postList.size == 2) {
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,postList!!.get(0),photo1,R.mipmap.ic_banner_bg,26,true,false,true,false)
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,postList!!.get(1),photo2,R.mipmap.ic_banner_bg,26,false,true,false,true)
                    }

                    if (postList.size == 3) {
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,postList!!.get(0),photo1,R.mipmap.ic_banner_bg,26,true,false,true,false)
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,postList!!.get(1),photo2,R.mipmap.ic_banner_bg,26,false,false,false,false)
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,postList!!.get(2),photo3,R.mipmap.ic_banner_bg,26,false,true,false,true)
                    }

                    // Only the first three photos are drawn, and numText shows the total. For
                    // example, five photos give three images plus a "5" badge.
                    if (postList.size > 3) {
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,postList!!.get(0),photo1,R.mipmap.ic_banner_bg,26,true,false,true,false)
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,postList!!.get(1),photo2,R.mipmap.ic_banner_bg,26,false,false,false,false)
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,postList!!.get(2),photo3,R.mipmap.ic_banner_bg,26,false,true,false,true)

                        more3_li?.visibility = View.VISIBLE
                        numText?.text = postList!!.size.toString()
                    }
                } else {
                    photos_li?.visibility = View.GONE
                }
            } else {
                photos_li?.visibility = View.GONE
            }


            // The tag records which video URL this holder currently expects. It is cleared first,
            // so that when the note has no video, a frame still loading for an earlier note
            // compares against null and is dropped.
            video_re.setTag(R.id.video_re, null)
            if (!StringUtils.isEmpty(videos)) {

                val gson = Gson()
                val type = object : TypeToken<List<String>>() {}.type
                val postList = gson.fromJson<List<String>>(videos, type)
                if (!postList.isEmpty()) {
                    // Only the first entry of the videos array is used.
                    video_re.setTag(R.id.video_re, postList[0])
                    Glide.with(mContext).load(postList!!.get(0))
                        .into(object : SimpleTarget<Drawable>() {
                            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                // Glide delivers the frame asynchronously. If the holder was
                                // rebound to another note in the meantime, the tag holds a
                                // different URL, and this stale result is ignored before it can
                                // change visibility or set a video path.
                                if (video_re.getTag(R.id.video_re) != postList[0]) return
                                // 按视频首帧的宽高选择横屏或竖屏播放器
                                if (resource.intrinsicWidth >= resource.intrinsicHeight) {
                                    video_re_v.visibility = View.GONE
                                    video_re.visibility = View.VISIBLE
                                    mVideoView.setVideoPath(postList[0])
                                } else {
                                    video_re.visibility = View.GONE
                                    video_re_v.visibility = View.VISIBLE
                                    mVideoViewV.setVideoPath(postList[0])
                                }
                            }
                        })
                    photos_li?.visibility = View.GONE
                    // Calling start and then pause right after preparation leaves the player
                    // loaded and paused at the start until the user taps it.
                    mVideoView.setOnPreparedListener {
                        mVideoView.start()
                        mVideoView.pause()
                    }

                    mVideoViewV.setOnPreparedListener {
                        mVideoViewV.start()
                        mVideoViewV.pause()
                    }

                } else {
                    video_re?.visibility = View.GONE
                    video_re_v?.visibility = View.GONE
                }

            } else {
                video_re?.visibility = View.GONE
                video_re_v?.visibility = View.GONE
            }

            content_text?.text = pet.content

            tv_title.text = pet.title

            // A null title hides the title row. An empty title still keeps the row visible.
            if(pet.title==null){
                tv_title.visibility = View.GONE
            }else{
                tv_title.visibility = View.VISIBLE
            }
            // A note without a tag hides the type label.
            if (pet.tag != null) {
                val name = pet.tag!!.name!!
                typeText?.text = name
                typeText?.visibility = View.VISIBLE
            } else {
                typeText?.visibility = View.GONE
            }
        }
    }

    override fun getViewBinding(layoutInflater: LayoutInflater): PetInfoNotesActivityBinding {
        return PetInfoNotesActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): PetAndNotesVm? {
        // ViewModelProvider scoped to this activity returns the same PetAndNotesVm instance across
        // configuration changes.
        return ViewModelProvider(this).get(PetAndNotesVm::class.java)
    }

    override fun initLanguage() {
    }

    override fun initView() {
        // A vertical list with nested scrolling turned off; setHasFixedSize tells RecyclerView
        // that adapter changes do not resize the list itself.
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.VERTICAL
        notesAdapter = NotesAdapter(this)
        binding.notesRecy.run {
            layoutManager = manager
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = notesAdapter
        }

        // The position indexes mNotesList because that same list is what setNotes hands to the
        // adapter. The tapped note is passed under the "select_country" key, together with the pet
        // id under "pid".
        notesAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(
                parent: ViewGroup,
                holder: BaseRecyclerAdapter.CommonHolder,
                position: Int
            ) {
                AppLog.e("点击=== " + position)
                val intent = Intent(this@PetInfoAndNotesActivity, UpdateNotesActivity::class.java).putExtra("pid", petId)
                val bundle = Bundle()
                bundle.putSerializable("select_country", mNotesList[position])
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })


        binding.notesRecy.addOnScrollListener(object : RecyclerView.OnScrollListener() {})

        // A refresh asks for page 1 again. The result arrives through the notesData observer,
        // which replaces the list and stops the refresh animation.
        binding.smartRefresh.setOnRefreshListener {
            mPage = 1
            mViewModel?.getNotes(this@PetInfoAndNotesActivity, "", petId, mPage, 10)
        }
        // mPage is incremented before the check. For example, with maxPage 3 and mPage 3, it
        // becomes 4, no request is sent and the footer is finished at once. Each later pull
        // increments mPage again.
        binding.smartRefresh.setOnLoadMoreListener() {
            mPage++
            if (mPage > maxPage) {
                binding.smartRefresh.finishLoadMore()
                return@setOnLoadMoreListener
            }
            mViewModel?.getNotes(this@PetInfoAndNotesActivity, "", petId, mPage, 10)
        }
    }

    override fun setClick() {
        // Back closes the screen, the add icon opens AddNotesActivity for this pet, and the edit
        // button opens PetInfoActivity with petReplace set to false.
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.addIcon.clickWithTrigger {
            startActivity(Intent(this, AddNotesActivity::class.java).putExtra("pid", petId))
        }
        binding.btEditorial.clickWithTrigger {
            val intent = Intent(this, PetInfoActivity::class.java)
            intent.putExtra("petId", petId)
            intent.putExtra("petReplace", false)
            startActivity(intent)
        }
    }

    override fun initData() {

        // The !! throws if no "petId" string is stored, so this screen needs the pet to have been
        // chosen beforehand.
        petId = ShareUtil.getSharedString("petId")!!
        AppLog.e("mmkvpid===== $petId")
        // The request is made before the observers are attached. LiveData still hands its latest
        // value to an observer once it becomes active, so a result that arrives in between is not
        // lost.
        mViewModel?.getNotes(this@PetInfoAndNotesActivity, "", petId, mPage, 10)

        // A refresh result replaces the list (isAdd false), records maxPage and stops the refresh
        // indicator.
        mViewModel?.notesData?.observe(this) {

            AppLog.e("返回=== " + AppUtils.parseObjToJsonStr(it))
            setNotes(it, false)
            maxPage = it.size
            binding.smartRefresh.finishRefresh()
        }

        // A load-more result stops the footer animation and is merged onto the existing list
        // (isAdd true).
        mViewModel?.addNotesData?.observe(this) {
            AppLog.e("返回=== " + AppUtils.parseObjToJsonStr(it))
            binding.smartRefresh.finishLoadMore()
            setNotes(it, true)
        }

        mViewModel?.isDelete?.observe(this) {
            if (it) {
                finish()
            }
        }

        mViewModel?.petVm?.miSNotesSuccess?.observe(this) {
            if (it) {
                AppLog.e("更新成功")
                isRefresh = false
            }
        }

        mViewModel?.petData?.observe(this) {
            // The header is filled only when miSDeleteSuccess holds exactly false. A null value,
            // meaning nothing was ever posted, skips the header as well.
            if (mViewModel!!.petVm.miSDeleteSuccess.value == false) {
                setUser(petId, it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Backing list shared by the adapter, setNotes and the item-click handler. It keeps its
     * contents across load-more pages.
     */
    val mNotesList: MutableList<NotesListBean.PetNotes> = ArrayList()
    /**
     * Each noteDate must start with a four-digit year. Array a holds that year for the first note
     * of every run of same-year notes and 1 for the rest of the run. When the last index is
     * reached, the nested swap loop sorts a in descending order, so the 1 markers end up last. For
     * example, dates 2023-05, 2023-02, 2022-11, 2023-01 give a = [2023, 1, 2022, 2023], which
     * sorts to [2023, 2023, 2022, 1].
     */
    private fun setNotes(its: NotesListBean, isAdd: Boolean) {
        var beforeYear: String? = ""
        // An empty page returns early; a refresh with no notes first empties the current list.
        if (its.list.isEmpty()) {
            if (!isAdd) {
                mNotesList.clear()
                notesAdapter!!.setNewData(mNotesList)
            }
            return
        }
        val a = arrayOfNulls<Int?>(its.list.size)

        for (i in its.list.indices) {
            val par_date = its.list[i].noteDate

            val year = par_date.substring(0, 4)
            if (year != beforeYear) {
                AppLog.e("年份===== $year")
                beforeYear = year
                a[i] = year.toInt()
            } else {
                a[i] = 1
            }

            if (i == its.list.size - 1) {
                for (n in a.indices) {
                    for (j in a.indices) {
                        if (a[n]!! > a[j]!!) {
                            val t = a[n]
                            a[n] = a[j]
                            a[j] = t
                        }
                    }
                }
            }
        }
        AppLog.e("年份==3222=== " + AppUtils.parseObjToJsonStr(a))

        // The list is cleared only on a refresh, after a has been built. A load-more page is added
        // after the notes already shown.
        if (!mNotesList.isEmpty()) {
            if (!isAdd) {
                mNotesList?.clear()
            }
        }

        // Duplicates are removed while keeping the descending order. In the example above, b
        // becomes [2023, 2022, 1].
        val unique = unique1(a)
        val b = Arrays.copyOfRange(unique, 0, unique.size)
        AppLog.e("年份==4444=== " + AppUtils.parseObjToJsonStr(b))
        var y: Int = -1
        // For each year in b, every note of that year is added in its original page order,
        // provided its petIds contain petId. The example page becomes 2023-05, 2023-02, 2023-01,
        // 2022-11. Notes for other pets are dropped and never reach the list.
        for (i in b.indices) {
            for (j in its.list.indices) {
                val par_date = its.list[j].noteDate
                val year = par_date.substring(0, 4)
                if (b[i] == year.toInt()) {
                    val petIds = its.list[j].petIds
                    if (petIds.contains(petId)) {
                        // y holds the index of the last year that got a header, so only the first
                        // kept note of each year has ifoneyer true, unless the list already ends
                        // with that year (a load-more page continuing the previous page's year).
                        if (y != i) {
                            its.list[j].ifoneyer = mNotesList.isEmpty() || !mNotesList.last().noteDate.startsWith(year)
                            y = i
                        } else {
                            its.list[j].ifoneyer = false
                        }
                        mNotesList.add(its.list[j])
                    }
                }
            }
        }
        // The same mNotesList instance is passed in on every call.
        notesAdapter!!.setNewData(mNotesList)
        AppLog.e("随记=== " + its.size + "....." + mNotesList.size)

    }


    /**
     * Returns the distinct values of arr in order of first appearance. For each i, j scans from 0
     * up to i and stops at the first equal value. The element is kept only when that first match
     * is at i itself. For example, [2023, 2023, 2022, 1] gives [2023, 2022, 1]. Every entry must
     * be non-null because of the !!, and setNotes fills all of them.
     */
    fun unique1(arr: Array<Int?>): IntArray {
        // 结果数组
        val result = IntArray(arr.size)
        // 新数组size
        var count = 0
        for (i in arr.indices) {
            var j = 0
            // 查找该元素第一次出现的位置
            while (j >= 0) {
                if (arr[i] == arr[j]) {
                    // 第一次出现，新数组++，并赋值
                    if (i == j) {
                        result[count++] = arr[i]!!
                    }
                    break
                }
                if (j == i) {
                    break
                }
                j++
            }
        }
        // result was sized for the worst case of all values being distinct, so it is cut down to
        // count.
        return result.copyOf(count)
    }

    /**
     * Picks the PetInfo whose petId equals pid. If several match, the last one wins. When none
     * matches, ownerId stays null and the header shows the placeholder portrait and the texts that
     * go with null fields.
     */
    private fun setUser(pid: String, its: List<PetInfo>) {
        var ownerId: PetInfo? = null
        for (i in its.indices) {
            if (pid == its[i].petId) {
                ownerId = its[i]
            }
        }
        // A missing portrait, or a missing pet, loads the local placeholder with a border.
        // Otherwise the portrait URL is loaded with the same placeholder and border.
        if (ownerId?.portrait == null) {
            GlideUtils.setRoundImageWithBorderByLocal(
                this,
                binding.ivPetHead, R.mipmap.pet_placeholder_icon, R.color.app_white, 3
            )
        } else {
            GlideUtils.setRoundImageWithBorderByNet(
                this,
                ownerId?.portrait!!,
                binding.ivPetHead,
                R.mipmap.pet_placeholder_icon,
                R.color.white,
                3
            )
        }
        if (TextUtils.isEmpty(ownerId?.name)) {
            binding.tvPetName.text = ownerId?.name
        } else {
            binding.tvPetName.text = ownerId?.name
        }
        var gens = ""
        // "male" and "female" are replaced with localized strings, any other gender value is shown
        // as it is, and an empty or null gender leaves the label blank.
        if (!TextUtils.isEmpty(ownerId?.gender)) {
            gens = if (ownerId?.gender.equals("male")) {
                LangComm.getString("lang_key_439")
            } else {
                (if (ownerId?.gender.equals("female")) LangComm.getString("lang_key_438") else ownerId?.gender).toString()
            }
        }
        binding.genderTe.text = gens
        binding.typeText.text = ownerId?.type

        var b = false
        // Only the value 1 counts as sterilized. Any other value, including a null pet, shows the
        // other localized string.
        if (ownerId?.isSterilization == 1) {
            b = true
        }

        if (b) {
            binding.sterilizationTe.text = LangComm.getString("lang_key_440")
        } else {
            binding.sterilizationTe.text = LangComm.getString("lang_key_441")
        }
        dealWithPetAge(ownerId?.birthTime.toString(), binding.ageTe)
    }

    /**
     * 处理宠物的年龄 （转换格式）
     */
    private fun dealWithPetAge(birthTime: String, tv_pet_birth: TextView) {
        //计算相隔的天数
        val currentDate: String? = AppUtils.getCurrentTimeString()
        // The day count from AppUtils is increased by one before the ranges are checked. For
        // example, a raw difference of 29 becomes 30 and falls into the month branch, where 30 /
        // 30 shows 1 month.
        val differTime = AppUtils.getDifferTime(birthTime, currentDate) + 1
        AppLog.Loge("----xyz宠物出生的日期：${birthTime}" + "-----当前的时间：${AppUtils.getCurrentTimeString()}" + "------相隔时间：${differTime}天")

        // Under 30 days the age is shown in days, under 365 days in whole 30-day months, and
        // otherwise in whole 365-day years. For example, a day count of 400 shows 1 year.
        if (differTime < 30) {
            //天
            tv_pet_birth.text = differTime.toString() + LangComm.getString("lang_key_481")
        } else if (differTime < 365) {
            //月
            tv_pet_birth.text = (differTime / 30).toString() + LangComm.getString("lang_key_480")
        } else {
            val year = differTime / 365
            val year1 = differTime - year * 365
            val day = year1 / 30
            tv_pet_birth.text = year.toString() + " " + LangComm.getString("lang_key_956")
        }
    }
}
