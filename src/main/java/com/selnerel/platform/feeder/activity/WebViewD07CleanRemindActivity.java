package com.selnerel.platform.feeder.activity;

/**
 * 饮水机清洁提醒网页，页面与 WebViewForAdvertActivity 相同（读取title、html、showTitleByNet、canOneStepBack、canSwipeFinish）
 */
public class WebViewD07CleanRemindActivity extends WebViewForAdvertActivity {
}
