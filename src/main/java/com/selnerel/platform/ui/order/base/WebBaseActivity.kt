/*
 * Base activity for screens built on a view model and view binding. onCreate creates the progress
 * dialog, styles the system bars and stores the subclass's view model. When a subclass sets the
 * flag, onStart registers it with the default EventBus and onDestroy unregisters it. A
 * MessageEvent with isFinish then closes each registered non-home screen.
 */
package com.selnerel.platform.ui.order.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.selnerel.platform.base.BaseViewModel
import com.selnerel.platform.bean.MessageEvent
import com.selnerel.platform.base.widget.AppProgressDialog
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.home.home_page.vm.HomeDeviceVm
import com.selnerel.platform.utils.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc   : Activity基类
 *
 */

abstract class WebBaseActivity< VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity() {

    /**
     * Only onStart registers, so this must be set before onStart runs.
     */
    private var registerEventBus = false

    var mViewModel: VM? = null

    lateinit var mProgressDialog: AppProgressDialog

    /**
     * When true, finish events are ignored and this screen stays open.
     */
    protected var isHome = false

    abstract fun getViewModel(): VM
    abstract fun getViewBinding(inflater: LayoutInflater): VB

    /**
     * Resolved on first access from the application-wide store, so every activity gets the same
     * HomeDeviceVm instance.
     */
    protected val deviceVm by lazy { getApplicationViewModel(HomeDeviceVm::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProgressDialog = AppProgressDialog(this)
        supportActionBar?.hide()
        window.navigationBarColor = resources.getColor(com.selnerel.platform.R.color.c_EDF2F8)
        StatusBarUtil.immersiveStatusBar(this, resources.getColor(com.selnerel.platform.R.color.transparent))
        mViewModel = getViewModel()
        StatusBarUtil.setNavigationBar(this, 8)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The isRegistered check skips unregistering when onStart never registered this activity.
        if (registerEventBus && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun setSystemUiVisibility(hide: Boolean) {
        if (hide) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    fun setRegisterEventBus(registerEventBus: Boolean) {
        this.registerEventBus = registerEventBus
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinish(finish: MessageEvent) {
        if (!isHome && finish.isFinish) {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the screen returns to the foreground, and this check keeps
        // registration to once.
        if (registerEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (mProgressDialog.isShowing) mProgressDialog.dismiss()
    }

    /**
     * MyApp serves as the ViewModelStoreOwner, so models built here outlive any single activity.
     */
    open fun <VM : ViewModel> getApplicationViewModel(modeClass: Class<VM>) = ViewModelProvider(applicationContext as MyApp, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(modeClass)
}
