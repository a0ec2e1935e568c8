package com.selnerel.platform.bean.limit;

/** The collar package's RecordAppService limit, as the current package model names it. */
public class RecordAppService extends com.selnerel.platform.collar.limit.RecordAppService {
}
