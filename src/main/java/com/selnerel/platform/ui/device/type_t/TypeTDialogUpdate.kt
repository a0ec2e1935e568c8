/*
 * Provides a progress dialog that cannot be cancelled. It shows two localized texts and two images
 * that spin without end. Every constructor calls initView, which sets up the views and starts both
 * animators, so the lateinit fields are ready once construction finishes. The animators run until
 * the dialog is detached from its window. Only the single-context constructor makes the window
 * background transparent.
 */
package com.selnerel.platform.ui.device.type_t

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.selnerel.platform.R
import com.selnerel.platform.utils.LangComm

open class TypeTDialogUpdate : Dialog {
    private lateinit var ivCircle: ImageView
    private lateinit var tvUpdate1: TextView
    private lateinit var tvUpdate2: TextView
    private lateinit var ivCenter: ImageView
    private lateinit var ob: ObjectAnimator
    private lateinit var obCenter: ObjectAnimator

    constructor(context: Context) : super(context) {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
    }

    /**
     * The dialog always uses R.style.mydialogstyle2, whatever value is passed as themeResId.
     */
    constructor(context: Context, themeResId: Int) : super(context, R.style.mydialogstyle2) {
        initView()
    }

    protected constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_updating)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        ivCircle = findViewById(R.id.iv_back2)
        tvUpdate1 = findViewById(R.id.tv_up1)
        tvUpdate2 = findViewById(R.id.tv_up2)
        ivCenter = findViewById(R.id.iv_center)
        tvUpdate1.text = LangComm.getString("lang_key_774")
        tvUpdate2.text = LangComm.getString("lang_key_772")
        // Each image turns 0 to 360 degrees every 2000 ms at constant speed, and INFINITE repeats
        // the turn until it is cancelled.
        ob = ObjectAnimator.ofFloat(ivCircle, "rotation", 0f, 360f);
        ob.setDuration(2000)
        ob.interpolator = LinearInterpolator()
        ob.repeatCount = ObjectAnimator.INFINITE

        obCenter = ObjectAnimator.ofFloat(ivCenter, "rotation", 0f, 360f);
        obCenter.setDuration(2000)
        obCenter.interpolator = LinearInterpolator()
        obCenter.repeatCount = ObjectAnimator.INFINITE
        ob.start()
        obCenter.start()
    }

    fun setTvText1(text: String) {
        tvUpdate1.text = text
    }

    fun setTvText2(text: String) {
        tvUpdate2.text = text
    }

    /**
     * Cancelling here stops the endless animators once the dialog leaves the screen.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ob.cancel()
        obCenter.cancel()
    }
}
