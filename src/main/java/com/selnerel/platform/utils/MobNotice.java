package com.selnerel.platform.utils;

/**
 * Callbacks for an SMS verification-code flow: a code was requested, the flow finished, or it
 * failed with a message.
 */
public interface MobNotice {
	void getVerifyCode(boolean boo);
	void smsFinish() ;
	void smsError(String msg);
}
