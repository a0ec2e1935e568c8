/*
 * Groups JSON reply shapes as static nested classes, filled by Gson from field names; most expose
 * getters only. The reply classes share retcode and rescode and differ in the type of msg: text in
 * CommonMsg, any value in CkeyResp, an array in CkeyResp2 and a typed list in
 * CkeyGetUpdateVerResp.
 */
package com.selnerel.platform.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * D2/806 喂食器接口返回的json结构
 */
public class D2JsonBean {

    /**
     * The other reply classes lack ckey and upgrading; here they stay null and false when a reply
     * omits them.
     */
    public static class CommonMsg {
        private String msg;
        private int retcode;
        private int rescode;
        private String ckey;
        private boolean upgrading;

        public String getMsg() {
            return msg;
        }

        public int getRetcode() {
            return retcode;
        }

        public int getRescode() {
            return rescode;
        }

        public String getCkey() {
            return ckey;
        }

        /**
         * Named getUpgrading rather than isUpgrading; Gson reads the field itself, so the getter
         * name does not affect parsing.
         */
        public boolean getUpgrading() {
            return upgrading;
        }
    }

    /**
     * msg is typed Object so any JSON value parses; Gson turns an object into a map and a number
     * into a Double, so readers cast by shape.
     */
    public static class CkeyResp {
        private Object msg;
        private int retcode;
        private int rescode;

        public Object getMsg() {
            return msg;
        }

        public int getRetcode() {
            return retcode;
        }

        public int getRescode() {
            return rescode;
        }
    }

    /**
     * Like CkeyResp, but msg must be a JSON array; any other msg makes parsing fail.
     */
    public static class CkeyResp2 {
        private List<Object> msg;
        private int retcode;
        private int rescode;

        public List<Object> getMsg() {
            return msg;
        }

        public int getRetcode() {
            return retcode;
        }

        public int getRescode() {
            return rescode;
        }
    }

    public static class CkeyGetUpdateVerResp {
        private List<MsgBean> msg;
        private int retcode;
        private int rescode;

        public List<MsgBean> getMsg() {
            return msg;
        }

        public int getRetcode() {
            return retcode;
        }

        public int getRescode() {
            return rescode;
        }

        public static class MsgBean {
            /**
             * The JSON key is new, a Java keyword, so the annotation maps it onto newX.
             */
            @SerializedName("new")
            private String newX;
            private String old;

            public String getNewX() {
                return newX;
            }

            public String getOld() {
                return old;
            }
        }
    }

    /**
     * time and timeZone are kept as the strings sent; any conversion to a date happens where they
     * are read.
     */
    public static class D2FeederTime {
        private String time;
        private String timeZone;

        public String getTime() {
            return time;
        }

        public String getTimeZone() {
            return timeZone;
        }
    }

    /**
     * Unlike D2DevAlarmLog, keeps feedTime as a string and has setters; D2DevAlarmLogByTime groups
     * these entries under one date.
     */
    public static class D2DevAlarm {
        private String type;
        private String feedTime;
        private int feedWeight;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getFeedTime() {
            return feedTime;
        }

        public void setFeedTime(String feedTime) {
            this.feedTime = feedTime;
        }

        public int getFeedWeight() {
            return feedWeight;
        }

        public void setFeedWeight(int feedWeight) {
            this.feedWeight = feedWeight;
        }
    }

    public static class D2DevAlarmLog {
        private String type;
        /**
         * A number here, against the string feedTime of D2DevAlarm.
         */
        private long time;
        private int feedWeight;

        public String getType() {
            return type;
        }

        public long getTime() {
            return time;
        }

        public int getFeedWeight() {
            return feedWeight;
        }
    }

    /**
     * records stays null when unset; the setters let entries be grouped by date in code.
     */
    public static class D2DevAlarmLogByTime {
        private String date;
        private List<D2DevAlarm> records;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<D2DevAlarm> getRecords() {
            return records;
        }

        public void setRecords(List<D2DevAlarm> records) {
            this.records = records;
        }
    }

    /**
     * Typed plan entry with numbers and a boolean, against D2FeedPlan.MsgBean where every value
     * arrives as a string.
     */
    public static class D2WeightPlan {
        private String feedTime;
        private int feedWeight;
        private boolean gofeed;
        private int audio;
        private int feedIndex;

        public String getFeedTime() {
            return feedTime;
        }

        public int getFeedWeight() {
            return feedWeight;
        }

        public boolean isGofeed() {
            return gofeed;
        }

        public int getAudio() {
            return audio;
        }

        public int getFeedIndex() {
            return feedIndex;
        }
    }

    public static class D2FeedPlan {
        private List<MsgBean> msg;

        public List<MsgBean> getMsg() {
            return msg;
        }

        /**
         * All five values are strings, so feedweight, index and audio must be parsed before use as
         * numbers, and gofeed before use as a flag.
         */
        public static class MsgBean {
            private String feedtime;
            private String feedweight;
            private String gofeed;
            private String index;
            private String audio;

            public String getFeedtime() {
                return feedtime;
            }

            public String getFeedweight() {
                return feedweight;
            }

            public String getGofeed() {
                return gofeed;
            }

            public String getIndex() {
                return index;
            }

            public String getAudio() {
                return audio;
            }
        }
    }

    /**
     * openLed is public, while ledData is private with a getter and no setter.
     */
    public static class FeederLedModesData {
        /** Kotlin 直接改写此字段 */
        public boolean openLed;
        private List<FeederLedModes> ledData;

        public boolean isOpenLed() {
            return openLed;
        }

        public List<FeederLedModes> getLedData() {
            return ledData;
        }
    }

    public static class FeederLedModes {
        private String mode;
        private boolean useStatus;
        private String ledStatus;
        private String singleValue;
        /**
         * singleValue is the only field with a setter; multValue comes back as the parsed array,
         * null when absent.
         */
        private String[] multValue;

        public String getMode() {
            return mode;
        }

        public boolean isUseStatus() {
            return useStatus;
        }

        public String getLedStatus() {
            return ledStatus;
        }

        public void setSingleValue(String singleValue) {
            this.singleValue = singleValue;
        }

        public String getSingleValue() {
            return singleValue;
        }

        public String[] getMultValue() {
            return multValue;
        }
    }

    /**
     * The field is model, not mode as in FeederLedModes, so this class reads the JSON key model.
     */
    public static class D2LightMode {
        private String model;

        public String getModel() {
            return model;
        }
    }
}
