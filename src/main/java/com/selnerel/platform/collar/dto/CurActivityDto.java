/*
 * Holds one offer for the purchase screen; every value is read-only except selected, which is the
 * only field with a setter and marks the chosen row.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A package or offer on sale: price (cents), currency, duration, discount and the offer's period.
 */
public class CurActivityDto implements Serializable {
    private String id;
    /**
     * Prices are long cents; for example, a price of 9900 is 99.00 in currency.
     */
    private long price;
    private long originalPrice;
    private String currency;
    /**
     * limitValue and limitUnit together give the duration, as a number and a unit string.
     */
    private int limitValue;
    private String limitUnit;
    private long aveMonthPrice;
    private int deductionMonth;
    private long deductionPrice;
    /**
     * discount is boxed, so it is null when absent while the long fields read 0; check it before
     * unboxing.
     */
    private Float discount;
    private String discountText;
    private String activityDescr;
    /**
     * beginTime and dueTime bound the offer's period; both are longs and read 0 when unset.
     */
    private long beginTime;
    private long dueTime;
    private boolean selected;

    public String getId() {
        return id;
    }

    public long getPrice() {
        return price;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public int getLimitValue() {
        return limitValue;
    }

    public String getLimitUnit() {
        return limitUnit;
    }

    public long getAveMonthPrice() {
        return aveMonthPrice;
    }

    public int getDeductionMonth() {
        return deductionMonth;
    }

    public long getDeductionPrice() {
        return deductionPrice;
    }

    public Float getDiscount() {
        return discount;
    }

    public String getDiscountText() {
        return discountText;
    }

    public String getActivityDescr() {
        return activityDescr;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getDueTime() {
        return dueTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
