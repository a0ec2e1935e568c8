package com.selnerel.platform.bean;

import java.io.Serializable;

/** One reason offered when the user cancels the account. */
public class ReasonBean implements Serializable {
    public int id;
    public String reasonText;
    public boolean isClick;

    public int getId() { return id; }
    public String getReasonText() { return reasonText; }
}
