/*
 * Holds one sound record as fixed-size byte buffers for the name (32 bytes) and alias (64 bytes),
 * plus a play time, a UTC time, an index and flags for selection and deletion. The first two
 * constructors copy exactly 32 and 64 bytes, so their inputs must be at least that long or
 * System.arraycopy throws.
 */
package com.selnerel.platform.bean;

public class SSoundInfo {
    public byte[] soundName = new byte[32];
    public byte[] soundAliase = new byte[64];
    public int playTime;
    public long utctime;
    public int index;
    private boolean isSelect;
    private boolean delete;


    public SSoundInfo(byte[] sName, byte[] sAliase) {
        System.arraycopy(sName, 0, soundName, 0, 32);
        System.arraycopy(sAliase, 0, soundAliase, 0, 64);
    }

    /**
     * Reads a packed record in which bytes 0 to 31 are the name and bytes 32 to 95 the alias.
     * Bytes from offset 96 onward are not parsed here.
     */
    public SSoundInfo(byte[] data) {
        System.arraycopy(data, 0, soundName, 0, 32);
        System.arraycopy(data, 32, soundAliase, 0, 64);
    }

    /**
     * Copies each input's full length, so an input longer than 32 or 64 bytes throws, and a
     * shorter one leaves the remaining buffer bytes zero.
     */
    public SSoundInfo(byte[] soundName1, byte[] soundAliase1, int playTime, long utctime, int index) {
        System.arraycopy(soundName1, 0, soundName, 0, soundName1.length);
        System.arraycopy(soundAliase1, 0, soundAliase, 0, soundAliase1.length);
        this.playTime = playTime;
        this.utctime = utctime;
        this.index = index;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Gives the 104-byte packed size: 32 + 64 + 4 + 4.
     */
    public static int getTotalSize(){
        return 32+ 64 + 4 + 4; // name + 别名 + 时长（4） + 录音时间（4）
    }






}
