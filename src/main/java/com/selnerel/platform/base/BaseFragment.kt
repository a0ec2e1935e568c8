/*
 * Gives fragments a shared setup: it inflates a view binding, fetches the screen's view model, and
 * then calls the subclass hooks in a fixed order once the activity is created. Subclasses can turn
 * on EventBus registration before that point, and onDestroy undoes it. A HomeDeviceVm is taken
 * from the application-wide view model store.
 */
package com.selnerel.platform.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.selnerel.platform.base.widget.AppProgressDialog
import com.selnerel.platform.ui.app.MyApp
import com.selnerel.platform.ui.home.home_page.vm.HomeDeviceVm
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : ArgumentsFragment() {

    private var _binding: VB? = null
    /**
     * Throws if read before onCreateView sets the binding or after onDestroy clears it.
     */
    val binding get() = _binding!!

    /**
     * Set in onAttach, so reading it earlier throws.
     */
    lateinit var mContext: Context
    /**
     * Created in onActivityCreated, and onStop reads it.
     */
    lateinit var mProgressDialog: AppProgressDialog
    var mViewModel: VM? = null

    //是否注册EventBus
    private var registerEventBus = false


    /**
     * Lazy, so the application store is only asked on first use; every fragment using the same
     * store gets the same instance.
     */
    protected val deviceVm: HomeDeviceVm by lazy {
        getApplicationViewModel(HomeDeviceVm::class.java)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    abstract fun getViewBinding(layoutInflater: LayoutInflater, container: ViewGroup?): VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = getViewBinding(inflater, container)
        return binding.root
    }

    /**
     * The order is initView, EventBus registration, initLanguage, setClick, then initData, so
     * views exist before click handlers and data loading.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mProgressDialog = AppProgressDialog(activity as Activity)
        mViewModel = getViewModel()
        initView()
        // setRegisterEventBus must run before this point to have any effect; the isRegistered
        // check avoids registering twice, which EventBus rejects.
        if (registerEventBus) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
        initLanguage()
        setClick()
        initData()
    }

    fun setRegisterEventBus(register: Boolean) {
        registerEventBus = register
    }

    abstract fun getViewModel(): VM?

    abstract fun initLanguage()

    abstract fun setClick()

    abstract fun initView()

    abstract fun initData()

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        // Unregistration uses the flag's current value.
        if (registerEventBus) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Dismisses only a dialog that is showing.
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    }

    /**
     * Casts MyApp.INSTANCE to both owner and Application, so these view models live as long as the
     * application store.
     */
    open fun <VM : ViewModel> getApplicationViewModel(modeClass: Class<VM>): VM {
        return ViewModelProvider(
            MyApp.INSTANCE as ViewModelStoreOwner,
            ViewModelProvider.AndroidViewModelFactory.getInstance(MyApp.INSTANCE as Application)
        ).get(modeClass)
    }
}
