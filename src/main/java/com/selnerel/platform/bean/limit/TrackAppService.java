package com.selnerel.platform.bean.limit;

/** The collar package's TrackAppService limit, as the current package model names it. */
public class TrackAppService extends com.selnerel.platform.collar.limit.TrackAppService {
}
