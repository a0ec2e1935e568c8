/*
 * Integer codes for the kind of purchase, numbered 1 to 5: first purchase, renewal, upgrade,
 * disabled, and device bought without a package.
 */
package com.selnerel.platform.collar.pay;

public class PayConsant {
    /**
     * 初次购买
     */
    public static final int payBuyFirstStatus = 1;
    /**
     * 续费
     */
    public static final int payXuFeiStatus = 2;
    /**
     * 升级状态
     */
    public static final int payUpdateStatus = 3;
    //屏蔽状态
    public static final int payNoUseStatus = 4;
    /**
     * 暂未购买，只购买设备
     */
    public static final int payBuyNoFirstStatus = 5;


}
