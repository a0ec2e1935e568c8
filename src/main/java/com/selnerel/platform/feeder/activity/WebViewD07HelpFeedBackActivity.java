package com.selnerel.platform.feeder.activity;

/**
 * 饮水机、F11的帮助与反馈网页，页面与 WebViewForAdvertActivity 相同（读取title、html、showTitleByNet、canOneStepBack、canSwipeFinish）
 */
public class WebViewD07HelpFeedBackActivity extends WebViewForAdvertActivity {
}
