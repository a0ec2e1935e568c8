// Stand-in for the Baidu map SDK: the coordinate system the app works in.
package com.baidu.mapapi;

public enum CoordType { BD09LL, GCJ02 }
