/*
 * Shows the first screen of gesture-lock setup. Its button opens CreateGesture2Activity in create
 * mode. It registers for EventBus so that a FinishBean posted by a later step closes it.
 */
package com.selnerel.platform.ui.mine.gesture

import android.content.Intent
import android.view.LayoutInflater
import com.selnerel.platform.base.BaseActivity
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.FinishBean
import com.selnerel.platform.databinding.ActivityCrateGestureBinding
import com.selnerel.platform.utils.LangComm
import com.selnerel.platform.utils.clickWithTrigger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 创建手势锁第1步
 */
class CreateGesture1Activity : BaseActivity<BaseViewModel, ActivityCrateGestureBinding>() {
   override fun initView() {
      // Registration must happen here, or the FinishBean subscriber below never receives events.
      setRegisterEventBus(true)
   }

   override fun initLanguage() {
      binding.tvGesture.text = LangComm.getString("lang_key_131")
      binding.tvGestureHint.text = LangComm.getString("lang_key_152")
      binding.btCreate.text = LangComm.getString("lang_key_153")
   }

   override fun initData() {
   }

   override fun setClick() {
       binding.lay.ivBack.clickWithTrigger {
           finish()
       }
       binding.btCreate.clickWithTrigger {
           val intent = Intent(this, CreateGesture2Activity::class.java)
           // The FROM extra tells CreateGesture2Activity that it was opened to create a new lock.
           intent.putExtra(CreateGesture2Activity.FROM, CreateGesture2Activity.FROM_CREAT_LOCK)
           startActivity(intent)
       }
   }

   /**
    * Runs on the main thread when any FinishBean is posted. The call inside is the no-argument
    * Activity.finish, not this overload.
    */
   @Subscribe(threadMode = ThreadMode.MAIN)
   fun finish(finish: FinishBean) {
      finish()
   }

   override fun getViewBinding(layoutInflater: LayoutInflater): ActivityCrateGestureBinding {
      return ActivityCrateGestureBinding.inflate(layoutInflater)
   }

   /**
    * No view model is supplied for this screen.
    */
   override fun getViewModel(): BaseViewModel? {
      return null
   }
}
