package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * An order the server created: its number and creation time.
 */
public class OrderDTO implements Serializable {
    private String orderID;
    private long createTime;

    public String getOrderID() {
        return orderID;
    }

    public long getCreateTime() {
        return createTime;
    }
}
