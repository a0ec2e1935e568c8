/*
 * Base class for lifecycle-aware activity-result launchers. Once added as an observer, it
 * registers its contract with the owner in onCreate and receives results through its own
 * onActivityResult. Registering in onCreate matters because the AndroidX result API throws if
 * registration happens after the owner reaches STARTED.
 */
package com.selnerel.platform.utils

import android.app.Activity

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

abstract class BaseLauncher<I : Any, O>(
    val contract: ActivityResultContract<I, O>,
) : DefaultLifecycleObserver,
    ActivityResultCallback<O> {
    lateinit var activity: Activity
    lateinit var fragment: Fragment
    lateinit var launcher: ActivityResultLauncher<I>

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Owners that are neither FragmentActivity nor Fragment register nothing, leaving all
        // three lateinit fields unset. An activity owner leaves fragment unset.
        when (owner) {
            is FragmentActivity -> {
                this.activity = owner
                this.launcher = owner.registerForActivityResult(this.contract, this)
            }
            is Fragment -> {
                this.fragment = owner
                // requireActivity throws if the fragment is not attached to an activity.
                this.activity = owner.requireActivity()
                this.launcher = owner.registerForActivityResult(this.contract, this)
            }
        }
    }

    /**
     * Empty default, so subclasses override only what they need; ActivityResultLauncher calls
     * super before its own handling.
     */
    override fun onActivityResult(result: O) {
    }
}
