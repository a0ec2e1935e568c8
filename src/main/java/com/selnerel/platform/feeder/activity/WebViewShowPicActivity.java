package com.selnerel.platform.feeder.activity;

/**
 * 产品说明等图文网页，页面与 WebViewForAdvertActivity 相同（读取title、html、showTitleByNet、canOneStepBack、canSwipeFinish）
 */
public class WebViewShowPicActivity extends WebViewForAdvertActivity {
}
