// Stand-in for the TUTK IOTC camera SDK: IO control message types and their payload builders, little-endian; the type numbers are the ones the app's own handlers switch on.
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AVIOCTRLDEFs {
    public static final int IOTYPE_USER_IPCAM_SETSTREAMCTRL_REQ = 800, IOTYPE_USER_IPCAM_SETSTREAMCTRL_RESP = 801;
    public static final int IOTYPE_USER_IPCAM_GETSTREAMCTRL_REQ = 802, IOTYPE_USER_IPCAM_GET_STREAMCTRL_REQ = 802;
    public static final int IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ = 808, IOTYPE_USER_IPCAM_GET_SUPPORT_STREAM_REQ = 808;
    public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ = 810, IOTYPE_USER_IPCAM_GET_AUDIOOUTFORMAT_REQ = 810;
    public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_RESP = 811;
    public static final int IOTYPE_USER_IPCAM_DEVINFO_REQ = 816, IOTYPE_USER_IPCAM_DEVINFO_RESP = 817;
    public static final int IOTYPE_USER_IPCAM_SETPASSWORD_REQ = 818, IOTYPE_USER_IPCAM_SETPASSWORD_RESP = 819;
    public static final int IOTYPE_USER_IPCAM_GET_VIDEOMODE_REQ = 882;

    static ByteBuffer buf(int size) { return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN); }

    /** Copies at most len bytes of src to dst at off. */
    static ByteBuffer put(ByteBuffer b, int off, byte[] src, int len) {
        if (src != null) System.arraycopy(src, 0, b.array(), off, Math.min(len, src.length));
        return b;
    }

    static byte[] channel(int channel) { return buf(8).putInt(channel).array(); }

    public static class SMsgAVIoctrlDeviceInfoReq { public static byte[] parseContent() { return new byte[4]; } }
    public static class SMsgAVIoctrlGetSupportStreamReq { public static byte[] parseContent() { return new byte[4]; } }
    public static class SMsgAVIoctrlGetAudioOutFormatReq { public static byte[] parseContent() { return new byte[8]; } }
    public static class SMsgAVIoctrlListWifiApReq { public static byte[] parseContent() { return new byte[4]; } }
    public static class SMsgAVIoctrlGetLocationReq { public static byte[] parseContent() { return new byte[4]; } }
    public static class SMsgAVIoctrlGetStreamCtrlReq { public static byte[] parseContent(int channel) { return channel(channel); } }
    public static class SMsgAVIoctrlGetVideoModeReq { public static byte[] parseContent(int channel) { return channel(channel); } }
    public static class SMsgAVIoctrlFormatExtStorageReq { public static byte[] parseContent(int storage) { return channel(storage); } }
    public static class SMsgAVIoctrlSetManulRecordReq { public static byte[] parseContent(int mode) { return channel(mode); } }
    /** 8 bytes: request type, then 4 reserved. */
    public static class SMsgAVIoctrlGetUpdateReq { public static byte[] parseContent(int askType) { return channel(askType); } }
    /** 8 bytes: sound type, then 4 reserved. */
    public static class SMsgAVIoctrlGetSoundAliaseReq { public static byte[] parseContent(int type) { return channel(type); } }

    /** 8 bytes: channel, quality, 3 reserved. */
    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) { return buf(8).putInt(channel).put(quality).array(); }
    }

    /** 8 bytes: channel, status. */
    public static class SMsgAVIoctrlThirdpartReq {
        public static byte[] parseContent(int channel, int status) { return buf(8).putInt(channel).putInt(status).array(); }
    }

    /** 64 bytes: old and new password, 32 bytes each. */
    public static class SMsgAVIoctrlSetPasswdReq {
        public static byte[] parseContent(String oldPwd, String newPwd) {
            return put(put(buf(64), 0, oldPwd.getBytes(), 32), 32, newPwd.getBytes(), 32).array();
        }
    }

    /** 8 bytes: UTC seconds, time zone offset in minutes. */
    public static class SMsgAVIoctrlSetTime {
        public static byte[] parseContent(int utcSeconds, int offsetMinutes) { return buf(8).putInt(utcSeconds).putInt(offsetMinutes).array(); }
    }

    /** 268 bytes: size, time zone supported, GMT offset, then a 256-byte zone name. */
    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() { return buf(268).putInt(268).array(); }
        public static byte[] parseContent(int size, boolean supported, int gmtDiff) {
            return buf(268).putInt(size).putInt(supported ? 1 : 0).putInt(gmtDiff).array();
        }
    }

    /** 128 bytes of location text; the app keeps the request and sends it as it is. */
    public static class SMsgAVIoctrlSetLocationReq {
        final byte[] data;

        SMsgAVIoctrlSetLocationReq(byte[] data) { this.data = data; }

        public static SMsgAVIoctrlSetLocationReq parseContent(byte[] location) {
            return new SMsgAVIoctrlSetLocationReq(put(buf(128), 0, location, 128).array());
        }
    }

    /** 52 bytes: command, server address from 4, port at 28, push server from 32. */
    public static class SMsgAVIoctrlPushserverAddrReq {
        public static byte[] parseContent(int cmd) { return buf(52).putInt(cmd).array(); }
        public static byte[] parseContent(int cmd, String address, String pushServer, int port) {
            ByteBuffer b = put(buf(52).putInt(cmd), 4, address.getBytes(), 24);
            return put(b.putInt(28, port), 32, pushServer.getBytes(), 20).array();
        }
    }

    /** 100 bytes: sound type, 32-byte name, 64-byte alias. */
    public static class SMsgAVIoctrlSetSoundAliaseReq {
        public static byte[] parseContent(int type, byte[] name, byte[] alias) {
            return put(put(buf(100).putInt(type), 4, name, 32), 36, alias, 64).array();
        }
    }

    /** 280 bytes: type, 32-byte name, 64-byte alias, track count at 100, start time at 104. */
    public static class SMsgAVIoctrlTranferFileReq {
        public static byte[] parseContent(int type, byte[] name, byte[] alias, int tracks, long startTime) {
            return put(put(buf(280).putInt(type), 4, name, 32), 36, alias, 64).putInt(100, tracks).putLong(104, startTime).array();
        }
    }

    /** 8 bytes: direction, speed, point, limit, aux, channel. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    /** 12 bytes: three fields; the channel is not sent. */
    public static class SMsgAVIoctrlChangeCamVideoReq {
        public static byte[] parseConent(int channel, int field0, int field1, int field2) {
            return buf(12).putInt(field0).putInt(field1).putInt(field2).array();
        }
    }

    /** 24 bytes: channel, begin and end time in seconds, event type, status, count. */
    public static class SMsgAVIoctrlListCloseTwoFeedEventReq {
        public static byte[] parseConent(int channel, long begin, long end, int type, byte status, int count) {
            return buf(24).putInt(channel).putInt((int) begin).putInt((int) end).putInt(type).put(status).put(20, (byte) count).array();
        }
    }

    /** One feed event record: time, weight, event type. */
    public static class SMsgAVIoctrlListInstoreEventResp {
        public static int getTotalSize() { return 8; }
    }

    /** Serial (TTY) commands for the feeder: a 4-byte header before the command body. */
    public static class SMsgAVIoctrlTtyDataReq {
        static byte[] tty(int kind, byte[] body) {
            ByteBuffer b = buf(32).putShort((short) 1).put((byte) kind);
            return put(b, 4, body, 14).array();
        }

        public static byte[] parseContentSetFeedJoy() {
            return tty(5, buf(14).putShort((short) -1).put((byte) 0x0f).put((byte) 1).array());
        }

        /** Hour and minute, weight as a short, feed type in the high and switch in the low nibble, feed id, audio id. */
        public static byte[] parseContentSetFeeding(int hour, int min, int weight, int feedType, int feedSwitch, int feedId, int audioId) {
            ByteBuffer b = buf(14).putShort((short) -1).put((byte) 1).put((byte) 10);
            b.put(7, (byte) hour).put(8, (byte) min).putShort(9, (short) weight);
            b.put(11, (byte) (feedType << 4 | feedSwitch)).put(12, (byte) feedId).put(13, (byte) audioId);
            return tty(14, b.array());
        }
    }

    public static class SmsLinGetBattery { public static byte[] parseGetContent() { return new byte[]{1, 0}; } }

    /** 4 bytes: direction, on/off, level. */
    public static class SmsLinSetIrLight {
        public static byte[] parseContent(byte dir, byte control, byte level) { return new byte[]{dir, control, level, 0}; }
    }

    /** A time as the device sends it: year (little-endian short), month, day, weekday, hour, minute, second. */
    public static class STimeDay {
        public final int year, month, day, wday, hour, minute, second;

        public STimeDay(byte[] b) {
            year = Packet.byteArrayToShort_Little(b, 0);
            month = b[2]; day = b[3]; wday = b[4]; hour = b[5]; minute = b[6]; second = b[7];
        }
    }

    /** A sound stored on the device: 32-byte name, 64-byte alias, length, recording time. */
    public static class SSoundInfo {
        public byte[] soundName = new byte[32];
        public byte[] soundAliase = new byte[64];
        public int playTime;
        public long utctime;
        public int index;

        public SSoundInfo(byte[] name, byte[] alias) { this(name, alias, 0, 0, 0); }

        public SSoundInfo(byte[] name, byte[] alias, int playTime, long utctime, int index) {
            System.arraycopy(name, 0, soundName, 0, Math.min(32, name.length));
            System.arraycopy(alias, 0, soundAliase, 0, Math.min(64, alias.length));
            this.playTime = playTime; this.utctime = utctime; this.index = index;
        }

        public static int getTotalSize() { return 32 + 64 + 4 + 4; }
    }
}
