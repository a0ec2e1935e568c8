package com.selnerel.platform.feeder.activity;

import com.selnerel.platform.feeder.activity.F01.F01AddRecorderActivity;

/**
 * Ly喂食器录一段音，结果（isSend、filePath、recordsize）与 F01AddRecorderActivity 相同
 */
public class LyAddRecorderActivity extends F01AddRecorderActivity {
}
