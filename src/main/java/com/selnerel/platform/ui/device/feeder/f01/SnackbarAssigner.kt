/*
 * A callback that stores the Snackbar it receives in the activity's snackbar field, replacing any
 * earlier value.
 */
package com.selnerel.platform.ui.device.feeder.f01

import com.google.android.material.snackbar.Snackbar

internal class SnackbarAssigner(
    private val activity: F01HomeAct
) : Function1<Snackbar, Unit> {
    override fun invoke(p1: Snackbar) {
        activity.snackbar = p1
    }
}
