package com.selnerel.platform.feeder.activity;

/**
 * 商城网页，页面与 WebViewForAdvertActivity 相同（读取title、html、showTitleByNet、canOneStepBack、canSwipeFinish）
 */
public class WebViewSelnerelStoreActivity extends WebViewForAdvertActivity {
}
