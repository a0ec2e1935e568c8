/*
 * Describes one LED setting. mode picks which of singleValue or the ordered multValue array
 * carries the value, useStatus holds the on flag, and ledStatus holds a status string. Nothing
 * here checks that the filled value matches the mode, so whoever builds the DTO must set the
 * matching one.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;
import java.util.Arrays;

public class LedDTO implements Serializable {
    /*模式
    * 单色常亮 ：singlelight
    * 单色闪烁 ：singleflash
    * 单色跑马 ：singleflow
    * 多色闪烁 ：multflash
    * 多色跑马 ：multflow*/
    private String mode;
    /*是否点亮*/
    private boolean useStatus;
    //0：常亮；1：热点模式[不包含该指令]
    private String ledStatus;
    //当模式为单色常亮、单色闪烁、单色跑马时针对当前模式下的值
    private String singleValue;
    //当模式为多色闪烁、多色跑马时针对当前模式下的值，多色的值按顺序传
    private String[] multValue;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isUseStatus() {
        return useStatus;
    }

    public void setUseStatus(boolean useStatus) {
        this.useStatus = useStatus;
    }

    public String getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(String ledStatus) {
        this.ledStatus = ledStatus;
    }

    public String getSingleValue() {
        return singleValue;
    }

    public void setSingleValue(String singleValue) {
        this.singleValue = singleValue;
    }

    public String[] getMultValue() {
        return multValue;
    }

    /**
     * Keeps the caller's array reference, so changing that array afterwards changes this DTO too.
     */
    public void setMultValue(String[] multValue) {
        this.multValue = multValue;
    }

    /**
     * Arrays.toString prints multValue element by element, or null when it is unset, instead of
     * the array's identity hash.
     */
    @Override
    public String toString() {
        return "LedDTO{" +
                "mode='" + mode + '\'' +
                ", useStatus=" + useStatus +
                ", ledStatus='" + ledStatus + '\'' +
                ", singleValue='" + singleValue + '\'' +
                ", multValue=" + Arrays.toString(multValue) +
                '}';
    }
}
