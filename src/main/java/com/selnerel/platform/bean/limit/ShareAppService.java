package com.selnerel.platform.bean.limit;

/** The collar package's ShareAppService limit, as the current package model names it. */
public class ShareAppService extends com.selnerel.platform.collar.limit.ShareAppService {
}
