/*
 * Integer codes for the purchase kind: first purchase, renewal, upgrade, not used now, repeat
 * purchase.
 */
package com.selnerel.platform.ui.order.pay;

public class PayConsant {
	public static final int payBuyFirstStatus = 1;//第一次购买
	public static final int payXuFeiStatus = 2;//续费
	public static final int payUpdateStatus = 3;//升级
	public static final int payNoUseStatus = 4;//暂不使用
	public static final int payBuyNoFirstStatus = 5;//非第一次购买
}
