/*
 * Callbacks through which the SMS sender reports a sent code, completion or error.
 */
package com.selnerel.platform.sms;

public interface MobNotice {
	void smsError(String body);
	void getVerifyCode(boolean isGetVoiceCode);
	void smsFinish();
}
