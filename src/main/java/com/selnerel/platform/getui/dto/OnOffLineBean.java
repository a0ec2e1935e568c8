package com.selnerel.platform.getui.dto;

/*{"data":{"deviceCode":"XP30383","deviceId":"9959645","status":"online"},"header":{"ackSn":?,"cmd":"deviceOnlineState"}}*/
public class OnOffLineBean {
    public Data data;
    public Header header;

    public static class Data{
        public String deviceCode;//ID 大写
        public String deviceId;//ID 小写
        public String status;//online 上线 offline 掉线
    }

    public static class Header{
        public String cmd;
    }


}
