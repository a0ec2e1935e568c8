/*
 * Models a device-list reply as three nested levels: QueryDevBean holds a DataBean, which holds a
 * list of GetDeviceListBean entries, each describing one device by raw status, channel, tag,
 * nickname and ID. To reach a device, call getData() and then getGet_device_list(), checking each
 * result for null, since nothing is initialised. The nested classes are static, so they can be
 * created without an outer instance.
 */
package com.selnerel.platform.bean;

import java.util.List;

public class QueryDevBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<GetDeviceListBean> get_device_list;

        /**
         * The snake_case field name get_device_list is why its accessors carry the doubled Get
         * prefix.
         */
        public List<GetDeviceListBean> getGet_device_list() {
            return get_device_list;
        }

        public void setGet_device_list(List<GetDeviceListBean> get_device_list) {
            this.get_device_list = get_device_list;
        }

        public static class GetDeviceListBean {

            private String st;//原始状态
            private int channel;//设备通道
            private String color_tag;//标签
            private String nickname;//设备昵称
            private String udid;//设备id

            public String getSt() {
                return st;
            }

            public void setSt(String st) {
                this.st = st;
            }

            /**
             * channel is an int, so it reads 0 when never set, whereas the string fields read
             * null.
             */
            public int getChannel() {
                return channel;
            }

            public void setChannel(int channel) {
                this.channel = channel;
            }

            public String getColor_tag() {
                return color_tag;
            }

            public void setColor_tag(String color_tag) {
                this.color_tag = color_tag;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getUdid() {
                return udid;
            }

            public void setUdid(String udid) {
                this.udid = udid;
            }

            /**
             * Prints channel first and st last, which differs from the order the fields are
             * declared in.
             */
            @Override
            public String toString() {
                return "GetDeviceListBean{" +
                        "channel=" + channel +
                        ", color_tag='" + color_tag + '\'' +
                        ", nickname='" + nickname + '\'' +
                        ", udid='" + udid + '\'' +
                        ", st='" + st + '\'' +
                        '}';
            }
        }
    }
}
