package com.selnerel.platform.getui;

import com.igexin.sdk.PushService;

/**
 * 个推推送服务
 */

public class GeTuiPushService extends PushService {



}
