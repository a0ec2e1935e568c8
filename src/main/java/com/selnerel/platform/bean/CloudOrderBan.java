/*
 * Lists a device's cloud-video orders as Data entries, each with plan name, price, month count,
 * currency, payment type and finish time.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;
import java.util.List;

/** The cloud-video orders of a device. */
public class CloudOrderBan implements Serializable {
    public List<Data> data;

    public static class Data implements Serializable {
        public String orderId, name, currency, payType;
        public int monthCount, payMoney;
        public long payFinishDate;
    }
}
