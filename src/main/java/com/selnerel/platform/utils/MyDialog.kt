/*
 * Builds the app's modal dialogs, two right-edge side panels and one anchored popup, and reports
 * each user choice back through a callback or View.OnClickListener. Every on-screen text comes
 * from LangComm.getString by key, or from the caller. Most two-button prompts are thin wrappers
 * that pick a title key and two button labels, then delegate to setCommonDialog, setCommonDialog2,
 * setCommonDialog3 or setDialog; these differ only in layout or in which label is tinted. The
 * object holds no fields, and each call inflates fresh views, so calls never share state. Most
 * builders show the dialog at once unless the activity is destroyed, but changeDevNameDialog,
 * changeFenceNameDialog and fenceShowC5Dialog only return it for the caller to show.
 */
package com.selnerel.platform.utils

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.selnerel.platform.R
import com.selnerel.platform.databinding.DialogLowModeBinding
import com.selnerel.platform.databinding.DialogWifiLocationBinding
import com.selnerel.platform.selfview.BottomDialogQr
import com.tutk.IOTC.camera.VideoQuality

/**
 * Has no properties, so two calls create two independent dialogs that can stack on screen; nothing
 * here stops a second copy of the same prompt from opening.
 */
object MyDialog {
    /**
     * Reports each tap as a code. 1 and 2 come from the two text links and leave the dialog open.
     * 3 comes from cancel after dismissing, and 4 from confirm before dismissing. Back and outside
     * taps are disabled, so only the buttons close it.
     */
    fun showPrivacy(context: Activity, listener: (Int) -> Unit) {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_agreement, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val btCancel = view.findViewById<Button>(R.id.bt_cancel)
        val btConfirm = view.findViewById<Button>(R.id.bt_confirm)
        val tvPrivacy = view.findViewById<TextView>(R.id.tv_privacy)
        val tvAgreement = view.findViewById<TextView>(R.id.tv_agreement)

        // The link handlers do not dismiss, so the listener may be called for 1 or 2 several times
        // before a 3 or 4 arrives.
        tvPrivacy.clickWithTrigger {
            listener(1)
        }
        tvAgreement.clickWithTrigger {
            listener(2)
        }

        btCancel.clickWithTrigger {
            dialog.dismiss()
            listener(3)
        }

        btConfirm.clickWithTrigger {
            listener(4)
            dialog.dismiss()
        }

        // For a destroyed activity the dialog is still built and configured below but never
        // appears, so the listener is never called.
        if (!context.isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }

        // Content is set after show(). setContentView on a showing Dialog replaces the window
        // content, so the layout still appears. The cancel flags are read later, on back press and
        // outside tap, so setting them after show() still takes effect.
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Delegates to setDialog with the second privacy layout. Key 10 becomes the title, key 12 the
     * bt_cancel label (reports false) and key 13 the bt_confirm label (reports true).
     */
    fun showPrivacy2Bt(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_10")
        val text = LangComm.getString("lang_key_12")
        val text2 = LangComm.getString("lang_key_13")
        setDialog(context, R.layout.dialog_privacy_agreement2, title, text, text2, listener)
    }

    /**
     * Inlines the setCommonDialog flow with fixed keys 51, 35 and 20, using the same show-then-set
     * order and the same false/true reporting.
     */
    fun showCreateAccountDialog(context: Activity, listener: (Boolean) -> Unit) {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null)

        val tv_dialog_title = view.findViewById<TextView>(R.id.tv_dialog_title)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        tv_dialog_title.text = LangComm.getString("lang_key_51")
        tvCancel.text = LangComm.getString("lang_key_35")
        tvConfirm.text = LangComm.getString("lang_key_20")

        // Cancel dismisses before reporting false. Confirm reports true while the dialog is still
        // on screen and dismisses afterwards.
        tvCancel.clickWithTrigger {
            dialog.dismiss()
            listener(false)
        }
        tvConfirm.clickWithTrigger {
            listener(true)
            dialog.dismiss()
        }

        if (!context.isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Key 112 is the title, key 35 labels tv_cancel and key 59 labels tv_confirm. Many wrappers
     * below use this same label pair.
     */
    fun showClearCacheDialog(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_112")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_59")
        setCommonDialog(context, title, text, text2, listener)
    }

    fun showRemoveDeviceDialog(context: Activity, title: String, listener: (Boolean) -> Unit) {
        // The caller's name fills the first specifier of the key 537 format string; for a format
        // "Remove %s?" and "Cam" the title is "Remove Cam?". String.format throws if the format
        // needs more than one argument.
        val title2 = String.format(LangComm.getString("lang_key_537"), title)
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_538")
        // setCommonDialog2 tints the confirm label.
        setCommonDialog2(context, title2, text, text2, listener)
    }

    /**
     * Shares confirm label key 140 with showChangeEmailDialog; only the title key differs.
     */
    fun showChangePhoneNumberDialog(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_139")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_140")
        setCommonDialog(context, title, text, text2, listener)
    }

    fun showChangeEmailDialog(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_142")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_140")
        setCommonDialog(context, title, text, text2, listener)
    }


    /**
     * Uses setCommonDialog3 with the labels reversed. Key 169 sits on tv_cancel, which is tinted
     * and still reports false; key 35 sits on tv_confirm, which reports true.
     */
    fun showDestroyAccount(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_168")
        val text = LangComm.getString("lang_key_169")
        val text2 = LangComm.getString("lang_key_35")
        setCommonDialog3(context, title, text, text2, listener)
    }

    /**
     * Same reversed layout as showDestroyAccount. The key 289 label is on the tinted tv_cancel
     * view and reports false.
     */
    fun deleteRecord(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_552")
        val text = LangComm.getString("lang_key_289")
        val text2 = LangComm.getString("lang_key_35")
        setCommonDialog3(context, title, text, text2, listener)
    }

    /**
     * Key 278 labels the confirm side; it reports true like every setCommonDialog confirm.
     */
    fun toSetDialog(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_836")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_278")
        setCommonDialog(context, title, text, text2, listener)
    }

    fun quitDialog(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_545")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_59")
        setCommonDialog(context, title, text, text2, listener)
    }

    /**
     * Like the other 35/59 wrappers in this object, only the title key changes. tv_cancel reports
     * false and tv_confirm reports true.
     */
    fun DeletePetDialog(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_442")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_59")
        setCommonDialog(context, title, text, text2, listener)
    }

    fun DeleteHealthDialog(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_837")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_59")
        setCommonDialog(context, title, text, text2, listener)
    }

    fun DeletePlanDialog(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_838")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_59")
        setCommonDialog(context, title, text, text2, listener)
    }

    fun unBindDevice(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_173")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_59")
        setCommonDialog(context, title, text, text2, listener)
    }

    fun goToBuy(context: Activity, num: Int, listener: (Boolean) -> Unit) {
        // num fills the key 792 format string. With a %d or %s placeholder, num 3 puts "3" in the
        // title; a %f placeholder would make String.format throw IllegalFormatConversionException
        // for an Int.
        val title = String.format(LangComm.getString("lang_key_792"), num)
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_59")
        setCommonDialog(context, title, text, text2, listener)
    }

    fun deleteAudio(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_839")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_59")
        setCommonDialog(context, title, text, text2, listener)
    }


    fun cancelAuthorize(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_590")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_59")
        setCommonDialog(context, title, text, text2, listener)
    }

    fun cancelOwnerAuthorize(context: Activity, listener: (Boolean) -> Unit) {
        val title = LangComm.getString("lang_key_174")
        val text = LangComm.getString("lang_key_35")
        val text2 = LangComm.getString("lang_key_59")
        setCommonDialog(context, title, text, text2, listener)
    }

    /**
     * true 确认
     */
    fun showTwoButton(
        context: Activity,
        title: String,
        text1: String,
        text2: String,
        listener: (Boolean) -> Unit
    ) {
        // Public entry to setCommonDialog for callers with their own texts. text1 goes on
        // tv_cancel (false) and text2 on tv_confirm (true).
        setCommonDialog(context, title, text1, text2, listener)
    }

    /**
     * Shared two-button builder. It inflates dialog_common and fills the title and both labels.
     * tv_cancel dismisses and then reports false; tv_confirm reports true and then dismisses. A
     * listener that opens another dialog on true therefore does so while this one is still
     * showing.
     */
    private fun setCommonDialog(
        context: Activity,
        title: String,
        text: String,
        text2: String,
        listener: (Boolean) -> Unit
    ) {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null)

        val tv_dialog_title = view.findViewById<TextView>(R.id.tv_dialog_title)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        tv_dialog_title.text = title
        tvCancel.text = text
        tvConfirm.text = text2

        tvCancel.clickWithTrigger {
            dialog.dismiss()
            listener(false)
        }
        tvConfirm.clickWithTrigger {
            listener(true)
            dialog.dismiss()
        }

        // When the activity is destroyed nothing appears, so the listener is never called.
        if (!context.isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Same as setCommonDialog except that tv_confirm's text colour is set to c_FF6244.
     */
    private fun setCommonDialog2(
        context: Activity,
        title: String,
        text: String,
        text2: String,
        listener: (Boolean) -> Unit
    ) {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null)

        val tv_dialog_title = view.findViewById<TextView>(R.id.tv_dialog_title)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        tv_dialog_title.text = title
        tvCancel.text = text
        tvConfirm.text = text2
        tvConfirm.setTextColor(context.resources.getColor(R.color.c_FF6244))

        tvCancel.clickWithTrigger {
            dialog.dismiss()
            listener(false)
        }
        tvConfirm.clickWithTrigger {
            listener(true)
            dialog.dismiss()
        }

        if (!context.isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Same as setCommonDialog except that tv_cancel is tinted c_FF6244. Callers such as
     * showDestroyAccount put their main action label on tv_cancel, so the tinted view still
     * reports false.
     */
    private fun setCommonDialog3(
        context: Activity,
        title: String,
        text: String,
        text2: String,
        listener: (Boolean) -> Unit
    ) {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null)

        val tv_dialog_title = view.findViewById<TextView>(R.id.tv_dialog_title)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        tv_dialog_title.text = title
        tvCancel.text = text
        tvConfirm.text = text2
        tvCancel.setTextColor(context.resources.getColor(R.color.c_FF6244))

        tvCancel.clickWithTrigger {
            dialog.dismiss()
            listener(false)
        }
        tvConfirm.clickWithTrigger {
            listener(true)
            dialog.dismiss()
        }

        if (!context.isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * Uses its own layout, which adds a content line (key 126) below the title. Cancel dismisses
     * then reports false; confirm reports true then dismisses.
     */
    fun showDestroy(context: Activity, listener: (Boolean) -> Unit) {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_destory_account, null)

        val tv_dialog_title = view.findViewById<TextView>(R.id.tv_dialog_title)
        val tv_dialog_content = view.findViewById<TextView>(R.id.tv_dialog_content)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)

        tv_dialog_title.text = LangComm.getString("lang_key_424")
        tvCancel.text = LangComm.getString("lang_key_35")
        tvConfirm.text = LangComm.getString("lang_key_141")
        tv_dialog_content.text = LangComm.getString("lang_key_126")

        tvCancel.clickWithTrigger {
            dialog.dismiss()
            listener(false)
        }
        tvConfirm.clickWithTrigger {
            listener(true)
            dialog.dismiss()
        }

        if (!context.isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * true 确认
     */
    private fun setDialog(
        context: Activity,
        layRes: Int,
        title: String,
        btText1: String,
        btText2: String,
        listener: (Boolean) -> Unit
    ) {
        // layRes must contain tv_title, bt_cancel and bt_confirm. A missing id makes findViewById
        // return null, and the first use of that view then throws a NullPointerException.
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(layRes, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val btCancel = view.findViewById<Button>(R.id.bt_cancel)
        val btConfirm = view.findViewById<Button>(R.id.bt_confirm)
        tvTitle.text = title
        btCancel.text = btText1
        btConfirm.text = btText2
        btCancel.clickWithTrigger {
            dialog.dismiss()
            listener(false)
        }
        btConfirm.clickWithTrigger {
            listener(true)
            dialog.dismiss()
        }
        if (!context.isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * app更新弹窗
     */
    fun showUpDialog(
        activity: Activity,
        title: String,
        content: String,
        listener: () -> Unit,
    ) {
        // bt_up runs listener and then dismisses. The close icon dismisses without any callback.
        val dialog = Dialog(activity, R.style.mydialogstyle2)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        val btUp = view.findViewById<Button>(R.id.bt_up)
        val ivClose = view.findViewById<ImageView>(R.id.iv_close)
        // title needs at least three characters: its first three are joined with dots, so "203"
        // gives "2.0.3" and "1105" gives "1.1.0", dropping the rest. A shorter title makes
        // substring throw StringIndexOutOfBoundsException before anything is shown.
        val string = String.format(
            LangComm.getString("lang_key_823"),
            "${title.substring(0, 1)}.${title.substring(1, 2)}.${title.substring(2, 3)}"
        )
        tvTitle.text = string
        tvContent.text = content

        btUp.clickWithTrigger {
            listener()
            dialog.dismiss()
        }
        ivClose.clickWithTrigger {
            dialog.dismiss()
        }
        if (!activity.isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }


    /**
     * 固件更新弹窗
     * listener 确定回调
     */
    fun showDevUpdateDialog(
        activity: Activity,
        version: String,
        devName: String,
        content: String,
        listener: () -> Unit
    ) {
        // The update button runs listener and then dismisses; tv_cancel only dismisses. The
        // version is shown as given, with no reformatting, unlike showUpDialog.
        val dialog = Dialog(activity, R.style.mydialogstyle2)
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null)
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvVersion = view.findViewById<TextView>(R.id.tv_version)
        val tvUpdate = view.findViewById<TextView>(R.id.tv_update)
        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tvDeviceName = view.findViewById<TextView>(R.id.tv_device_name)
        val tvContent = view.findViewById<TextView>(R.id.tv_content)
        // Views are only switched to VISIBLE here, never hidden. An empty devName or content keeps
        // whatever visibility the layout declares, while the text is still assigned below.
        if (!TextUtils.isEmpty(devName)) {
            tvDeviceName.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(content)) {
            tvContent.visibility = View.VISIBLE
        }
        tvDeviceName.text = devName
        tvContent.text = content

        tvCancel.clickWithTrigger {
            dialog.dismiss()
        }
        tvTitle.text = LangComm.getString("lang_key_768")
        tvVersion.text = version
        tvUpdate.clickWithTrigger {
            listener()
            dialog.dismiss()
        }
        if (!activity.isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    /**
     * context must be an Activity, because the cast below throws ClassCastException otherwise. A
     * null or empty title or content sets that view to GONE. The returned dialog is already
     * showing unless the activity was destroyed.
     */
    fun showOneButton(
        context: Context,
        strTitle: String?,
        strContent: String?,
        strOK: String?,
        okClilk: View.OnClickListener?
    ): Dialog {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_confirm_one, null)
        val title = view.findViewById<TextView>(R.id.tv_title)
        val btn_right = view.findViewById<Button>(R.id.btn_right)
        val tv_info = view.findViewById<TextView>(R.id.tv_info)
        if (!TextUtils.isEmpty(strTitle)) {
            title.text = strTitle
            title.visibility = View.VISIBLE
        } else {
            title.visibility = View.GONE
        }
        if (TextUtils.isEmpty(strContent)) {
            tv_info.visibility = View.GONE
        } else {
            tv_info.visibility = View.VISIBLE
            tv_info.text = strContent
        }
        // A null strOK clears the button text.
        btn_right.text = strOK
        if (!(context as Activity).isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The click handler is attached after show(). okClilk, when non-null, gets the button view
        // after the dialog is dismissed; when null, the tap only dismisses.
        btn_right.clickWithTrigger {
            dialog.dismiss()
            if (okClilk != null) {
                okClilk.onClick(it)
            }
        }
        return dialog
    }

    /**
     * Same flow as showOneButton, except that the button colour is set to c_3D84FE and null
     * okClilk is handled with a safe call.
     */
    fun showOne(
        context: Context,
        strTitle: String?,
        strContent: String?,
        strOK: String?,
        okClilk: View.OnClickListener?
    ): Dialog {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_confirm_one, null)
        val title = view.findViewById<TextView>(R.id.tv_title)
        val btn_right = view.findViewById<Button>(R.id.btn_right)
        val tv_info = view.findViewById<TextView>(R.id.tv_info)
        btn_right.setTextColor(context.resources.getColor(R.color.c_3D84FE))

        if (TextUtils.isEmpty(strTitle)) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            title.text = strTitle
        }

        if (TextUtils.isEmpty(strContent)) {
            tv_info.visibility = View.GONE
        } else {
            tv_info.visibility = View.VISIBLE
            tv_info.text = strContent
        }
        btn_right.text = strOK
        if (!(context as Activity).isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        btn_right.clickWithTrigger {
            dialog.dismiss()
            okClilk?.onClick(it)
        }
        return dialog
    }

    /**
     * context must be an Activity. Confirm passes its view to okClick and then dismisses;
     * tv_cancel, labelled with key 35, only dismisses. The dialog is not returned, so the caller
     * cannot close it in code.
     */
    fun showReSet(
        context: Context,
        title: String,
        content: String,
        confirmText: String,
        okClick: View.OnClickListener
    ) {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_reset_filter, null)
        val titleText = view.findViewById<TextView>(R.id.tv_title)
        val contentText = view.findViewById<TextView>(R.id.tv_info)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val update = view.findViewById<TextView>(R.id.tv_confirm)
        cancel.text = LangComm.getString("lang_key_35")
        contentText.text = content
        titleText.text = title
        update.text = confirmText

        if (!(context as Activity).isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        update.clickWithTrigger {
            okClick.onClick(it)
            dialog.dismiss()
        }
        cancel.clickWithTrigger {
            dialog.dismiss()
        }
    }

    /**
     * Unlike showDevUpdateDialog, empty content sets tv_content to GONE and non-empty sets it to
     * VISIBLE. tv_device_name gets its text but its visibility is never changed. context must be
     * an Activity, and the shown dialog is returned.
     */
    fun showUpdate(
        context: Context,
        version: String,
        deviceName: String,
        content: String,
        okClick: View.OnClickListener
    ): Dialog {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null)
        val titleText = view.findViewById<TextView>(R.id.tv_title)
        val versionText = view.findViewById<TextView>(R.id.tv_version)
        val deviceNameText = view.findViewById<TextView>(R.id.tv_device_name)
        val contentText = view.findViewById<TextView>(R.id.tv_content)
        val cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val update = view.findViewById<TextView>(R.id.tv_update)
        versionText.text = version
        deviceNameText.text = deviceName
        if (TextUtils.isEmpty(content)) {
            contentText.visibility = View.GONE
        } else {
            contentText.visibility = View.VISIBLE
            contentText.text = content
        }

        if (!(context as Activity).isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        update.clickWithTrigger {
            okClick.onClick(it)
            dialog.dismiss()
        }
        cancel.clickWithTrigger {
            dialog.dismiss()
        }
        return dialog
    }

    /**
     * Passes all arguments to BottomDialogQr with the ActionSheetDialogStyle theme, registers an
     * item listener that does nothing, and shows it at once.
     */
    fun showQrDialog(context: Context, bleName: String, bleCode1: String, bleCode2: String, resId: Int) {
        val qr =
            BottomDialogQr(context, R.style.ActionSheetDialogStyle, bleName, bleCode1, bleCode2, resId)
        qr.setOnItemClickListener {  }
        qr.show()
    }

    /**
     * Builds the dialog but does not show it; the caller must call show() on the result. Confirm
     * only fires call and dismisses when the trimmed input is non-empty and differs from oldName.
     * Otherwise the tap is ignored and the dialog stays open.
     */
    fun changeDevNameDialog(context: Context, oldName: String, call: (content: String) -> Unit): Dialog {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_change_device_name, null)
        val ed_name = view.findViewById<EditText>(R.id.ed_name)
        val iv_clear = view.findViewById<View>(R.id.iv_clear)
        val bt_cancel = view.findViewById<Button>(R.id.bt_cancel)
        val bt_confirm = view.findViewById<Button>(R.id.bt_confirm)
        ed_name.setText(oldName)
        // Puts the cursor after the prefilled name, so typing appends to it.
        ed_name.setSelection(oldName.length)
        view.findViewById<TextView>(R.id.tv).setText(LangComm.getString("lang_key_790"))
        bt_cancel.text = LangComm.getString("lang_key_35")
        bt_confirm.text = LangComm.getString("lang_key_59")

        bt_cancel.clickWithTrigger {
            dialog.dismiss()
        }

        iv_clear.clickWithTrigger {
            ed_name.setText("")
        }

        bt_confirm.clickWithTrigger {
            // Example with oldName "Dog": "  " is blank and ignored, and " Dog " trims to "Dog"
            // and is ignored. " Cat " passes, and call receives " Cat " untrimmed. isNullOrBlank
            // already covers the trim().isEmpty() case.
            if (ed_name.text.isNullOrBlank() || ed_name.text.trim().isEmpty() || oldName==ed_name.text.toString().trim()){

            }else {
                call(ed_name.text.toString())
                dialog.dismiss()
            }
        }

        // The watcher is added after setText(oldName), so the prefill does not trigger it.
        // iv_clear keeps its layout visibility until the first edit, then is INVISIBLE for empty
        // text and VISIBLE otherwise. INVISIBLE keeps its space, so the field does not shift.
        ed_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (ed_name.text.toString().isNullOrEmpty()) {
                    iv_clear.visibility = View.INVISIBLE
                } else {
                    iv_clear.visibility = View.VISIBLE
                }
            }
        })
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    //围栏名称更改
    fun changeFenceNameDialog(context: Activity, hint: String, oldName: String, call: (content: String) -> Unit): Dialog {
        // Uses the same layout and confirm rules as changeDevNameDialog, with an added hint.
        // Unlike that method, the tv line and button labels keep the layout's own text. The dialog
        // is returned unshown.
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_change_device_name, null)
        val ed_name = view.findViewById<EditText>(R.id.ed_name)
        val iv_clear = view.findViewById<View>(R.id.iv_clear)
        val bt_cancel = view.findViewById<Button>(R.id.bt_cancel)
        val bt_confirm = view.findViewById<Button>(R.id.bt_confirm)
        ed_name.hint = hint
        // When oldName equals the key 407 string, the field stays empty so the hint shows. Confirm
        // still compares against that string, so typing it exactly is ignored.
        if (oldName== LangComm.getString("lang_key_407")){
        }else {
            ed_name.setText(oldName)
            ed_name.setSelection(oldName.length)
        }


        bt_cancel.clickWithTrigger {
            dialog.dismiss()
        }

        iv_clear.clickWithTrigger {
            ed_name.setText("")
        }

        bt_confirm.clickWithTrigger {
            if (ed_name.text.isNullOrBlank() || ed_name.text.trim().isEmpty() || oldName==ed_name.text.toString().trim()){

            }else {
                call(ed_name.text.toString())
                dialog.dismiss()
            }
        }

        ed_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (ed_name.text.toString().isNullOrEmpty()) {
                    iv_clear.visibility = View.INVISIBLE
                } else {
                    iv_clear.visibility = View.VISIBLE
                }
            }
        })
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }


    /**
     * sta 0 shows the key 782 text with back_update_fail. Any other value, including negatives,
     * shows key 781 with back_update. Only tv_close dismisses it.
     */
    fun showUpdateStatus(context: Activity, sta: Int) {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_update_status, null)
        val iv_status = view.findViewById<ImageView>(R.id.iv_status)
        val tv_status = view.findViewById<TextView>(R.id.tv_status)
        val tv_close = view.findViewById<TextView>(R.id.tv_close)

        if (sta == 0) {
            tv_status?.text = LangComm.getString("lang_key_782")
            iv_status?.setImageResource(R.mipmap.back_update_fail)
        } else {
            tv_status?.text = LangComm.getString("lang_key_781")
            iv_status?.setImageResource(R.mipmap.back_update)
        }

        if (!(context as Activity).isDestroyed) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }
        dialog.setContentView(view)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        tv_close.clickWithTrigger {
            dialog.dismiss()
        }
    }
    //SetSound
    fun showSelectSound(viewP: View, context: Context, call: (Int) -> Unit): PopupWindow {
        // Shows a popup below viewP and returns it so the caller can dismiss it. Tapping a row
        // reports 1–4 for linear_dog1–4 and 5–8 for linear_cat1–4, and the popup stays open after
        // a tap.
        val dpWidth = 300
        // PopupWindow sizes are in pixels, so the 300 width goes through DensityUtil.dip2px before
        // use. The height wraps the content.
        val dip2px = DensityUtil.dip2px(context, dpWidth.toFloat())
        val view = LayoutInflater.from(context).inflate(R.layout.lay_set_sound, null, false)

        // The last argument true makes the popup focusable, so it takes touch and key focus while
        // open.
        val window = PopupWindow(view, dip2px, WindowManager.LayoutParams.WRAP_CONTENT, true) //设置弹窗的宽度和高度

        // Centres the popup under the anchor, since showAsDropDown offsets from the anchor's
        // bottom-left corner. For a 900 px popup and a 200 px anchor, toX is -(450 - 100) = -350,
        // so the popup's middle lands on the anchor's middle. The 20 moves it down 20 pixels.
        val toX = -(dip2px/2 - (viewP.width/2))
        window.showAsDropDown(viewP,toX,20)



        val linear_dog1 = view.findViewById<LinearLayout>(R.id.linear_dog1)
        val linear_dog2 = view.findViewById<LinearLayout>(R.id.linear_dog2)
        val linear_dog3 = view.findViewById<LinearLayout>(R.id.linear_dog3)
        val linear_dog4 = view.findViewById<LinearLayout>(R.id.linear_dog4)
        val linear_cat1 = view.findViewById<LinearLayout>(R.id.linear_cat1)
        val linear_cat2 = view.findViewById<LinearLayout>(R.id.linear_cat2)
        val linear_cat3 = view.findViewById<LinearLayout>(R.id.linear_cat3)
        val linear_cat4 = view.findViewById<LinearLayout>(R.id.linear_cat4)
        // Handlers are attached after the popup is shown, on the same inflated view it displays.
        linear_dog1.clickWithTrigger {
            call(1)
        }
        linear_dog2.clickWithTrigger {
            call(2)
        }
        linear_dog3.clickWithTrigger {
            call(3)
        }
        linear_dog4.clickWithTrigger {
            call(4)
        }
        linear_cat1.clickWithTrigger {
            call(5)
        }
        linear_cat2.clickWithTrigger {
            call(6)
        }
        linear_cat3.clickWithTrigger {
            call(7)
        }
        linear_cat4.clickWithTrigger {
            call(8)
        }
        return window
    }

    /**
     * out picks the key 630 text with back_out_fence, otherwise key 631 with back_in_fence;
     * deviceName fills the format string. Content is set before show(), and setCancelable(false)
     * keeps the back key from closing it. The button dismisses and then runs call.
     */
    fun showOutFenceDialog(context: Activity, deviceName: String, out: Boolean, call: () -> Unit): Dialog {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        dialog.setCancelable(false)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_fence_status, null)
        val title = view.findViewById<TextView>(R.id.tv)
        val bt = view.findViewById<TextView>(R.id.bt)
        val iv = view.findViewById<ImageView>(R.id.iv)
        if (out) {
            title.text = String.format(LangComm.getString("lang_key_630"), deviceName)
            iv.setImageResource(R.mipmap.back_out_fence)
        } else {
            title.text = String.format(LangComm.getString("lang_key_631"), deviceName)
            iv.setImageResource(R.mipmap.back_in_fence)
        }
        bt.text = LangComm.getString("lang_key_59")
        bt.clickWithTrigger {
            dialog.dismiss()
            call()
        }
        dialog.setContentView(view)
        if (!(context as Activity).isDestroyed) {
            dialog.show()
        }
        return dialog
    }

    /**
     * out only selects the button colour: c_FFA238 when true, c_3D84FE otherwise. The title is the
     * caller's string, shown as given. The button dismisses the dialog.
     */
    fun showOutAreaDialog(context: Activity, title: String, out: Boolean, call: () -> Unit): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_area_status, null)
        val title_v = view.findViewById<TextView>(R.id.tv)
        val bt = view.findViewById<TextView>(R.id.bt)
        val dialog = Dialog(context, R.style.mydialogstyle2)
        dialog.setCancelable(false)
        dialog.setContentView(view)

        title_v.text = title
        bt.text = LangComm.getString("lang_key_59")
        if (out){ //出
            bt.setTextColor(context.resources.getColor(R.color.c_FFA238))
        }else{
            bt.setTextColor(context.resources.getColor(R.color.c_3D84FE))
        }
        bt.clickWithTrigger {
            dialog.dismiss()
        }

        if (!(context as Activity).isDestroyed) {
            dialog.show()
        }
        return dialog
    }

    /**
     * Opens a full-height panel on the right edge with a spinning view_back and three rows. The
     * rows report 3 for lay_record, 1 for lay_feed and 2 for lay_plan. An outside tap closes it
     * without reporting anything.
     */
    fun showRightFeed(context: Context, call: (type: Int) -> Unit) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_right_feed, null, false)

        val tv_feed = view.findViewById<TextView>(R.id.tv_feed)
        val tv_feed_now = view.findViewById<TextView>(R.id.tv_feed_now)
        val tv_feed_plan = view.findViewById<TextView>(R.id.tv_feed_plan)
        val view_back = view.findViewById<View>(R.id.view_back)
        val lay_record = view.findViewById<RelativeLayout>(R.id.lay_record)
        val lay_feed = view.findViewById<RelativeLayout>(R.id.lay_feed)
        val lay_plan = view.findViewById<RelativeLayout>(R.id.lay_plan)

        tv_feed.text = LangComm.getString("lang_key_302")
        tv_feed_now.text = LangComm.getString("lang_key_783")
        tv_feed_plan.text = LangComm.getString("lang_key_301")

        // The rotation runs forever at one turn per 3000 ms with a linear interpolator.
        // oa.cancel() is called in the three row handlers below and when the panel is cancelled.
        val oa: ObjectAnimator = ObjectAnimator.ofFloat(view_back, "rotation", 0f, 360f).setDuration(3000) //360度 / 3秒
        val linearInterpolator = LinearInterpolator()
        oa.setInterpolator(linearInterpolator)
        oa.repeatCount = ObjectAnimator.INFINITE //无限循环
        oa.start()

        // 创建对话框并设置 theme。注意：这里设置的是 style.xml中声明的style
        val dialog = Dialog(context, R.style.DialogRight)
        dialog.setCanceledOnTouchOutside(true)
        // An outside tap goes through cancel, which runs this listener. dismiss() in the row
        // handlers does not run it, which is why each handler stops the animation itself.
        dialog.setOnCancelListener { oa.cancel() }
        // 填充布局
        dialog.setContentView(view)
        // 获得dialog的window窗口
        val window = dialog.window!!
        // 获得window窗口的属性
        val lp = window.attributes
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) // 去掉Dialog的默认阴影
        // 设置窗口位置
        lp.gravity = Gravity.RIGHT
        // RIGHT gravity with WRAP_CONTENT width and MATCH_PARENT height turns the dialog into a
        // side sheet as tall as the window.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp
        StatusBarUtil.setNavigationBar(window, 8)
        dialog.show() // 显示对话框

        // Each row dismisses, stops the rotation and then reports its code. The handlers are
        // attached after show().
        lay_record.clickWithTrigger {
            dialog.dismiss()
            oa.cancel()
            call(3)
        }
        lay_feed.clickWithTrigger {
            dialog.dismiss()
            oa.cancel()
            call(1)
        }
        lay_plan.clickWithTrigger {
            dialog.dismiss()
            oa.cancel()
            call(2)
        }
    }

    /**
     * Receives the chosen code from showRightDialog: 1 for the hd_li row, 2 for tv_sd and 3 for
     * tv_fluent.
     */
    interface VideoCall {
        fun selectType(type: Int)
    }

    //选择视频清晰度
    fun showRightDialog(context: Context, call: VideoCall, videoQuality: VideoQuality,devMode:String,dis:Int) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_right_select_video, null, false)
        val tv_hd = view.findViewById<TextView>(R.id.tv_hd)
        val hd_li = view.findViewById<View>(R.id.hd_li)
        val tv_sd = view.findViewById<TextView>(R.id.tv_sd)
        val tv_fluent = view.findViewById<TextView>(R.id.tv_fluent)
        val tv_video_title = view.findViewById<TextView>(R.id.tv_video_title)
        val ivAdd = view.findViewById<ImageView>(R.id.add_v)
        tv_fluent.text = LangComm.getString("lang_key_787")
        tv_video_title.text = LangComm.getString("lang_key_784")

        // With the flag set, tv_sd takes the key 785 label that tv_hd carries when the flag is
        // clear, tv_hd gets key 1139, and tv_fluent is hidden below, leaving two choices.
        if(Constant.HD_WARING_STATUS){
            tv_sd.text = LangComm.getString("lang_key_785")
            tv_hd.text = LangComm.getString("lang_key_1139")
        }else{
            tv_sd.text = LangComm.getString("lang_key_786")
            tv_hd.text = LangComm.getString("lang_key_785")
        }

        tv_fluent.visibility = if (Constant.HD_WARING_STATUS) View.GONE else View.VISIBLE
        // dis above zero shows icon_hd_2 with dark c_222B45 text on the hd row. Zero or negative
        // shows no_vip with grey c_5D6C88 text. Both cases use the same plain background.
        if (dis>0){
            ivAdd.setImageResource(R.mipmap.icon_hd_2)
            setTvBack(hd_li, R.drawable.radius12_edf2f8)
            setTvTextColor(context, tv_hd, R.color.c_222B45)
        }else {
            ivAdd.setImageResource(R.mipmap.no_vip)
            setTvBack(hd_li, R.drawable.radius12_edf2f8)
            setTvTextColor(context, tv_hd, R.color.c_5D6C88)
        }
        // The highlight is the blue radius12_3d84fe background with white text. HD marks tv_sd.
        // SSD, SMOOTH and SD mark tv_sd when the flag is set, or when devMode is "ROBOT" with SD,
        // and mark tv_fluent otherwise. Any other quality gives hd_li gradient_vip and icon_hd_1,
        // overriding the dis choice. Example: flag clear, "ROBOT", SMOOTH highlights tv_fluent.
        when (videoQuality) {
            VideoQuality.HD -> { //高清
                setTvBack(tv_sd, R.drawable.radius12_3d84fe)
                setTvBack(tv_fluent, R.drawable.radius12_edf2f8)
                setTvTextColor(context, tv_sd, R.color.white)
                setTvTextColor(context, tv_fluent, R.color.c_5D6C88)
            }
            VideoQuality.SSD, VideoQuality.SMOOTH, VideoQuality.SD -> {
                if (Constant.HD_WARING_STATUS){
                    setTvBack(tv_sd, R.drawable.radius12_3d84fe)
                    setTvBack(tv_fluent, R.drawable.radius12_edf2f8)
                    setTvTextColor(context, tv_sd, R.color.white)
                    setTvTextColor(context, tv_fluent, R.color.c_5D6C88)
                }else{
                    if (devMode== "ROBOT" && videoQuality== VideoQuality.SD){
                        setTvBack(tv_sd, R.drawable.radius12_3d84fe)
                        setTvBack(tv_fluent, R.drawable.radius12_edf2f8)
                        setTvTextColor(context, tv_sd, R.color.white)
                        setTvTextColor(context, tv_fluent, R.color.c_5D6C88)
                    }else {
                        setTvBack(tv_sd, R.drawable.radius12_edf2f8)
                        setTvBack(tv_fluent, R.drawable.radius12_3d84fe)
                        setTvTextColor(context, tv_sd, R.color.c_5D6C88)
                        setTvTextColor(context, tv_fluent, R.color.white)
                    }
                }
            }
            else -> {
                setTvBack(hd_li, R.drawable.gradient_vip)
                ivAdd.setImageResource(R.mipmap.icon_hd_1)
                setTvTextColor(context, tv_hd, R.color.c_222B45)
                setTvBack(tv_sd, R.drawable.radius12_edf2f8)
                setTvBack(tv_fluent, R.drawable.radius12_edf2f8)
                setTvTextColor(context, tv_sd, R.color.c_5D6C88)
                setTvTextColor(context, tv_fluent, R.color.c_5D6C88)
            }
        }

        // 创建对话框并设置 theme。注意：这里设置的是 style.xml中声明的style
        val dialog = Dialog(context, R.style.DialogRight)
        dialog.setCanceledOnTouchOutside(true)
        // 填充布局
        dialog.setContentView(view)
        // 获得dialog的window窗口
        val window = dialog.window

        // show() sits inside this block, so if the dialog has no window the panel is configured
        // but never appears.
        window?.let {
            NavigationBarUtil.hideNavigationBar(it);
            // 获得window窗口的属性
            val lp = it.attributes
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND) // 去掉Dialog的默认阴影
            // 设置窗口位置
            lp.gravity = Gravity.RIGHT
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.setAttributes(lp)
            dialog.show() // 显示对话框
        }
        // The handlers do not check dis or the current quality, so tapping hd_li reports 1 even
        // when dis is zero. Each handler repaints the rows, reports its code and then dismisses.
        hd_li.clickWithTrigger {
            setTvBack(hd_li, R.drawable.gradient_vip)
            setTvTextColor(context, tv_hd, R.color.c_222B45)
            setTvBack(tv_sd, R.drawable.radius12_edf2f8)
            setTvBack(tv_fluent, R.drawable.radius12_edf2f8)
            setTvTextColor(context, tv_sd, R.color.c_5D6C88)
            setTvTextColor(context, tv_fluent, R.color.c_5D6C88)
            call.selectType(1) //高清
            dialog.dismiss()
        }
        tv_sd.clickWithTrigger {
            setTvBack(hd_li, R.drawable.radius12_edf2f8)
            setTvBack(tv_sd, R.drawable.radius12_3d84fe)
            setTvBack(tv_fluent, R.drawable.radius12_edf2f8)
            setTvTextColor(context, tv_sd, R.color.white)
            setTvTextColor(context, tv_fluent, R.color.c_5D6C88)
            call.selectType(2) //标清
            dialog.dismiss()
        }
        tv_fluent.clickWithTrigger {
            setTvBack(hd_li, R.drawable.radius12_edf2f8)
            setTvBack(tv_sd, R.drawable.radius12_edf2f8)
            setTvBack(tv_fluent, R.drawable.radius12_3d84fe)
            setTvTextColor(context, tv_sd, R.color.c_5D6C88)
            setTvTextColor(context, tv_fluent, R.color.white)
            call.selectType(3) //流畅
            dialog.dismiss()
        }
    }

    /**
     * Returned unshown. okListener is attached with setOnClickListener directly, so confirm does
     * not dismiss the dialog; okListener or the caller has to. setCancelable(false) keeps back
     * from closing it.
     */
    fun fenceShowC5Dialog(context: Context, okListener: View.OnClickListener): Dialog {
        val dialog = Dialog(context, R.style.mydialogstyle2)
        dialog.setCancelable(false)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_fence_instructions, null)
        view.findViewById<TextView>(R.id.tv_title).text =  LangComm.getString("lang_key_610")
        view.findViewById<TextView>(R.id.tv_tip).text =  LangComm.getString("lang_key_611")
        val btConfirm = view.findViewById<Button>(R.id.bt_confirm)
        btConfirm.text =  LangComm.getString("lang_key_59")
        btConfirm.setOnClickListener(okListener)
        dialog.setContentView(view)
        return dialog
    }

    /**
     * Accepts any View, not just text views; hd_li, a plain View, is passed here.
     */
    fun setTvBack(tv: View, back: Int) {
        tv.setBackgroundResource(back)
    }

    fun setTvTextColor(context: Context, tv: TextView, color: Int) {
        // color must be an R.color resource id, because it is looked up through the context's
        // resources. A raw ARGB value would fail that lookup with Resources.NotFoundException.
        tv.setTextColor(context.resources.getColor(color))
    }

    /**
     * Tells that the collar's battery is low; "got it" runs close, which turns the power-hungry
     * mode off.
     */
    fun onLowMode(ac: Activity, close: () -> Unit) {
        val dialog = Dialog(ac, R.style.mydialogstyle2)
        val binding = DialogLowModeBinding.inflate(LayoutInflater.from(ac))
        binding.tvLowMode.text = LangComm.getString("lang_key_615")
        binding.tvKnow.text = LangComm.getString("lang_key_343")
        // The back icon only dismisses; close runs only from tv_know, after the dismiss.
        binding.ivBackWifiLocation.clickWithTrigger { dialog.dismiss() }
        binding.tvKnow.clickWithTrigger {
            dialog.dismiss()
            close()
        }
        dialog.setContentView(binding.root)
        // The cancel settings are left at Dialog defaults, so a back press can also close it
        // without calling close. Nothing appears for a destroyed activity.
        if (!ac.isDestroyed) dialog.show()
    }

    /**
     * Asks whether to switch the collar's Wi-Fi location to action (1 on, 0 off), with surplus
     * switch-ons left today. Confirm passes action to change; an automatic prompt also offers
     * "don't remind again", whose state goes to remind. shown gets true on confirm, false else.
     */
    fun onOrOffWifiLocation(
        ac: Activity, action: Int, isAuto: Boolean, surplus: Long,
        change: (Int) -> Unit, remind: (Int) -> Unit, shown: (Boolean) -> Unit
    ) {
        val dialog = Dialog(ac, R.style.mydialogstyle2)
        val binding = DialogWifiLocationBinding.inflate(LayoutInflater.from(ac))
        // Starts at 0 on every call, so each prompt opens with ivShow unselected.
        var notAgain = 0
        // surplus is appended in parentheses, so 3 gives the key 982 text followed by " (3)".
        binding.tvWifiHint.text = LangComm.getString("lang_key_982") + " ($surplus)"
        binding.btCancel.text = LangComm.getString("lang_key_35")
        binding.btConfirm.text = LangComm.getString("lang_key_59")
        // When isAuto is false the row is GONE, so remind is never called.
        binding.linearShow.visibility = if (isAuto) View.VISIBLE else View.GONE
        binding.linearShow.clickWithTrigger {
            // Toggles between 0 and 1, so 0 → 1 → 0 over two taps. ivShow's selected state mirrors
            // the value, and remind gets each new value right away, whether or not the dialog is
            // later confirmed or cancelled.
            notAgain = 1 - notAgain
            binding.ivShow.isSelected = notAgain == 1
            remind(notAgain)
        }
        // The back icon and cancel both report shown(false) without calling change. Since
        // cancelable is left at its default, a back press closes the dialog without calling shown
        // at all.
        binding.ivBackWifiLocation.clickWithTrigger { dialog.dismiss(); shown(false) }
        binding.btCancel.clickWithTrigger { dialog.dismiss(); shown(false) }
        // Confirm dismisses first, then passes action to change, then reports shown(true), in that
        // order.
        binding.btConfirm.clickWithTrigger {
            dialog.dismiss()
            change(action)
            shown(true)
        }
        dialog.setContentView(binding.root)
        if (!ac.isDestroyed) dialog.show()
    }
}
