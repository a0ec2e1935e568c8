package com.selnerel.platform.user2.bean;

/**
 * The logged-in user as the old screens name it; it is the current UserLoginInfoBean.
 */
public class UserLoginInfoBean extends com.selnerel.platform.bean.UserLoginInfoBean {
}
