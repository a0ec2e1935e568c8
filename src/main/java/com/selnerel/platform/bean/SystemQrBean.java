/*
 * A plain holder whose four public string fields are read through matching getters; any of them is
 * null until set.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** The official account's QR code and name. */
public class SystemQrBean implements Serializable {
    public String qr, headPic, name, weixinAccount;

    public String getQr() { return qr; }
    public String getHeadPic() { return headPic; }
    public String getName() { return name; }
    public String getWeixinAccount() { return weixinAccount; }
}
