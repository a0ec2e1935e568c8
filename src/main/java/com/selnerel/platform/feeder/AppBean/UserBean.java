/*
 * Read-only picture, nickname and username with no setters; DevBiz.GetUserInfoByToken requests its
 * response as this type.
 */
package com.selnerel.platform.feeder.AppBean;

import java.io.Serializable;

/**
 * 按用户token查到的用户（授权时显示头像、昵称、账号）
 */
public class UserBean implements Serializable {
    private String pic;
    private String nickname;
    private String username;

    public String getPic() {
        return pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }
}
