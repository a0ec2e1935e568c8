/*
 * Serializable holder for a user the device is shared with; its fields are public and also
 * readable through getters, and it has no setters.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** A user the device is shared with. */
public class AccreditBean implements Serializable {
    public int userID;
    public String account, nickname, pic, email;

    public int getUserID() { return userID; }
    public String getAccount() { return account; }
    public String getNickname() { return nickname; }
    public String getPic() { return pic; }
    public String getEmail() { return email; }
}
