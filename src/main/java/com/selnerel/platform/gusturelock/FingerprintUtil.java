/*
 * Wraps FingerprintManagerCompat for one context and runs at most one authentication at a time.
 * Each start cancels the previous CancellationSignal, and cancelAuthenticate or onDestroy ends the
 * current one. Results from the system callback are forwarded one to one to the listener.
 */
package com.selnerel.platform.gusturelock;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

/**
 * Fingerprint check for the lock screen. callFingerPrintVerify first tells the listener why a
 * check cannot run (no screen lock, no enrolled finger), else that it is supported, then starts
 * listening and passes on each result until cancelAuthenticate.
 */
public class FingerprintUtil {
    private final Context context;
    private final FingerprintManagerCompat manager;
    /**
     * Non-null only while an authentication started here may still be running; null means there is
     * nothing to cancel.
     */
    private CancellationSignal cancellationSignal;

    public FingerprintUtil(Context context) {
        this.context = context;
        this.manager = FingerprintManagerCompat.from(context);
    }

    public boolean isHardwareDetected() {
        return manager.isHardwareDetected();
    }

    public void callFingerPrintVerify(final IFingerprintResultListener listener) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts the same as no secure lock.
        if (keyguard == null || !keyguard.isKeyguardSecure()) {
            listener.onInSecurity();
            return;
        }
        if (!manager.hasEnrolledFingerprints()) {
            listener.onNoEnroll();
            return;
        }
        listener.onSupport();
        // Cancels any earlier listen first, so a second call does not leave the first scan
        // running.
        cancelAuthenticate();
        cancellationSignal = new CancellationSignal();
        listener.onAuthenticateStart();
        // Passes no crypto object and flags 0, so a success only reports a matched finger.
        manager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                listener.onAuthenticateError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                listener.onAuthenticateFailed();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                listener.onAuthenticateHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                listener.onAuthenticateSucceeded(result);
            }
        }, null);
    }

    public void cancelAuthenticate() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            // Cleared after cancelling, so a repeated call does nothing.
            cancellationSignal = null;
        }
    }

    public void onDestroy() {
        cancelAuthenticate();
    }

    /**
     * Callbacks in the order callFingerPrintVerify can send them: one of the first three, then,
     * when supported, the start notice followed by any number of results.
     */
    public interface IFingerprintResultListener {
        void onInSecurity();

        void onNoEnroll();

        void onSupport();

        void onAuthenticateStart();

        void onAuthenticateError(int errMsgId, CharSequence errString);

        void onAuthenticateFailed();

        void onAuthenticateHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticateSucceeded(FingerprintManagerCompat.AuthenticationResult result);
    }
}
