/*
 * Defines string constants used, per their comments, as broadcast or notification identifiers for
 * device additions, channel changes, feeding results, data updates and media deletion or
 * deselection; the class holds no state or methods.
 */
package com.selnerel.platform.feeder.Constant;

/**
 * Receivers must match the exact value, not the field name: the 608/609 update value places
 * "update" before "food", unlike its name.
 */
public class CommonConstances {
    //添加Dervier 添加成功的通知
    public static final String DERVIER_ADD_SUCCESS_Status = "com.dervier_add_success_status";
    //Dervier 频道变化的广播
    public static final String DERVIER_CHANNEL_CHANCE_Status = "com.dervier_channel_chance_status";
    //Splash 引导切换 成功的通知
    public static final String SPLASH_GUIDE_SWITCH_SUCCESS_Status = "com.splash_guide_switch_success_status";
    //喂食给食广播
    public static final String FEED_FOOD_SUCCESS_Status = "com.feed_food_success_status";
    //608 和 609 喂食给食广播
    public static final String FEED_FX608_FX609_FOOD_SUCCESS_Status = "com.feed_fx608_fx609_food_success_status";
    //608 和 609 的更新广播
    public static final String FEED_FX608_FX609_FOOD_UPDATE_SUCCESS_Status = "com.feed_fx608_fx609_update_food_success_status";
    //数据更新广播
    public static final String FEED_DATA_UPDATE_SUCCESS_Status = "com.feed_data_update_success_status";
    //删除视频和图片历史记录的广播
    public static final String VIDEO_IMAGE_CHANNEL_DELET_Status = "com.video_image_channel_delet_status";
    //视频和图片取消选择的广播
    public static final String VIDEO_IMAGE_CHANNEL_UNSELECT_Status = "com.video_image_channel_unselect_status";
}
