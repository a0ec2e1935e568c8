package com.selnerel.platform.bean.limit;

/** The collar package's SportAppService limit, as the current package model names it. */
public class SportAppService extends com.selnerel.platform.collar.limit.SportAppService {
}
