package com.selnerel.platform.crash;

/**
 * Reported to the crash log when the SMS service refuses to send a verification code.
 */
public class VerfyMobCodeException extends Exception {

    public VerfyMobCodeException(String message) {
        super(message);
    }
}
