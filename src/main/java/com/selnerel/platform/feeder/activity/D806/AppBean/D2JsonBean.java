package com.selnerel.platform.feeder.activity.D806.AppBean;

/**
 * 旧版包名，内容见 bean.D2JsonBean
 */
public class D2JsonBean extends com.selnerel.platform.bean.D2JsonBean {
}
