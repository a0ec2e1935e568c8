package com.selnerel.platform.user2.activity;

import com.selnerel.platform.ui.login.login.ui.ActivityLogin;

/**
 * The account login screen as the old screens name it; it is the current login screen.
 */
public class User3LoginNewActivity extends ActivityLogin {
}
