package com.selnerel.platform.bean.limit;

/** The collar package's LocHistoryAppService limit, as the current package model names it. */
public class LocHistoryAppService extends com.selnerel.platform.collar.limit.LocHistoryAppService {
}
