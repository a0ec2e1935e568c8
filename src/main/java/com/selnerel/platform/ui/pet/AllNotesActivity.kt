/*
 * Shows notes in a paged, pull-to-refresh list grouped under year headers, and opens screens to
 * add a note or edit the tapped one. initView wires the RecyclerView and the refresh and load-more
 * listeners, and initData requests page 1 and observes the view model. Results from notesData
 * replace the list through setNotes, and results from addNotesData are appended. setNotes orders
 * each page by year and flags the first note of each year, which NotesAdapter reads to show or
 * hide the year row. The adapter binds date, text, tag, and either up to three photos with a count
 * or a video whose container is chosen by the loaded image's shape.
 */
package com.selnerel.platform.ui.pet

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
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
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.AllNotesActivityBinding
import com.selnerel.platform.ptenotes.bean.NotesListBean
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.ui.pet.utils.CustomVideoView
import com.selnerel.platform.ui.pet.utils.GlideUtils
import com.selnerel.platform.ui.pet.viewmodel.PetAndNotesVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.StringUtils
import com.selnerel.platform.utils.clickWithTrigger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable

class AllNotesActivity : BaseActivity<PetAndNotesVm, AllNotesActivityBinding>() {
    private lateinit var notesAdapter: NotesAdapter
    /**
     * Backing list for the adapter. setNotes is the only method that changes it, and it passes the
     * list to setNewData after each change, so adapter positions index into it.
     */
    val mNotesList = mutableListOf<NotesListBean.PetNotes>()
    /**
     * One-based page number sent to getNotes. Refresh resets it to 1 and load more increments it
     * before the request.
     */
    var mPage = 1
    /**
     * Page count derived from the size reported in notesData, which bounds load more.
     */
    var maxPage = 0
    private var isRefresh = false

    override fun getViewBinding(layoutInflater: LayoutInflater): AllNotesActivityBinding {
        return AllNotesActivityBinding.inflate(layoutInflater)
    }

    override fun getViewModel(): PetAndNotesVm {
        return ViewModelProvider(this).get(PetAndNotesVm::class.java)

    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        notesAdapter = NotesAdapter(this)
        binding.notesRecy.layoutManager = layoutManager
        // The list is laid out at a fixed size and does not take part in nested scrolling.
        binding.notesRecy.setHasFixedSize(true)
        binding.notesRecy.isNestedScrollingEnabled = false
        binding.notesRecy.adapter = notesAdapter

        notesAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(
                parent: ViewGroup,
                holder: BaseRecyclerAdapter.CommonHolder,
                position: Int
            ) {
                //点击
                AppLog.e("点击=== ${position}")
                // The tapped note is looked up in mNotesList by adapter position and handed to
                // UpdateNotesActivity as a Serializable extra under "select_country".
                val intent = Intent(this@AllNotesActivity, UpdateNotesActivity::class.java)
                val bundle = Bundle()
                val citySelectBean: Serializable =
                    mNotesList[position]
                bundle.putSerializable("select_country", citySelectBean)
                intent.putExtras(bundle)
                startActivity(intent)

            }
        })
        // Pull-to-refresh restarts at page 1. Its reply arrives through notesData, so setNotes
        // replaces the list instead of appending.
        binding.smartRefresh.setOnRefreshListener {
            mPage = 1
            mViewModel?.getNotes(this, "", "", mPage, 10)
        }
        // The page is incremented before the check, so with maxPage 3 the fourth pull only closes
        // the load-more indicator and sends no request. Replies arrive through addNotesData, which
        // appends.
        binding.smartRefresh.setOnLoadMoreListener {
            mPage++
            if (mPage > maxPage) {
                binding.smartRefresh.finishLoadMore()
            } else {
                mViewModel?.getNotes(this, "", "", mPage, 10)
            }

        }
    }

    override fun initLanguage() {
        binding.tvTitle.setText(LangComm.getString("lang_key_450"))
    }

    override fun setClick() {
        binding.ivBack.clickWithTrigger {
            finish()
        }
        binding.addIcon.clickWithTrigger {
            val intent = Intent(this, AddNotesActivity::class.java)
            startActivity(intent)
        }
    }

    override fun initData() {
        // First request for page 1 with a page size of 10, the same size the maxPage arithmetic
        // below divides by.
        mViewModel?.getNotes(this, "", "", mPage, 10)

        mViewModel?.notesData?.observe(this){
            AppLog.e("更新返回=== ${AppUtils.parseObjToJsonStr(it)}")
            setNotes(it,false)
            // maxPage is the size divided by 10, rounded up. A size of 20 gives 2, and a size of
            // 25 gives 2 + 1 = 3.
            if (it.size % 10 == 0){
                maxPage = it.size / 10
            }else{
                maxPage = it.size / 10 + 1
            }

            binding.smartRefresh.finishRefresh()
            AppLog.e("更新返回=pp== ${maxPage}")
        }
        // Load-more replies close the indicator before appending, so the indicator closes even
        // when the page is empty.
        mViewModel?.addNotesData?.observe(this){
            AppLog.e("新增返回=== ${AppUtils.parseObjToJsonStr(it)}")
            binding.smartRefresh.finishLoadMore()
            setNotes(it,true)
        }
        // The screen closes as soon as isDelete reports true.
        mViewModel?.isDelete?.observe(this){
            if (it){
                finish()
            }
        }
        mViewModel?.petVm?.miSNotesSuccess?.observe(this){
            if (it){
                AppLog.e("更新成功")
                isRefresh = false
            }
        }
        mViewModel?.petData?.observe(this){
                if (mViewModel!!.petVm.miSDeleteSuccess.value == false) {

                }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Sorts one page of notes into year groups, newest year first, keeping the server order inside
     * each year, and marks the first note of each group with ifoneyer so the adapter shows a year
     * header there. isAdd false replaces mNotesList (refresh), true appends (load more); an
     * appended page continues the last group when its first year matches the list's last year.
     */
    private fun setNotes(its: NotesListBean,isAdd:Boolean) {
        // An empty page on refresh clears the list; on load more it leaves the list as it was.
        if (its.list.isEmpty()) {
            if (!isAdd) {
                mNotesList.clear()
                notesAdapter.setNewData(mNotesList)
            }
            return
        }
        // Holds one slot per note. A slot gets the parsed year when the note's year differs from
        // the previous note's year, and the placeholder 1 when it is the same. Dates 2024-05-01,
        // 2024-01-09 and 2023-12-30 give [2024, 1, 2023].
        val yearsL = arrayOfNulls<Int>(its.list.size)
        var yearStr =""
        for (index in 0 until  its.list.size) {
            val noteDate = its.list[index].noteDate
            // Assumes each noteDate begins with a four-digit year. A shorter string throws in
            // substring, and non-digits throw in toInt.
            val yearStr2 = noteDate.substring(0, 4)
            if (yearStr2 != yearStr){
                AppLog.e("年份===== ${yearStr2}")
                yearsL[index] = yearStr2.toInt()
                yearStr =yearStr2
            }else{
                yearsL[index] = 1
            }
            // Sorts the slots in descending order once, after the last slot is filled. For each i,
            // the loop swaps with every j holding a smaller value. [2024, 1, 2023] becomes [2024,
            // 2023, 1], so the placeholders sink to the end.
            if (index == its.list.size -1){
                for (i in yearsL.indices) {
                    val index: Int = i
                    for (j in yearsL.indices) {
                        if (yearsL[index]!! > yearsL[j]!!) {
                            val temp = yearsL[index]
                            yearsL[index] = yearsL[j]
                            yearsL[j] = temp
                        }
                    }
                }
            }
        }
        AppLog.e("年份==3222=== ${AppUtils.parseObjToJsonStr(yearsL)}")
        // On refresh the old notes are dropped only after the new page has been parsed. On load
        // more they stay and the page is appended.
        if (mNotesList.isNotEmpty() && !isAdd){
            mNotesList.clear()
        }
        // Removes repeats, keeping first occurrences, so [2024, 2023, 2024, 1, 1] becomes [2024,
        // 2023, 1]. The placeholder 1 then matches no note unless a year parses to 1.
        val yearsLL = unique1(yearsL)!! // 返回的是不重复的数组
        val yearsLL2 = yearsLL.copyOfRange(0, yearsLL.size)
        AppLog.e("年份==4444=== ${AppUtils.parseObjToJsonStr(yearsLL2)}")
        var yearStr3 ="-1"
        for (i in yearsLL2.indices) {
            // For each year, the whole page is scanned. Notes of that year are added in server
            // order, and each year's notes finish before the next year starts.
            for (index in 0 until  its.list.size) {
                val noteDate = its.list[index].noteDate
                val yearStr2 = noteDate.substring(0, 4)
                if (yearsLL2[i] == yearStr2.toInt()){
                    // yearStr3 holds the index of the year group already flagged, so only the
                    // first note added for each distinct year gets ifoneyer = true, unless the
                    // list already ends with that year.
                    if (yearStr3!= i.toString()){
                        // A note is flagged as a header unless mNotesList already ends with a note
                        // of the same year. This lets an appended page that starts with the
                        // previous page's last year continue that group without a second header.
                        its.list[index].ifoneyer = mNotesList.isEmpty() || !mNotesList.last().noteDate.startsWith(yearStr2)
                        yearStr3 = i.toString()
                    }else{
                        its.list[index].ifoneyer = false
                    }
                    mNotesList.add(its.list[index])
                }
            }
        }
        notesAdapter.setNewData(mNotesList)
        AppLog.e("随记=== ${its.size}" +"....." +"${mNotesList.size}")

    }
    /**
     * Returns the distinct values of arr in first-occurrence order. Each element is kept only if
     * the inner scan finds its first equal value at its own index. The result is first filled into
     * a full-size buffer, then copied into an array of exactly j entries. A null entry throws at
     * the non-null assertion.
     */
    fun unique1(arr: Array<Int?>): IntArray? {
        val result = IntArray(arr.size)
        var j = 0
        for (i in arr.indices) {
            if (i >= 0 && i < arr.size) {
                var num = 0
                var index = 0
                while (index < arr.size) {
                    if (arr[i] == arr[index]) {
                        if (i == index) {
                            result[j] = arr[i]!!
                            j++
                        }
                        break
                    } else {
                        num++
                    }
                    if (num == arr.size) {
                        break
                    }
                    index++
                }
            }
        }
        val temp = IntArray(j)
        System.arraycopy(result, 0, temp, 0, j)
        return temp
    }

    inner class NotesAdapter(private val mContext: Context) :
        BaseRecyclerAdapter<NotesListBean.PetNotes>() {
        /**
         * Every visible field is reset or set on each bind, because recycled rows keep the
         * previous note's state. Playback is stopped, play icons are shown, and the container is
         * tagged with this note's video string.
         */
        override fun onBindViewHolder(helper: BaseRecyclerAdapter.CommonHolder, position: Int) {
            val notes = getItem(position) as NotesListBean.PetNotes
            val content = helper.getView<TextView>(R.id.content_text)
            val type = helper.getView<TextView>(R.id.type_text)
            val tvDay = helper.getView<TextView>(R.id.tv_day)
            val tvMoon = helper.getView<TextView>(R.id.tv_moon)
            val tvYear = helper.getView<TextView>(R.id.tv_year)
            val numText = helper.getView<TextView>(R.id.num_text)
            val tvTitle = helper.getView<TextView>(R.id.tv_title)
            val videoImg = helper.getView<ImageView>(R.id.video_img)
            val videoView = helper.getView<CustomVideoView>(R.id.m_videoview)
            val videoViewV = helper.getView<VideoView>(R.id.m_videoview_v)
            val photo1 = helper.getView<ImageView>(R.id.photo1)
            val photo2 = helper.getView<ImageView>(R.id.photo2)
            val photo3 = helper.getView<ImageView>(R.id.photo3)
            val callPlay = helper.getView<ImageView>(R.id.item_notes_iv)
            val callPlayV = helper.getView<ImageView>(R.id.item_notes_iv_v)
            val yearLi = helper.getView<LinearLayout>(R.id.year_li)
            val more3Li = helper.getView<LinearLayout>(R.id.more3_li)
            val photosLi = helper.getView<LinearLayout>(R.id.photos_li)
            val videoRe = helper.getView<RelativeLayout>(R.id.video_re)
            val videoReV = helper.getView<RelativeLayout>(R.id.video_re_v)
            videoView.stopPlayback()
            videoViewV.stopPlayback()
            callPlay.visibility = View.VISIBLE
            callPlayV.visibility = View.VISIBLE
            // The tag lets the asynchronous Glide callback below drop its result when this row has
            // since been rebound to a note with a different video string.
            videoRe.tag = notes.videos
            // Tapping a video toggles between playing and paused and hides the play icon while it
            // plays. The completion listeners bring the icon back at the end.
            videoView.clickWithTrigger {
                AppLog.e("bofzt=== ${videoView.isPlaying}")
                if (!videoView.isPlaying) {
                    videoView.start()
                    callPlay.visibility = View.GONE
                } else {
                    videoView.pause()
                    callPlay.visibility = View.VISIBLE
                }
            }
            videoViewV.clickWithTrigger {
                AppLog.e("bofzt=== ${videoViewV.isPlaying}")
                if (!videoViewV.isPlaying) {
                    videoViewV.start()
                    callPlayV.visibility = View.GONE
                } else {
                    videoViewV.pause()
                    callPlayV.visibility = View.VISIBLE
                }
            }
            videoViewV.setOnCompletionListener{
                AppLog.e("bofzt=3==完了 ")
                callPlayV.visibility = View.VISIBLE
            }
            videoView.setOnCompletionListener{
                AppLog.e("bofzt=3==完了 ")
                callPlay.visibility = View.VISIBLE
            }
            // ifoneyer is set only by setNotes and decides whether this row shows the year header.
            if (notes.ifoneyer){
                yearLi.visibility = View.VISIBLE
            }else{
                yearLi.visibility = View.GONE
            }

            val noteDate = notes.noteDate
            // Positions assume a yyyy-MM-dd prefix: "2024-03-15" gives day "15", month "03", year
            // "2024". Shorter or empty dates clear the recycled views.
            if (!StringUtils.isEmpty(noteDate) && noteDate.length>=10){
                val dayStr = noteDate.substring(8, 10)
                val monStr = noteDate.substring(5, 7)
                val yearStr = noteDate.substring(0, 4)
                if (!StringUtils.isEmpty(dayStr)){
                    tvDay.text = dayStr
                }
                if (!StringUtils.isEmpty(monStr)){
                    tvMoon.text ="/${monStr}${LangComm.getString("lang_key_452")}"
                }
                if (!StringUtils.isEmpty(yearStr)){
                    tvYear.text =yearStr
                }
                val timeStr =  noteDate.substring(0, 7)
                timeStr.replace("-",".")
            } else {
                tvDay.text = ""
                tvMoon.text = ""
                tvYear.text = ""
            }

            val videos = notes.videos
            val photos = notes.photos
            // photos is a JSON array of URL strings. One, two and three images fill that many
            // slots and hide the rest, while more than three fills three slots and shows the total
            // in numText. The outer images of a row get different Glide corner flags than the
            // middle one.
            if (!StringUtils.isEmpty(photos)){
                val lists: List<String> = Gson().fromJson(
                    photos,
                    object : TypeToken<List<String>>() {}.type
                )
                if (!lists.isEmpty()){
                    // When photos exist, the video containers become invisible. If videos are also
                    // present, the video branch below runs afterwards and hides the photo row, so
                    // the video is what shows.
                    videoRe.visibility = View.INVISIBLE
                    photosLi.visibility = View.VISIBLE
                    videoReV.visibility = View.INVISIBLE
                    AppLog.e("多少个图片=---- ${lists.size}")
                    if (lists.size == 1){
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,lists[0],photo1,R.mipmap.ic_banner_bg, 26,true,true,true,true)
                        photo2.visibility = View.INVISIBLE
                        photo3.visibility = View.INVISIBLE
                        more3Li.visibility = View.GONE
                    }else if (lists.size == 2){
                        photo2.visibility = View.VISIBLE
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,lists[0],photo1,R.mipmap.ic_banner_bg, 26,true,false,true,false)
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,lists[1],photo2,R.mipmap.ic_banner_bg, 26,false,true,false,true)
                        photo3.visibility = View.INVISIBLE
                        more3Li.visibility = View.GONE
                    }else if (lists.size == 3){
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,lists[0],photo1,R.mipmap.ic_banner_bg, 26,true,false,true,false)
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,lists[1],photo2,R.mipmap.ic_banner_bg, 26,false,false,false,false)
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,lists[2],photo3,R.mipmap.ic_banner_bg, 26,false,true,false,true)
                        photo2.visibility = View.VISIBLE
                        photo3.visibility = View.VISIBLE
                        more3Li.visibility = View.GONE
                    }else if (lists.size >3){
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,lists[0],photo1,R.mipmap.ic_banner_bg, 26,true,false,true,false)
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,lists[1],photo2,R.mipmap.ic_banner_bg, 26,false,false,false,false)
                        GlideUtils.setRoundImageByUrlRidusLR(mContext,lists[2],photo3,R.mipmap.ic_banner_bg, 26,false,true,false,true)
                        photo2.visibility = View.VISIBLE
                        photo3.visibility = View.VISIBLE
                        more3Li.visibility = View.VISIBLE
                        numText.text = lists.size.toString()
                    }

                }else{
                    photosLi.visibility = View.GONE
                }
            }else{
                photosLi.visibility = View.GONE
            }
            if (!StringUtils.isEmpty(videos)){
                val lists: List<String> = Gson().fromJson(
                    videos,
                    object : TypeToken<List<String>>() {}.type
                )
                if (!lists.isEmpty()){
                    // The first video URL is loaded through Glide only to read the image's
                    // intrinsic size. A height greater than the width selects the vertical
                    // container, and anything else selects the horizontal one. The chosen
                    // VideoView then gets the URI.
                    Glide.with(mContext).load( lists[0]).into(object : SimpleTarget<Drawable?>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable?>?) {
                            // A callback that arrives after the row was rebound to a note with
                            // different videos is ignored, so it cannot overwrite the newer row.
                            if (videoRe.tag != videos) return
                            val items = resource.intrinsicWidth
                            val itemss = resource.intrinsicHeight
                            if (itemss >items){ // 竖版
                                videoReV.visibility = View.VISIBLE
                                videoRe.visibility = View.GONE
                                videoViewV.setVideoURI(Uri.parse(lists[0]))
                            }else{
                                videoReV.visibility = View.GONE
                                videoRe.visibility = View.VISIBLE
                                videoView.setVideoURI(Uri.parse(lists[0]))
                            }

                        }
                    })

                    photosLi.visibility = View.GONE
                    // Starting and immediately pausing once prepared leaves each view paused at
                    // the start of the video, waiting for a tap.
                    videoView.setOnPreparedListener {
                        videoView.start()
                        videoView.pause()
                    }
                    videoViewV.setOnPreparedListener {
                        videoViewV.start()
                        videoViewV.pause()
                    }
                }else{
                    videoRe.visibility = View.GONE
                    videoReV.visibility = View.GONE
                }

            }else{
                videoRe.visibility = View.GONE
                videoReV.visibility = View.GONE
            }

            content.text = notes.content
            tvTitle.text = notes.title
            // The title row is hidden only for a null title, so an empty title still keeps its
            // space.
            if (notes.title == null){
                tvTitle.visibility = View.GONE
            }else{
                tvTitle.visibility = View.VISIBLE
            }
            val tag = notes.tag
            // The tag label shows the tag's name and is hidden when the note has no tag.
            if (tag != null){
                type.text = tag.name!!
                type.visibility = View.VISIBLE
            }else{
                type.visibility = View.GONE
            }
        }
        /**
         * Every row uses the same layout, and the header, photo and video parts are shown or
         * hidden per note in onBindViewHolder.
         */
        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_notes_item
        }
    }

}
