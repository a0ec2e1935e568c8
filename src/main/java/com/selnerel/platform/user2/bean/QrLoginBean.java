package com.selnerel.platform.user2.bean;

/**
 * The answer while a QR login is pending: its status ("ACCEPT" once the phone that scanned it
 * agreed), the login data for that case, and the account's id, name, picture and username.
 */
public class QrLoginBean {
    private String status;
    private UserLoginBean auth;
    private String userId;
    private String nickname;
    private String pic;
    private String username;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserLoginBean getAuth() {
        return auth;
    }

    public void setAuth(UserLoginBean auth) {
        this.auth = auth;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
