/*
 * Runs one fingerprint scan at a time through FingerprintManagerCompat.
 * startFingerprinterVerification first checks the hardware and then enrolment, and reports a
 * missing one through the listener's own hooks. It then cancels any earlier scan and starts a new
 * one. The static cancelSignal is shared by every caller, so cancel() stops whichever scan is
 * running.
 */
package com.selnerel.platform.utils;

import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Fingerprint check for the saved-password login.
 */
public class FingerprintManagerUtil {
    private static CancellationSignal cancelSignal;

    /**
     * Callbacks of one verification; onNonsupport and onEnrollFailed come before any scan.
     */
    public static abstract class FingerprintListenerAdapter extends FingerprintManagerCompat.AuthenticationCallback {
        public void onNonsupport() {
        }

        public void onEnrollFailed() {
        }

        public void onAuthenticationStart() {
        }
    }

    public static void startFingerprinterVerification(Context context, FingerprintListenerAdapter listener) {
        FingerprintManagerCompat fm = FingerprintManagerCompat.from(context);
        if (!fm.isHardwareDetected()) {
            listener.onNonsupport();
            return;
        }
        if (!fm.hasEnrolledFingerprints()) {
            listener.onEnrollFailed();
            return;
        }
        // A new scan first ends the previous one, so the old callback gets no more results.
        cancel();
        cancelSignal = new CancellationSignal();
        // Fires before the scan is requested.
        listener.onAuthenticationStart();
        fm.authenticate(null, 0, cancelSignal, listener, null);
    }

    public static void cancel() {
        if (cancelSignal != null) cancelSignal.cancel();
        cancelSignal = null;
    }
}
