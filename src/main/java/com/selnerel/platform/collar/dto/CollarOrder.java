/*
 * A read-only holder for one order: each field is private with only a getter, so nothing in this
 * class writes them.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * One bought service package: order number, package, device, amount (cents), currency, duration, dates and status.
 */
public class CollarOrder implements Serializable {
    private String orderId;
    private String name;
    private String udid;
    /**
     * With the amount in cents, 1999 shows as 19.99 in the given currency; no conversion happens
     * here.
     */
    private int payMoney;
    private String currency;
    /**
     * The duration only has meaning together with buyDurationUnit; the number alone does not say
     * whether it counts days or months.
     */
    private int buyDurationValue;
    private String buyDurationUnit;
    private long buyDate;
    private long deadline;
    private String status;

    public String getOrderId() {
        return orderId;
    }

    public String getName() {
        return name;
    }

    public String getUdid() {
        return udid;
    }

    public int getPayMoney() {
        return payMoney;
    }

    public String getCurrency() {
        return currency;
    }

    public int getBuyDurationValue() {
        return buyDurationValue;
    }

    public String getBuyDurationUnit() {
        return buyDurationUnit;
    }

    public long getBuyDate() {
        return buyDate;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getStatus() {
        return status;
    }
}
