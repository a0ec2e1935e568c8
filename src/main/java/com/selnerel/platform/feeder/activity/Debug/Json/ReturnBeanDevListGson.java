/*
 * Holds a reply's cmd and code plus a list of GsonDevList device entries that setMsg appends to,
 * so lists from several replies build up until cleanList empties it. Gson skips transient fields
 * by default, so the list is filled only through setMsg. Java serialization also skips it, and
 * readObject puts a fresh empty list in its place. A deserialized copy therefore keeps cmd, code
 * and isMsgNull but no devices.
 */
package com.selnerel.platform.feeder.activity.Debug.Json;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于分开多个DevList
 */

public class ReturnBeanDevListGson implements Serializable{

    private int cmd;
    private int code;


    private static final long serialVersionUID = -6395240684335388669L;

    private transient List<GsonDevList> msg = new ArrayList<GsonDevList>();
    private boolean isMsgNull = false;//获取到的msg是否为null的

    /**
     * Without this, the transient list would be null after deserialization, and setMsg, getMsg and
     * cleanList would throw.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        msg = new ArrayList<GsonDevList>();
    }



    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }


    /**
     * Appends rather than replaces: with 3 entries already stored and a list of 2, start is 3 and
     * the new entries go to indexes 3 and 4. addAll stores the same object references, not copies.
     */
    public void setMsg(List<GsonDevList> list){
        int start = msg.size();
        msg.addAll(list);
        for(int i =0 ; i<list.size(); i++){
            msg.get(start + i).devalias = list.get(i).devalias;
            msg.get(start + i).devchnl = list.get(i).devchnl;
            msg.get(start + i).devconn = list.get(i).devconn;
            msg.get(start + i).devid = list.get(i).devid;
            msg.get(start + i).devpw = list.get(i).devpw;
            msg.get(start + i).devstream = list.get(i).devstream;
            msg.get(start + i).devusr = list.get(i).devusr;
            msg.get(start + i).devtype = list.get(i).devtype;
            msg.get(start + i).unittype = list.get(i).unittype;

        }

    }

    public List<GsonDevList> getMsg(){
        return msg;
    }


    //设置接收到的json msg是否为null
    public void setMsgState(boolean isNull){
        isMsgNull = isNull;
    }
    //返回接收到的json msg是否为null
    public boolean getMsgState(){
        return isMsgNull;
    }


    /**
     * Empties the list and always returns true.
     */
    public boolean cleanList(){
        msg.clear();
        return true;
    }

}
