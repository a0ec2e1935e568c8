/*
 * Base activity with the same binding, ViewModel and hook order as BaseActivity, but without the
 * shared device ViewModel or the padding switch. Insets are always applied to binding.root, and
 * the navigation bar is also styled through StatusBarUtil. EventBus registration happens in
 * onStart rather than onCreate, so setRegisterEventBus may be called at any point before the first
 * onStart. The subscriber stays registered across stops until onDestroy.
 */
package com.selnerel.platform.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.selnerel.platform.R
import com.selnerel.platform.bean.MessageEvent
import com.selnerel.platform.base.widget.AppProgressDialog
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.utils.DensityUtil
import com.selnerel.platform.utils.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 若需要设备列表继承BaseActivity
 */
abstract class BaseActivityNoDevice<VM : BaseViewModel, VB: ViewBinding> : AppCompatActivity(){
    /**
     * Valid only between onCreate and onDestroy; the binding getter throws outside that window.
     */
    private var _binding: VB? = null
    var mViewModel: VM? = null
    protected var isHome = false
    lateinit var mProgressDialog: AppProgressDialog
    private var registerEventBus = false
    val binding: VB
        get() = _binding!!

    abstract fun getViewBinding(layoutInflater: LayoutInflater): VB

    abstract fun initView()
    abstract fun initData()
    abstract fun setClick()
    abstract fun initLanguage()



    /**
     * Binding, ViewModel and content view come first, because openFitsWindow and the hooks all use
     * binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mProgressDialog = AppProgressDialog(this)
        supportActionBar?.hide()
        _binding = getViewBinding(layoutInflater)
        mViewModel = getViewModel()
        setContentView(binding.root)
        //状态栏改成透明,便于拓展布局
        StatusBarUtil.immersiveStatusBar(this, resources.getColor(R.color.transparent))
        StatusBarUtil.setNavigationBar(
            this,
            8
        )
        openFitsWindow()
        initView()
        initLanguage()
        setClick()
        initData()
    }

    /**
     * Unregisters only when the flag is still true at destroy time.
     */
    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        if (registerEventBus) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    abstract fun getViewModel(): VM?
    fun setSystemUiVisibility(hide: Boolean){
        if (hide) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }
    fun setRegisterEventBus(register: Boolean){
        this.registerEventBus = register
    }
    /**
     * Pages with isHome set never finish from this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinish(finish: MessageEvent) {
        if (!isHome) {
            if (finish.isFinish) {
                finish()
            }
        }
    }
    /**
     * Runs on every start, and the isRegistered check avoids registering twice, which EventBus
     * rejects with an exception.
     */
    override fun onStart() {
        super.onStart()
        if (registerEventBus) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
    }

    /**
     * Any showing progress dialog is closed whenever the activity leaves the screen.
     */
    override fun onStop() {
        super.onStop()
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    }



    /**
     * Returns the instance held in MyApp's store for modeClass, so repeated calls from any
     * activity give the same object.
     */
    open fun <VM : ViewModel> getApplicationViewModel(modeClass: Class<VM>): VM {
        return ViewModelProvider(
            (applicationContext as MyApp),
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        )[modeClass]
    }

    /**
     * Unlike BaseActivity's version, it has no isNeedPadding guard.
     */
    private fun setMarginTop() {
        val stateBarHeight = DensityUtil.getStateBarHeight(this)
        val top = stateBarHeight + DensityUtil.dip2px(this, 5f)
        binding.root.setPadding(
            binding.root.paddingLeft,
            top,
            binding.root.paddingRight,
            binding.root.paddingBottom
        )
    }

    private fun openFitsWindow() {
        // Top and bottom padding become the system-bar insets on every dispatch, and CONSUMED
        // keeps child views from seeing them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(binding.root.paddingLeft, bar.top, binding.root.paddingRight, bar.bottom)
            WindowInsetsCompat.CONSUMED
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

}
