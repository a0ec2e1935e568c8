/*
 * Function object that stores each Snackbar it receives in the activity's snackbar property,
 * replacing any earlier one.
 */
package com.selnerel.platform.ui.device.feeder.f10

import com.google.android.material.snackbar.Snackbar

private class SnackbarSetter(
    private val activity: F10HomeActivity
) : (Snackbar) -> Unit {

    override fun invoke(it: Snackbar) {
        activity.snackbar = it
    }

}
