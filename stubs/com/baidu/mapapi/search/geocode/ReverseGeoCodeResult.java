// Stand-in for the Baidu map SDK: the address found for a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private final String address;

    public ReverseGeoCodeResult(ERRORNO error, String address) { super(error); this.address = address; }

    public String getAddress() { return address; }
}
