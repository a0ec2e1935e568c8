/*
 * A process-wide singleton that sends pet and note requests through HttpClient and publishes the
 * results in MutableLiveData fields for screens to observe. Write methods (adding, editing and
 * deleting a pet, adding and updating notes) build a string map, post it, call load(true) while
 * building the request and load(false) on either outcome, and call change(true) only on success.
 * Failures show a toast. Read methods first check network availability and do nothing at all when
 * offline. They share the isShowLoad flag, so only reads started before the first read response
 * can show the loading indicator.
 */
package com.selnerel.platform.ui.pet.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selnerel.platform.api.HttpApi
import com.selnerel.platform.bean.BaseBean
import com.selnerel.platform.pet.bean.PetInfo
import com.selnerel.platform.bean.PetTypeBean
import com.selnerel.platform.selfview.ToastView
import com.selnerel.platform.ptenotes.bean.NotesListBean
import com.selnerel.platform.ptenotes.bean.NotesTagList
import com.selnerel.platform.universal.http.HttpClient
import com.selnerel.platform.universal.http.OkHttpCallBck
import com.selnerel.platform.universal.http.RequestParameter
import com.selnerel.platform.utils.ManifestUtil
import com.selnerel.platform.utils.NetStateUtils
import com.selnerel.platform.utils.StringUtils
import com.google.gson.reflect.TypeToken
import kotlin.LazyThreadSafetyMode

/**
 * The class has a public default constructor, so getInstance shares one lazily built instance, but
 * other code can still create separate instances with their own LiveData.
 */
class PetVm {
    companion object {
        @JvmStatic
        fun getInstance() = instance

        @get:JvmName("instanceValue")
        val instance: PetVm by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            // SYNCHRONIZED lazy runs this constructor once, even when several threads reach
            // instance at the same time for the first time.
            PetVm()
        }
    }

    /**
     * Written only by getPets and exposed through mPetInfoList as read-only LiveData.
     */
    private val _mPetInfoList = MutableLiveData<List<PetInfo>>()
    /**
     * Declared var, so a caller can assign another LiveData here; getPets keeps writing to
     * _mPetInfoList, so observers of the replacement would not see its results.
     */
    var mPetInfoList: LiveData<List<PetInfo>> = _mPetInfoList
    
    private val onemPetInfo = MutableLiveData<PetInfo>()
    
    /**
     * Holds the same object as onemPetInfo, so reads and writes through either name share one
     * value.
     */
    var oneMpetinfo = onemPetInfo
    
    private val miniPetInfo = MutableLiveData<PetInfo>()
    /**
     * Receives the getPetsInfo result, including null when the response has no data.
     */
    var minipetinfo = miniPetInfo
    
    private val notesListBean = MutableLiveData<NotesListBean>()
    /**
     * Holds the result of getNotes when curPage is 1 or lower, that is, a fresh first page.
     */
    var mNotice = notesListBean
    
    private val addNotesListBean = MutableLiveData<NotesListBean>()
    /**
     * Holds the result of getNotes when curPage is above 1, so the screen can append it rather
     * than replace the list.
     */
    var mAddNotice = addNotesListBean
    
    private val petTypeListBean = MutableLiveData<List<PetTypeBean>>()
    /**
     * Filled by getPetTypelist; a null response leaves the previous list in place.
     */
    var mPetTypelist = petTypeListBean
    
    private val notesTagListBean = MutableLiveData<NotesTagList>()
    /**
     * Filled by getTaglist; a null response leaves the previous tags in place.
     */
    var mNotesTag = notesTagListBean

    private val isAdd = MutableLiveData<Boolean>()
    /**
     * Set to false when an add-pet request is built, then set to true or false when the response
     * arrives.
     */
    var miSAddSuccess = isAdd

    private val isAddNotes = MutableLiveData<Boolean>()
    /**
     * Shared by addNotes and updateNotes, so an observer cannot tell which of the two requests
     * produced the value.
     */
    var miSNotesSuccess = isAddNotes
    private val isDelete = MutableLiveData<Boolean>()
    /**
     * Set only when a delete response arrives; nothing resets it before a new delete request, so a
     * stale true stays until initBoolean runs.
     */
    var miSDeleteSuccess = isDelete
    
    /**
     * Resets the add, notes and delete flags to false; like every .value write here, it must run
     * on the main thread, because LiveData.setValue throws otherwise.
     */
    fun initBoolean(){
        isAdd.value = false
        isAddNotes.value =false
        isDelete.value =false
        miSDeleteSuccess.value =false
    }

    /**
     * Starts true and is set false by every read response, success or failure, and nothing in this
     * class sets it back to true. Because the instance is shared, after the first getPets
     * response, for example, later getNotes calls on any screen never call load.
     */
    private var isShowLoad: Boolean = true

    /**
     * Copies each argument into the key the add endpoint uses, with all values as strings, and
     * hands the map to addPetInfo.
     */
    fun addPet(ac:Activity,
        petName: String,
        headPic: String,
        gender: String,
        sterilization: String,
        birthTime: String,
        weight: String,
        type: String,
        petType: String,
        load: (isload: Boolean) -> Unit,
        change: (isok: Boolean) -> Unit
    ) {
        val map = HashMap<String, String>()
        map["name"] = petName
        map["portrait"] = headPic
        map["gender"] = gender
        map["isSterilization"] = sterilization
        map["birthTime"] = birthTime
        map["weight"] = weight
        map["type"] = type
        map["petType"] = petType
        addPetInfo(ac,map,load,change)
    }

    /**
     * Like the other change helpers, it sends petId plus only the changed field to the update
     * endpoint through changePetInfo.
     */
    fun changePetGender(ac:Activity,petid: String, gender: String, load: (isload: Boolean) -> Unit,
        change: (isok: Boolean) -> Unit){
        val map = HashMap<String, String>()
        map["petId"] = petid
        map["gender"] = gender
        changePetInfo(ac,map,load,change)
    }

    fun changeSterilization(ac:Activity,petid: String, sterilization: String, load: (isload: Boolean) -> Unit,
        change: (isok: Boolean) -> Unit){
        val map = HashMap<String, String>()
        map["petId"] = petid
        map["isSterilization"] = sterilization
        changePetInfo(ac,map,load,change)
    }

    fun deletePet(ac:Activity,petid: String,load: (isload: Boolean) -> Unit,
        change: (isok: Boolean) -> Unit){
        val map = HashMap<String, String>()
        map["petId"] = petid
        mdelectPet(ac,map,load,change)
    }

    fun changeWeight(ac:Activity,petid: String,weight:String,load: (isload: Boolean) -> Unit,
        change: (isok: Boolean) -> Unit){
        val map = HashMap<String, String>()
        map["petId"] = petid
        map["weight"] =weight
        changePetInfo(ac,map,load,change)
    }

    fun changeType(ac:Activity,petid: String,type:String,load: (isload: Boolean) -> Unit,
        change: (isok: Boolean) -> Unit){
        val map = HashMap<String, String>()
        map["petId"] = petid
        map["type"] =type
        changePetInfo(ac,map,load,change)
    }

    /**
     * Sends name and portrait together, so both must be supplied even when only one of them
     * changes.
     */
    fun changePetNikeName(ac:Activity,petid: String,userName:String,headPic:String,
        load: (isload: Boolean) -> Unit,
        change: (isok: Boolean) -> Unit){
        val map = HashMap<String, String>()
        map["petId"] = petid
        map["name"] =userName
        map["portrait"] =headPic
        changePetInfo(ac,map,load,change)
    }

    fun changeBirthTime(ac:Activity,petid: String,birthTime:String,
                        load: (isload: Boolean) -> Unit,
                        change: (isok: Boolean) -> Unit){
        val map = HashMap<String, String>()
        map["petId"] = petid
        map["birthTime"] =birthTime
        changePetInfo(ac,map,load,change)
    }

    /**
     * The apply block runs while the request is built, before postData sends it. So the add flag
     * is cleared and load(true) fires first, and the callback later sets the flag and calls
     * load(false).
     */
    private fun addPetInfo (ac:Activity,paramsm: HashMap<String, String>,
                            load: (isload: Boolean) -> Unit,
                            change: (isok: Boolean) -> Unit

        ) {
        // The anonymous TypeToken subclass keeps the generic BaseBean<Any> type at runtime for the
        // callback to parse the response; the payload itself is not used.
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        HttpClient.getInstance()
                .postData(RequestParameter().apply {
                    for ((key, value) in paramsm.entries) {
                        addParam(key, value)
                    }
                    miSAddSuccess.value = false
                    load.invoke(true)
                    setUrl(HttpApi.NET_PET_ADD_URL)
                            .setTag(ac.toString())
                }, object : OkHttpCallBck<Any>(type) {
                    // change is not called on failure, so a caller's change lambda only runs on
                    // success; the toast receives both the status and the server message.
                    override fun onFail(iStatus: Int, msg: String) {
                        miSAddSuccess.value = false
                        ToastView.ToastDefault(ac,iStatus, msg)
                        load.invoke(false)
                    }

                    override fun onSuccess(data: Any?) {
                        miSAddSuccess.value = true
                        load.invoke(false)
                        change.invoke(true)
                    }
                })
    }

    /**
     * Unlike addPetInfo, this does not clear miSDeleteSuccess before sending; call initBoolean
     * first if observers must not see an earlier true.
     */
    private fun mdelectPet (ac:Activity,paramsm: HashMap<String, String>,
                            load: (isload: Boolean) -> Unit,
                            change: (isok: Boolean) -> Unit){
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        HttpClient.getInstance()
                .postData(RequestParameter().apply {
                    for ((key, value) in paramsm.entries) {
                        addParam(key, value)
                    }
                    load.invoke(true)
                    setUrl(HttpApi.NET_PET_DELECT_URL)
                            .setTag(ac.toString())
                }, object : OkHttpCallBck<Any>(type) {
                    override fun onFail(iStatus: Int, msg: String) {
                        miSDeleteSuccess.value = false
                        ToastView.ToastDefault(ac,iStatus, msg)
                        load.invoke(false)
                    }

                    override fun onSuccess(data: Any?) {
                        miSDeleteSuccess.value = true
                        load.invoke(false)
                        change.invoke(true)
                    }
                })
    }

    /**
     * Reports the outcome only through the load and change callbacks and the failure toast; no
     * LiveData flag is touched. Placing load(true) after setUrl makes no difference, since the
     * whole apply block runs before sending.
     */
    private fun changePetInfo(ac:Activity,paramsm: HashMap<String, String>,load: (isload: Boolean) -> Unit,
                              change: (isok: Boolean) -> Unit){
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        HttpClient.getInstance()
                .postData(RequestParameter().apply {
                    for ((key, value) in paramsm.entries) {
                        addParam(key, value)
                    }
                    setUrl(HttpApi.NET_PET_UPDATE_URL)
                            .setTag(ac.toString())
                    load.invoke(true)
                }, object : OkHttpCallBck<Any>(type) {
                    override fun onFail(iStatus: Int, msg: String) {
                        ToastView.ToastDefault(ac,iStatus, msg)
                        load.invoke(false)
                    }

                    override fun onSuccess(data: Any?) {
                        load.invoke(false)
                        change.invoke(true)
                    }
                })
    }


    /*拉取宠物类型列表*/
    fun getPetTypelist(
        ac: Context,
        lang: String,
        petType: String,
        load: (isload: Boolean) -> Unit
    ) {
        // When offline, the method returns without calling load or touching any LiveData, so
        // observers keep their previous value.
        if (NetStateUtils.isNetworkAvailable(ac)) {
            // The flag is copied so the callback closes the loading indicator only if this call
            // opened it, even when another response has meanwhile set isShowLoad to false.
            val showLoad = isShowLoad
            if (showLoad) load.invoke(true)
            val type = object : TypeToken<BaseBean<List<PetTypeBean>>>() {}.type
            HttpClient.getInstance()
                    .postData(RequestParameter().apply {
                        // The channel is read from the manifest and sent with the language and pet
                        // type.
                        addParam("lang", lang)
                                .addParam("petType",petType)
                                .addParam("channel",ManifestUtil.getChannel(ac))
                                .setUrl(HttpApi.NET_GET_ALLPET_TYPE_URL)
                                .setTag(ac.toString())
                    }, object : OkHttpCallBck<List<PetTypeBean>>(type) {
                        override fun onFail(iStatus: Int, msg: String) {
                            if (showLoad) load.invoke(false)
                            isShowLoad = false
                        }

                        override fun onSuccess(data: List<PetTypeBean>?) {
                            if (showLoad) load.invoke(false)
                            data?.let {
                                mPetTypelist.value =it
                            }
                            isShowLoad = false
                        }
                    })
        }
    }

    /*拉取所有标签*/
    fun getTaglist(
            ac: Context, load: (isload: Boolean) -> Unit
    ) {
        if (NetStateUtils.isNetworkAvailable(ac)) {
            val showLoad = isShowLoad
            if (showLoad) load.invoke(true)
            val type = object : TypeToken<BaseBean<NotesTagList>>() {}.type
            HttpClient.getInstance()
                    .postData(RequestParameter().apply {
                        setUrl(HttpApi.NOTES_TAGS_LIST)
                                .setTag(ac.toString())
                    }, object : OkHttpCallBck<NotesTagList>(type) {
                        override fun onFail(iStatus: Int, msg: String) {
                            if (showLoad) load.invoke(false)
                            isShowLoad = false
                        }

                        override fun onSuccess(data: NotesTagList?) {
                            if (showLoad) load.invoke(false)
                            data?.let {
                                notesTagListBean.value =it
                            }
                            isShowLoad = false
                        }
                    })
        }
    }

    /**
     * The caller's map is sent unchanged, so its keys must match what the update endpoint expects;
     * outcome goes to miSNotesSuccess and the callbacks.
     */
    fun updateNotes(ac:Activity,paramsm: HashMap<String, String>,load: (isload: Boolean) -> Unit,
                              change: (isok: Boolean) -> Unit){

        val type = object : TypeToken<BaseBean<Any>>() {}.type
        HttpClient.getInstance()
                .postData(RequestParameter().apply {
                    for ((key, value) in paramsm.entries) {
                        addParam(key, value)
                    }
                    setUrl(HttpApi.NOTES_UPDATE)
                            .setTag(ac.toString())
                    load.invoke(true)
                }, object : OkHttpCallBck<Any>(type) {
                    override fun onFail(iStatus: Int, msg: String) {
                        miSNotesSuccess.value = false
                        ToastView.ToastDefault(ac,iStatus, msg)
                        load.invoke(false)
                    }

                    override fun onSuccess(data: Any?) {
                        miSNotesSuccess.value = true
                        load.invoke(false)
                        change.invoke(true)
                    }
                })
    }

    /**
     * Same flow as updateNotes, but posted to the add endpoint; it also writes the shared
     * miSNotesSuccess flag.
     */
    fun addNotes(ac:Activity,paramsm: HashMap<String, String>,load: (isload: Boolean) -> Unit,
                    change: (isok: Boolean) -> Unit){
        val type = object : TypeToken<BaseBean<Any>>() {}.type
        HttpClient.getInstance()
                .postData(RequestParameter().apply {
                    for ((key, value) in paramsm.entries) {
                        addParam(key, value)
                    }
                    setUrl(HttpApi.NOTES_ADD)
                            .setTag(ac.toString())
                    load.invoke(true)
                }, object : OkHttpCallBck<Any>(type) {
                    override fun onFail(iStatus: Int, msg: String) {
                        miSNotesSuccess.value = false
                        ToastView.ToastDefault(ac,iStatus, msg)
                        load.invoke(false)
                    }

                    override fun onSuccess(data: Any?) {
                        miSNotesSuccess.value = true
                        load.invoke(false)
                        change.invoke(true)
                    }
                })
    }

    /*拉取卡片*/
    fun getNotes(
        ac: Context,
        content: String,
        petid: String,
        curPage: Int,
        pageSize: Int,
        load: (isload: Boolean) -> Unit
    ) {
        if (NetStateUtils.isNetworkAvailable(ac)) {
            val showLoad = isShowLoad
            if (showLoad) load.invoke(true)
            val type = object : TypeToken<BaseBean<NotesListBean>>() {}.type
            HttpClient.getInstance()
                    .postData(RequestParameter().apply {
                        // An empty search text or pet id is left out of the request instead of
                        // being sent as an empty value.
                        if (!StringUtils.isEmpty(content)) {
                            addParam("content", content)
                        }
                        // Paging numbers go over the wire as strings; for example, curPage 2 with
                        // pageSize 20 sends "2" and "20".
                        addParam("curPage", curPage.toString())
                        addParam("pageSize", pageSize.toString())
                        if (!StringUtils.isEmpty(petid)) {
                            addParam("petId", petid)
                        }
                        setUrl(HttpApi.NOTES_SERACH)
                                .setTag(ac.toString())
                    }, object : OkHttpCallBck<NotesListBean>(type) {
                        override fun onFail(iStatus: Int, msg: String) {
                            if (showLoad) load.invoke(false)
                            isShowLoad = false
                        }

                        override fun onSuccess(data: NotesListBean?) {
                            if (showLoad) load.invoke(false)
                            // Chooses the target by page. For example, curPage 1 replaces mNotice,
                            // curPage 3 goes to mAddNotice, and 0 or a negative page is treated
                            // like the first page.
                            if (curPage > 1) {
                                data?.let {
                                    addNotesListBean.value =it
                                }
                            } else {
                                data?.let {
                                    notesListBean.value =it
                                }
                            }
                            isShowLoad = false
                        }
                    })
        }
    }

    /*拉取宠物列表*/
    fun getPets(ac:Context,load: (isload: Boolean) -> Unit) {
        if (NetStateUtils.isNetworkAvailable(ac)) {
            val showLoad = isShowLoad
            if (showLoad) load.invoke(true)
            val type = object : TypeToken<BaseBean<List<PetInfo>>>() {}.type
            HttpClient.getInstance()
                    .postData(RequestParameter().apply {
                        // The pet list request always carries the fixed params value "*" and no
                        // other parameters.
                        addParam("params","*")
                        setUrl(HttpApi.NET_GET_USER_ALLPET).setTag(ac.toString())
                    }, object : OkHttpCallBck<List<PetInfo>>(type) {
                        override fun onFail(iStatus: Int, msg: String) {
                            if (showLoad) load.invoke(false)
                            isShowLoad = false
                        }

                        override fun onSuccess(data: List<PetInfo>?) {
                            if (showLoad) load.invoke(false)
                            data?.let {
                                _mPetInfoList.value =it
                            }
                            isShowLoad = false
                        }
                    })
        }
    }

    /*宠物详情*/
    fun getPetsInfo(ac:Context,id: String,
    load: (isload: Boolean) -> Unit) {
        if (NetStateUtils.isNetworkAvailable(ac)) {
            val showLoad = isShowLoad
            if (showLoad) load.invoke(true)
            val type = object : TypeToken<BaseBean<PetInfo>>() {}.type
            HttpClient.getInstance()
                    .postData(RequestParameter().apply {
                        addParam("petId", id)
                        setUrl(HttpApi.GETPET_INFO).setTag(ac.toString())
                    }, object : OkHttpCallBck<PetInfo>(type) {
                override fun onFail(iStatus: Int, msg: String) {
                    if (showLoad) load.invoke(false)
                    isShowLoad = false
                }

                override fun onSuccess(data: PetInfo?) {
                    // Unlike the other reads, a null result is published too, so observers of
                    // minipetinfo must handle null.
                    miniPetInfo.value = data
                    if (showLoad) load.invoke(false)
                    isShowLoad = false
                }
            })
        }
    }
}
