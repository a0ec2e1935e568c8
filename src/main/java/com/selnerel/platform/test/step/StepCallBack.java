/*
 * Receives system and algorithm step counts plus float values T and H.
 */
package com.selnerel.platform.test.step;

public interface StepCallBack {

   public void stepDataSuccess(int sysStep, int mySetp, float T, float H);


}
