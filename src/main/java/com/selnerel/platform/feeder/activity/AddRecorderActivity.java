package com.selnerel.platform.feeder.activity;

import com.selnerel.platform.feeder.activity.F01.F01AddRecorderActivity;

/**
 * 摄像头喂食器录一段音，结果（isSend、filePath、recordsize）与 F01AddRecorderActivity 相同
 */
public class AddRecorderActivity extends F01AddRecorderActivity {
}
