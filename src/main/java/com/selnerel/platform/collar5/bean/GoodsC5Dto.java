package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * A C5 data plan on sale: duration, price per month and total (cents), currency and text.
 */
public class GoodsC5Dto implements Serializable {
    private int limitValue;
    private String limitUnit;
    private long oneMonthPrice;
    private long totalPrice;
    private String currency;
    private String desc;

    public int getLimitValue() {
        return limitValue;
    }

    public String getLimitUnit() {
        return limitUnit;
    }

    public long getOneMonthPrice() {
        return oneMonthPrice;
    }

    public long getTotalPrice() {
        return totalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDesc() {
        return desc;
    }
}
