/*
 * Serves the F11 feeding-plan screen from a bundled asset and edits the plan only in memory.
 * getFeedPlan parses the plan list into feedPlan; setOnFeed and deleteFeed then change that list
 * or its items. They signal completion through the private _isAdd and _isDelete flags, which flip
 * false then true. deleteFeed does nothing until getFeedPlan has posted a list.
 */
package com.selnerel.platform.ui.home.home_page.unreal.vm

import android.app.Activity
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.bean.D2JsonBean
import com.selnerel.platform.bean.FeedPlanBean
import com.selnerel.platform.bean.ListAudioBean
import com.selnerel.platform.utils.LangComm
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class F11UnrealFeedPlanVm :BaseUnrealDeviceVm(){
    // 内部可变的LiveData
    private val _feedPlan = MutableLiveData<ArrayList<FeedPlanBean>>()
    // 外部只读的LiveData视图
    val feedPlan : LiveData<ArrayList<FeedPlanBean>> = _feedPlan

    // 内部可变的LiveData
    private val _isAdd= MutableLiveData<Boolean>()
    // 内部可变的LiveData
    private val _isDelete= MutableLiveData<Boolean>()

    // 内部可变的LiveData
    private val _audioList= MutableLiveData<ListAudioBean>()
    // 外部只读的LiveData视图
    var audioList : MutableLiveData<ListAudioBean> = _audioList

    fun getFeedPlan(ac: Activity, deviceCode:String){
        var jsonstr=getJson("unreal_device/f11_feed_plan.json",ac)
        val gson = Gson()
        val type = object : TypeToken<BaseBean<ArrayList<FeedPlanBean>>>() {}.type
        val bean = gson.fromJson<BaseBean<ArrayList<FeedPlanBean>>>(jsonstr, type)
        // The posted list is the same instance that deleteFeed later edits in place.
        _feedPlan.value=bean.data

    }


    /**
     * Private to this class, so it is separate from the base reader, but it works the same way:
     * lines are concatenated, and an empty string comes back after an IOException.
     */
    private fun getJson(fileName: String, context: Activity): String {
        //将json数据变成字符串
        val stringBuilder = StringBuilder()
        //获取assets资源管理器
        val assetManager = context.assets
        try {
            //通过管理器打开文件并读取
            BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName)
                )
            ).use { bf ->
            var line: String?
            while (bf.readLine().also { line = it } != null) {
                stringBuilder.append(line)
            }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }
    /**
     * 保存或修改喂食计划
     * @param feed
     * @param gofeed
     */
    fun setOnFeed(ac: Activity,
                  uid:String,
                  feed:FeedPlanBean,
                  feedtype:String,
                  gofeed:Boolean, callBck: () -> Unit){
        val type = object : TypeToken<BaseBean<D2JsonBean.CommonMsg>>() {}.type

        // Setting false before true makes observers see a change even if the flag was already
        // true. Only the item's isGofeed field is changed in between.
        _isAdd.value=false
        feed.isGofeed = gofeed
        _isAdd.value=true
        // callBck runs synchronously on the caller's thread after the flag update.
        callBck()
    }

    /**
     * 删除喂食计划
     */
    fun deleteFeed(ac: Activity,devModel:String,deviceCode:String){

        _isDelete.value=false

        val list=_feedPlan.value
        list?.let {
            // A list of three or fewer plans is never edited. With three items, toast lang_key_952
            // shows and the method returns.
            if(it.size<=3){
                Toast.makeText(ac,LangComm.getString("lang_key_952"),Toast.LENGTH_SHORT).show()
                return
            }
            var delete=false
            var deleteIndex=StringBuffer()
            list.forEachIndexed { index, feed ->
                if(feed.isDelete){
                    delete=true
                    if(index==0){
                        deleteIndex.append(feed.feedIndex)
                    }else{
                        deleteIndex.append(",${feed.feedIndex}")
                    }

                }
            }
            // Reached when no item has isDelete set; toast lang_key_953 shows and the list is
            // unchanged.
            if(!delete){
                Toast.makeText(ac,LangComm.getString("lang_key_953"),Toast.LENGTH_SHORT).show()
                return
            }
            val removeList= mutableListOf<FeedPlanBean>()
            list.forEach {
                if(it.isDelete){
                    removeList.add(it)
                }
            }
            // removeAll compares by equals, so FeedPlanBean's definition of equality decides which
            // entries match.
            list.removeAll(removeList)

            // Reassigning the same list re-notifies observers, because LiveData does not compare
            // values; the in-place removal alone would not notify them.
            _feedPlan.value=_feedPlan.value

            _isDelete.value=true
        }




    }

}
