package com.selnerel.platform.feeder.activity;

/**
 * 网页（标题title、地址html），页面与 WebViewForAdvertActivity 相同（读取title、html、showTitleByNet、canOneStepBack、canSwipeFinish）
 */
public class WebViewActivity extends WebViewForAdvertActivity {
}
