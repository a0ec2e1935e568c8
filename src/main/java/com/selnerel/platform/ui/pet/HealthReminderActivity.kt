/*
 * Shows a list of pet health reminders with a delete mode, and opens screens for adding or editing
 * a reminder. initData asks the view model for reminders and observes petVm.mHealthlist. setUser
 * stores each list in mhs and hands it to the inner HealthAdapter, which draws each row and its
 * delete checkbox. Both the right icon's click handler and the view model's isDelete observer read
 * and change the ifShowDelect and ifToDelect flags on the beans in mhs. ifClick records whether
 * the screen is in normal mode or delete mode.
 */
package com.selnerel.platform.ui.pet

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.selnerel.platform.R
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.databinding.PetHealthListActivityBinding
import com.selnerel.platform.mine.bean.HealthRemindBean
import com.selnerel.platform.ui.pet.utils.BaseRecyclerAdapter
import com.selnerel.platform.ui.pet.utils.ShareUtil
import com.selnerel.platform.ui.pet.viewmodel.HealthListVm
import com.selnerel.platform.utils.AppLog
import com.selnerel.platform.utils.AppUtils
import com.selnerel.platform.utils.ImageUtil
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.MyDialog
import com.selnerel.platform.utils.SnackBarUtil2
import com.selnerel.platform.utils.clickWithTrigger
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Date

class HealthReminderActivity : BaseActivity<HealthListVm, PetHealthListActivityBinding>() {

    /**
     * Kept from the SnackBarUtil2 callback so that onRequestPermissionsResult can dismiss the
     * calendar permission prompt.
     */
    var snackbar : Snackbar? = null

    private var healthAdapter: HealthAdapter? = null

    /**
     * True in normal mode and false in delete mode; the right icon toggles it, the isDelete
     * observer flips it back, and onResume uses it to set the add button's visibility.
     */
    var ifClick = true

    /**
     * The latest list passed to setUser; the click handlers look up rows and their selection flags
     * here by adapter position.
     */
    var mhs: List<HealthRemindBean>? = null

    /**
     * Created in initData with a year-month-day hour:minute pattern; the adapter formats each
     * reminder's planTime with it.
     */
    private var df: SimpleDateFormat? = null

    override fun getViewBinding(inflater: LayoutInflater): PetHealthListActivityBinding {
        return PetHealthListActivityBinding.inflate(inflater)
    }

    override fun getViewModel(): HealthListVm =
        ViewModelProvider(this)[HealthListVm::class.java]

    /**
     * Sets up a vertical, fixed-size list whose nested scrolling is turned off.
     */
    override fun initView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        healthAdapter = HealthAdapter(this)
        binding.petRecy.layoutManager = layoutManager
        binding.petRecy.setHasFixedSize(true)
        binding.petRecy.isNestedScrollingEnabled = false
        binding.petRecy.adapter = healthAdapter
        // A row tap opens HealthUpdateActivity with the tapped reminder under the key
        // "select_country".
        healthAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(
                parent: ViewGroup,
                holder: BaseRecyclerAdapter.CommonHolder,
                position: Int
            ) {
                AppLog.e("点击=== ${position}.....${mhs?.get(position)?.ifShowDelect}")
                // Items in delete mode are not opened for editing
                if (mhs?.get(position)?.ifShowDelect == true) {
                    return
                }
                val localIntent = Intent(this@HealthReminderActivity, HealthUpdateActivity::class.java)
                val localBundle = Bundle()
                localBundle.putSerializable("select_country", mhs?.get(position))
                localIntent.putExtras(localBundle)
                startActivity(localIntent)
            }

        })

        binding.noData.text = LangComm.getString("lang_key_291")
        binding.tvTitle.text = LangComm.getString("lang_key_432")
        binding.btAdd.text = LangComm.getString("lang_key_433")
    }

    /**
     * The back button closes the screen; the right icon either toggles delete mode or deletes the
     * checked reminders.
     */
    override fun setClick() {

        binding.backli.setOnClickListener{
            finish()
        }
        // Declared outside the listener so the dialog callback can read it after the click has
        // returned; each click rebuilds it from empty.
        var delStr = ""
        binding.ivRight.setOnClickListener {
            delStr = ""
            if (mhs!!.isNotEmpty()) {
                for (i in mhs!!.indices) {
                    if (mhs?.get(i)?.ifToDelect == true) {
                        // Each checked id is prepended with a comma, so checking ids 5 then 8
                        // gives "8,5,", which lists them in reverse order with a trailing comma.
                        delStr = mhs!![i].id.toString()+","+delStr
                    }
                }
                AppLog.e("删除的id=== "+delStr)
            }
            // An empty string means no row is checked, so the click toggles delete mode instead of
            // deleting.
            if (delStr.isEmpty()) {
                // Nothing selected: toggle delete mode
                AppLog.e("删除的id==2ww= "+delStr)
                // Entering delete mode shows a checkbox on each row, swaps the icon and hides the
                // add button; leaving it does the reverse.
                if (ifClick) {
                    for (i in mhs!!.indices) {
                        mhs!![i].ifShowDelect = true
                    }
                    binding.ivRight.setImageResource(R.mipmap.icon_delete)
                    ifClick = !ifClick
                    binding.btAdd.visibility = View.GONE
                } else {
                    for (i in mhs!!.indices) {
                        mhs!![i].ifShowDelect = false
                    }
                    binding.ivRight.setImageResource(R.mipmap.icon_home_set)
                    ifClick = !ifClick
                    binding.btAdd.visibility = View.VISIBLE
                }
                // Rebinds the rows so each checkbox's visibility follows the new ifShowDelect
                // values.
                healthAdapter!!.setNewData(mhs)
            } else {
                AppLog.e("删除的id==yy= "+delStr)
                // The ids are sent only when the user confirms the dialog; cancelling leaves the
                // selection as it is.
                MyDialog.DeleteHealthDialog(this) {
                    if (it) {
                        // Drop the trailing comma
                        val s = delStr.substring(0,delStr.length-1)
                        AppLog.e("确定删除  "+s)
                        mViewModel?.deleteHealth(this,s)
                    }
                }
            }
        }

        binding.btAdd.setOnClickListener{
            // A result other than 0 (PERMISSION_GRANTED) shows a snackbar and requests calendar
            // read and write with request code 1. The add screen opens only on a later tap, after
            // permission has been granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != 0) {
                SnackBarUtil2.show(this,binding.ivBack,LangComm.getString("lang_key_1062")) {
                    snackbar = it
                }
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_CALENDAR ,Manifest.permission.READ_CALENDAR), 1)
                AppLog.e("shuo11eeee申请")
            } else {
                // Stores "add" under "healthId" through ShareUtil before it launches
                // HealthAddActivity.
                ShareUtil.sharedPstring("healthId", "add");
                startActivity(Intent (this@HealthReminderActivity,HealthAddActivity::class.java))
            }
        }
    }

    override fun initData() {
        // Set before any data is requested, because the adapter's binding code reads df.
        df = SimpleDateFormat("yyyy-MM-dd HH:mm")

        mViewModel!!.getHealths(this)
        // Every new reminder list replaces mhs and the adapter's data through setUser.
        mViewModel!!.petVm.mHealthlist.observe(this) {
            setUser(it)
        }

        // After a delete, the screen leaves delete mode. Both flags are cleared on every bean, the
        // icon is restored, and the add button is shown again. Flipping ifClick returns it to its
        // normal-mode value.
        mViewModel?.isDelete?.observe(this) {
            if (it) {
                for (i in mhs!!.indices) {
                    mhs!![i].ifShowDelect = false
                    mhs!![i].ifToDelect= false
                }
                healthAdapter!!.setNewData(mhs)
                binding.ivRight.setImageResource(R.mipmap.icon_home_set)
                ifClick = !ifClick
                binding.btAdd.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Applies the add button's visibility again when the screen comes back, so it stays hidden
     * while delete mode is on.
     */
    override fun onResume() {
        super.onResume()
        binding.btAdd.visibility = if (ifClick) View.VISIBLE else View.GONE
    }

    /**
     * An empty list shows the no-data layout and hides both the list and the delete icon; a
     * non-empty list does the reverse.
     */
    fun setUser(bean: List<HealthRemindBean>) {
        mhs = bean
        if (bean.isEmpty()) {
            binding.noListLi.visibility = View.VISIBLE
            binding.petRecy.visibility = View.GONE
            binding.ivRight.visibility = View.GONE
        } else {
            binding.noListLi.visibility = View.GONE
            binding.petRecy.visibility = View.VISIBLE
            binding.ivRight.visibility = View.VISIBLE
        }
        AppLog.e("宠物列表end=== ${AppUtils.parseObjToJsonStr(bean)}")
        healthAdapter!!.setNewData(mhs)
    }

    override fun initLanguage() {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Removes the snackbar for any result, whether permission was granted or denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        snackbar?.dismiss()
    }

    /**
     * Binds each reminder to pet_item_health and uses the activity's df to format times.
     */
    inner class HealthAdapter(private val mContext: Context) :
        BaseRecyclerAdapter<HealthRemindBean>() {

        override fun onBindViewHolder(holder: BaseRecyclerAdapter.CommonHolder, position: Int) {
            val bean: HealthRemindBean = getItem(position)  as HealthRemindBean
            val titleTxt = holder.getView(R.id.tv_title) as TextView
            val timeTxt = holder.getView(R.id.time_text) as TextView
            val associatedTxt = holder.getView(R.id.associated_text) as TextView
            val selectOneImg = holder.getView(R.id.item_health_iv_one) as ImageView
            val selectTwoImg = holder.getView(R.id.item_health_iv_two) as ImageView
            val selectThreeImg = holder.getView(R.id.item_health_iv_three) as ImageView
            val morePetImvImg = holder.getView(R.id.moreimg) as ImageView
            val selectImg = holder.getView(R.id.select_img) as ImageView
            val headReIli = holder.getView(R.id.head_re) as RelativeLayout

            // planTime goes to Date(long), so it is read as milliseconds since the epoch.
            var time = bean.planTime
            var data = df!!.format(Date(time))
            timeTxt.text = LangComm.getString("lang_key_419") + data
            associatedTxt.text = LangComm.getString("lang_key_406")
            titleTxt.text = bean.titleName

            val pets = bean.pets
            // With no pets, the whole avatar row is hidden and the first slot gets the placeholder
            // image.
            if (pets == null) {
                headReIli.visibility = View.GONE
                ImageUtil.getCircleImageToIv(
                    selectOneImg, "",
                    R.mipmap.pet_placeholder_icon
                )

            } else  {
                headReIli.visibility = View.VISIBLE
                var petsSize = pets.size
                // There are three avatar slots. One pet fills slot one; two pets fill slots one
                // and two; three pets fill all three. More than three shows two avatars plus the
                // moreimg marker, so five pets show pets[0], pets[1] and the marker. A missing pic
                // loads as "" and falls back to the placeholder.
                if (petsSize>0){
                    selectOneImg.visibility = View.VISIBLE
                    ImageUtil.getCircleImageToIv(
                        selectOneImg,  pets[0].pic ?: "",
                        R.mipmap.pet_placeholder_icon
                    )
                    morePetImvImg.visibility = View.GONE
                    if (pets.size == 1) {
                        selectTwoImg.visibility = View.GONE
                        selectThreeImg.visibility = View.GONE
                    } else if (pets.size == 2) {
                        selectTwoImg.visibility = View.VISIBLE
                        selectThreeImg.visibility = View.GONE
                        ImageUtil.getCircleImageToIv(
                            selectTwoImg,  pets[1].pic ?: "",
                            R.mipmap.pet_placeholder_icon
                        )
                    } else if (pets.size == 3) {
                        selectTwoImg.visibility = View.VISIBLE
                        selectThreeImg.visibility = View.VISIBLE
                        ImageUtil.getCircleImageToIv(
                            selectTwoImg,  pets[1].pic ?: "",
                            R.mipmap.pet_placeholder_icon
                        )
                        selectOneImg.visibility = View.VISIBLE
                        ImageUtil.getCircleImageToIv(
                            selectThreeImg,  pets[2].pic ?: "",
                            R.mipmap.pet_placeholder_icon
                        )
                    } else if (pets.size > 3) {
                        selectTwoImg.visibility = View.VISIBLE
                        selectThreeImg.visibility = View.GONE
                        morePetImvImg.visibility = View.VISIBLE
                        ImageUtil.getCircleImageToIv(
                            selectTwoImg,  pets[1].pic ?: "",
                            R.mipmap.pet_placeholder_icon
                        )
                    }
                }
            }
            // The checkbox is visible only in delete mode, and its image shows whether the row is
            // checked.
            if (bean.ifShowDelect) {
                selectImg.visibility = View.VISIBLE
            } else {
                selectImg.visibility = View.GONE
            }
            if (bean.ifToDelect) {
                selectImg.setImageResource(R.mipmap.icon_selcect1)
            } else {
                selectImg.setImageResource(R.mipmap.icon_select2)
            }
            // A tap flips ifToDelect on this bean and swaps the image directly, with no rebind.
            // The right icon's handler later collects these flags to build the id string.
            selectImg.clickWithTrigger {
                AppLog.e("点中了选择view=== "+bean.ifToDelect)
                if (bean.ifToDelect) {
                    bean.ifToDelect = !bean.ifToDelect
                    selectImg.setImageResource(R.mipmap.icon_select2)
                } else {
                    selectImg.setImageResource(R.mipmap.icon_selcect1)
                    bean.ifToDelect = !bean.ifToDelect
                }
            }


        }

        /**
         * Every row uses the same layout, whatever its view type.
         */
        override fun getItemLayoutId(viewType: Int): Int {
            return R.layout.pet_item_health
        }
    }
}
