/*
 * Starts an activity for result and routes the outcome to one of two callbacks. RESULT_OK delivers
 * the returned Intent, and any other code delivers that code. The callbacks are stored in fields
 * at launch, so a second launch before the first returns replaces the first's handlers.
 * BaseLauncher's onCreate must run first, because it sets activity and launcher.
 */
package com.selnerel.platform.utils

import android.app.Activity
import android.content.Intent

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Activity跳转
 */
class ActivityResultLauncher : BaseLauncher<Intent, ActivityResult>(
    ActivityResultContracts.StartActivityForResult(),
) {
    var onError: (errorCode: Int) -> Unit = {}
    var onSuccess: (data: Intent?) -> Unit = {}

    inline fun <reified T : Activity> launcher(
        crossinline setIntent: Intent.() -> Unit = {},
        noinline onError: (errorCode: Int) -> Unit = {},
        noinline onSuccess: (data: Intent?) -> Unit = {},
    ) {
        this.onError = onError
        this.onSuccess = onSuccess
        // Reading activity throws UninitializedPropertyAccessException if onCreate has not
        // registered this launcher yet.
        val data = Intent(this.activity, T::class.java)
        setIntent(data)
        this.launcher.launch(data)
    }

    /**
     * 回调
     */
    override fun onActivityResult(result: ActivityResult) {
        super.onActivityResult(result)
        if (result.resultCode == Activity.RESULT_OK) {
            this.onSuccess.invoke(result.data)
        } else {
            // A user backing out yields RESULT_CANCELED, which is 0, so onError(0) is called.
            this.onError.invoke(result.resultCode)
        }
    }
}
