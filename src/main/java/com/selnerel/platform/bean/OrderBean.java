/*
 * Holds a list of order records plus a total count. Nothing here keeps count in step with
 * list.size().
 */
package com.selnerel.platform.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {
    public List<PetNotes> list;
    //订单总数
    public int count;

    /**
     * This is a non-static inner class, so each PetNotes holds a reference to its OrderBean, and
     * serializing one also serializes that enclosing object.
     */
    public class PetNotes implements Serializable{
        // 订单名称
        public String name;
        //产品ID
        public String orderId;
        // 支付类型
        public String payType;
        // 支付金额
        public int payMoney;
        // 支付币种
        public String currency;
        //购买天数  或 月份数
        public int monthCount;
        //订单创建日期
        public long orderCreateDate;
        //完成支付时间
        public long payFinishDate;
    }
}
