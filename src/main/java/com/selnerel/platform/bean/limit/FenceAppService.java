package com.selnerel.platform.bean.limit;

/** The collar package's FenceAppService limit, as the current package model names it. */
public class FenceAppService extends com.selnerel.platform.collar.limit.FenceAppService {
}
