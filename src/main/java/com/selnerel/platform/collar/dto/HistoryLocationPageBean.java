/*
 * Holds one page of history locations: a count and the list for that page. The count is set
 * separately, so it need not equal locList.size().
 */
package com.selnerel.platform.collar.dto;

import java.util.List;

public class HistoryLocationPageBean {

    private int count;

    private List<HistoryLocationBean> locList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<HistoryLocationBean> getLocList() {
        return locList;
    }

    public void setLocList(List<HistoryLocationBean> locList) {
        this.locList = locList;
    }
}
