package com.selnerel.platform.bean.event_bus;

//更新主页数据
public class UpdateHomeBean {
}
