/*
 * Mutable record in public fields holding a UID, account strings, a name and a MyCamera, with
 * mystatus starting at -1 and connectNUM at 0.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

import com.selnerel.platform.feeder.MyCamera;

public class MyshipBean {
    public String mUID;
    public String mAcc;
    public String mPwd;
    public String mAccount;
    public String mName;
    public int mystatus = -1;
    public int connectNUM = 0;
    public MyCamera myCamera;
    public String byteuid;

}
